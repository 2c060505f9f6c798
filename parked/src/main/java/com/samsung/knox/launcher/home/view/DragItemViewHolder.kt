/*
 * Item view holder that turns its app icon into a drop target while a drag is under way, so other
 * items can be dropped onto it. dragStart attaches the listener and dragEnd removes it. In
 * between, onDrag accepts the drag only if the shared LauncherStateViewModel allows it. It shows a
 * scaled folder ring while a dragged item hovers and hides the ring again when the drag leaves or
 * ends. A drop goes to the subclass's onDrop, and the drop result is then reported back to the
 * same view model.
 */
package com.samsung.knox.launcher.home.view

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.DragEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.samsung.knox.common.helper.graphic.FolderIconHelper
import com.samsung.knox.common.model.Item
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.home.viewmodel.LauncherStateViewModel

abstract class DragItemViewHolder(itemView: View, launcherStateViewModel: LauncherStateViewModel) :
    ItemViewHolder(itemView, launcherStateViewModel),
    View.OnDragListener {

    /**
     * A ViewStub can inflate only once, so the lazy delegate ensures every later access reuses the
     * same inflated ring view.
     */
    private val folderRing by lazy {
        itemViewBinding.stubFolderRing.inflate()
    }

    /**
     * Built once per holder as an empty folder icon in the default folder colour, then reused for
     * every hover.
     */
    private val folderRingDrawable by lazy {
        val bitmap = getKoin().get<FolderIconHelper>().createFolderIcon(
            emptyList(),
            itemView.resources.getColor(R.color.folder_default_color, null)
        )
        BitmapDrawable(itemView.resources, bitmap)
    }

    /**
     * Returns false only when onDrop throws IllegalStateException; the finally block still sets
     * the drop result to true, whether onDrop succeeded or failed.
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
     * Answering false to ACTION_DRAG_STARTED tells Android this view wants no further events for
     * the drag. That happens when this item is itself being dragged, when a folder item is
     * dragging, or when the drag is not on home.
     */
    private fun isSupportDropOnIcon(): Boolean {
        when {
            launcherStateViewModel.isDraggingItem(itemId) -> return false
            launcherStateViewModel.isFolderItemDragging -> return false
            !launcherStateViewModel.isDraggingOnHome -> return false
            else -> return true
        }
    }

    /**
     * Returns true so it can serve directly as the onDrag result.
     */
    private fun resetFolderRing() = true.also {
        folderRing.background = ColorDrawable(Color.TRANSPARENT)
    }

    private fun startFolderRingAnimation() = true.also {
        val animation = getStartFolderRingAnimation()
        folderRing.background = folderRingDrawable
        folderRing.startAnimation(animation)
    }

    override fun dragEnd(items: List<Item>) {
        super.dragEnd(items)
        itemViewBinding.appIcon.setOnDragListener(null)
    }

    override fun dragStart(items: List<Item>) {
        super.dragStart(items)
        itemViewBinding.appIcon.setOnDragListener(this)
    }

    /**
     * Scales from 100% to 120% around the view's centre over 200 ms. fillAfter keeps the ring
     * enlarged until resetFolderRing clears its background.
     */
    open fun getStartFolderRingAnimation(): Animation =
        ScaleAnimation(
            1.0f,
            1.2f,
            1.0f,
            1.2f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            fillAfter = true
            duration = 200
        }

    /**
     * Clears any ring left from a previous binding, since holders are recycled.
     */
    override suspend fun onBindViewHolder(item: Item) {
        super.onBindViewHolder(item)
        resetFolderRing()
    }

    /**
     * For example, ACTION_DRAG_ENTERED starts the ring and returns true, while an unhandled action
     * such as ACTION_DRAG_LOCATION returns false. Every action is logged with its result.
     */
    override fun onDrag(v: View, event: DragEvent): Boolean {
        val result = when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> isSupportDropOnIcon()
            DragEvent.ACTION_DRAG_ENTERED -> startFolderRingAnimation()
            DragEvent.ACTION_DRAG_EXITED, DragEvent.ACTION_DRAG_ENDED -> resetFolderRing()
            DragEvent.ACTION_DROP -> handleDrop(event)
            else -> false
        }
        dragEventLogger.i(
            tag,
            "onDrag(action:${event.action})",
            "item : ${item.label}, return $result"
        )
        return result
    }

    abstract fun onDrop(event: DragEvent)
}
