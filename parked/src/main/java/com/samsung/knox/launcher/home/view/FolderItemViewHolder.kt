/*
 * Turns a folder icon into a drop target during drags. onDrag sets isEntered on enter and clears
 * it on exit or end. When the 300 ms ring animation ends in custom-ordering mode, a 300 ms delayed
 * check opens the folder editor if the drag is still inside. A drop while inside launches a
 * coroutine on the Koin-provided scope that releases the dragged items and adds each one to this
 * folder.
 */
package com.samsung.knox.launcher.home.view

import android.view.DragEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import com.samsung.knox.common.util.CommonIntentUtil
import com.samsung.knox.common.wrapper.android.ActivityOptionsWrapper
import com.samsung.knox.launcher.home.viewmodel.LauncherStateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class FolderItemViewHolder(itemView: View,launcherStateViewModel: LauncherStateViewModel) : DragItemViewHolder(itemView,launcherStateViewModel),
    AnimationListener {

    private val commonIntentUtil: CommonIntentUtil by inject()
    private val activityOptionsWrapper: ActivityOptionsWrapper by inject()

    private var isEntered = false

    /**
     * Builds the editor intent from this folder's id and the ids of all dragged items, animated as
     * a scale-up from this icon.
     */
    private fun folderOpen() {
        launcherStateViewModel.updateOpenFolderIntent(
            commonIntentUtil.getFolderEditIntent(item.id,launcherStateViewModel.draggingItems.map { it.id }),
            activityOptionsWrapper.makeScaleUpAnimation(itemView)
        )
    }

    override fun getStartFolderRingAnimation(): Animation {
        return super.getStartFolderRingAnimation().apply {
            duration = 300
            setAnimationListener(this@FolderItemViewHolder)
        }
    }


    override fun onAnimationStart(animation: Animation) {
        // Do nothing
    }

    override fun onAnimationRepeat(animation: Animation) {
        // Do nothing
    }

    override fun onAnimationEnd(animation: Animation) {
        if(launcherStateViewModel.isCustomOrdering) {
            // Open the folder only if the drag is still over it after the delay
            itemView.postDelayed({
                if(isEntered) {
                    folderOpen()
                    // Cleared so that one hover opens the folder only once.
                    isEntered = false
                }
            },300)
        }
    }

    override fun onDrag(v: View, event: DragEvent): Boolean {
        when(event.action) {
            DragEvent.ACTION_DRAG_ENTERED -> {
                isEntered = true
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                isEntered = false
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                isEntered = false
            }
        }
        // Always falls through to the base so its own drag handling still runs.
        return super.onDrag(v,event)
    }

    override fun onDrop(event: DragEvent) {
        if(isEntered) {
            getKoin().get<CoroutineScope>().launch {
                launcherStateViewModel.releaseDraggingItems()
                // An empty list after release throws inside the launched coroutine, not in onDrop.
                val draggingItems = launcherStateViewModel.draggingItems.takeIf { it.isNotEmpty() }
                    ?: throw IllegalStateException("Cannot found dragging Item!!")
                draggingItems.toList().forEach {
                    folderHandler.addAppToFolder(item, it)
                }
            }
        }
        // Reset whether or not the drop was handled.
        isEntered = false
    }
}
