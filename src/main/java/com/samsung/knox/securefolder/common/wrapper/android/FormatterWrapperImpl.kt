/*
 * Delegates to the platform Formatter's short form, localized through the given context.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.Context
import android.text.format.Formatter

class FormatterWrapperImpl : FormatterWrapper {

    override fun formatShortFileSize(context: Context, sizeBytes: Long): String {
        return Formatter.formatShortFileSize(context, sizeBytes)
    }
}
