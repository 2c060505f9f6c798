/*
 * Checkbox that can tint its button with four colors built from the theme attributes
 * colorControlActivated, colorOnSurface and colorSurface, keyed to enabled and checked states. The
 * ColorStateList is built on first use and cached in tintList, so later calls reuse it.
 * onAttachedToWindow reapplies the tint when the flag is on but no button tint is set.
 */
package app.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import ce.c_2;

import com.samsung.knox.securefolder.R;

import t.b0_2;

public final class MaterialThemeCheckBox extends b0_2 {
    /**
     * The order matches the colors array: enabled+checked, enabled+unchecked, disabled+checked,
     * disabled+unchecked. A negative id means that state is absent.
     */
    public static final int[][] colorStates = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public boolean useMaterialThemeColors;
    public ColorStateList tintList;

    private final ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int[] colors = new int[4];
            int activatedColor = c_2.u(this, R.attr.colorControlActivated);
            int onSurfaceColor = c_2.u(this, R.attr.colorOnSurface);
            int surfaceColor = c_2.u(this, R.attr.colorSurface);
            // Each color comes from c_2.N with the surface color and a factor. Enabled+checked
            // uses 1.0 with the activated color, enabled+unchecked uses 0.54 with on-surface, and
            // both disabled states use 0.38 with on-surface, so they share one color.
            colors[0] = c_2.N(surfaceColor, 1.0f, activatedColor);
            colors[1] = c_2.N(surfaceColor, 0.54f, onSurfaceColor);
            colors[2] = c_2.N(surfaceColor, 0.38f, onSurfaceColor);
            colors[3] = c_2.N(surfaceColor, 0.38f, onSurfaceColor);
            tintList = new ColorStateList(colorStates, colors);
        }
        return tintList;
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public final void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            setButtonTintList(null);
        }
    }

    public MaterialThemeCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
