/*
 * Copies another AnimationDrawable's frames and forces one-shot playback. On each start, it
 * schedules the finish callback on the main thread after the summed frame durations.
 */
package gr.brivetia.core.utils;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays the frames of the given animation once and calls onAnimationFinish when the last frame's
 * time has passed.
 */
public abstract class CustomAnimationDrawableNew extends AnimationDrawable {

    /**
     * Uses the main looper, so onAnimationFinish runs on the UI thread whichever thread calls
     * start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CustomAnimationDrawableNew(AnimationDrawable animation) {
        for (int i = 0; i < animation.getNumberOfFrames(); i++) {
            addFrame(animation.getFrame(i), animation.getDuration(i));
        }
        // One-shot stops the drawable on its last frame, which matches the single finish callback.
        setOneShot(true);
    }

    @Override
    public void start() {
        super.start();
        onAnimationStart();
        // Frame durations are in milliseconds. Frames of 100, 100 and 200 give a finish call 400
        // ms after start.
        int total = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            total += getDuration(i);
        }
        handler.postDelayed(this::onAnimationFinish, total);
    }

    public abstract void onAnimationFinish();

    public abstract void onAnimationStart();
}
