/*
 * Forwards a text view, a boolean and an int unchanged to the Kotlin semSetButtonShapeEnabled
 * helper.
 */
package com.samsung.knox.securefolder.common.wrappers;

import android.widget.TextView;

import com.samsung.android.widget.SemTextViewMembersKt;

public class TextViewWrapper {
    public static void semSetButtonShapeEnabled(TextView textView, boolean drawable, int in) {
        SemTextViewMembersKt.semSetButtonShapeEnabled(textView, drawable, in);
    }
}
