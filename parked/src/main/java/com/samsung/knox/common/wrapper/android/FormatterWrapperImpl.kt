/*
 * Formats a byte count as a short, rounded size string for display, using the platform Formatter
 * and the caller's Context.
 */
package com.samsung.knox.common.wrapper.android

import android.content.Context
import android.text.format.Formatter

class FormatterWrapperImpl : FormatterWrapper {

    override fun formatShortFileSize(context: Context, sizeBytes: Long): String {
        return Formatter.formatShortFileSize(context, sizeBytes)
    }

}
