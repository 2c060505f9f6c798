/*
 * Implements the launcher state used while items are being dragged. The first setState overload
 * records the view and items, and stateAnimationEnd then starts a platform drag whose shadow is
 * built from them. A failed start, or handleDragEnded, emits DragEnd and returns to HomeIdle. The
 * shared selectedItemList travels in the DragStart and DragEnd events and feeds folder-edit
 * intents. The list-only setState overload refills the list and emits DragStart without starting a
 * system drag. Clicks are accepted only on folders, and only while no dragged item is itself a
 * folder.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.state

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.view.View
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.ItemType
import com.samsung.knox.securefolder.launcher.home.constant.DragAction
import com.samsung.knox.securefolder.launcher.home.helper.drag.DragItemShadowBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.get

internal class Drag(override val launcherStateEventListener: LauncherStateEventListener) : LauncherState() {
    override val type = LauncherStateType.Drag

    /**
     * Starts as a view built from the injected Context until setState supplies the touched view;
     * the drag is started from, and its shadow drawn with, whichever view is current.
     */
    private var draggingAppView = View(get<Context>())
    val selectedItemList: MutableList<Item> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        mutableListOf<Item>()
    }

    /**
     * Becomes the ClipData label, so a drop target can tell a folder drag from an app drag by
     * looking at the first selected item.
     */
    private fun getDescription(item: Item): String {
        return if (item.isFolder()) {
            DragAction.ActionDragFolderItem.name
        } else {
            DragAction.ActionDragAppItem.name
        }
    }

    private fun isFolderClick(item: Item): Boolean {
        if (item.itemType != ItemType.Folder) return false
        // A folder can be opened only while no folder is being dragged
        for (selectedItem in selectedItemList) {
            if (selectedItem.isFolder()) return false
        }
        return true
    }

    private fun releaseDraggingMode() {
        launcherStateEventListener.stateEvent(
            StateEvent(
                action = StateAction.DragEnd,
                items = selectedItemList
            )
        )
        launcherStateEventListener.stateChanged(LauncherStateType.HomeIdle)
    }

    private fun startDragAndDrop() {
        launcherStateEventListener.stateEvent(
            StateEvent(
                action = StateAction.DragStart,
                items = selectedItemList
            )
        )
        // first() throws on an empty list, so setState must have supplied at least one item before
        // stateAnimationEnd runs.
        val item = selectedItemList.first()
        val clipData = ClipData(
            getDescription(item),
            arrayOf("application/octet-stream"),
            ClipData.Item("")
        )
        val shadowBuilder = DragItemShadowBuilder(draggingAppView, selectedItemList)

        // DRAG_FLAG_GLOBAL lets the drag cross window boundaries and DRAG_FLAG_OPAQUE requests an
        // opaque shadow; a false return means the system did not start the drag.
        val result = draggingAppView.startDragAndDrop(
            clipData,
            shadowBuilder,
            null,
            View.DRAG_FLAG_GLOBAL or View.DRAG_FLAG_OPAQUE
        )

        if (!result) {
            history.w(tag, "startDragAndDrop() - Starting drag and drop was failed! change launcher state to HomeIdle")
            // DragEnd is emitted and the state returns to HomeIdle before the pending drag is
            // cancelled, so listeners see the drag closed even though it never began.
            releaseDraggingMode()
            draggingAppView.cancelDragAndDrop()
        }
    }

    override fun getFolderLaunchIntent(item: Item): Intent {
        // Passes the target folder id with the ids of every dragged item; for example, folder 5
        // with dragged apps 7 and 9 gives getFolderEditIntent(5, [7, 9]).
        return commonIntentUtil.getFolderEditIntent(item.id, selectedItemList.map { it.id })
    }

    override fun handleDragEnded() {
        releaseDraggingMode()
    }

    override fun performClick(view: View, item: Item): Boolean {
        if (!isFolderClick(item)) {
            history.d(tag, "Drag onClickItem() - cannot support Drag && item by click!")
            return false
        }

        // executeFolder runs on the injected scope, so the click reports true before the folder
        // has opened.
        get<CoroutineScope>().launch {
            executeFolder(view, item)
        }
        return true
    }

    override fun setState(view: View, startPosition: PointF, itemList: List<Item>) {
        history.d(tag, "setState() - startPosition[$startPosition]")

        draggingAppView = view
        // Clearing before adding replaces any items left from an earlier drag instead of appending
        // to them.
        selectedItemList.clear()
        selectedItemList.addAll(itemList)
    }

    override fun stateAnimationEnd() {
        startDragAndDrop()
    }

    override fun setState(itemList: List<Item>) {
        selectedItemList.clear()
        selectedItemList.addAll(itemList)

        launcherStateEventListener.stateEvent(
            StateEvent(
                action = StateAction.DragStart,
                items = selectedItemList
            )
        )
    }
}
