/*
 * Folder item view holder; it adds nothing to ItemViewHolder.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.view.View
import com.samsung.knox.securefolder.launcher.home.viewmodel.LauncherStateViewModel

class FolderAppItemViewHolder(
    itemView: View,
    launcherStateViewModel: LauncherStateViewModel,
) : ItemViewHolder(itemView, launcherStateViewModel)
