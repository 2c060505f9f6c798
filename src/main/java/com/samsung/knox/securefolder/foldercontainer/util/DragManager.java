/*
 * Holds the state of the current app-icon drag in one process-wide instance: the item, its outline
 * drawable and the touch offset. startDrag records these and endDrag clears the references. A
 * nested view draws its own copy of a bitmap and follows touches by translation, centring itself
 * on the touch point less the offset.
 */
package com.samsung.knox.securefolder.foldercontainer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.animation.AppIconBounceAnimation;

public class DragManager {

    private static final String TAG = DragManager.class.getSimpleName();

    private static final int ANIMATION_DROP_DURATION = 250;

    private int mTouchOffsetX;
    private int mTouchOffsetY;

    private KnoxAppInfo mDragItem;

    private Drawable mDragOutline;

    private DragView mDragView;

    /**
     * The holder class is loaded on the first call, so the instance is created then, with class
     * initialisation making the creation thread-safe.
     */
    public static DragManager getInstance() {
        return SingletonHolder.sInstance;
    }
    
    private DragManager() {
    }
    
    public KnoxAppInfo getDragItem() {
        return mDragItem;
    }

    /**
     * A new array is returned on each call, so callers cannot change the stored offsets.
     */
    public int[] getTouchOffset() {
        return new int[] {
                mTouchOffsetX, mTouchOffsetY
        };
    }

    /**
     * Overwrites any earlier drag's item, outline and offsets.
     */
    public void startDrag(final View view, KnoxAppInfo item, Drawable dragOutline, int touchOffsetX,
            int touchOffsetY) {

        mDragItem = item;
        mDragOutline = dragOutline;
        mTouchOffsetX = touchOffsetX;
        mTouchOffsetY = touchOffsetY;
    }

    public void move(int touchX, int touchY) {
    }

    /**
     * Touch offsets are kept; only the object references are cleared.
     */
    public void endDrag() {
        mDragView = null;
        mDragItem = null;
        mDragOutline = null;
    }
    
    public Drawable getDragOutline() {
        return mDragOutline;
    }

    /**
     * Measures itself to its bitmap's size and draws that bitmap at its origin.
     */
    static class DragView extends View {

        private Paint mPaint;

        private Bitmap mBitmap;

        private int mOffsetX;
        private int mOffsetY;

        private int mWidth;
        private int mHeight;

        private boolean isVisible;

        private AppIconBounceAnimation mBounceAnim;

        public DragView(Context context, Bitmap bitmap, int offsetX, int offsetY) {
            super(context);

            mWidth = bitmap.getWidth();
            mHeight = bitmap.getHeight();

            mOffsetX = offsetX;
            mOffsetY = offsetY;

            // Make a copy of bitmap
            mBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight);

            mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Set measured dimensions equal to the bitmap that will be drawn.
            setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }

        public void move(int touchX, int touchY) {

            // The first move makes the view visible, and the flag stops later moves from setting
            // visibility again.
            if (!isVisible) {
                setVisibility(View.VISIBLE);
                isVisible = true;
            }

            // -mWidth /2: It's half of dragView's size because translation positions
            // at the center of dragView's size
            setTranslationX(touchX - mOffsetX - mWidth / 2);
            // For example, touch y 800, offset 30 and height 120 give a translation of 710.
            setTranslationY(touchY - mOffsetY - mHeight / 2);
        }

        public void animateUp() {

            // The bounce is created and started only on the first call; later calls do nothing.
            if (mBounceAnim == null) {
                mBounceAnim = new AppIconBounceAnimation(this);
                mBounceAnim.animateUp();
            }
        }
    }

    private static class SingletonHolder {
        private static final DragManager sInstance = new DragManager();
    }
}
