/*
 * Reference provider for a group floating layout that gives the layout's second child as the
 * reference view for the START_FIRST phase only.
 */
package app.floating;

import android.view.View;
import android.widget.FrameLayout;

public class FloatingGroupReferenceProvider implements FloatingReferenceProvider {

    private final FloatingLayout floatingGroupLayout;

    public FloatingGroupReferenceProvider(FloatingLayout floatingLayout) {
        this.floatingGroupLayout = floatingLayout;
    }

    @Override
    public View getReferenceView(FloatingAnimPhase animPhase) {
        // Every other phase returns null, and a null phase throws NullPointerException in the enum
        // switch.
        switch (animPhase) {
            case START_FIRST:
                FrameLayout layout = this.floatingGroupLayout;
                // getChildAt returns null when there is no child at index 1.
                return layout != null ? layout.getChildAt(1) : null;
        }
        return null;
    }

}
