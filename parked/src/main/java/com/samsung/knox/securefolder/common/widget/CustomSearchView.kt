/*
 * Configures a platform search view for one of two modes chosen by a flag. The mode sets the input
 * length limit, the text style and the icon tint; the view then wires in searchable info from the
 * SearchManager and a query listener supplied by the caller. applyCustom sets the three mode
 * fields first, because every later step reads them. checkMaxReached lets callers show a toast
 * once the typed length reaches the current limit.
 */
package com.samsung.knox.securefolder.common.widget

import android.app.SearchManager
import android.content.ComponentName
import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.SearchView
import android.widget.Toast
import com.samsung.knox.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CustomSearchView : SearchView, KoinComponent {
    companion object {
        const val VOICE_ICON_ID = "android:id/search_voice_btn"
        const val CLOSE_ICON_ID = "android:id/search_close_btn"
        const val APP_CHOOSER_MAX_LENGTH = 30
        const val LAUNCHER_SEARCH_MAX_LENGTH = 100
    }

    /**
     * These defaults match the translate branch of setCustomValues. Until applyCustom runs,
     * checkMaxReached compares against 100.
     */
    private var maxLength = LAUNCHER_SEARCH_MAX_LENGTH
    private var iconColor = R.color.translate_search_hint_text_color
    private var textAppearance = R.style.TranslateSearchText

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    // Set up search view
    fun applyCustom(
        componentName: ComponentName,
        searchListener: SearchView.OnQueryTextListener,
        isTranslate: Boolean
    ) {
        // This must run first, because setAutoCompleteViewAttribute and setIconColor read the
        // fields it assigns.
        setCustomValues(isTranslate)
        // The SearchManager comes from the Koin container, not from the context.
        setSearchableInfo(get<SearchManager>().getSearchableInfo(componentName))
        setOnQueryTextListener(searchListener)
        setAutoCompleteViewAttribute()
        setIconColor()
    }

    /**
     * The check uses >=, so with a limit of 30 a length of 30 already shows the toast. The
     * LengthFilter stops typed text from going past the limit, so equality is the case typing can
     * reach.
     */
    fun checkMaxReached(length: Int) {
        if (length >= maxLength) {
            showMaxLengthReachedToast()
        }
    }

    private fun showMaxLengthReachedToast() {
        Toast.makeText(
            context,
            context.getString(R.string.cant_enter_more_than_pd_characters, maxLength),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun setCustomValues(isTranslate: Boolean) {
        // True selects the 100-character limit with translate styling; false selects the
        // 30-character limit with the regular search style and icon color.
        if (isTranslate) {
            maxLength = LAUNCHER_SEARCH_MAX_LENGTH
            iconColor = R.color.translate_search_hint_text_color
            textAppearance = R.style.TranslateSearchText
        } else {
            maxLength = APP_CHOOSER_MAX_LENGTH
            iconColor = R.color.search_icon_color
            textAppearance = R.style.SearchText
        }
    }

    private fun setAutoCompleteViewAttribute() {
        val searchAutoCompleteTextView = semGetAutoCompleteView()
        searchAutoCompleteTextView.privateImeOptions =
            "disableEmoticonInput=true;disableImage=true"
        // This replaces any existing filters with one length filter, which caps the text at
        // maxLength characters.
        searchAutoCompleteTextView.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(maxLength)
        )
        searchAutoCompleteTextView.setTextAppearance(textAppearance)
    }

    private fun setIconColor() {
        val color = context.getColor(iconColor)
        setIconColorWithId(VOICE_ICON_ID, color)
        setIconColorWithId(CLOSE_ICON_ID, color)
    }

    /**
     * getIdentifier gets null type and package, so the name must be fully qualified, as in
     * "android:id/search_close_btn".
     */
    private fun setIconColorWithId(iconName: String, color: Int) {
        val resources = context.resources
        if (resources != null) {
            this.findViewById<ImageView>(resources.getIdentifier(iconName, null, null))
                .setColorFilter(color)
        }
    }

}
