/*
 * Root layout of the folder container. Once inflated, it sizes an optional status-bar spacer to
 * the status bar height and sets the option panel's height as a fraction of its constraint parent,
 * chosen by grid width. Touch interception is handed to an InterceptTouchEventListener whose
 * result picks the default RelativeLayout decision, forced interception or none. The listener is
 * called on every intercept check, so setInterceptTouchEventListener must run before touch events
 * reach this view.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.content.Context;
import android.content.res.Resources;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.Space;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.util.CommonUtils;

public class CustomRelativeLayout extends RelativeLayout {
    public static final String TAG = CustomRelativeLayout.class.getSimpleName()
            + CommonUtils.LOG_SUFFIX;

    private InterceptTouchEventListener interceptTouchEventListener;

    /**
     * Results for onInterceptTouchEvent: NONE defers to the layout's default, and TRUE intercepts.
     * FALSE, or any other value, lets the event pass to the children.
     */
    public interface InterceptTouchEventListener {
        public int TOP_TOUCH_THRESHOLD = 24;
        public int NONE = 0;
        public int TRUE = 1;
        public int FALSE = 2;
        public int onInterceptTouchEvent(MotionEvent ev);
    }

    /*
     * Base Constructors
     */

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * Overrides
     */

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final Resources res = getResources();

        /* Size the status bar spacer to the status bar height */
        Space spaceForStatusBar = findViewById(R.id.space_for_status_bar);
        // The spacer is optional; when present, its parent must be a ConstraintLayout for the cast
        // below.
        if (spaceForStatusBar != null) {
            ConstraintLayout.LayoutParams spaceForStatusBarParams = (ConstraintLayout.LayoutParams)
                    spaceForStatusBar.getLayoutParams();
            spaceForStatusBarParams.height = CommonUtils.getStatusBarHeight(res);
            spaceForStatusBar.setLayoutParams(spaceForStatusBarParams);
        }

        // A 4-column grid uses the 4x4 fraction and any other count the 5x5 one. The value becomes
        // matchConstraintPercentHeight, a share of the constraint parent's height.
        float optionPanelHeight = (DeviceProfile.maxGridXCount == 4) ?
                Utils.getFloat(res, R.dimen.folder_container_option_panel_height_4x4)
                :
                Utils.getFloat(res, R.dimen.folder_container_option_panel_height_5x5);

        // Unlike the spacer, this panel is required: its layout params are read without a null
        // check and must be ConstraintLayout params.
        View rightPanel = findViewById(R.id.folder_icon_button_layout_parent);
        ConstraintLayout.LayoutParams buttonLayoutParams =
                (ConstraintLayout.LayoutParams) rightPanel.getLayoutParams();
        buttonLayoutParams.matchConstraintPercentHeight = optionPanelHeight;
        rightPanel.setLayoutParams(buttonLayoutParams);
    }

    /*
     * Let the listener decide whether touch events are intercepted;
     * NONE falls back to the default behaviour
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean interceptTouch = true;

        int result = interceptTouchEventListener.onInterceptTouchEvent(ev);
        if (result == InterceptTouchEventListener.NONE) {
            interceptTouch = super.onInterceptTouchEvent(ev);
        } else if (InterceptTouchEventListener.TRUE == result) {
            interceptTouch = true;
        } else {
            interceptTouch = false;
        }
        return interceptTouch;
    }

    /* Setter */
    public void setInterceptTouchEventListener(InterceptTouchEventListener interceptTouchEventListener) {
        this.interceptTouchEventListener = interceptTouchEventListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
