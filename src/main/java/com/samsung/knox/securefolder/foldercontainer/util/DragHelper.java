/*
 * Renders views and app icons into ARGB bitmaps for dragging. createDragBitmap captures a whole
 * view at its current size. createDragOutline draws the app's icon at the drag view's position on
 * a bitmap sized to popularView and lets the outline helper process it with bgColor. When there is
 * no icon it returns a transparent bitmap of that size. Both methods share one static Canvas,
 * binding a bitmap to it and unbinding it on each call, so calls must not overlap.
 */
package com.samsung.knox.securefolder.foldercontainer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.DragOutlineHelper;

public class DragHelper {
    private static final String TAG = DragHelper.class.getSimpleName();

    private static final Canvas sCanvas = new Canvas();

    /**
     * The view must already be laid out, because a zero width or height makes Bitmap.createBitmap
     * throw IllegalArgumentException.
     */
    public static Bitmap createDragBitmap(View view){
        final Bitmap dragBitmap = Bitmap.createBitmap(
                view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        sCanvas.setBitmap(dragBitmap);

        view.draw(sCanvas);

        // Unbinding means the shared canvas keeps no reference to the returned bitmap.
        sCanvas.setBitmap(null);

        return dragBitmap;
    }

    public static Drawable createDragOutline(Context context, View popularView, View dragView, KnoxAppInfo info, int bgColor){
        Bitmap dragOutline = null;
        DragOutlineHelper outlineHelper = DragOutlineHelper.obtain(context);
        Drawable iconDrawable = info.mIcon;

        if(iconDrawable != null){
            // The icon's own bounds are saved and restored after drawing, so the icon drawable
            // held in info is left as it was.
            Rect bounds = iconDrawable.copyBounds();
            Rect viewBounds = new Rect();

            // The hit rect is in the parent's coordinates, so the icon is drawn where dragView
            // sits inside popularView's area.
            dragView.getHitRect(viewBounds);
            iconDrawable.setBounds(viewBounds);

            dragOutline = Bitmap.createBitmap(
                    popularView.getWidth(), popularView.getHeight(), Bitmap.Config.ARGB_8888);
            sCanvas.setBitmap(dragOutline);

            iconDrawable.draw(sCanvas);

            outlineHelper.createIconDragOutline(dragOutline, sCanvas, bgColor);
            sCanvas.setBitmap(null);

            iconDrawable.setBounds(bounds);
        }

        if(dragOutline == null){
            // With no icon the outline is an empty, transparent bitmap of popularView's size
            // rather than null.
            dragOutline = Bitmap.createBitmap(
                    popularView.getWidth(), popularView.getHeight(), Bitmap.Config.ARGB_8888);
        }

        // The helper obtained above is released on both paths before the drawable is built.
        outlineHelper.release();

        return new BitmapDrawable(context.getResources(), dragOutline);
    }
}
