package com.samsung.knox.securefolder.launcher.view.folder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder used to store View for Hide Apps
 */
class HideViewHolder(view: View) : RecyclerView.ViewHolder(view)
