/*
 * View holder for an app in the home grid that reacts to drops. When items are dropped on it, a
 * coroutine in a Koin-provided scope releases the dragging items and reads them back from
 * LauncherStateViewModel. It then asks folderHandler to make a folder from them together with this
 * holder's item.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.view.DragEvent
import android.view.View
import com.samsung.knox.securefolder.launcher.home.viewmodel.LauncherStateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.get

class HomeAppItemViewHolder constructor(
    itemView: View,
    launcherStateViewModel: LauncherStateViewModel
) : DragItemViewHolder(itemView, launcherStateViewModel), View.OnDragListener {
    // Dropping onto an app creates a folder from this item and the dragged items.
    override fun onDrop(event: DragEvent) {
        // The work runs in a launched coroutine, so onDrop returns before the folder is created.
        get<CoroutineScope>().launch {
            launcherStateViewModel.releaseDraggingItems()
            launcherStateViewModel.getDraggingItems().also {
                if (it.isNotEmpty()) {
                    folderHandler.createFolder(it.toMutableList().apply {
                        // This holder's own item is placed first in the list passed to
                        // createFolder.
                        add(0, item)
                    })
                } else {
                    // The exception is raised inside the launched coroutine rather than in onDrop.
                    throw IllegalStateException("Cannot found dragging Item!!")
                }
            }
        }
    }
}
