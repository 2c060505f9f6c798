package com.alleno.path_animation;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One animated path of a PathLineAnimationView: the path and its length, how far it is drawn
 * (percent), its timing and its line style.
 */
public class PathLineAnimatorModel {
    public int position;
    public Path path;
    public float length;
    public boolean isInitialized;
    public float percent;
    public ValueAnimator animator;
    public TimeInterpolator interpolator;
    public long duration;
    public long delay;
    public int direction;
    public int startPoint;
    public int repeatMode;
    public int repeatCount;
    public int lineWidth;
    public int lineColor;
    public Paint.Cap lineCap;
}
