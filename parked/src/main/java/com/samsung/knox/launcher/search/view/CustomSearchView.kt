/*
 * A search view set up through applyCustom with one SearchCustomValues constant. That constant
 * then drives the input length filter, text style, icon tint and the length warning toast. Until
 * applyCustom runs, checkMaxReached uses the Translate values. The toast is launched on the
 * injected global scope with the main dispatcher, so it can be requested from any thread. Layout
 * params are forced to vertical centering inside a Toolbar.
 */
package com.samsung.knox.launcher.search.view

import android.app.SearchManager
import android.content.ComponentName
import android.content.Context
import android.content.res.ColorStateList
import android.text.InputFilter
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.search.constant.SearchCustomValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

open class CustomSearchView : SearchView, KoinComponent {
    private val dispatcherProvider: DispatcherProvider by inject()
    private val coroutineScope: CoroutineScope by inject(named("global"))

    private var customValues: SearchCustomValues = SearchCustomValues.Translate

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context, null)

    private fun setAutoCompleteViewAttribute() {
        seslGetAutoCompleteView().apply {
            setPrivateImeOptions("disableEmoticonInput=true;disableImage=true")

            // Replaces any existing input filters with one length cap, so input stops at maxLength
            // characters: 100 for Translate and 30 for the others.
            filters = arrayOf(InputFilter.LengthFilter(customValues.maxLength))

            setTextAppearance(customValues.textAppearanceId)
        }
    }

    private fun setCustomValues(customValues: SearchCustomValues) {
        this.customValues = customValues
    }

    private fun setIconColor() {
        val color = context.getColor(customValues.colorId)

        setIconColorWithId(R.id.search_mag_icon, color)
        setIconColorWithId(R.id.search_close_btn, color)
    }

    private fun setIconColorWithId(iconId: Int, color: Int) {
        requireViewById<ImageView>(iconId).imageTintList = ColorStateList.valueOf(color)
    }

    private fun showMaxLengthReachedToast() {
        coroutineScope.launch(dispatcherProvider.main) {
            val maxLengthInfoToast = Toast.makeText(
                context,
                context.getString(R.string.cant_enter_more_than_pd_characters, customValues.maxLength),
                Toast.LENGTH_SHORT
            )
            maxLengthInfoToast.show()
        }
    }

    fun applyCustom(componentName: ComponentName, searchListener: SearchView.OnQueryTextListener, customValues: SearchCustomValues) {
        setIconifiedByDefault(false)
        seslSetSviEnabled(true)

        // Must come before the calls below, which read customValues for the filter, text style and
        // icon color.
        setCustomValues(customValues)

        setSearchableInfo(getKoin().get<SearchManager>().getSearchableInfo(componentName))

        setOnQueryTextListener(searchListener)

        setAutoCompleteViewAttribute()

        setIconColor()
    }

    fun checkMaxReached(length: Int) {
        // Uses >= because the length filter stops text from going past the limit, so the toast
        // appears on reaching it; with a limit of 30, length 30 shows it.
        if (length >= customValues.maxLength) {
            showMaxLengthReachedToast()
        }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        // The cast throws for any other params type or for null, and it smart-casts params so
        // gravity can be set.
        params as Toolbar.LayoutParams
        params.gravity = Gravity.CENTER_VERTICAL

        super.setLayoutParams(params)
    }
}
