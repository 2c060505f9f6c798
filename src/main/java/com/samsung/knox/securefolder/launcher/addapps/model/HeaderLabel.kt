/*
 * Maps each header kind in the add-apps list to its title, read from Android string resources
 * through a Context that Koin supplies. Only SEARCH uses the count: it appends the count in
 * parentheses, in Arabic digits when StringHelper reports an Arabic language.
 */
package com.samsung.knox.securefolder.launcher.addapps.model

import android.content.Context
import com.samsung.knox.securefolder.common.util.StringHelper
import com.samsung.knox.securefolder.launcher.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

enum class HeaderLabel : KoinComponent {
    INSTALLABLE {
        override fun getTitle(count: Int): String {
            return getString(R.string.add_apps_from_phone)
        }
    },
    HIDDEN {
        override fun getTitle(count: Int): String {
            return getString(R.string.hidden_apps_label)
        }
    },
    SEARCH {
        override fun getTitle(count: Int): String {
            val value = if (get<StringHelper>().isArabicLanguage()) {
                get<StringHelper>().toArabicDigits(count)
            } else {
                count.toString()
            }
            // With count 5 and a non-Arabic language, the result is the search label followed by "
            // (5)".
            return getString(R.string.search_apps_label) + " (" + value + ")"
        }
    },
    FOLDER {
        override fun getTitle(count: Int): String {
            // FOLDER shows the same label as SEARCH, but without the count.
            return getString(R.string.search_apps_label)
        }
    },
    ALLAPPS {
        override fun getTitle(count: Int): String {
            return getString(R.string.all_apps_label)
        }
    };

    fun getString(resourceId: Int): String = get<Context>().getString(resourceId)

    /**
     * Because count defaults to 0, calling getTitle() on SEARCH with no argument shows "(0)".
     */
    abstract fun getTitle(count: Int = 0): String
}
