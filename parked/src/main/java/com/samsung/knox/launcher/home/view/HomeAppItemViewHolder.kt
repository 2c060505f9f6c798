/*
 * Handles a drop onto a home app item by merging the target item and the dragged items into a new
 * folder. The work runs in a CoroutineScope taken from Koin, so onDrop returns at once.
 */
package com.samsung.knox.launcher.home.view

import android.view.DragEvent
import android.view.View
import com.samsung.knox.launcher.home.viewmodel.LauncherStateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HomeAppItemViewHolder (
    itemView: View,
    launcherStateViewModel: LauncherStateViewModel
): DragItemViewHolder(
    itemView,
    launcherStateViewModel
), View.OnDragListener {

    override fun onDrop(event: DragEvent) {
        val coroutineScope = this.getKoin().get<CoroutineScope>()
        coroutineScope.launch {
            // Dragging items are released before they are read. An empty list throws inside the
            // launched coroutine, not back to onDrop's caller.
            launcherStateViewModel.releaseDraggingItems()
            val draggingItems = launcherStateViewModel.getDraggingItems().takeIf { it.isNotEmpty() }
                ?: throw IllegalStateException("Cannot found dragging Item!!")
            // The item dropped onto becomes the first entry of the new folder.
            folderHandler.createFolder(
                listOf(item) + draggingItems
            )
        }
    }
}
