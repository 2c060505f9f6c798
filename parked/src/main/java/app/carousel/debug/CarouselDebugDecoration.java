/*
 * Draws debug lines over a RecyclerView whose layout manager is a CarouselLayoutManager, with one
 * line per entry in debugItems. Each draw pass reads the stroke width from a dimension resource
 * and sets the colour from ColorBlender. The layout manager's e() result picks a vertical line at
 * x 0 or a horizontal line at y 0. The line's extent comes from the layout manager and the variant
 * of its CarouselOrientationHelper: variant 0 and other variants use padding differently.
 */
package app.carousel.debug;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import colors.ColorBlender;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.samsung.knox.securefolder.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import recycler.BaseItemDecoration;
import recycler.RecyclerState;

public final class CarouselDebugDecoration extends BaseItemDecoration {

    /**
     * Wraps a list created in the constructor as unmodifiable, so entries cannot be added through
     * this reference.
     */
    public final List<Keyline> debugItems;

    public final Paint debugPaint;

    public CarouselDebugDecoration() {
        Paint paint = new Paint();
        this.debugPaint = paint;
        this.debugItems = Collections.unmodifiableList(new ArrayList());
        // These are starting values only: onDrawOver replaces the width with the resource
        // dimension and the colour with the blended value before any line is drawn.
        paint.setStrokeWidth(5.0f);
        paint.setColor(Color.MAGENTA);
    }

    @Override // recycler.BaseItemDecoration
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerState recyclerState) {
        super.onDrawOver(canvas, recyclerView, recyclerState);
        // The width is read again on every pass, so a resource change is picked up without
        // rebuilding the decoration.
        this.debugPaint.setStrokeWidth(recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
        Iterator<Keyline> it = this.debugItems.iterator();
        while (it.hasNext()) {
            // Advances the iterator. Every entry yields the same line, because the entry's
            // contents are not read here.
            it.next().getClass();
            this.debugPaint.setColor(ColorBlender.blend(Color.MAGENTA, 0.0f, Color.BLUE));
            // The layout manager is cast on each use, so a RecyclerView with any other layout
            // manager throws ClassCastException here.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).e()) {
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
                CarouselOrientationHelper carouselOrientationHelper = carouselLayoutManager.l;
                // Variant 0 starts the line at the very top; other variants start below the top
                // padding. For example, paddingTop 16 gives top 16.
                int paddingTop = carouselOrientationHelper.variant == 0 ? 0 : carouselOrientationHelper.layoutManager.getPaddingTop();
                float top = paddingTop;
                CarouselLayoutManager carouselLayoutManager2 = (CarouselLayoutManager) recyclerView.getLayoutManager();
                CarouselOrientationHelper carouselOrientationHelper2 = carouselLayoutManager2.l;
                // Variant 0 runs to the full height; other variants stop above the bottom padding.
                // For example, height 800 with paddingBottom 24 gives 776.
                int height = carouselOrientationHelper2.variant == 0 ? carouselOrientationHelper2.layoutManager.getHeight() : carouselOrientationHelper2.layoutManager.getHeight() - carouselOrientationHelper2.layoutManager.getPaddingBottom();
                float bottom = height;
                // Both ends share x 0, so this is a vertical line along the left edge.
                canvas.drawLine(0.0f, top, 0.0f, bottom, this.debugPaint);
            } else {
                CarouselLayoutManager carouselLayoutManager3 = (CarouselLayoutManager) recyclerView.getLayoutManager();
                CarouselOrientationHelper carouselOrientationHelper3 = carouselLayoutManager3.l;
                // Variant 0 starts after the left padding; other variants start at 0.
                int paddingLeft = carouselOrientationHelper3.variant == 0 ? carouselOrientationHelper3.layoutManager.getPaddingLeft() : 0;
                CarouselLayoutManager carouselLayoutManager4 = (CarouselLayoutManager) recyclerView.getLayoutManager();
                CarouselOrientationHelper carouselOrientationHelper4 = carouselLayoutManager4.l;
                // Variant 0 stops at width minus the right padding, for example 1080 minus 24
                // gives 1056; other variants use the full width.
                int width = carouselOrientationHelper4.variant == 0 ? carouselOrientationHelper4.layoutManager.getWidth() - carouselOrientationHelper4.layoutManager.getPaddingRight() : carouselOrientationHelper4.layoutManager.getWidth();
                float left = paddingLeft;
                float right = width;
                // Both ends share y 0, so this is a horizontal line along the top edge.
                canvas.drawLine(left, 0.0f, right, 0.0f, this.debugPaint);
            }
        }
    }
}
