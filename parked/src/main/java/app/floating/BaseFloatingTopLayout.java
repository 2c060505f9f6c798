/*
 * Base for top-anchored floating layouts: it supplies the log tag, the version string and a fresh
 * top behavior, and reports no blur target. Its projection-alpha helper fades the projection view
 * in or out only when the per-instance enable flag has been set.
 */
package app.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.behavior.LayoutBehavior;

import com.google.android.material.oneui.floatingactioncontainer.FloatingTopLayout;

public abstract class BaseFloatingTopLayout extends FloatingLayout {

    @Override
    public String getLogTag() {
        return "FloatingTopLayout";
    }

    @Override
    public String getVersion() {
        return "[sesl9-material:1.0.5]";
    }

    @Override
    public LayoutBehavior getBehavior() {
        // A new behavior object is built on every call from the current context and attrs.
        return new FloatingTopLayout.FloatingTopBehavior<>(getContext(), getAttrs());
    }

    @Override
    public String getPrefix() { return ""; }

    @Override
    public View getBlurTargetView() {
        // Returning null means this layout reports no view to blur.
        return null;
    }

    public final boolean getEnablePrjAlphaTransition$material_release() {
        return this.enablePrjAlphaTransition;
    }

    public final void setEnablePrjAlphaTransition$material_release(boolean enabled) {
        this.enablePrjAlphaTransition = enabled;
    }
    /**
     * Defaults to false, so applyProjectionAlpha does nothing until the setter turns it on.
     */
    public boolean enablePrjAlphaTransition;

    public BaseFloatingTopLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * show picks the target alpha, 1 for shown and 0 for hidden.
     */
    public static void applyProjectionAlpha(BaseFloatingTopLayout layout, boolean show, int flags) {
        // Bit 2 of flags asks for an immediate change. For example, flags 3 gives immediate true,
        // so animateAlpha gets false and the change is not animated.
        boolean immediate = (flags & 2) != 0;
        if (!layout.getEnablePrjAlphaTransition$material_release()) {
            return;
        }
        float alpha = 1.0f;
        if (!show) {
            alpha = 0.0f;
        }
        // Transitions are enabled on the projection view before the alpha change is requested.
        layout.getProjectionView$material_release().setTransitionEnabled(true);
        layout.getProjectionView$material_release().animateAlpha(alpha, !immediate);
    }
}
