/*
 * Supplies the path animation library with timing for nine animated segments, each looked up by
 * index. Duration, delay, direction and interpolator come from parallel nine-entry arrays, so any
 * index outside 0 to 8 throws ArrayIndexOutOfBoundsException. Repeat mode, repeat count and start
 * point are 0 for every index.
 */
package com.samsung.knox.securefolder.util.animation;

import android.animation.TimeInterpolator;

import com.alleno.path_animation.PathAnimatorListener;
import com.samsung.knox.securefolder.common.util.animation.ViInterpolator;

public class NoAppsPathAnimatorListener implements PathAnimatorListener {

    private int[] mDuration = {333, 333, 333, 333, 333, 333, 333, 333, 333};
    /**
     * Delays stagger the segments into three groups. Indices 0 and 1 start at once, 2 to 5 start
     * at 167 ms, and 6 to 8 start at 334 ms, so each group begins about halfway through the 333 ms
     * run of the one before it.
     */
    private int[] mDelay = {0, 0, 167, 167, 167, 167, 334, 334, 334};
    /**
     * Indices 2 to 5 get -1 and all others get 1; getDirection returns these values unchanged.
     */
    private int[] mDirection = {1, 1, -1, -1, -1, -1, 1, 1, 1};
    private TimeInterpolator[] mInterpolator = {
            ViInterpolator.getInterploator(33),
            ViInterpolator.getInterploator(33),
            ViInterpolator.getInterploator(33),
            ViInterpolator.getInterploator(33),
            ViInterpolator.getInterploator(33),
            ViInterpolator.getInterploator(33),
            ViInterpolator.getInterploator(33),
            ViInterpolator.getInterploator(33),
            ViInterpolator.getInterploator(33)
    };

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
    public int getRepeatMode(int index) {
        return 0;
    }

    @Override
    public int getRepeatCount(int index) {
        return 0;
    }

    @Override
    public int getDirection(int index) {
        return mDirection[index];
    }

    @Override
    public int getStartPoint(int index) {
        return 0;
    }
}
