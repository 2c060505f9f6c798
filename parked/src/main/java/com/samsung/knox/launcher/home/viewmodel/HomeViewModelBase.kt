/*
 * The base view model for the launcher home screen: lifecycle callbacks from the observed owner
 * load the title, the no-apps text, the parent id and the app list in one coroutine, and set the
 * shared HomeMenu flags. Collaborators come from Koin, and the menu helper is chosen by the
 * HomeViewModelType passed in. parentId, anchorPosition and draggingItems are mutable state shared
 * by the menu, drag and load calls. A drag runs in order: updateDraggingItems moves items between
 * a folder and home and stores them, then releaseDraggingItems posts them once and clears them.
 * checkPasswordQuality throws an exception that carries a screen-lock setup intent when no lock
 * quality is stored, unless retail mode is on.
 */
package com.samsung.knox.launcher.home.viewmodel

import android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.common.helper.launcher.FolderHandler
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.device.DemoModeCheckUtil
import com.samsung.knox.launcher.exception.PasswordQualityException
import com.samsung.knox.launcher.home.constant.HomeViewModelType
import com.samsung.knox.launcher.home.helper.ItemRepository
import com.samsung.knox.launcher.home.helper.TitleHelper
import com.samsung.knox.launcher.home.helper.drag.DragEventLogger
import com.samsung.knox.launcher.home.helper.menu.HomeMenu
import com.samsung.knox.launcher.home.helper.menu.MenuItemHelper
import com.samsung.knox.launcher.home.viewmodel.helper.NoAppsHelper
import com.samsung.knox.launcher.util.RepositoryUtil
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * type is also the Koin qualifier that selects which MenuItemHelper is injected, so each
 * HomeViewModelType gets its own menu behaviour and its own activityIntent, dialog and finish
 * sources.
 */
abstract class HomeViewModelBase(type: HomeViewModelType) : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    var fromShortcut = false

    val tag = javaClass.simpleName

    val history by inject<History>(named("launcherHistory"))
    val dispatcherProvider by inject<DispatcherProvider>()
    private val itemRepository by inject<ItemRepository>()
    private val titleHelper by inject<TitleHelper>()
    val menuItemHelper by inject<MenuItemHelper>(named(type))
    private val dragEventLogger by inject<DragEventLogger>()
    val repositoryUtil by inject<RepositoryUtil>()
    val folderHandler by inject<FolderHandler>()
    private val lockPatternUtils by inject<SemLockPatternUtils>()
    private val demoModeCheckUtil by inject<DemoModeCheckUtil>()

    /**
     * Compares the application package name, so folder-only menu entries follow the installed
     * package rather than a flag.
     */
    private val isSecureFolder : Boolean by lazy {
        get<Context>().run { packageName == "com.samsung.knox.securefolder" }
    }

    /**
     * These initializers read the injected helpers, so the lazy inject delegates resolve when the
     * view model is constructed, not on first use.
     */
    val title = titleHelper.title
    val itemList = itemRepository.itemList
    val noAppsVisible = itemRepository.noAppsVisible
    val noAppsDetailText = MutableLiveData("")

    val activityIntent = menuItemHelper.activityIntent
    val showAddAppsAlertDialogFragment = menuItemHelper.showAddAppsAlertDialogFragment
    val showLearnMoreDialogFragment = menuItemHelper.showLearnMoreDialogFragment
    val folderCloser = MutableLiveData<Boolean>()

    // Forwards every value of the three finish sources
    val finish = MediatorLiveData<Boolean>().apply {
        addSource(itemRepository.finish) { k(it) }
        addSource(menuItemHelper.finish) { k(it) }
        addSource(folderCloser) { k(it) }
    }

    // Int.MIN_VALUE while not inside a folder
    var parentId = Int.MIN_VALUE

    /**
     * The same array is passed to every menu selection together with parentId, so callers write
     * the anchor coordinates into it before onMenuItemSelected.
     */
    val anchorPosition = intArrayOf(0, 0)

    var draggingItems = emptyList<Item>()
    val releaseItems = MutableLiveData<Event<MutableList<Item>>>()

    open fun onRecyclerViewLayoutCompleted() {
        RecordedTimeType.LauncherLaunchingTime.recordTime(tag, "onRecyclerViewLayoutCompleted()")
    }

    @MainThread
    private fun updateNoAppsDetail() {
        noAppsDetailText.l(get<NoAppsHelper>().noAppsDetailText)
    }

    @MainThread
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        RecordedTimeType.LauncherLaunchingTime.recordTime(tag, "onCreate - start()")
        history.i(tag, "onCreate()")

        // also runs as soon as launch returns, so the menu flags and the end timestamp do not wait
        // for the title, no-apps text or list loading to finish.
        viewModelScope.launch {
            updateTitle()
            updateNoAppsDetail()
            updateParentId()
            loadAppList()
        }.also {
            updateHomeMenu()
            RecordedTimeType.LauncherLaunchingTime.recordTime(tag, "onCreate - end()")
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewModelScope.launch {
            updateTitle()
        }.also {
            updateHomeMenu()
        }
    }

    @MainThread
    private fun updateHomeMenu() {
        // HomeMenu holds static flags, so the last view model to be created or resumed decides
        // them; a folder is assumed whenever parentId is not Int.MIN_VALUE.
        HomeMenu.secureFolder = isSecureFolder
        HomeMenu.folderActivity = parentId != Int.MIN_VALUE
    }

    @MainThread
    fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        menuItemHelper.onMenuItemSelected(menuItem, parentId, anchorPosition)

    @MainThread
    fun onPrepareMenu(menu: Menu) {
        menuItemHelper.onPrepareMenu(menu)
    }

    @MainThread
    fun onStartAddApps() {
        menuItemHelper.startAddApps(parentId)
    }

    suspend fun updateTitle() {
        titleHelper.updateTitle(parentId)
    }

    @MainThread
    private suspend fun updateParentId() {
        itemRepository.updateParentId(parentId)
    }

    @MainThread
    fun updateAppItemList(appList: List<Item>) {
        viewModelScope.launch {
            itemRepository.updateAppItems(appList)
        }
    }

    @MainThread
    fun updateDraggingItems(dragItems: List<Int>) {
        viewModelScope.launch {
            val allItemList = repositoryUtil.getItemList(dragItems)

            // dragItems must be non-empty and its first id present in the fetched list, or first
            // throws inside the coroutine; that first id is treated as the grabbed item.
            val dragItem = allItemList.first { item -> dragItems[0] == item.id }

            // On home, the grabbed item's own parent folder, when found, gets moveAppToHome with
            // all dragged items; inside a folder, the current folder gets addAppToFolder for the
            // grabbed item only. A missing folder skips the move.
            if (parentId == Int.MIN_VALUE) {
                repositoryUtil.getItem(dragItem.parentId)?.let { folder ->
                    folderHandler.moveAppToHome(folder, dragItem, allItemList)
                }
            }else {
                repositoryUtil.getItem(parentId)?.let { folder ->
                    folderHandler.addAppToFolder(folder, dragItem)
                }
            }

            // Rebuilds the list in the order of dragItems and re-parents each item to this view
            // model's parentId; the this@ label is needed because inside apply parentId means the
            // Item's own field.
            draggingItems = dragItems.map { itemIndex ->
                allItemList.first { itemIndex == it.id }.apply {
                    parentId = this@HomeViewModelBase.parentId
                }
            }

            // Only the ids after the grabbed one get their folder positions updated, e.g. ids [7,
            // 3, 9] pass [3, 9].
            if (draggingItems.size > 1) {
                val tempDragItems = dragItems.toMutableList()
                tempDragItems.removeAt(0)
                folderHandler.dragItemFolderPositionUpdate(parentId, tempDragItems)
            }
        }
    }

    @MainThread
    fun resetDraggingItems() {
        draggingItems = emptyList()
    }

    @MainThread
    fun releaseDraggingItems() {
        if (draggingItems.isNotEmpty()) {
            // A copy is posted so the reset below cannot empty the list observers receive; the
            // reset runs even when nothing was dragged.
            val items = draggingItems.toMutableList()
            releaseItems.l(Event(items))

            dragEventLogger.i(
                tag, "releaseDraggingItems()", "release DraggingItems"
            )
        }
        resetDraggingItems()
    }

    @MainThread
    @Throws(PasswordQualityException::class)
    fun checkPasswordQuality(fromIntent: Intent) {
        if (demoModeCheckUtil.isRetailMode()) {
            history.w(tag, "checkPasswordQuality() - return, Retail Mode On!")
            return
        }

        // The thrown exception carries the intent that the caller is expected to start to set a
        // lock.
        if (isPasswordQualityUnspecified) {
            throw PasswordQualityException(
                createSetSecureScreenLockIntent(fromIntent),
                "checkPasswordQuality() - OWNER password was not set!!"
            )
        }
    }

    private suspend fun loadAppList() {
        itemRepository.getProfileItemListFlowAsParentId()
    }

    /**
     * The first update item is the anchor, found in oriAppList by equality; the rest are inserted
     * right after it in order. Example: [A, B, C] with [B, X, Y] gives [A, B, X, Y, C] with
     * positions 0 to 4. If the anchor is absent, indexOf gives -1 and the others go to the front.
     * One or no update item returns oriAppList unchanged.
     */
    fun mergeAppList(oriAppList: List<Item>, updateItemList : List<Item>) : List<Item>{
        if (updateItemList.size > 1) { // Multi Items merge
            val orgAppListTempArray = oriAppList.toMutableList()
            val updateItemTempArray = updateItemList.toMutableList()
            var targetPos = oriAppList.indexOf(updateItemTempArray.removeAt(0))
            updateItemTempArray.forEach { item ->
                targetPos++
                orgAppListTempArray.add(targetPos, item)
            }
            //update position of merged apps
            orgAppListTempArray.forEachIndexed { index, item ->
                item.position = index
            }

            return orgAppListTempArray
        }
        return oriAppList
    }

    private val currentPasswordQuality: Int
        get() = lockPatternUtils.getKeyguardStoredPasswordQuality(0)

    private val isPasswordQualityUnspecified: Boolean
        get() = currentPasswordQuality == PASSWORD_QUALITY_UNSPECIFIED
    
    private fun createSetSecureScreenLockIntent(fromIntent : Intent) : Intent {
        return get<Intent>().apply {
            component = get<ComponentName> { parametersOf(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.setup.view.SetSecureScreenLockActivity"
            ) }
            // The starting intent rides along under original_intent so it can be carried on once a
            // lock is set.
            putExtra("original_intent", fromIntent)
        }
    }
}
