/*
 * Before each draw, compares every tracked view's stored rect with its current global visible
 * rect. When any has changed and no invalidation is already pending, it posts a delayed invalidate
 * task and passes each new rect to a follow-up function. The invalidatePending flag on the layout
 * keeps a second task from being posted while one is queued.
 */
package app.floating;

import android.view.ViewTreeObserver;

import app.log.LogKt;
import app.work.InvalidateRectTask;
import settingsui.MultiOperationFunction;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class FloatingPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final FloatingLayout layout;

    public FloatingPreDrawListener(FloatingLayout floatingLayout) {
        this.layout = floatingLayout;
    }

    @Override
    public final boolean onPreDraw() {
        ArrayList changedViews = new ArrayList();
        LinkedHashMap invalidateRects = new LinkedHashMap();
        FloatingLayout floatingLayout = this.layout;
        // Maps each tracked View to the Rect it was last recorded at; FloatingRectCollector fills
        // changedViews and invalidateRects from it.
        LinkedHashMap prePositions = floatingLayout.prePositions;
        FloatingRectCollector floatingRectCollector =
                new FloatingRectCollector(floatingLayout, changedViews, invalidateRects);
        prePositions.forEach(new FloatingPairConsumer(floatingRectCollector, 0));
        // Changes found while a task is still pending are neither posted nor forwarded.
        if (!changedViews.isEmpty() && !floatingLayout.invalidatePending) {
            floatingLayout.invalidatePending = true;
            // The flag is set before posting, and the task runs 10 ms later with the changed
            // views.
            floatingLayout.invalidateHandler.postDelayed(new InvalidateRectTask(5, floatingLayout, changedViews), 10);
            LogKt.logDebug(floatingLayout, "OnPreDrawListener invalidateRect=" + invalidateRects);
            MultiOperationFunction multiOperationFunction =
                    new MultiOperationFunction(1, floatingLayout);
            // Each changed view and its new visible rect are handed in insertion order to the
            // MultiOperationFunction.
            invalidateRects.forEach(new FloatingPairConsumer(multiOperationFunction, 1));
        }
        // Returning true lets the current draw go ahead in every case.
        return true;
    }
}
