/*
 * Holds a Paint whose color comes from a base color passed through a_2.d with 68. The constructor
 * starts it from opaque black.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.Path;

import o0.a_2;

public final class ColorPaintHolder {
    public final Paint paint;

    public int color;

    public final void setBaseColor(int color) {
        // Only the result computed with 68 is stored and applied to paint.
        this.color = a_2.d(color, 68);
        a_2.d(color, 20);
        a_2.d(color, 0);
        this.paint.setColor(this.color);
    }

    public ColorPaintHolder() {
        new Path();
        Paint secondaryPaint = new Paint();
        this.paint = new Paint();
        // -16777216 is 0xFF000000, Android's opaque black.
        setBaseColor(-16777216);
        secondaryPaint.setColor(0);

        Paint backgroundPaint = new Paint(Paint.DITHER_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        new Paint(backgroundPaint);
    }
}
