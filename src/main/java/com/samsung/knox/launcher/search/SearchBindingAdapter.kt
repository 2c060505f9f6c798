/*
 * Supplies data-binding adapters for the launcher search screen: the empty-state message, the apps
 * count label and view visibility. Helpers are fetched from Koin with get at each call rather than
 * held in fields.
 */
package com.samsung.knox.launcher.search

import android.view.View
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import com.samsung.knox.securefolder.common.util.StringHelper
import com.samsung.knox.launcher.R
import com.samsung.knox.securefolder.launcher.search.constant.SearchEmptyType

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object SearchBindingAdapter : KoinComponent {
    @JvmStatic
    @BindingAdapter("emptySearchText")
    fun setSearchEmptyText(textView: TextView, emptyType: SearchEmptyType) {
        // TEXT_EMPTY shows the search prompt filled in with the app name, and COUNT_EMPTY shows
        // the no-results string. Any other type leaves the current text unchanged.
        when (emptyType) {
            SearchEmptyType.TEXT_EMPTY ->
                textView.text = String.format(
                    textView.context.getString(R.string.search_for_apps_in_ps),
                    get<ApplicationInfoUtil>().getAppName()
                )
            SearchEmptyType.COUNT_EMPTY -> textView.setText(R.string.no_results_found)
            else -> {
            }
        }
    }

    @JvmStatic
    @BindingAdapter("appsLabelText")
    fun setSearchLabelText(textView: TextView, appsLen: Int) {
        // For Arabic, StringHelper converts the count to Arabic digits. Otherwise an appsLen of 5
        // gives the apps string followed by "(5)".
        val appsNumber =
            if (get<StringHelper>().isArabicLanguage()) get<StringHelper>().toArabicDigits(appsLen)
            else appsLen.toString()
        textView.text = "${textView.context.resources.getText(R.string.apps)} (${appsNumber})"
    }

    @JvmStatic
    @BindingAdapter("visibility")
    fun setVisibility(view: View, gone: Boolean) {
        view.visibility = if (gone) View.VISIBLE else View.GONE
    }
}
