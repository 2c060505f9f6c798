/*
 * Collects PropertyValuesHolder entries through chained calls and turns them into one
 * ObjectAnimator for a view, so scale and alpha animate together. Calls may come in any order, and
 * a later build still includes every entry added so far.
 */
package com.samsung.knox.securefolder.common.util.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.ArrayList;

/**
 * Collects the end values of several view properties into one animator.
 */
public class PropertyListBuilder {

    private final ArrayList<PropertyValuesHolder> mProperties = new ArrayList<>();

    /**
     * Adds two holders, one per axis, so scale(0.8f) shrinks the view evenly.
     */
    public PropertyListBuilder scale(float value) {
        mProperties.add(PropertyValuesHolder.ofFloat(View.SCALE_X, value));
        mProperties.add(PropertyValuesHolder.ofFloat(View.SCALE_Y, value));
        return this;
    }

    public PropertyListBuilder alpha(float value) {
        mProperties.add(PropertyValuesHolder.ofFloat(View.ALPHA, value));
        return this;
    }

    public ObjectAnimator build(View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view, mProperties.toArray(new PropertyValuesHolder[0]));
    }
}
