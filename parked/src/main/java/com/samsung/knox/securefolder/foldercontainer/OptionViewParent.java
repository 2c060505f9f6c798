/*
 * Wraps its first child so that the child handles both touches and clicks made anywhere on this
 * row. Touch interception asks the child whether it wants each event, and a click on this layout
 * is passed on to the child's click handler. The layout needs at least one child before it
 * receives any touch or click, because both paths read child 0 without a null check.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class OptionViewParent extends LinearLayout implements View.OnClickListener {
    public OptionViewParent(Context context) {
        super(context);
        setOnClickListener(this);
        // The layout itself never takes focus, so focus and key handling stay with the child it
        // wraps.
        setFocusableInTouchMode(false);
        setFocusable(false);
    }

    public OptionViewParent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setFocusableInTouchMode(false);
        setFocusable(false);
    }

    public OptionViewParent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        setFocusableInTouchMode(false);
        setFocusable(false);
    }

    public OptionViewParent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOnClickListener(this);
        setFocusableInTouchMode(false);
        setFocusable(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View v = this.getChildAt(0);

        // The child's own touch result decides interception. When the child consumes an event,
        // this layout takes over the rest of the gesture, and its own click handling can then fire
        // onClick.
        return v.onTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        View v = this.getChildAt(0);
        // This runs the child's registered click listener directly, as if the child itself had
        // been clicked.
        v.callOnClick();
    }
}
