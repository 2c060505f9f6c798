/*
 * Turns a stream of drag position reports into delayed move events for a launcher item. onStart
 * records the dragged item and its position, and each onLocation call for a new position schedules
 * a coroutine. If the item stays on that position for 300 ms, the coroutine posts a MovingItemInfo
 * with the from position, the to position and the parent id, then makes the target the current
 * position. pendedPositionForMoveEvent marks the scheduled target, so repeated reports for that
 * spot don't restart the timer. Drop, drag end, cancel and finish all cancel any pending move, and
 * drop and drag end also post dropItem. When the ordering helper reports no custom ordering,
 * onLocation and onDrop return false and nothing is posted.
 */
package com.samsung.knox.launcher.home.helper

import androidx.lifecycle.MutableLiveData

import com.samsung.knox.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.util.Event
import com.samsung.knox.launcher.home.constant.MovingItemInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MoveItemPositionHandlerImpl : MoveItemPositionHandler, KoinComponent {
    private val tag = "MoveItemPositionHandlerImpl"
    private val dragEventLogger by inject<DragEventLogger>()
    private val coroutineScope by inject<CoroutineScope>()
    private val launcherOrderingHelper by inject<LauncherOrderingHelper>()
    /**
     * Updated with postValue from the coroutine, so observers get the debounced move on the main
     * thread.
     */
    override val movingItemInfo: MutableLiveData<Event<MovingItemInfo>> = MutableLiveData<Event<MovingItemInfo>>()
    override val dropItem: MutableLiveData<Unit> = MutableLiveData<Unit>()
    private var draggingItem = Item()
    private var curDragPosition = -1
    /**
     * A value of -1 means no move is waiting to fire.
     */
    private var pendedPositionForMoveEvent = -1
    private var movingItemJob: Job = Job()

    /**
     * Starts as an already-cancelled job, so cancel calls made before any drag have nothing to
     * stop.
     */
    init {
        movingItemJob.cancel()
    }

    override fun onStart(draggingItem: Item) {
        dragEventLogger.i(
            tag,
            "onStart()",
            "[label:${draggingItem.label} : isFolder: ${draggingItem.isFolder()}, position: ${draggingItem.position}, parentId: ${draggingItem.parentId}]"
        )
        this.draggingItem = draggingItem
        curDragPosition = draggingItem.position
    }

    /**
     * Example: the drag starts at 3 and onLocation(5) schedules 3→5 with 5 pending; a second
     * onLocation(5) inside 300 ms returns true and keeps the timer; onLocation(7) cancels it and
     * schedules 3→7.
     */
    override fun onLocation(itemPosition: Int): Boolean {
        if (canSupportMoveItem()) {
            dragEventLogger.i(
                tag,
                "onLocation($itemPosition)",
                "return false. Cannot support MoveItem!"
            )
            return false
        }
        if (isWaitingProcessEventOnSamePosition(itemPosition)) {
            dragEventLogger.d(
                tag,
                "onLocation($itemPosition)",
                "return true. It is waiting expired timer"
            )
            return true
        }

        if (hasPendedProcessEvent()) {
            dragEventLogger.i(
                tag,
                "onLocation($itemPosition)",
                "Cancel previous waiting!"
            )
            cancelMoveEvent()
        }

        // After a cancel, moving back to the current position needs no event.
        if (isSamePosition(itemPosition)) {
            dragEventLogger.i(
                tag,
                "onLocation($itemPosition)",
                "return true. It is same position!"
            )
            return true
        }

        startMoveDragItem(curDragPosition, itemPosition)

        return true
    }

    override fun onTop(): Boolean {
        return false
    }

    override fun onBottom(): Boolean {
        return false
    }

    /**
     * Cancels first, so a pending move can't fire after the item is released.
     */
    override fun onDragEnd() {
        cancelMoveEvent()
        if (canSupportMoveItem()) {
            dragEventLogger.i(
                tag,
                "onDragEnd()",
                "return false. Cannot support drop!"
            )
            return
        }
        dropItem.postValue(Unit)
        dragEventLogger.i(
            tag,
            "onDragEnd()",
            "post onDragEnd"
        )
    }

    override fun onDrop(itemPosition: Int): Boolean {
        cancelMoveEvent()
        if (canSupportMoveItem()) {
            dragEventLogger.i(
                tag,
                "onDrop($itemPosition)",
                "return false. Cannot support drop!"
            )
            return false
        }
        dropItem.postValue(Unit)
        dragEventLogger.i(
            tag,
            "onDrop()",
            "post onHomeToFolder"
        )
        return true
    }

    override fun cancel() {
        cancelMoveEvent()
    }

    override fun onFinish() {
        cancelMoveEvent()
    }

    private fun canSupportMoveItem(): Boolean {
        return launcherOrderingHelper.isCustomOrdering().not()
    }

    private fun startMoveDragItem(from: Int, to: Int) {
        dragEventLogger.i(
            tag,
            "startMoveDragItem($from, $to)",
            "start"
        )
        // Only the latest target may post; an older timer is stopped here.
        movingItemJob.cancel()
        // The move is posted only once the dragged item has rested on the target for the delay
        movingItemJob = coroutineScope.launch {
            delay(300L)
            val event = Event<MovingItemInfo>(MovingItemInfo(from, to, draggingItem.parentId))
            dragEventLogger.i(
                tag,
                "_movingItemInfo.postValue($event)",
                "start"
            )
            movingItemInfo.postValue(event)
            // Later moves are measured from this position, so the next event's from value equals
            // this to value.
            updateDraggingPosition(to)
            resetPendedPosition()
        }
        // Set after launch, but the reset inside the job runs only after the delay, so this
        // assignment can't overwrite it.
        setPendedPosition(to)
    }

    private fun isSamePosition(position: Int): Boolean {
        return curDragPosition == position
    }

    private fun isWaitingProcessEventOnSamePosition(position: Int) =
        pendedPositionForMoveEvent == position

    private fun hasPendedProcessEvent() =
        pendedPositionForMoveEvent != -1

    private fun setPendedPosition(position: Int) {
        pendedPositionForMoveEvent = position
    }

    private fun resetPendedPosition() {
        pendedPositionForMoveEvent = -1
    }

    private fun cancelMoveEvent() {
        movingItemJob.cancel()
        resetPendedPosition()
    }

    private fun updateDraggingPosition(pos: Int) {
        curDragPosition = pos
    }

    companion object
}
