/*
 * Sets up an appcompat SearchView. applyCustom turns off iconified mode, loads searchable info for
 * the given component from the injected SearchManager, attaches the query listener and caps the
 * text field at maxLength. Callers report the text length through checkMaxReached, which shows a
 * toast once the cap is reached. showInputMethod focuses the view and asks for the soft keyboard
 * on its inner text field.
 */
package com.samsung.knox.securefolder.common.view

import android.app.SearchManager
import android.content.ComponentName
import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.seslGetAutoCompleteView
import androidx.appcompat.widget.seslSetSviEnabled
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class CustomSearchView(context: Context, attrs: AttributeSet?) :
    SearchView(context, attrs), KoinComponent{

    private val coroutineScope: CoroutineScope by inject(named("global"))

    private val dispatcherProvider: DispatcherProvider by inject()

    /**
     * The same value feeds the length filter and the check in checkMaxReached. At 30, a length of
     * 30 already triggers the toast.
     */
    private var maxLength: Int = 30

    val inputMethodManager: InputMethodManager by inject()

    private fun setAutoCompleteViewAttribute() {
        seslGetAutoCompleteView().run {
            privateImeOptions = "disableEmoticonInput=true;disableImage=true"
            // LengthFilter drops typed or pasted characters past maxLength.
            setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength)))
        }
    }

    private fun showMaxLengthReachedToast() {
        // The toast is built on the main dispatcher of the injected global scope, not on the
        // caller's thread.
        coroutineScope.launch(dispatcherProvider.main) {
            Toast.makeText(
                context, context.getString(
                    R.string.cant_enter_more_than_pd_characters, maxLength
                ), Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun applyCustom(componentName: ComponentName, searchListener: SearchView.OnQueryTextListener) {
        setIconifiedByDefault(false)
        seslSetSviEnabled(true)
        setSearchableInfo((get<SearchManager>()).getSearchableInfo(componentName))
        setOnQueryTextListener(searchListener)
        setAutoCompleteViewAttribute()
    }

    fun checkMaxReached(length: Int) {
        if (length >= maxLength) {
            showMaxLengthReachedToast()
        }
    }

    fun showInputMethod() {
        requestFocus()
        inputMethodManager.showSoftInput(seslGetAutoCompleteView(), 1)
    }
}
