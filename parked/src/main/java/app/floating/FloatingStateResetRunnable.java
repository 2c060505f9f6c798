/*
 * Runnable that clears a FloatingLayout's pending reset and its counter; mode 0 stops there, while
 * any other mode also recomputes the visible state.
 */
package app.floating;

public final class FloatingStateResetRunnable implements Runnable {
    public final FloatingLayout layout;
    public final int mode;

    public FloatingStateResetRunnable(FloatingLayout floatingLayout, int mode) {
        this.mode = mode;
        this.layout = floatingLayout;
    }

    @Override
    public final void run() {
        // Both branches remove the queued stateResetRunnable, so this runs at most once per
        // posting, and both set pendingCount back to 0.
        switch (mode) {
            case 0: {
                FloatingLayout floatingLayout = this.layout;
                floatingLayout.handler.removeCallbacks(floatingLayout.stateResetRunnable);
                floatingLayout.pendingCount = 0;
                break;
            }
            default: {
                FloatingLayout floatingLayout = this.layout;
                floatingLayout.handler.removeCallbacks(floatingLayout.stateResetRunnable);
                floatingLayout.pendingCount = 0;
                // Only non-zero modes call updateState, with true and false.
                floatingLayout.updateState(true, false);
                break;
            }
        }
    }
}
