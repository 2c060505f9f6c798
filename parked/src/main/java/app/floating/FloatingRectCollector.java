/*
 * Map.forEach callback that finds tracked views whose global visible rect differs from their
 * stored rect, adding each to a list and recording its new rect in a map that the caller owns.
 */
package app.floating;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.core.UnitValue;
import app.functions.BinaryFunction;

public final class FloatingRectCollector implements BinaryFunction {
    public final ArrayList changedViews;
    public final LinkedHashMap rectMap;

    /**
     * The layout argument is not kept; only the two output collections are stored.
     */
    public FloatingRectCollector(FloatingLayout floatingLayout, ArrayList changedViews,
            LinkedHashMap rectMap) {
        this.changedViews = changedViews;
        this.rectMap = rectMap;
    }

    @Override
    public final Object invoke(Object key, Object value) {
        View view = (View) key;
        Rect rect = (Rect) value;
        Rect visibleRect = new Rect();
        // A view with no visible area makes getGlobalVisibleRect return false and is skipped. For
        // example, a view stored at (0,0,100,50) that is now at (0,20,100,70) is added with the
        // new rect.
        if (view.getGlobalVisibleRect(visibleRect) && !rect.equals(visibleRect)) {
            changedViews.add(view);
            rectMap.put(view, visibleRect);
        }
        // The shared unit value is returned because the caller ignores the result.
        return UnitValue.INSTANCE;
    }
}
