/*
 * Mutable holder for one display snapshot: metrics, the current size range, real size and initial
 * size. Each object is created empty here, and callers fill it in place through the getters, which
 * return the stored objects themselves.
 */
package com.samsung.knox.securefolder.common.util.display;

import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayInfo {
    private DisplayMetrics mDisplayMetrics;
    private Point mSmallestSize;
    private Point mLargestSize;
    private Point mRealSize;
    private Point mInitialDisplaySize;

    public DisplayInfo() {
        mDisplayMetrics = new DisplayMetrics();
        mSmallestSize = new Point();
        mLargestSize = new Point();
        mRealSize = new Point();
        mInitialDisplaySize = new Point();
    }

    public DisplayMetrics getDisplayMetrics() {
        return mDisplayMetrics;
    }

    public Point getSmallestSize() {
        return mSmallestSize;
    }

    public Point getLargestSize() {
        return mLargestSize;
    }

    public Point getRealSize() {
        return mRealSize;
    }

    public Point getInitialDisplaySize() {
        return mInitialDisplaySize;
    }
}
