/*
 * Pairs a CarouselLayoutManager with a variant code that callers read to decide how padding
 * applies; the orientation is fixed at construction.
 */
package app.carousel.debug;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselOrientationHelper {

    public final int orientation;

    // Variant 1 gives orientation 0, any other variant orientation 1.
    public int variant;

    public CarouselLayoutManager layoutManager;

    public CarouselOrientationHelper(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Returns 0 for variant 0. For other variants it returns the layout manager's width when its
     * f() is true, and 0 otherwise.
     */
    public final int getSize() {
        if (variant == 0) {
            return 0;
        }
        CarouselLayoutManager layoutManager = this.layoutManager;
        return layoutManager.f() ? layoutManager.getWidth() : 0;
    }

    public CarouselOrientationHelper(CarouselLayoutManager layoutManager, int variant) {
        this(variant == 1 ? 0 : 1);
        this.variant = variant;
        this.layoutManager = layoutManager;
    }
}
