/*
 * Schedules a FloatingLayout's state reset and applies a visibility request. When the layout ends
 * up hidden or hiding, it also schedules the hide runnable.
 */
package app.floating;

import android.os.Handler;

import com.google.android.material.appbar.AppBarLayout;

public final class LayoutVisibilityUpdater {
    public final FloatingLayout layout;

    public LayoutVisibilityUpdater(FloatingLayout floatingLayout) {
        this.layout = floatingLayout;
    }

    public final void updateVisibility(int visibility) {
        FloatingLayout floatingLayout = this.layout;
        Handler handler = floatingLayout.handler;
        FloatingStateResetRunnable stateResetRunnable = floatingLayout.stateResetRunnable;
        // Removing before posting leaves a single pending reset, so repeated calls push it back to
        // 50 ms after the last one.
        handler.removeCallbacks(stateResetRunnable);
        handler.postDelayed(stateResetRunnable, 50);
        floatingLayout.cancelTimers();
        AppBarLayout appBarLayout = floatingLayout.getAppBarLayout$material_release();
        if (appBarLayout != null) {
            // With an app bar present, visibility changes only when k returns true; with no app
            // bar, they always apply.
            if (appBarLayout.k()) {
                floatingLayout.applyVisibility(visibility);
            }
        } else {
            floatingLayout.applyVisibility(visibility);
        }
        // After a hide request, the hide runnable is re-queued for 300 ms, and any earlier posting
        // is dropped first.
        if (floatingLayout.getVisibleState() == FloatingVisibleState.STATE_HIDE || floatingLayout.getVisibleState() == FloatingVisibleState.STATE_ANIMATING_TO_HIDE) {
            Handler hideHandler = floatingLayout.hideHandler;
            FloatingStateResetRunnable hideRunnable =
                    floatingLayout.hideRunnable;
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 300);
        }
    }
}
