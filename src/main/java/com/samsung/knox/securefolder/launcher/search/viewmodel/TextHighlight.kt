/*
 * Contract for building a label whose matches of the search text are highlighted.
 */
package com.samsung.knox.securefolder.launcher.search.viewmodel

import android.text.SpannableString
import android.text.TextPaint

interface TextHighlight {
    fun getHighlightString(paint: TextPaint, orgText: String, searchText: String): SpannableString
}
