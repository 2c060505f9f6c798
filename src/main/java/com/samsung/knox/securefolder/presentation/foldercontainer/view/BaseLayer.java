/*
 * Relative layout that hands each interception decision to an external listener. The listener
 * returns NONE to fall back to the default RelativeLayout result, TRUE to intercept, or FALSE to
 * leave the event to children. It is called on every intercept check, so it must be set before
 * touches arrive.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class BaseLayer extends RelativeLayout {

    public static final String TAG = "[Folder]." + BaseLayer.class.getSimpleName();

    private InterceptTouchEventListener interceptTouchEventListener;

    public BaseLayer(Context context) {
        this(context, null);
    }

    public BaseLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int state = interceptTouchEventListener.onInterceptTouchEvent(event);
        if(InterceptTouchEventListener.NONE == state) {
            return super.onInterceptTouchEvent(event);
        } else {
            return InterceptTouchEventListener.TRUE == state;
        }
    }

    public void setInterceptTouchEventListener(InterceptTouchEventListener interceptTouchEventListener) {
        this.interceptTouchEventListener = interceptTouchEventListener;
    }

    public interface InterceptTouchEventListener {
        int NONE = 0;
        int TRUE = 1;
        int FALSE = 2;
        /**
         * Amount taken off the top of the quick option rectangle in desktop mode, widening the
         * area that counts as inside.
         */
        int TOP_TOUCH_THRESHOLD = 24;
        int onInterceptTouchEvent(MotionEvent event);
    }
}
