/*
 * Closes the quick option popup when a press lands outside it and tells the base layer whether to
 * intercept that touch. On ACTION_DOWN with a popup shown, the popup's visible rectangle is tested
 * against the touch, and an outside touch removes the popup. In desktop mode the rectangle is
 * widened upward and the event still goes to children; otherwise the anchor's animation is cleared
 * and the touch is intercepted. Up and cancel never intercept, and every other case defers to the
 * layout.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption.QuickOptionManager;

public class BaseLayerTouchListener implements BaseLayer.InterceptTouchEventListener {
    private QuickOptionManager mQuickOptionManager = QuickOptionManager.getInstance();

    @Override
    public int onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mQuickOptionManager.getQuickOptionView() != null) {
                    Rect quickOptionRect = new Rect();
                    mQuickOptionManager.getQuickOptionView().getGlobalVisibleRect(quickOptionRect);

                    int touchX, touchY;
                    // Desktop mode tests view-relative coordinates against the rectangle with its
                    // top raised by TOP_TOUCH_THRESHOLD, so a top of 300 becomes 276; otherwise
                    // raw screen coordinates are tested against the global visible rectangle.
                    if (DesktopModeHelper.isDesktopMode()) {
                        quickOptionRect.top -= TOP_TOUCH_THRESHOLD;
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                    } else {
                        touchX = (int) event.getRawX();
                        touchY = (int) event.getRawY();
                    }
                    if (!quickOptionRect.contains(touchX, touchY)) {
                        Log.d(BaseLayer.TAG, "onInterceptTouchEvent: consuming touch" + quickOptionRect.flattenToString());
                        if (DesktopModeHelper.isDesktopMode()) {
                            // True is passed to the removal only when the press used the primary
                            // button.
                            boolean isPrimaryClick = event.getActionButton() == MotionEvent.BUTTON_PRIMARY;
                            mQuickOptionManager.removeQuickOptionView(isPrimaryClick);
                            return BaseLayer.InterceptTouchEventListener.FALSE;
                        } else {
                            mQuickOptionManager.removeQuickOptionView(true);
                            mQuickOptionManager.getAnchorView().clearAnimation();
                            return BaseLayer.InterceptTouchEventListener.TRUE;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ending or cancelled gestures are never intercepted, so children always receive
                // them.
                return BaseLayer.InterceptTouchEventListener.FALSE;
        }
        return BaseLayer.InterceptTouchEventListener.NONE;
    }
}
