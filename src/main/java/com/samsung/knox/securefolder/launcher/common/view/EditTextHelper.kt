/*
 * Contract for building an edit field's filter array from a maximum size.
 */
package com.samsung.knox.securefolder.launcher.common.view

import android.text.InputFilter

interface EditTextHelper {
    fun createEditTextMaxLengthFilter(maxSize: Int): Array<InputFilter?>
}
