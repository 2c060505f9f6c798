/*
 * Wraps a view's alpha and its even X and Y scale as FloatProperty objects for property animators.
 */
package com.samsung.knox.securefolder.common.util.animation;

import android.util.FloatProperty;
import android.view.View;

/**
 * View properties the folder's animations drive.
 */
public class LauncherAnimUtils {

    public static final FloatProperty<View> VIEW_ALPHA = new FloatProperty<View>("alpha") {
        // FloatProperty's float setter lets animators set the value without boxing it.
        @Override
        public void setValue(View view, float value) {
            view.setAlpha(value);
        }

        @Override
        public Float get(View view) {
            return view.getAlpha();
        }
    };

    /** Scales the view evenly on both axes. */
    public static final FloatProperty<View> SCALE_PROPERTY = new FloatProperty<View>("scale") {
        @Override
        public void setValue(View view, float value) {
            view.setScaleX(value);
            view.setScaleY(value);
        }

        @Override
        public Float get(View view) {
            // Reads the X scale alone, which matches the animated value as long as only setValue
            // has changed the view's scale.
            return view.getScaleX();
        }
    };
}
