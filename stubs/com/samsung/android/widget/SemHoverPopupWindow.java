package com.samsung.android.widget;

/**
 * Stand-in for the device vendor framework's hover popup of a view (a tooltip shown while a pen or
 * mouse hovers). AOSP views show none; the stand-in keeps the content given. Called members only.
 */
public class SemHoverPopupWindow {

    private CharSequence content;

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public CharSequence getContent() {
        return content;
    }
}
