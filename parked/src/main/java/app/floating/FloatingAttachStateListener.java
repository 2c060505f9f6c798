/*
 * Attach-state listener that resets a FloatingLayout when its watched scrolling view is detached.
 * Kind 0 watches the nested scroll view, and any other kind watches the recycler view.
 */
package app.floating;

import android.view.View;

import app.checks.ObjectChecks;

public final class FloatingAttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final FloatingLayout layout;

    public FloatingAttachStateListener(FloatingLayout floatingLayout, int kind) {
        this.kind = kind;
        this.layout = floatingLayout;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Attaching does nothing for any kind.
        switch (kind) {
            default:
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        switch (kind) {
            case 0: {
                FloatingLayout floatingLayout = this.layout;
                // reset runs only if the detached view is the one the layout currently reports, so
                // detaching an unrelated or stale view leaves the layout unchanged.
                if (ObjectChecks.areEqual(floatingLayout.getNestedScrollView(), view)) {
                    floatingLayout.reset();
                }
                return;
            }
            default: {
                FloatingLayout floatingLayout = this.layout;
                // Every kind other than 0 compares the detached view against the recycler view
                // instead.
                if (ObjectChecks.areEqual(floatingLayout.getRecyclerView(), view)) {
                    floatingLayout.reset();
                }
                return;
            }
        }
    }
}
