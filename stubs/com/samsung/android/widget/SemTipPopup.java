// Stand-in for the device vendor framework's tip popup (a bubble with a message and an optional
// action, anchored to a view). Called members only: a PopupWindow holding the message and the
// action as text views, shown below the anchor.
package com.samsung.android.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SemTipPopup {

    /** Told when the bubble changes state (shown, dismissed); this stand-in keeps no listener. */
    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    private final View mParent;
    private final TextView mMessage;
    private final TextView mAction;
    private final LinearLayout mContent;
    private final PopupWindow mPopup;

    public SemTipPopup(View parent) {
        mParent = parent;
        mContent = new LinearLayout(parent.getContext());
        mContent.setOrientation(LinearLayout.VERTICAL);
        mMessage = new TextView(parent.getContext());
        mAction = new TextView(parent.getContext());
        mAction.setVisibility(View.GONE);
        mContent.addView(mMessage);
        mContent.addView(mAction);
        mPopup = new PopupWindow(mContent, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopup.setOutsideTouchable(true);
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    /** The stand-in always shows the whole message, so there is no collapsed form. */
    public void setExpanded(boolean expanded) {
    }

    public void setAction(CharSequence actionText, View.OnClickListener listener) {
        mAction.setText(actionText);
        mAction.setOnClickListener(listener);
        mAction.setVisibility(View.VISIBLE);
    }

    public void setBackgroundColor(int color) {
        mContent.setBackgroundColor(color);
    }

    public void setMessageTextColor(int color) {
        mMessage.setTextColor(color);
    }

    public void setActionTextColor(int color) {
        mAction.setTextColor(color);
    }

    /** direction picks where the bubble points (-1 lets it choose); the stand-in shows it below the anchor. */
    public void show(int direction) {
        if (mParent.getWindowToken() != null) {
            mPopup.showAsDropDown(mParent);
        }
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    public void dismiss(boolean withAnimation) {
        mPopup.dismiss();
    }
}
