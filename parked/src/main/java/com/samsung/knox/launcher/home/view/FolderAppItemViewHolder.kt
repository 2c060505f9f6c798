/*
 * Binds an app item inside a folder with ItemViewHolder's behaviour unchanged, without
 * DragItemViewHolder's drop handling.
 */
package com.samsung.knox.launcher.home.view

import android.view.View
import com.samsung.knox.launcher.home.viewmodel.LauncherStateViewModel

class FolderAppItemViewHolder(
    itemView: View,
    launcherStateViewModel: LauncherStateViewModel
) : ItemViewHolder(itemView, launcherStateViewModel)
