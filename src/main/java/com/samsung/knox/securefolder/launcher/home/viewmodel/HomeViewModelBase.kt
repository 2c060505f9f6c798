/*
 * Base view model for the home screen and its folder views. It exposes title, item list and
 * empty-state data from injected helpers, and merges three finish sources into one `finish`
 * stream. `parentId` selects the root view (Int.MIN_VALUE) or a folder, so it must be set before
 * `onCreate`, which loads title, parent id and list in that order. Dragged items are moved through
 * `folderHandler`, kept in `draggingItems`, then emitted once through `releaseItems` and cleared.
 * Menu work is delegated to a `MenuItemHelper` chosen by the constructor's type.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel

import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.securefolder.common.helper.launcher.FolderHandler
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.launcher.common.viewmodel.ViewModelBase
import com.samsung.knox.securefolder.launcher.home.constant.HomeViewModelType
import com.samsung.knox.securefolder.launcher.home.helper.ItemRepository
import com.samsung.knox.securefolder.launcher.home.helper.TitleHelper
import com.samsung.knox.securefolder.launcher.home.helper.drag.DragEventLogger
import com.samsung.knox.securefolder.launcher.home.helper.menu.HomeMenu
import com.samsung.knox.securefolder.launcher.home.helper.menu.MenuItemHelper
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * A view model class is responsible for preparing and managing the data for an activity or a fragment.
 * It allows data to survive configuration changes such as screen rotations.
 */
abstract class HomeViewModelBase(type: HomeViewModelType) : ViewModelBase(), KoinComponent {
    val dispatcherProvider: DispatcherProvider by inject()
    private val itemRepository: ItemRepository by inject()
    private val titleHelper: TitleHelper by inject()
    /**
     * Resolved with the constructor's type as qualifier, so each view model type gets its own menu
     * helper.
     */
    val menuItemHelper: MenuItemHelper by inject(named(type))
    val folderCloser = MutableLiveData<Boolean>()
    val finish: MediatorLiveData<Boolean> = MediatorLiveData()
    private val dragEventLogger: DragEventLogger by inject()
    val repositoryUtil: RepositoryUtil by inject()
    val folderHandler: FolderHandler by inject()

    /**
     * Reading these helper properties during construction resolves the lazy injections at once,
     * not on first use.
     */
    val title = titleHelper.title
    val itemList = itemRepository.itemList
    val noAppsVisible = itemRepository.noAppsVisible
    val activityIntent = menuItemHelper.activityIntent
    val showAddAppsAlertDialogFragment = menuItemHelper.showAddAppsAlertDialogFragment

    /**
     * Int.MIN_VALUE means the root home view; any other value is the id of the open folder.
     */
    var parentId = Int.MIN_VALUE
    /**
     * Handed by reference to the menu helper on every item selection.
     */
    val anchorPosition = IntArray(2)
    var draggingItems: List<Item> = listOf()
    val releaseItems = MutableLiveData<Event<List<Item>>>()

    var fromShortcut: Boolean = false

    init {
        // Every source forwards its value through postValue, so the newest value from any source
        // wins. Values posted in quick succession may reach observers as only the last one.
        finish.addSource(itemRepository.finish) { postItemFinish(finish, it) }
        finish.addSource(menuItemHelper.finish) { postMenuItemFinish(finish, it) }
        finish.addSource(folderCloser) { postFolderCloserFinish(finish, it) }
    }

    /**
     * Called when the associated Activity is first created. This lets the ViewModel to be initialized
     * and perform any other one-time initialization
     */
    override fun onCreate() {
        val recordedTimeType = RecordedTimeType.LauncherLaunchingTime
        recordedTimeType.recordTime(tag, "onCreate - start()")
        history.i(tag, "onCreate()")
        // The three suspend calls run one after another in one coroutine, so the list loads only
        // after the repository has the parent id. `updateHomeMenu` below runs at once, before this
        // coroutine finishes.
        viewModelScope.launch {
            updateTitle()
            updateParentId()
            loadAppList()
        }
        updateHomeMenu()
        recordedTimeType.recordTime(tag, "onCreate - end()")
    }

    /**
     * Called when the associated view is resumed or restarted
     */
    override fun onResume() {
        // Resume refreshes only the title and the menu flag; the item list is not reloaded here.
        viewModelScope.launch {
            updateTitle()
        }
        updateHomeMenu()
    }

    /**
     * Called every time the options menu is being prepared.
     */
    fun onPrepareMenu(menu: Menu) {
        menuItemHelper.onPrepareMenu(menu)
    }

    /**
     * To perform specific menu item selected which corresponding to the given ID
     */
    fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return menuItemHelper.onMenuItemSelected(menuItem, parentId, anchorPosition)
    }

    fun onStartAddApps() {
        menuItemHelper.startAddApps(parentId)
    }

    fun updateItemList(itemList: List<Item>) {
        viewModelScope.launch {
            itemRepository.updateItems(itemList)
        }
    }

    open fun onRecyclerViewLayoutCompleted() {
        RecordedTimeType.LauncherLaunchingTime.recordTime(tag, "onRecyclerViewLayoutCompleted()")
    }

    /**
     * Update title text
     */
    suspend fun updateTitle() {
        titleHelper.updateTitle(parentId)
    }

    private fun updateHomeMenu() {
        // A shared flag on HomeMenu, so the view model that last ran onCreate or onResume decides
        // its value.
        HomeMenu.isFolderActivity = parentId != Int.MIN_VALUE
    }

    private suspend fun loadAppList() {
        itemRepository.getProfileItemListFlowAsParentId()
    }

    private suspend fun updateParentId() {
        itemRepository.updateParentId(parentId)
    }

    /**
     * Inserts the remaining updated items right after the position of the first updated item
     * in the original list and renumbers the positions of all items.
     */
    fun mergeAppList(originalAppList: List<Item>, updateItemList: List<Item>): List<Item> {
        // Example: original [A,B,C,D], update [B,X,Y]. B is the anchor at index 1, so X goes to 2
        // and Y to 3, giving [A,B,X,Y,C,D] with positions 0 to 5. If the anchor is absent, indexOf
        // gives -1 and insertion starts at 0. Positions are written into the shared Item objects.
        // With one or no update items the original list is returned unchanged.
        if (updateItemList.size > 1) {
            val mutableOriginalAppList = originalAppList.toMutableList()
            val mutableUpdateItemList = updateItemList.toMutableList()
            val removedItem = mutableUpdateItemList.removeAt(0)
            var index = originalAppList.indexOf(removedItem)
            mutableUpdateItemList.forEach { item ->
                mutableOriginalAppList.add(++index, item)
            }
            mutableOriginalAppList.forEachIndexed { position, item ->
                item.position = position
            }
            return mutableOriginalAppList
        } else {
            return originalAppList
        }
    }

    fun updateDraggingItems(dragItemIdList: List<Int>) {
        viewModelScope.launch {
            val dragItemList = repositoryUtil.getItemList(dragItemIdList)
            // The first id names the moved item; `first` throws if no loaded item has that id.
            val movedItem = dragItemList.first { dragItemIdList[0] == it.id }
            // In the root view the item leaves its parent folder for home; inside a folder it is
            // added to this folder.
            if (parentId == Int.MIN_VALUE) {
                val parentItem = repositoryUtil.getItem(movedItem.parentId)
                parentItem?.let {
                    folderHandler.moveAppToHome(it, movedItem, dragItemList)
                }
            } else {
                val folderItem = repositoryUtil.getItem(parentId)
                folderItem?.let {
                    folderHandler.addAppToFolder(it, movedItem)
                }
            }

            // Rebuilds the list in the order of the given ids and sets each item's parentId to
            // this view's parentId; the qualified `this` tells the two fields apart.
            draggingItems = dragItemIdList.map { itemId ->
                dragItemList.first { itemId == it.id }.apply {
                    parentId = this@HomeViewModelBase.parentId
                }
            }

            // Only the items after the first get their folder positions updated.
            if (draggingItems.size > 1) {
                val updatedDragItemIdList = dragItemIdList.toMutableList()
                updatedDragItemIdList.removeAt(0)
                folderHandler.dragItemFolderPositionUpdate(parentId, updatedDragItemIdList)
            }
        }
    }

    fun releaseDraggingItems() {
        if (draggingItems.isNotEmpty()) {
            // Sets the value directly, so this must run on the main thread.
            releaseItems.value = Event(draggingItems.toList())
            dragEventLogger.i(tag, "releaseDraggingItems()", "release DraggingItems")
        }
        // Runs even when nothing was dragged.
        resetDraggingItems()
    }

    fun resetDraggingItems() {
        draggingItems = listOf()
    }

    companion object {
        /**
         * Each of these helpers posts its source's value unchanged.
         */
        private fun postItemFinish(finish: MediatorLiveData<Boolean>, success: Boolean) {
            finish.postValue(success)
        }

        private fun postMenuItemFinish(finish: MediatorLiveData<Boolean>, success: Boolean) {
            finish.postValue(success)
        }

        private fun postFolderCloserFinish(finish: MediatorLiveData<Boolean>, success: Boolean) {
            finish.postValue(success)
        }
    }

}
