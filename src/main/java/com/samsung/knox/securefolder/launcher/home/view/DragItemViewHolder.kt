/*
 * Lets an item row's app icon act as a drop target during a drag. It shows an enlarged folder ring
 * when a dragged item enters and hands drops to the subclass's onDrop. dragStart attaches the
 * listener and dragEnd removes it, so the icon reacts only between those calls. Whether it accepts
 * a given drag is decided on ACTION_DRAG_STARTED from the shared LauncherStateViewModel.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.DragEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.samsung.knox.securefolder.common.helper.graphic.FolderIconHelper
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.home.viewmodel.LauncherStateViewModel
import org.koin.core.component.get

abstract class DragItemViewHolder(itemView: View, launcherStateViewModel: LauncherStateViewModel) :
    ItemViewHolder(itemView, launcherStateViewModel), View.OnDragListener {

    /**
     * Both are lazy, so the ViewStub is inflated and the ring bitmap is built only on first use;
     * the first resetFolderRing, from onBindViewHolder, inflates the stub.
     */
    private val folderRing: View by lazy { inflateFolderRing() }
    private val folderRingDrawable: BitmapDrawable by lazy { createFolderRingDrawable() }

    private fun inflateFolderRing(): View {
        return itemViewBinding.stubFolderRing.inflate()
    }

    private fun createFolderRingDrawable(): BitmapDrawable {
        val folderIconHelper: FolderIconHelper = get()
        val folderRingColor = itemView.resources.getColor(R.color.folder_default_color, null)
        // An empty folder icon serves as the ring shown while hovering a drop target
        val folderRingBitmap = folderIconHelper.createFolderIcon(emptyList(), folderRingColor)
        return BitmapDrawable(itemView.resources, folderRingBitmap)
    }

    override suspend fun onBindViewHolder(item: Item) {
        super.onBindViewHolder(item)
        resetFolderRing()
    }

    override fun dragStart(items: List<Item>) {
        super.dragStart(items)
        itemViewBinding.appIcon.setOnDragListener(this)
    }

    override fun dragEnd(items: List<Item>) {
        super.dragEnd(items)
        itemViewBinding.appIcon.setOnDragListener(null)
    }

    /**
     * Each branch gives the listener's return value. Returning false for ACTION_DRAG_STARTED tells
     * the framework this icon wants no more events from that drag, so its enter and drop events
     * never reach it.
     */
    override fun onDrag(v: View, event: DragEvent): Boolean {
        val isEnabled: Boolean = when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                isSupportDropOnIcon()
            }
            DragEvent.ACTION_DROP -> {
                handleDrop(event)
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                resetFolderRing()
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                resetFolderRing()
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                startFolderRingAnimation()
            }
            else -> {
                false
            }
        }

        dragEventLogger.i(
            tag,
            "onDrag(action:${event.action})",
            "item : ${item.label}, return $isEnabled"
        )
        return isEnabled
    }

    abstract fun onDrop(event: DragEvent)

    /**
     * An IllegalStateException from onDrop is logged and reported as a rejected drop, while other
     * exceptions propagate; in every case the view model's drop result is set to true in finally.
     */
    private fun handleDrop(event: DragEvent): Boolean {
        return try {
            onDrop(event)
            true
        } catch (e: IllegalStateException) {
            dragEventLogger.e(tag, "onDrag($event) - ${e.message}")
            false
        } finally {
            launcherStateViewModel.setDropResult(true)
        }
    }

    /**
     * Refuses the drag when this row's own item is being dragged, when a folder item is being
     * dragged, or when the drag is not on the home screen.
     */
    private fun isSupportDropOnIcon(): Boolean {
        if (launcherStateViewModel.isDraggingItem(itemId)) {
            return false
        }
        if (launcherStateViewModel.isFolderItemDragging()) {
            return false
        }
        if (!launcherStateViewModel.isDraggingOnHome()) {
            return false
        }
        return true
    }

    private fun resetFolderRing(): Boolean {
        folderRing.background = ColorDrawable(Color.TRANSPARENT)
        return true
    }

    private fun startFolderRingAnimation(): Boolean {
        val startFolderRingAnimation: Animation = getStartFolderRingAnimation()
        folderRing.background = folderRingDrawable
        folderRing.startAnimation(startFolderRingAnimation)
        return true
    }

    /**
     * Scales the ring from 100% to 120% about its centre over 200 ms; fillAfter keeps it at 120%
     * until the background is reset.
     */
    open fun getStartFolderRingAnimation(): Animation {
        val animation = ScaleAnimation(
            1f, 1.2f, 1f, 1.2f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.fillAfter = true
        animation.duration = 200
        return animation
    }
}
