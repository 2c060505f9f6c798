/*
 * One-shot pre-draw listener that runs the start and end phases of a FloatingPhaseController
 * before the next draw, then unregisters itself from the layout's view tree observer.
 */
package app.floating;

import android.view.ViewTreeObserver;

public final class StartPhasePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final boolean animate;
    public final FloatingLayout layout;
    public final FloatingPhaseController phase;

    public StartPhasePreDrawListener(FloatingPhaseController floatingPhaseController, boolean animate,
            FloatingLayout floatingLayout) {
        this.phase = floatingPhaseController;
        this.animate = animate;
        this.layout = floatingLayout;
    }

    @Override
    public final boolean onPreDraw() {
        FloatingPhaseController floatingPhaseController = this.phase;
        // A pending start turns animation off for this pass, and the flag is cleared so that later
        // passes can animate.
        boolean animateNow = animate && !floatingPhaseController.pendingStart;
        floatingPhaseController.pendingStart = false;
        // The phases always run in the order START_FIRST, START_SECOND, END_FIRST.
        floatingPhaseController.animatePhase(FloatingAnimPhase.START_FIRST, animateNow);
        floatingPhaseController.animatePhase(FloatingAnimPhase.START_SECOND, animateNow);
        floatingPhaseController.animatePhase(FloatingAnimPhase.END_FIRST, animateNow);
        // Removing itself here makes the listener run only for the first draw after it is
        // registered.
        layout.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
