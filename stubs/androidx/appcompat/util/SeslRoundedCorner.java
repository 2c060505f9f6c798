package androidx.appcompat.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Stand-in for the vendor appcompat fork's rounded-corner painter: it paints the area outside
 * rounded corners of a rectangle in a background colour, so the content looks rounded. Called
 * members only.
 */
public class SeslRoundedCorner {
    public static final int ROUNDED_CORNER_NONE = 0;
    public static final int ROUNDED_CORNER_TOP_LEFT = 1;
    public static final int ROUNDED_CORNER_TOP_RIGHT = 2;
    public static final int ROUNDED_CORNER_BOTTOM_LEFT = 4;
    public static final int ROUNDED_CORNER_BOTTOM_RIGHT = 8;
    public static final int ROUNDED_CORNER_ALL = 15;

    private static final float RADIUS_DP = 26f;

    private final Rect roundedCornerBounds = new Rect();
    private final Paint[] paints = new Paint[4];
    private final float radius;
    private int roundedCorners = ROUNDED_CORNER_ALL;

    public SeslRoundedCorner(Context context) {
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < paints.length; i++) {
            paints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            paints[i].setColor(0xFFFFFFFF);
        }
    }

    /** Which corners are rounded, as ROUNDED_CORNER_* flags. */
    public void setRoundedCorners(int corners) {
        roundedCorners = corners;
    }

    public int getRoundedCorners() {
        return roundedCorners;
    }

    /** Sets the colour painted outside the given corners. */
    public void setRoundedCornerColor(int corners, int color) {
        for (int i = 0; i < paints.length; i++) {
            if ((corners & (1 << i)) != 0) {
                paints[i].setColor(color);
            }
        }
    }

    /** The rectangle drawRoundedCorner(Canvas) rounds. */
    public Rect getRoundedCornerBounds() {
        return roundedCornerBounds;
    }

    public void drawRoundedCorner(Rect bounds, Canvas canvas) {
        roundedCornerBounds.set(bounds);
        drawRoundedCorner(canvas);
    }

    public void drawRoundedCorner(Canvas canvas) {
        Rect b = roundedCornerBounds;
        float d = radius * 2;
        if ((roundedCorners & ROUNDED_CORNER_TOP_LEFT) != 0) {
            drawCorner(canvas, paints[0], b.left, b.top, new RectF(b.left, b.top, b.left + d, b.top + d), 180);
        }
        if ((roundedCorners & ROUNDED_CORNER_TOP_RIGHT) != 0) {
            drawCorner(canvas, paints[1], b.right, b.top, new RectF(b.right - d, b.top, b.right, b.top + d), 270);
        }
        if ((roundedCorners & ROUNDED_CORNER_BOTTOM_LEFT) != 0) {
            drawCorner(canvas, paints[2], b.left, b.bottom, new RectF(b.left, b.bottom - d, b.left + d, b.bottom), 90);
        }
        if ((roundedCorners & ROUNDED_CORNER_BOTTOM_RIGHT) != 0) {
            drawCorner(canvas, paints[3], b.right, b.bottom, new RectF(b.right - d, b.bottom - d, b.right, b.bottom), 0);
        }
    }

    /** Fills the region between the corner point and the quarter arc of oval. */
    private void drawCorner(Canvas canvas, Paint paint, float x, float y, RectF oval, float startAngle) {
        Path path = new Path();
        path.moveTo(x, y);
        path.arcTo(oval, startAngle, 90);
        path.close();
        canvas.drawPath(path, paint);
    }
}
