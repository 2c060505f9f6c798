/*
 * Float property for floating alpha animations. Kind 0 animates a View's alpha directly, while
 * kind 1 reads the alpha of a Toolbar title and routes writes through the owning toolbar layout.
 * Each constructor fixes the kind and the property name.
 */
package app.floating;

import android.util.FloatProperty;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;

public final class FloatingAlphaProperty extends FloatProperty {
    public final int kind;
    public final FloatingLayout layout;

    /**
     * Kind 1: the layout passed in must be a FloatingToolbarLayout, because setValue casts it back
     * to that type.
     */
    public FloatingAlphaProperty(FloatingToolbarLayout toolbarLayout) {
        super("titleAlphaAnimProperty");
        this.kind = 1;
        this.layout = toolbarLayout;
    }

    @Override
    public final Object get(Object target) {
        switch (kind) {
            case 0:
                View view = (View) target;
                return view.getAlpha();
            default:
                Toolbar toolbar = (Toolbar) target;
                // With no title text view, the property reads as 0.
                if (toolbar.getTitleTextView() == null) {
                    return 0.0f;
                }
                return toolbar.getTitleTextView().getAlpha();
        }
    }

    @Override
    public final void setValue(Object target, float value) {
        switch (kind) {
            case 0:
                View view = (View) target;
                view.setAlpha(value);
                ((FloatingLayout) this.layout).getClass();
                return;
            default:
                // For kind 1 the target is ignored, and the value goes to the static r together
                // with the stored toolbar layout.
                FloatingToolbarLayout.r((FloatingToolbarLayout) this.layout, value);
                return;
        }
    }

    /**
     * Kind 0 is named FloatingLayoutAlphaAnim and works on any View target.
     */
    public FloatingAlphaProperty(FloatingLayout floatingLayout) {
        super("FloatingLayoutAlphaAnim");
        this.kind = 0;
        this.layout = floatingLayout;
    }
}
