/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad server:
 * every load fails through its callback, unless a test itself calls MobileAds.fillLoadsForTest.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The banner: a view that stays empty, since no ad can load.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; the SDK requests and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
