/*
 * Its one method takes a checkbox, drawable and size and changes nothing.
 */
package com.samsung.knox.securefolder.common.wrappers;

import android.widget.CheckBox;

public class CheckBoxWrapper {
    public static void semSetButtonDrawableSize(CheckBox checkBox, int drawable, int size) {
    }
}
