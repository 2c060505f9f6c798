/*
 * Groups search field settings: each constant gives the maximum query length, the icon tint color
 * and the text appearance style that CustomSearchView applies.
 */
package com.samsung.knox.launcher.search.constant

import com.samsung.knox.launcher.R

enum class SearchCustomValues(val maxLength: Int, val colorId: Int, val textAppearanceId: Int) {
    Translate(100, R.color.translate_search_icon_color, R.style.TranslateSearchText),
    LauncherNonTranslate(30, R.color.launcher_search_icon_color, R.style.LauncherSearchText),
    NonTranslate(30, R.color.search_icon_color, R.style.SearchText),
    AddAppsNonTranslate(30, R.color.add_apps_search_icon_color, R.style.AddAppsSearchText);
}
