package com.samsung.knox.securefolder.launcher.util

import android.text.SpannableString
import android.text.TextPaint

/**
 * AppChooserUtilImpl splits the keyword on spaces and highlights each resulting word on its own.
 */
interface AppChooserUtil {
    /**
     * Highlights the occurrences of the search keywords in the app name by using SpannableString.
     * @param paint textPaint of AppChooser Text
     * @param orgText app name
     * @param searchText keyword
     * @return SpannableString
     */
    fun getHighlightString(paint: TextPaint, orgText: String, searchText: String): SpannableString
}
