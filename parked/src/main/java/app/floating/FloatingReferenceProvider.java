/*
 * Supplies the view and inset that a floating animation uses as its reference for each phase, with
 * no-op hooks for background show and hide.
 */
package app.floating;

import android.graphics.Rect;
import android.view.View;

public interface FloatingReferenceProvider {

    default void onStartHideFloatingBackground() { }
    default void onStartShowFloatingBackground() { }

    /**
     * The default inset is an empty Rect, meaning zero on all four sides.
     */
    default Rect getReferenceViewInset(FloatingAnimPhase animPhase) {
        return new Rect();
    }
    View getReferenceView(FloatingAnimPhase animPhase);

}
