/*
 * Converts an animated float into a uniform X and Y scale on a ScalableView.
 */
package app.floating;

import android.view.View;

import app.anim.FloatValueListener;

public final class FloatingScaleListener implements FloatValueListener {
    public final ScalableView view;

    public FloatingScaleListener(ScalableView view) {
        this.view = view;
    }

    @Override
    public final void onValueChanged(float value) {
        View view = this.view;
        // The animated value is in ten-thousandths, so 10000 gives scale 1.0 and 5000 gives 0.5.
        float scale = value / 10000.0f;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
