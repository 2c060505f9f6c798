/*
 * Callback that lets a grid owner receive a tapped cell view and its position.
 */
package com.samsung.knox.securefolder.launcher.view.customize

import android.view.View

interface CustomizeItemClickListener {
    fun onClickItem(itemView: View, position: Int)
}
