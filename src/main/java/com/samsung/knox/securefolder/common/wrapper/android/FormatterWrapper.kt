/*
 * Contract for formatting a byte count as short readable text.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.Context

interface FormatterWrapper {
    fun formatShortFileSize(context: Context, sizeBytes: Long): String
}
