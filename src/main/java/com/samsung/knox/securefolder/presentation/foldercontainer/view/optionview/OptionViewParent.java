/*
 * Provides a non-focusable LinearLayout that forwards its touches and clicks to its first child,
 * so a tap anywhere on the parent acts on that child.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.optionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class OptionViewParent extends LinearLayout implements View.OnClickListener {
    public OptionViewParent(Context context) {
        this(context, null);
    }

    public OptionViewParent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionViewParent(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public OptionViewParent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setOnClickListener(this);
        setFocusableInTouchMode(false);
        setFocusable(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns the first child's onTouchEvent result; when that result is true, the parent
        // intercepts the rest of the gesture. At least one child is required, because
        // getChildAt(0) returns null otherwise.
        return getChildAt(0).onTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        // callOnClick runs the child's click listener directly, without the accessibility event
        // that performClick would send.
        getChildAt(0).callOnClick();
    }
}
