/*
 * Debounces drag-hover positions into delayed item-move events, and posts the dragged item list
 * when the drag is dropped or ends. onStart must run first: it records the dragged item, its
 * position and a copy of the list. onLocation drives one cancellable coroutine job that waits,
 * then posts a MovingItemInfo and adopts the target as the current position. Every exit path
 * cancels that job and clears the pending target.
 */
package com.samsung.knox.launcher.home.helper.drag

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.util.Event
import com.samsung.knox.launcher.home.constant.MovingItemInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Debounce wait in milliseconds before a hovered position becomes a move event.
 */
private const val PROCESS_MOVING_ITEM_DELAY = 300L

class MoveItemPositionHandlerImpl : MoveItemPositionHandler, KoinComponent {
    companion object

    private val tag = MoveItemPositionHandlerImpl::class.java.simpleName

    private val dragEventLogger: DragEventLogger by inject()
    private val coroutineScope: CoroutineScope by inject()
    private val launcherOrderingHelper: LauncherOrderingHelper by inject()

    override val movingItemInfo: MutableLiveData<Event<MovingItemInfo>> = MutableLiveData()
    override val dropItemList: MutableLiveData<Event<List<Item>>> = MutableLiveData()

    private var updateItemList: List<Item> = listOf()
    private var draggingItem: Item = Item()
    private var curDragPosition: Int = -1

    /**
     * Target of the move waiting on the timer, or -1 when none is pending.
     */
    private var pendedPositionForMoveEvent = -1
    /**
     * Created already cancelled, so cancel() has a job to act on before any move starts.
     */
    private var movingItemJob: Job = SupervisorJob().also { it.cancel() }

    private fun canSupportMoveItem(): Boolean = !launcherOrderingHelper.isCustomOrdering

    /**
     * Example: dragging from 2 and hovering 5 sets the pending target to 5; 300 ms later
     * MovingItemInfo(2, 5, parentId) is posted, the drag position becomes 5 and the pending target
     * returns to -1.
     */
    private fun startMoveDragItem(curPosition: Int, newPosition: Int) {
        dragEventLogger.i(tag, "startMoveDragItem($curPosition, $newPosition)", "start")
        movingItemJob.cancel()
        movingItemJob = coroutineScope.launch {
            delay(PROCESS_MOVING_ITEM_DELAY)
            Event(MovingItemInfo(curPosition, newPosition, draggingItem.parentId)).apply {
                dragEventLogger.i(tag, "_movingItemInfo.postValue($this)", "start")
                movingItemInfo.postValue(this)
            }
            updateDraggingPosition(newPosition)
            resetPendedPosition()
        }

        setPendedPosition(newPosition)
    }

    private fun cancelMoveEvent() {
        movingItemJob.cancel()
        resetPendedPosition()
    }

    override fun cancel() {
        cancelMoveEvent()
    }

    override fun onTop(): Boolean = false
    override fun onBottom(): Boolean = false

    /**
     * Returns false only when canSupportMoveItem() is true, that is when the ordering helper is
     * not in custom ordering.
     */
    override fun onLocation(itemPosition: Int): Boolean {
        fun isSamePosition(itemPosition: Int): Boolean = curDragPosition == itemPosition

        fun isWaitingProcessEventOnSamePosition(itemPosition: Int): Boolean = pendedPositionForMoveEvent == itemPosition

        fun hasPendedProcessEvent(): Boolean = pendedPositionForMoveEvent != -1

        if (canSupportMoveItem()) {
            dragEventLogger.i(tag, "onLocation($itemPosition)", "return false. Cannot support MoveItem!")
            return false
        }

        // Repeated reports for the pending target must not restart the timer.
        if (isWaitingProcessEventOnSamePosition(itemPosition)) {
            dragEventLogger.d(tag, "onLocation($itemPosition)", "return true. It is waiting expired timer")
            return true
        }

        // Hovering elsewhere abandons the earlier target, e.g. pending 5 then hovering 7 cancels
        // 5.
        if (hasPendedProcessEvent()) {
            dragEventLogger.i(tag, "onLocation($itemPosition)", "Cancel previous waiting!")
            cancelMoveEvent()
        }

        // Over its own position nothing moves, and any earlier wait is already cancelled.
        if (isSamePosition(itemPosition)) {
            dragEventLogger.i(tag, "onLocation($itemPosition)", "return true. It is same position!")
            return true
        }

        startMoveDragItem(curDragPosition, itemPosition)
        return true
    }

    override fun onDrop(itemPosition: Int): Boolean {
        cancelMoveEvent()
        if (canSupportMoveItem()) {
            dragEventLogger.i(tag, "onDrop($itemPosition)", "return false. Cannot support drop!")
            return false
        }
        dropItemList.postValue(Event(updateItemList))
        dragEventLogger.i(tag, "onDrop()", "post onHomeToFolder")
        return true
    }

    /**
     * Same outcome as onDrop but without a result, still posting the copy made in onStart.
     */
    override fun onDragEnd() {
        cancelMoveEvent()
        if (canSupportMoveItem()) {
            dragEventLogger.i(tag, "onDragEnd()", "return false. Cannot support drop!")
            return
        }

        dropItemList.postValue(Event(updateItemList))
        dragEventLogger.i(tag, "onDragEnd()", "post onDragEnd")
    }

    override fun onFinish() {
        cancelMoveEvent()
    }

    /**
     * The first element is the dragged item; an empty list throws IndexOutOfBoundsException.
     */
    override fun onStart(itemList: MutableList<Item>) {
        draggingItem = itemList[0].also {
            dragEventLogger.i(tag, "onStart()", "[label:${it.label} : isFolder: ${it.isFolder()}, " +
                    "position: ${it.position}, parentId: ${it.parentId}]")
        }
        curDragPosition = itemList[0].position
        // Copied so later changes to the caller's list do not alter what onDrop and onDragEnd
        // post.
        updateItemList = ArrayList<Item>().apply { addAll(itemList) }
    }

    private fun updateDraggingPosition(curPosition: Int) {
        curDragPosition = curPosition
    }

    private fun setPendedPosition(pendedPosition: Int) {
        pendedPositionForMoveEvent = pendedPosition
    }

    private fun resetPendedPosition() {
        setPendedPosition(-1)
    }
}
