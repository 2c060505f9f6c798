package com.alleno.path_animation;

import android.animation.TimeInterpolator;

/**
 * Timing of each path segment of a PathLineAnimationView, by the segment's index.
 */
public interface PathAnimatorListener {
    TimeInterpolator getInterpolator(int index);

    long getDuration(int index);

    long getDelay(int index);

    int getRepeatMode(int index);

    int getRepeatCount(int index);

    int getDirection(int index);

    int getStartPoint(int index);
}
