package com.samsung.knox.securefolder.launcher.search.constant

import androidx.annotation.ColorRes
import androidx.annotation.StyleRes

import com.samsung.knox.securefolder.launcher.R

/**
 * Pairs each search text mode with its maximum input length, icon color and text appearance:
 * Translate allows 100 characters, NonTranslate 30.
 */
enum class SearchCustomValues(val maxLength: Int, @ColorRes val colorId: Int, @StyleRes val textAppearanceId: Int) {
    Translate(100, R.color.translate_search_icon_color, R.style.TranslateSearchText),
    NonTranslate(30, R.color.search_icon_color, R.style.SearchText)
}
