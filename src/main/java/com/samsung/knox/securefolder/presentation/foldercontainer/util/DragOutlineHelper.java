/*
 * Builds a drag image for an app icon. createDragOutline draws the icon into a container-sized
 * bitmap at the icon's vertical position, then createIconDragOutline turns it into a ring in the
 * outline color, and the result is wrapped as a BitmapDrawable. One helper is cached statically
 * and rebuilt by obtain when the context or desktop mode changes; a static Canvas is shared by
 * every call.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;

public final class DragOutlineHelper {
    private static final Canvas sCanvas = new Canvas();
    private static DragOutlineHelper sInstance = null;
    private static final int BLUR_MASK_RADIUS = 2;
    /**
     * Records desktop mode as it was when the cached instance was built; obtain compares against
     * it.
     */
    private static boolean wasDesktopMode = false;

    private Context mContext;
    private final Paint mDrawPaint;
    private final Paint mBlurPaint;
    private final Paint mErasePaint;
    private final BlurMaskFilter mInnerBlurMaskFilter;
    private final BlurMaskFilter mBrightOuterBlurMaskFilter;

    private DragOutlineHelper(Context context) {
        mDrawPaint = new Paint();
        mBlurPaint = new Paint();
        mErasePaint = new Paint();
        mContext = context;

        float dp = context.getResources().getDisplayMetrics().density;
        mInnerBlurMaskFilter = new BlurMaskFilter(BLUR_MASK_RADIUS, BlurMaskFilter.Blur.SOLID);
        // The outer glow extends about one density unit (one dp) beyond the shape, while the inner
        // solid mask uses a fixed 2 px radius.
        mBrightOuterBlurMaskFilter = new BlurMaskFilter(dp, BlurMaskFilter.Blur.OUTER);

        wasDesktopMode = DesktopModeHelper.isDesktopMode();

        mDrawPaint.setFilterBitmap(true);
        mDrawPaint.setAntiAlias(true);

        mBlurPaint.setFilterBitmap(true);
        mBlurPaint.setAntiAlias(true);

        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mErasePaint.setFilterBitmap(true);
        mErasePaint.setAntiAlias(true);
    }

    public static DragOutlineHelper obtain(Context context) {
        // Contexts are compared by reference, so any different Context object causes the helper to
        // be rebuilt.
        if (sInstance == null || wasDesktopMode != DesktopModeHelper.isDesktopMode() ||
                (sInstance != null && sInstance.mContext != context)) {
            sInstance = new DragOutlineHelper(context);
        }

        return sInstance;
    }

    public static void release() {
        sInstance = null;
    }

    public void createIconDragOutline(Bitmap b, Canvas canvas, int outlineColor) {
        int[] brightOutlineOffset = new int[2];
        int[] blurOffset = new int[2];

        // Construct brighter outline mask and offset
        mBlurPaint.setMaskFilter(mBrightOuterBlurMaskFilter);
        // extractAlpha fills the offset array with where the mask must be drawn relative to b; the
        // offsets are negative when the glow spreads past b's edges.
        Bitmap brightOutline = b.extractAlpha(mBlurPaint, brightOutlineOffset);
        // Construct blur mask and offset
        mBlurPaint.setMaskFilter(mInnerBlurMaskFilter);
        Bitmap blurMask = b.extractAlpha(mBlurPaint, blurOffset);

        // Drawing goes straight onto b, so the glow lands on top of the icon picture. The later
        // CLEAR pass then wipes everything under the inner mask, leaving only the ring around the
        // shape.
        canvas.setBitmap(b);
        mDrawPaint.setColor(outlineColor);
        mDrawPaint.setAntiAlias(true);

        // Repeated draws of the same glow stack its alpha into a brighter ring. Desktop mode uses
        // three passes instead of seven.
        int outlineDrawingCount = 7;
        if (DesktopModeHelper.isDesktopMode()) {
            outlineDrawingCount = 3;
        }
        // Draw brighter outline
        for (int i = 0; i < outlineDrawingCount; i++) {
            canvas.drawBitmap(brightOutline, brightOutlineOffset[0], brightOutlineOffset[1], mDrawPaint);
        }

        // Erase the inner blur mask from the drawn outline
        canvas.drawBitmap(blurMask, blurOffset[0], blurOffset[1], mErasePaint);

        // Free resources.
        canvas.setBitmap(null);
        brightOutline.recycle();
        blurMask.recycle();
    }

    public static Drawable createDragOutline(Context context, View container, final View icon, KnoxAppInfo info,
            int outlineColor) {
        DragOutlineHelper outlineHelper = DragOutlineHelper.obtain(context);

        final Drawable d = info.mIcon;
        Bitmap b = null;
        if (d != null) {
            // info.mIcon's bounds are changed for drawing here and restored afterwards, so the
            // drawable keeps its own bounds.
            final Rect originalBounds = d.copyBounds();

            final Rect bounds = new Rect();
            icon.getHitRect(bounds);

            int[] containerLoc = new int[2];
            container.getLocationOnScreen(containerLoc);
            int[] iconLoc = new int[2];
            icon.getLocationOnScreen(iconLoc);

            // Example: with the container at screen y 200 and the icon at y 350, the hit rect
            // shifts down by 150, while x is not shifted.
            int yTranslate = iconLoc[1] - containerLoc[1];
            int xTranslate = 0;

            bounds.offset(xTranslate, yTranslate);
            d.setBounds(bounds);

            final int s = container.getWidth();
            final int p = container.getHeight();
            // createBitmap rejects a zero width or height, so the container must be laid out
            // before this runs.
            b = Bitmap.createBitmap(s, p, Bitmap.Config.ARGB_8888);
            sCanvas.setBitmap(b);
            d.draw(sCanvas);
            outlineHelper.createIconDragOutline(b, sCanvas, outlineColor);
            sCanvas.setBitmap(null);

            d.setBounds(originalBounds);
        }

        // Without an icon, the result is a blank transparent bitmap the size of the container.
        if (b == null) {
            // Fall back to an empty bitmap of the container's size
            final int s = container.getWidth();
            final int p = container.getHeight();
            b = Bitmap.createBitmap(s, p, Bitmap.Config.ARGB_8888);
        }
        return new BitmapDrawable(context.getResources(), b);
    }
}
