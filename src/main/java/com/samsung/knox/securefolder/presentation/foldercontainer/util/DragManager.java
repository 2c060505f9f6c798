/*
 * Keeps process-wide state for the current drag. startDrag records the dragged app info, its
 * outline drawable and the touch offsets, and endDrag clears the item and the outline.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.samsung.knox.securefolder.common.KnoxAppInfo;

public class DragManager {
    private static final String TAG = "[Folder]." + DragManager.class.getSimpleName();
    private static final int ANIMATION_DROP_DURATION = 250;

    private Drawable mDragOutline;
    private KnoxAppInfo mDragItem;
    private int mTouchOffsetX, mTouchOffsetY;

    /**
     * The holder class defers creating the single instance until the first getInstance call, and
     * JVM class initialization guarantees only one is built.
     */
    private static class SingletonHolder {
        private static final DragManager sInstance = new DragManager();
    }

    public static DragManager getInstance() {
        return SingletonHolder.sInstance;
    }

    private DragManager() {
    }

    public KnoxAppInfo getDragItem() {
        return mDragItem;
    }

    public void startDrag(View v, KnoxAppInfo info, Drawable outline, int touchOffsetX, int touchOffsetY) {
        mDragItem = info;
        mDragOutline = outline;
        mTouchOffsetX = touchOffsetX;
        mTouchOffsetY = touchOffsetY;
    }

    public void endDrag() {
        mDragItem = null;
        mDragOutline = null;
    }

    public boolean isDragging() {
        // Dragging state depends only on mDragItem, so calling startDrag with a null info counts
        // as not dragging.
        return mDragItem != null;
    }

    public Drawable getDragOutline() {
        return mDragOutline;
    }
}
