package com.samsung.knox.launcher.quickmenu.helper

import android.view.View

/**
 * Scales QuickMenu sizes by smallest screen width and device kind, so layouts keep fixed
 * proportions.
 */
interface MenuLayoutSizeHelper {

    /**
     * Calculates specified [dimenId] to be fitted with QuickMenu views.
     *
     * @return dimension of the [dimenId] resource id, scaled for QuickMenu
     */
    fun getDimension(dimenId: Int): Float

    /**
     * Updates [root] and all of its children with the fixed layout size ratio.
     */
    fun rearrangeLayoutSize(root: View)
}
