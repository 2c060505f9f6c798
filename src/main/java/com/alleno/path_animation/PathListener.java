package com.alleno.path_animation;

import android.graphics.Paint;

/**
 * The line style of each path of a PathLineAnimationView, by path index.
 */
public interface PathListener {

    Paint.Cap getLineCapStyle(int pathIndex);

    int getLineColor(int pathIndex);

    int getLineWidth(int pathIndex);
}
