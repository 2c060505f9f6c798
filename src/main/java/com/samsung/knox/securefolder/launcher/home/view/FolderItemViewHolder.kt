/*
 * View holder for a folder tile in the launcher grid. It opens the folder when a drag hovers over
 * the tile and adds the dragged apps to the folder when they are dropped on it. Drag events set
 * isEntered. When the ring animation ends during custom ordering, a 300 ms delay follows, and the
 * folder opens only if isEntered is still true. A drop while entered starts a coroutine that adds
 * each dragged item to this folder through folderHandler.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.text.format.DateUtils
import android.view.DragEvent
import android.view.View
import android.view.animation.Animation
import com.samsung.knox.securefolder.common.util.CommonIntentUtil
import com.samsung.knox.securefolder.common.wrapper.android.ActivityOptionsWrapper
import com.samsung.knox.securefolder.launcher.home.viewmodel.LauncherStateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class FolderItemViewHolder(itemView: View,
                           launcherStateViewModel: LauncherStateViewModel) :
    DragItemViewHolder(itemView, launcherStateViewModel), Animation.AnimationListener {

    /**
     * True only between a drag entering this view and the drag exiting, ending or being dropped.
     */
    private var isEntered = false
    private val commonIntentUtil: CommonIntentUtil by inject()
    private val activityOptionsWrapper: ActivityOptionsWrapper by inject()

    override fun getStartFolderRingAnimation(): Animation {
        return super.getStartFolderRingAnimation().apply {
            // 1000 ms * 3 / 10 gives a 300 ms ring animation.
            duration = DateUtils.SECOND_IN_MILLIS * 3 / 10
            // Registers this holder so that onAnimationEnd runs when the ring finishes.
            setAnimationListener(this@FolderItemViewHolder)
        }
    }

    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
        if(launcherStateViewModel.isCustomOrdering()){
            // Opening waits a further 300 ms, so a drag must stay over the tile for about 600 ms
            // in total.
            itemView.postDelayed( {
                // Open the folder only if the drag is still over it
                if (isEntered) {
                    folderOpen()
                    isEntered = false
                }
            }, 300)
        }
    }

    override fun onAnimationStart(animation: Animation) {

    }

    /**
     * Only records whether the drag is inside this view; the superclass still handles every event
     * and returns the result.
     */
    override fun onDrag(v: View, event: DragEvent): Boolean {
        when (event.action) {
            DragEvent.ACTION_DRAG_EXITED -> {
                isEntered = false
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                isEntered = true
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                isEntered = false
            }
        }
        return super.onDrag(v, event)
    }

    override fun onDrop(event: DragEvent) {
        if (isEntered) {
            getKoin().get<CoroutineScope>().launch {
                launcherStateViewModel.releaseDraggingItems()
                // toList copies the items before iterating, so each one is added from a fixed
                // list.
                val data = launcherStateViewModel.getDraggingItems()
                if (data.isNotEmpty()) {
                    data.toList().forEach {
                        folderHandler.addAppToFolder(item, it)
                    }
                } else {
                    // An empty drag list on a drop counts as an error and throws inside the
                    // coroutine.
                    throw IllegalStateException("Cannot found dragging Item!!")
                }
            }
        }
        // Reset on every drop, even one that arrives while the drag is outside.
        isEntered = false
    }

    /**
     * Builds a folder-edit intent from this folder's id and the ids of the dragged items, with a
     * scale-up transition from this tile, and passes both to the view model.
     */
    private fun folderOpen() {
        launcherStateViewModel.updateOpenFolderIntent(
            commonIntentUtil.getFolderEditIntent(
                item.id,
                launcherStateViewModel.getDraggingItems().map{
                    it.id
                }),
            activityOptionsWrapper.makeScaleUpAnimation(itemView))
    }
}
