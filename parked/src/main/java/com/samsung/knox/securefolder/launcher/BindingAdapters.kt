/*
 * Static helpers for the add-apps screen. They set the margins of the no-app layout, enable or dim
 * the add button by count, fill the app picker or fall back to an empty state, set icons, pick the
 * toolbar title and toggle visibility. Each function is JvmStatic on a stateless object. The
 * object is a KoinComponent only so setToolbarText can fetch HeaderTitleText.
 */
package com.samsung.knox.securefolder.launcher

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.picker.widget.SeslAppPickerSelectLayout
import androidx.picker.widget.e_2
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.util.ui.IconUtilImpl
import com.samsung.knox.securefolder.launcher.addapps.util.HeaderTitleText
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object BindingAdapters : KoinComponent {
    @JvmStatic
    fun setAddAppsFolderMarginStart(noAppLayout: LinearLayout, hasMargin: Boolean) {
        // The cast throws ClassCastException if the layout's params are not MarginLayoutParams.
        val layoutParams = noAppLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Half the screen width in pixels, so a 1080 px wide display gives a 540 px start margin.
        layoutParams.marginStart =
            if (hasMargin) noAppLayout.context.resources.displayMetrics.widthPixels / 2 else 0
    }

    @JvmStatic
    fun setAddAppsFolderMarginTop(noAppLayout: LinearLayout, hasMargin: Boolean) {
        val layoutParams = noAppLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = if (hasMargin) {
            noAppLayout.resources.getDimensionPixelSize(R.dimen.add_apps_no_app_layout_margin_top)
        } else {
            0
        }
    }

    @JvmStatic
    fun setAddButtonEnabled(buttonView: Button, count: Int) {
        // A count of zero or less disables the button, and alpha 0.4 dims it to show that.
        val enabled = count > 0
        buttonView.isEnabled = enabled
        buttonView.alpha = if (enabled) 1.0f else 0.4f
    }

    @JvmStatic
    fun setAppPickerList(
        appPickerLayout: SeslAppPickerSelectLayout,
        list: List<b2.a_2>?,
        searchQuery: String
    ) {
        val stateViewContainer =
            appPickerLayout.findViewById<ViewGroup>(R.id.app_picker_state_view_container)
        // A null or empty list skips to the fallback below, which uses the activity background
        // colour and hides the state view container.
        if (list != null && list.isNotEmpty()) {
            appPickerLayout.setBackgroundResource(R.color.add_apps_contents_background_color)
            stateViewContainer.visibility = View.VISIBLE
            // The search filter is set only for a non-empty query, so an empty query leaves
            // whatever filter the picker already has.
            if (searchQuery.isNotEmpty()) {
                appPickerLayout.setSearchFilter(searchQuery)
            }
            // Refreshes the picker with the new app list
            appPickerLayout.d()
            appPickerLayout.m(list)
            if (appPickerLayout.j) {
                val selectedList = appPickerLayout.l_3.b()
                appPickerLayout.i.G(selectedList)
                appPickerLayout.post(e_2(appPickerLayout, 2))
            }
            appPickerLayout.r.visibility = if (list.size == 0) View.VISIBLE else View.INVISIBLE
            appPickerLayout.g.G(list)
            return
        }
        appPickerLayout.setBackgroundResource(R.color.add_apps_activity_background_color)
        stateViewContainer.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun setDrawableImage(imageView: ImageView, drawable: Drawable?) {
        // A null drawable leaves the current image in place.
        if (drawable != null) {
            imageView.setImageDrawable(drawable)
        }
    }

    @JvmStatic
    fun setIconDrawable(imageView: ImageView, item: Item?) {
        // A null item leaves the current image in place.
        if (item == null) {
            return
        }
        // The item's icon bytes are decoded into a drawable by a new IconUtilImpl on each call.
        imageView.setImageDrawable(IconUtilImpl().byteArrayToDrawable(item.icon))
    }

    @JvmStatic
    fun setToolbarText(textView: AppCompatTextView, selectedCount: Int, totalCount: Int) {
        // The formatted title is used only when both counts are nonzero. For example, 0 selected
        // of 12 shows the plain add_apps string instead.
        if (selectedCount != 0 && totalCount != 0) {
            textView.text = get<HeaderTitleText>().getTitle(selectedCount, totalCount)
        } else {
            textView.setText(R.string.add_apps)
        }
    }

    @JvmStatic
    fun setVisibility(view: View, isVisible: Boolean) {
        // Hiding uses GONE rather than INVISIBLE, so the view also gives up its layout space.
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
