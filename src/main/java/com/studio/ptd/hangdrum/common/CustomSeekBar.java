package com.studio.ptd.hangdrum.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar whose progress stands for a value from a minimum to a maximum.
 */
public class CustomSeekBar extends SeekBar {
    private int minProgress = 0;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set the minimum first: the maximum is counted from it.
     */
    public void setMinProgress(int minProgress) {
        // Changing the minimum later doesn't resize the bar; setMaxProgress must be called again.
        this.minProgress = minProgress;
    }

    public void setMaxProgress(int maxProgress) {
        // The bar runs from 0 to max minus min: a minimum of 10 and a maximum of 50 give
        // setMax(40).
        setMax(maxProgress - minProgress);
    }

    public int progressToValue(int progress) {
        // Progress 0 stands for minProgress: with a minimum of 10, progress 15 is the value 25.
        return progress + minProgress;
    }

    public int getValueProgress() {
        return progressToValue(getProgress());
    }

    public void setCurrentProgress(int value) {
        // The value 25 with a minimum of 10 sets progress 15.
        setProgress(value - minProgress);
    }
}
