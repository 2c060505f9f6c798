package com.google.android.material.oneui.dividerbuttonlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor material fork's divider button bar (a row of buttons separated by
 * dividers). Called members only: the buttons are the layout's child views.
 */
public class DividerButtonLayout extends LinearLayout {

    public DividerButtonLayout(Context context) {
        super(context);
    }

    public DividerButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DividerButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The buttons of the bar, in layout order. */
    public List<View> getDividerButtons() {
        List<View> buttons = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            buttons.add(getChildAt(i));
        }
        return buttons;
    }
}
