/*
 * Callback that passes a clicked grid cell view and its position.
 */
package com.samsung.knox.securefolder.launcher.customize.view

import android.view.View

interface CustomizeItemClickListener {
    fun onClickItem(itemView: View, position: Int)
}
