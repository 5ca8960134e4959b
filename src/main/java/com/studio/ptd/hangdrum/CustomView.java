/*
 * Shows a hang drum image and plays a sound for each key newly touched on it. The constructor
 * loads the foreground image through Glide, and once it is ready, `applyWhenReady` fits the key
 * map to the image's size. `onSizeChanged` fits it again whenever the view is resized. `onTouch`
 * maps every pointer to a key and starts sounds only for keys that were not held in the previous
 * event. The sound pool, sound ids and stream ids must be supplied through the chained setters
 * before touches can play anything.
 */
package com.studio.ptd.hangdrum;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import keymap.KeyMap;
import keymap.KeyMapStyle;
import keymap.TouchEffect;

public class CustomView extends FrameLayout implements View.OnTouchListener {

    private ArrayList<Integer> pressedKeys = new ArrayList<>();
    /**
     * Static, so the set of held keys is shared by every instance of this view and survives
     * between events.
     */
    private static Set<Integer> previousKeys = new HashSet<>();
    /**
     * Indexed by key number; each key's slot is overwritten with the stream id of its latest play.
     */
    private ArrayList<Integer> streamIds;
    private ArrayList<Integer> soundIds;
    private SoundPool soundPool;
    private int animationIndex;
    private List<Integer> backgroundIds;
    Context context;
    ImageView imageView;
    private KeyMap keyLayout;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the foreground drawable itself, so `loadBackground(ctx, 0)` restores the
        // starting image.
        backgroundIds = new ArrayList<>(Arrays.asList(
                R.drawable.hangpro_foreground,
                R.drawable.bg_01,
                R.drawable.bg_02,
                R.drawable.bg_03,
                R.drawable.bg_04,
                R.drawable.bg_05,
                R.drawable.bg_06,
                R.drawable.bg_08
        ));
        this.context = context;
        keyLayout = new KeyMap(KeyMapStyle.DEFAULT, getResources(), R.drawable.hangpro_background);
        this.imageView = new ImageView(context);
        this.imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        Glide.with(context)
                .load(R.drawable.hangpro_foreground)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Posting defers the fit until after Glide has set the drawable; returning
                        // false lets Glide set it into `imageView` as usual.
                        imageView.post(CustomView.this::onImageReady);
                        return false;
                    }
                })
                .into(imageView);

        addView(imageView);
        this.setOnTouchListener(this);

    }

    private void onImageReady() {
        applyWhenReady(imageView);
    }

    private void applyWhenReady(ImageView imageView) {
        // A view with no drawable or a zero size cannot be measured for fitting, so the fit is
        // deferred to a pre-draw pass.
        if (imageView.getDrawable() == null || imageView.getWidth() == 0 || imageView.getHeight() == 0) {
            // Wait until the image has a drawable before mapping the keys onto it
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Returning true keeps the frame drawing while the listener stays registered
                    // for the next pass.
                    if (imageView.getDrawable() == null) return true;
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    keyLayout.fitToImage(imageView);
                    return true;
                }
            });
        } else {
            imageView.post(() -> applyLayout(imageView));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The image's size changes here, so the key areas must be refitted to the new bounds.
        applyWhenReady(imageView);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only down, up and move actions are handled; any other action returns false, so this
        // listener does not consume it. A cancel still releases the held keys.
        int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
        if (actionMasked != MotionEvent.ACTION_DOWN
                && actionMasked != MotionEvent.ACTION_POINTER_DOWN
                && actionMasked != MotionEvent.ACTION_UP
                && actionMasked != MotionEvent.ACTION_POINTER_UP
                && actionMasked != MotionEvent.ACTION_MOVE) {
            // A cancelled gesture clears the held keys, so the next touch on any key plays again.
            if (actionMasked == MotionEvent.ACTION_CANCEL) previousKeys = new HashSet<>();
            return false;
        }

        // Offset from view coordinates to screen coordinates
        float tx = event.getRawX() - event.getX();
        float ty = event.getRawY() - event.getY();

        Set<Integer> keys = new HashSet<>();
        Map<Integer, Float> keysAndPressures = new HashMap<>();

        for (int i = 0; i < event.getPointerCount(); i++) {
            // A negative result means the pointer is not over any key.
            int key = keyLayout.keyAt(event.getX(i), event.getY(i));
            if (key >= 0) {
                if (keysAndPressures.containsKey(key)) {
                    // When two pointers hit the same key, the higher pressure is kept, for example
                    // 0.4 and 0.7 give 0.7.
                    keysAndPressures.put(key, Math.max(event.getPressure(i), keysAndPressures.get(key)));
                } else {
                    keysAndPressures.put(key, event.getPressure(i));
                }

                // The pointer being lifted is left out of `keys`, so its key counts as released in
                // this event.
                if (i == event.getActionIndex()
                        && (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_POINTER_UP)) {
                    continue;
                }

                keys.add(key);

                try {
                    // Adding the view-to-screen offset turns the pointer's view coordinates into
                    // screen coordinates. The context must be an Activity; otherwise the cast
                    // fails and only a stack trace is printed.
                    TouchEffect.show((Activity) context, animationIndex, (int) (event.getX(i) + tx), (int) (event.getY(i) + ty));
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }

        Set<Integer> keysNotPreviouslyPlaying = new HashSet<>(keys);
        // Keys held in the last event are removed, so a finger resting or moving on a key does not
        // retrigger it. Sliding onto a new key plays that key.
        keysNotPreviouslyPlaying.removeAll(previousKeys);

        Iterator<Integer> it = keysNotPreviouslyPlaying.iterator();
        pressedKeys.clear();
        while (it.hasNext()) {
            int key = it.next();
            pressedKeys.add(key);
            try {
                // Plays at full volume on both channels with no loop; the rate is the pitch
                // divided by 100, so a pitch of 100 gives a rate of 1.0. If a setter was not
                // called or the key has no sound, the exception is logged instead.
                streamIds.set(key, soundPool.play(soundIds.get(key), 1, 1, 1, 0, MainActivity.pitch / 100f));
            } catch (Exception e) {
                Log.e("PianoLayout", "Key " + key + " not playable!");
            }
        }
        previousKeys = keys;

        return true;
    }

    public void loadBackground(Context context, int i) {
        // Unlike the constructor's load, this one has no listener, so it does not itself refit the
        // key map. An index outside 0 to 7 throws.
        Glide.with(context)
                .load(backgroundIds.get(i))
                .into(imageView);
    }

    private void applyLayout(ImageView imageView) {
        keyLayout.fitToImage(imageView);
    }

    /**
     * Setters return this so the view can be configured in one chained call.
     */
    public CustomView setAnimationIndex(int animationIndex) {
        this.animationIndex = animationIndex;
        return this;
    }

    public CustomView setStreamIds(ArrayList<Integer> streamIds) {
        this.streamIds = streamIds;
        return this;
    }

    public CustomView setSoundIds(ArrayList<Integer> soundIds) {
        this.soundIds = soundIds;
        return this;

    }

    public CustomView setSoundPool(SoundPool soundPool) {
        this.soundPool = soundPool;
        return this;
    }
}
