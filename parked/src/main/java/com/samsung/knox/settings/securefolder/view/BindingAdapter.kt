/*
 * Lets layout XML set a view's layout height in pixels through aboutSpaceHeight.
 */
package com.samsung.knox.settings.securefolder.view

import android.view.View
import androidx.databinding.BindingAdapter

@BindingAdapter("aboutSpaceHeight")
fun setAboutSpaceHeight(view: View, height: Int) {
    view.layoutParams.height = height
}
