/*
 * Turns the positions reported while an item is dragged into delayed move events, and posts the
 * dragged items when the drag ends or drops. onStart records the dragged item and its starting
 * position. Each new position passed to onLocation schedules a coroutine that waits
 * DELAY_DRAG_EVENT_MS, posts a MovingItemInfo from the current position to the new one, and then
 * adopts the new position. At most one such job waits at a time: a different position cancels it,
 * and so do cancel, onFinish, onDrop and onDragEnd. onStart must run first, because the other
 * callbacks read the state it sets.
 */
package com.samsung.knox.securefolder.launcher.home.helper.drag

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.launcher.home.constant.MovingItemInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MoveItemPositionHandlerImpl : MoveItemPositionHandler, KoinComponent {
    private val tag = MoveItemPositionHandlerImpl::class.java.simpleName
    private val dragEventLogger: DragEventLogger by inject()
    private val coroutineScope: CoroutineScope by inject()
    private val launcherOrderingHelper: LauncherOrderingHelper by inject()

    override val movingItemInfo = MutableLiveData<Event<MovingItemInfo>>()
    override val dropItemList = MutableLiveData<Event<List<Item>>>()

    /**
     * Copy of the list given to onStart; onDrop and onDragEnd post it as it stands.
     */
    private var updateItemList: List<Item> = listOf()
    private var draggingItem: Item = Item()
    /**
     * Position the dragged item is treated as occupying; it starts at the item's own position and
     * changes only after a delayed move event has been posted.
     */
    private var curDragPosition = INVALID_POSITION
    /**
     * Target of the waiting move job, or INVALID_POSITION when none waits; lets onLocation ignore
     * repeated reports of the same target.
     */
    private var pendedPositionForMoveEvent = INVALID_POSITION
    /**
     * Created already cancelled, so it can be cancelled before any move has been scheduled without
     * needing a nullable field.
     */
    private var movingItemJob: Job = Job().apply { cancel() }

    /**
     * True when ordering is not custom; onLocation, onDrop and onDragEnd return early in that
     * case.
     */
    private fun canSupportMoveItem(): Boolean {
        return !launcherOrderingHelper.isCustomOrdering()
    }

    private fun cancelMoveEvent() {
        movingItemJob.cancel()
        resetPendedPosition()
    }

    private fun hasPendedProcessEvent(): Boolean {
        return pendedPositionForMoveEvent != INVALID_POSITION
    }

    private fun isSamePosition(itemPosition: Int): Boolean {
        return this.curDragPosition == itemPosition
    }

    private fun isWaitingProcessEventOnSamePosition(itemPosition: Int): Boolean {
        return pendedPositionForMoveEvent == itemPosition
    }

    private fun resetPendedPosition() {
        pendedPositionForMoveEvent = INVALID_POSITION
    }

    private fun setPendedPosition(itemPosition: Int) {
        pendedPositionForMoveEvent = itemPosition
    }

    private fun startMoveDragItem(fromPosition: Int, toPosition: Int) {
        dragEventLogger.i(
            tag,
            "startMoveDragItem($fromPosition, $toPosition)",
            "start"
        )

        // Cancelling before replacing the job means only the latest target can fire.
        movingItemJob.cancel()
        movingItemJob = coroutineScope.launch {
            delay(DELAY_DRAG_EVENT_MS)
            val event = Event(
                MovingItemInfo(
                    fromPosition,
                    toPosition,
                    draggingItem.parentId
                )
            )
            dragEventLogger.i(tag, "_movingItemInfo.postValue($event)", "start")
            movingItemInfo.postValue(event)

            // Updated inside the job after posting, so a later onLocation measures its move from
            // the position already sent out.
            updateDraggingPosition(toPosition)
            resetPendedPosition()
        }
        // Example: dragging from 2 and hovering at 5 pends 5, and another onLocation(5) within 300
        // ms returns true without restarting the wait.
        setPendedPosition(toPosition)
    }

    private fun updateDraggingPosition(position: Int) {
        curDragPosition = position
    }

    override fun cancel() {
        cancelMoveEvent()
    }

    override fun onBottom(): Boolean {
        return false
    }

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

        dropItemList.postValue(Event(updateItemList))
        dragEventLogger.i(tag, "onDragEnd()", "post onDragEnd")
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

        dropItemList.postValue(Event(updateItemList))
        dragEventLogger.i(tag, "onDrop()", "post onHomeToFolder")
        return true
    }

    override fun onFinish() {
        cancelMoveEvent()
    }

    override fun onLocation(itemPosition: Int): Boolean {
        if (canSupportMoveItem()) {
            dragEventLogger.i(
                tag,
                "onLocation($itemPosition)",
                "return false. Cannot support MoveItem!"
            )
            return false
        }

        // Order matters: the same pending target is checked before anything is cancelled, so
        // repeats don't restart the wait; a different target cancels the old wait before the
        // same-position check, so returning to curDragPosition drops the pending move.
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

    override fun onStart(itemList: List<Item>) {
        dragEventLogger.i(
            tag, "onStart()",
            "[label:${itemList[0].label} : isFolder: ${itemList[0].isFolder()}, position: ${itemList[0].position}, parentId: ${itemList[0].parentId}]"
        )
        // Only the first item counts as the dragged one; an empty list throws at itemList[0].
        draggingItem = itemList[0]
        curDragPosition = itemList[0].position

        // Copied into a new list, so later changes to the caller's list don't alter what is posted
        // on drop.
        updateItemList = mutableListOf<Item>().also {
            it.addAll(itemList)
        }
    }

    override fun onTop(): Boolean {
        return false
    }

    companion object {
        /**
         * Delay, in milliseconds, before a reported position becomes a move event.
         */
        const val DELAY_DRAG_EVENT_MS = 300L
        private const val INVALID_POSITION = -1
    }
}
