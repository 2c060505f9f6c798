package com.samsung.knox.securefolder.containeragent.ui.help;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The help screen's scroll view: runs the full scroll action once its content has been scrolled
 * to the end.
 */
public class KnoxHelpScrollView extends ScrollView {

    private Runnable mFullScrollAction;

    public KnoxHelpScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFullScrollAction(Runnable action) {
        mFullScrollAction = action;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mFullScrollAction != null && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getBottom()) {
            mFullScrollAction.run();
        }
    }
}
