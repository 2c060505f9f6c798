/*
 * Hands the path animator its timing per path: each getter reads the slot of its index from
 * parallel arrays. Only indexes 0 to 5 are valid, and any other index throws
 * ArrayIndexOutOfBoundsException. The start point and repeat settings are fixed, so only the array
 * values differ between paths.
 */
package com.samsung.knox.securefolder.common.util.animation;

import android.animation.TimeInterpolator;

import com.alleno.path_animation.PathAnimatorListener;

/**
 * Timing of the six paths of the "no items" cloud animation: each path starts at point 0 and
 * runs once, staggered by its delay.
 */
public class NoItemAnimatiorListener implements PathAnimatorListener {

    /**
     * The four arrays line up by index, so adding a path means extending each of them. For
     * example, path 4 waits 350 ms, then runs 300 ms with curve 33, and ends 650 ms after the
     * start.
     */
    private final int[] mDuration = new int[]{333, 200, 200, 200, 300, 200};
    private final int[] mDelay = new int[]{0, 150, 200, 250, 350, 400};
    /**
     * Only path 0 runs with direction 1; every other path uses -1.
     */
    private final int[] mDirection = new int[]{1, -1, -1, -1, -1, -1};
    /**
     * The curves are looked up when the object is built, so each instance holds its own six
     * interpolators.
     */
    private final TimeInterpolator[] mInterpolator = new TimeInterpolator[]{
            ViInterpolator.getInterploator(24), ViInterpolator.getInterploator(24),
            ViInterpolator.getInterploator(24), ViInterpolator.getInterploator(24),
            ViInterpolator.getInterploator(33), ViInterpolator.getInterploator(33)};

    @Override
    public int getStartPoint(int index) {
        return 0;
    }

    @Override
    public TimeInterpolator getInterpolator(int index) {
        return mInterpolator[index];
    }

    @Override
    public long getDuration(int index) {
        return mDuration[index];
    }

    @Override
    public long getDelay(int index) {
        return mDelay[index];
    }

    @Override
    public int getDirection(int index) {
        return mDirection[index];
    }

    @Override
    public int getRepeatCount(int index) {
        return 0;
    }

    @Override
    public int getRepeatMode(int index) {
        return 0;
    }
}
