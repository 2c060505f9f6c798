/*
 * A base search view set up by applyCustom. It shows the field expanded and links searchable info
 * from SearchManager for the given component and the caller's query listener. It also limits the
 * text field to maxLength characters, with emoticon and image input turned off through private IME
 * options. Dependencies come from Koin. Callers use checkMaxReached to post a toast through a
 * global coroutine scope on the main dispatcher, and showInputMethod to focus the view and request
 * the keyboard.
 */
package com.samsung.knox.securefolder.launcher.search.view

import androidx.appcompat.widget.seslGetAutoCompleteView
import androidx.appcompat.widget.seslSetSviEnabled
import android.app.SearchManager
import android.content.ComponentName
import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.widget.SearchView

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.launcher.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class CustomSearchView(
    context: Context, attrs: AttributeSet?
) : SearchView(context, attrs), KoinComponent {

    /**
     * Public so that subclasses can hide or show the keyboard through the same manager.
     */
    val inputMethodManager by inject<InputMethodManager>()

    // The max length that you can enter, in SearchView
    private var maxLength: Int = 30

    private val coroutineScope by inject<CoroutineScope>(named("global"))
    private val dispatcherProvider by inject<DispatcherProvider>()

    fun applyCustom(
        componentName: ComponentName,
        searchListener: SearchView.OnQueryTextListener,
    ) {
        setIconifiedByDefault(false)
        seslSetSviEnabled(true)
        // Resolved when applyCustom is called, not lazily like the injected fields.
        val searchManager = get<SearchManager>()
        setSearchableInfo(searchManager.getSearchableInfo(componentName))
        setOnQueryTextListener(searchListener)
        setAutoCompleteViewAttribute()
    }

    private fun setAutoCompleteViewAttribute() {
        seslGetAutoCompleteView().apply {
            privateImeOptions = "disableEmoticonInput=true;disableImage=true"
            // The filter truncates typed or pasted text past maxLength, so the length never goes
            // above 30. That is why checkMaxReached tests >=: at length 30 the toast appears.
            val filter = InputFilter.LengthFilter(maxLength)
            // Replaces any filters the field already had with this single length filter.
            filters = arrayOf(filter)
        }
    }

    fun checkMaxReached(length: Int) {
        if (length >= maxLength) {
            showMaxLengthReachedToast()
        }
    }

    private fun showMaxLengthReachedToast() {
        // Launched on the main dispatcher so checkMaxReached may be called from any thread. The
        // message formats maxLength into the string, for example 30.
        coroutineScope.launch(dispatcherProvider.main) {
            Toast.makeText(
                context,
                context.getString(R.string.cant_enter_more_than_pd_characters, maxLength),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun showInputMethod() {
        // Focus comes first because the input method manager generally shows the keyboard only for
        // a focused view.
        requestFocus()
        inputMethodManager.showSoftInput(seslGetAutoCompleteView(), InputMethodManager.SHOW_IMPLICIT)
    }
}
