/*
 * Loads the profile's app list from the repository, splits it into pages sized by the home grid,
 * and turns taps, long presses, drags and uninstall requests into one-shot Event values on
 * LiveData for the UI to act on. Data flows from loadTrigger through loadData, which fills appList
 * and posts appPageList. The click, selection, drag and uninstall handlers share and change
 * appList, selectedApp and checkedAppList. initGrid must set a non-zero grid before pages are
 * built; until then loadData hands back the previous appList. Batch uninstall runs uninstallList,
 * then uninstallMultiply, then onUninstall, which dispatches on the uninstall type of selectedApp.
 */
package com.samsung.knox.launcher.viewmodel

import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.common.model.App
import com.samsung.knox.common.model.UninstallType
import com.samsung.knox.common.util.CommonIntentUtil
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.device.CscFeatureUtil
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.common.util.ui.isSemDesktopModeEnabled
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.launcher.model.AppPage
import com.samsung.knox.launcher.util.EditModeUtil
import com.samsung.knox.launcher.util.HomeUtil
import com.samsung.knox.launcher.util.InstallUtil
import com.samsung.knox.launcher.util.LauncherAppIconBadgeHelper
import com.samsung.knox.launcher.util.LauncherUtil
import com.samsung.knox.launcher.util.RepositoryUtil
import com.samsung.knox.launcher.util.ShortcutUtil
import com.samsung.knox.launcher.util.ext.isToolTypeMouse
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import kotlin.math.min

class LauncherViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    private val tag = this.javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))
    private val repository: RepositoryUtil by inject()
    private val installUtil: InstallUtil by inject()
    private val folderUtil: LauncherUtil by inject()
    val homeUtil: HomeUtil by inject()
    /**
     * Holds the apps that uninstallList found checked. uninstallMultiply reads its first element
     * and takes that app as the uninstall target.
     */
    val checkedAppList: MutableList<App> = ArrayList()
    private val dragStateChangeListener: DragStateChangeListener by inject()
    private val configurationWrapper: ConfigurationWrapper by inject()
    private val editModeUtil: EditModeUtil by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val appIconBadgeHelper: LauncherAppIconBadgeHelper by inject()
    private val shortcutUtil: ShortcutUtil by inject()

    /**
     * The app that onUninstall, uninstall and disable act on. Selection or drag cancellation
     * resets it to a blank App(). updateCurrentApp points it at the matching instance inside
     * appList.
     */
    var selectedApp: App = App()
    var currentItem: App? = null
    /**
     * Read by onLongClickApp to tell whether pointer index 0 is a mouse.
     */
    var currentMotionEvent: MotionEvent? = null
    /**
     * Column and row counts stay 0 until initGrid runs. loadData treats 0 as "grid not
     * initialized" and builds no pages.
     */
    private var numOfColumn = 0
    private var numOfRow = 0

    /**
     * Worked out again from selectedApp on every read, so it follows any reassignment of
     * selectedApp.
     */
    private val installType: UninstallType
        get() = installUtil.getUninstallType(selectedApp)

    /**
     * A missing value counts as false, so the view model starts outside selection mode.
     */
    private val isSelectionMode: Boolean
        get() = selectionEventLiveData.value?.peekContent() ?: false

    val selectionEventLiveData = MutableLiveData(Event(false))
    val startDragEventLiveData = MutableLiveData<Event<App>>()
    val dragEventLiveData: MutableLiveData<Event<Boolean>> = MutableLiveData(Event(false))
    val bounceAnimationEventLiveData: MutableLiveData<Event<Boolean>?> =
        MutableLiveData(Event(false))
    val quickEventLiveData = MutableLiveData<Event<Boolean>>()
    val quickMenuStateLiveData = MutableLiveData<Event<Boolean>>()

    val startActivity = MutableLiveData<Event<Intent>>()
    val selectPage = MutableLiveData<Event<Int>>()
    val uninstall = MutableLiveData<Event<Intent>>()
    val disableAppEventLiveData = MutableLiveData<Event<Intent>>()
    val notDisable = MutableLiveData<Event<Unit>>()
    val startAppDetailsActivity = MutableLiveData<Event<Unit>>()
    val checkEventLiveData = MutableLiveData<Event<Unit>>()
    val showSmartTip = MutableLiveData<Event<Int>>()

    val appList: MutableList<App> = ArrayList()
    var prevPageIndex = -1
    /**
     * -1 means no position; cancelDragAndDrop sets it back to this value.
     */
    var currentPosition = -1

    val obneNo: DebugFeature by inject()

    val appListLiveData: LiveData<List<App>>

    val appPageList: MutableLiveData<List<AppPage>> by lazy { MutableLiveData<List<AppPage>>() }
    /**
     * Its initial Unit value makes switchMap run loadData once on first observation. Each later
     * post builds a new repository chain.
     */
    private val loadTrigger = MutableLiveData(Unit)

    val isRunningDrag: Boolean
        get() = dragEventLiveData.value?.peekContent() ?: false

    val isRunningQuick: Boolean
        get() = quickMenuStateLiveData.value?.peekContent() ?: false

    /**
     * Number of apps per page, for example 4 columns × 5 rows = 20.
     */
    val numOfApp
        get() = numOfColumn * numOfRow

    init {
        // Reload the app list each time loadTrigger fires
        this.appListLiveData = loadTrigger.switchMap { loadData() }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        appIconBadgeHelper.initBadge()
    }

    fun initCheckedAppList() {
        checkedAppList.clear()
    }

    fun removeShortcut(app: App) {
        viewModelScope.launch {
            shortcutUtil.removeShortcut(app)
        }
    }

    fun initCurrentApp() {
        selectedApp = App()
    }

    fun selectPage(pageNum: Int) {
        selectPage.value = Event(pageNum)
    }

    fun updateAppList(appList: List<App>) {
        viewModelScope.launch {
            repository.updateAppList(appList)
        }
    }

    /* selection mode */

    fun cancelSelectionMode() {
        selectionEventLiveData.value = Event(false)
        selectedApp = App()
    }

    fun initGrid() {
        val gridColumnRow = homeUtil.getGridColumnRow()

        // Refreshes only when a grid was already recorded and it changed; the first call just
        // stores the size. For example, 4×5 to 5×5 refreshes. The refresh is posted, so the new
        // counts set below are in place before loadData runs again.
        if (numOfColumn != 0 && (numOfColumn != gridColumnRow[0] || numOfRow != gridColumnRow[1])) {
            refreshAppPageList()
        }
        numOfColumn = gridColumnRow[0]
        numOfRow = gridColumnRow[1]
    }

    private fun loadData(): LiveData<List<App>> =
        repository.getProfileAppListLiveData(
            homeUtil.isAlphabeticOrder()
        ).switchMap { apps ->
            if (obneNo.loggingPackageLoader) {
                history.i(tag, "appList=${apps}")
            }

            // While a drag runs, repository emissions return the current appList unchanged and no
            // pages are posted, so the order being dragged is not replaced.
            if (dragEventLiveData.value?.peekContent() == true) {
                return@switchMap MutableLiveData<List<App>>(appList)
            }

            // Without a grid, the old appList is returned and appPageList is not updated.
            if (numOfRow != 0 && numOfColumn != 0) {
                // Keep the checked state of apps that were already listed
                apps.forEach { app ->
                    app.isChecked = appList.firstOrNull { app.id == it.id }?.isChecked ?: false
                }

                appList.clear()
                // Apps are matched by id, and apps that are new to the list start unchecked.
                appList.addAll(apps)

                // Split the apps into pages of numOfColumn * numOfRow items
                val numOfApp = numOfColumn * numOfRow
                // For 41 apps at 20 per page: (41-1)/20+1 = 3 pages, covering [0,20), [20,40) and
                // [40,41). An empty list gives (-1)/20+1 = 1, because integer division truncates
                // toward zero. That yields one empty page.
                val numOfPage = (apps.size - 1) / numOfApp + 1
                val appPageList = mutableListOf<AppPage>()
                for (i in 0 until numOfPage) {
                    val fromIndex = i * numOfApp
                    val toIndex = min(fromIndex + numOfApp, apps.size)
                    val appList = apps.subList(fromIndex, toIndex)
                    appPageList.add(AppPage(i, appList))
                }

                RecordedTimeType.LauncherLaunchingTime.recordTime(tag, "Transformations.map end()")

                // postValue is used because this runs inside the switchMap callback.
                this.appPageList.postValue(appPageList.toList())

                // Each repository emission yields a fresh LiveData, which switchMap then observes.
                MutableLiveData<List<App>>(apps)
            } else {
                history.i(tag, "grid info isnt initialized")
                MutableLiveData<List<App>>(appList)
            }
        }

    private fun refreshAppPageList() {
        loadTrigger.postValue(Unit)
    }

    /* shortcut */

    fun startQuick(app: App) {
        // Any exception while updating the current app is logged, and the quick menu is then not
        // opened.
        try {
            updateCurrentApp(app)

            quickEventLiveData.postValue(Event(true))
        } catch (e: Exception) {
            history.t(e)
            history.e(tag, "startQuick() - exception[${e.message}]")
        }
    }

    private fun dismissQuick() {
        quickEventLiveData.postValue(Event(false))
        bounceAnimationEventLiveData.postValue(Event(false))
    }

    private fun updateCurrentApp(app: App) {
        // singleOrNull leaves selectedApp as it is when no app, or more than one app, has this id.
        // The type is taken from the passed app, but the stored instance comes from appList.
        appList.singleOrNull { it.id == app.id }?.apply {
            uninstallType = installUtil.getUninstallType(app)
            selectedApp = this
        }
    }

    /* drag and drop */

    fun startDragAndDrop() {
        dismissQuick()

        // The drag flag is set at once with setValue, while the quick-menu dismissal values are
        // posted and arrive later.
        dragEventLiveData.value = Event(true)
        dragStateChangeListener.start()
    }

    private fun cancelDragAndDrop() {
        // The drag flag is cleared by post, but the current item, position and selectedApp are
        // reset at once.
        dragEventLiveData.postValue(Event(false))

        currentItem = null
        currentPosition = -1
        selectedApp = App()
    }

    /* click event */

    fun onClickApp(
        app: App,
        activityOptions: ActivityOptions
    ) {
        // In selection mode a tap toggles the app's checkbox instead of launching the app.
        if (isSelectionMode) {
            onClickCheckBox(app)
        } else {
            get<CommonIntentUtil>().getLaunchIntent(app.packageName, app.activityName).apply {
                // The launch animation options travel as a Bundle extra under "activity_options".
                putExtra("activity_options", activityOptions.toBundle())
                startActivity.value = Event(this)
            }
        }
    }

    fun onLongClickApp(app: App): Boolean {
        // Returning false leaves the long press unconsumed while selection mode is on.
        if (isSelectionMode) {
            return false
        }

        // In desktop mode, with a mouse as pointer 0, a long press starts a drag right away. Any
        // other long press opens the quick menu. Both of these paths return true.
        return if (configurationWrapper.isSemDesktopModeEnabled() &&
            currentMotionEvent?.isToolTypeMouse(0) == true
        ) {
            updateCurrentApp(app)

            startDragEventLiveData.postValue(Event(app))
            true
        } else {
            startQuick(app)
            true
        }
    }

    fun onClickCheckBox(app: App) {
        // single throws if no app in appList has this id, or if several do.
        appList.single { app.id == it.id }.apply {
            uninstallType = installUtil.getUninstallType(this)
            isChecked = !isChecked
        }

        checkEventLiveData.postValue(Event(Unit))
    }

    fun onClickLeftArrow() {
        // A missing page index counts as page 0, and the button does nothing on the first page.
        val value = selectPage.value?.peekContent() ?: 0
        if (value == 0) return

        selectPage.postValue(Event(value - 1))
    }

    fun onClickRightArrow() {
        val value = selectPage.value?.peekContent() ?: 0
        // A missing page list counts as one page, so from page 0 the button does nothing.
        val size = appPageList.value?.size ?: 1
        if (value == size - 1) return

        selectPage.postValue(Event(value + 1))
    }

    fun isAppBadgeVisible(app: App): Boolean {
        val dragging = dragEventLiveData.value?.peekContent() ?: false
        // Badges appear only inside the secure folder. During a drag, the badge of selectedApp,
        // the dragged app, is hidden.
        return personaManagerUtil.isSecureFolder() && (!dragging || app != selectedApp)
    }

    fun onActionDragEnded(appList: List<App>) {
        // The drag state is cleared first. updateFinish waits for the repository update, while
        // end() is called right after the coroutine is launched rather than after the update.
        cancelDragAndDrop()
        viewModelScope.launch {
            repository.updateAppList(appList)
            dragStateChangeListener.updateFinish()
        }
        dragStateChangeListener.end()
    }

    /* uninstall */

    fun onUninstall() {
        // UNINSTALL, DISABLE and SYSTEM each emit a different event; any other type throws.
        when (installType) {
            UninstallType.UNINSTALL -> {
                uninstall()
            }
            UninstallType.DISABLE -> {
                disable()
            }
            UninstallType.SYSTEM -> {
                notDisable()
            }
            else -> throw IllegalArgumentException("Unknown type")
        }
    }

    fun uninstallList() {
        // With nothing checked this returns early and selection mode stays on.
        if (appList.none { it.isChecked }) {
            return
        }

        // Leaving selection mode resets selectedApp, but the isChecked flags stay set, so the
        // filter below still sees the checked apps.
        cancelSelectionMode()
        checkedAppList.clear()
        checkedAppList.addAll(appList.filter { it.isChecked })

        if (checkedAppList.size > 1) {
            // Sorts by the declaration order of UninstallType, so the first entry has the earliest
            // type.
            checkedAppList.sortBy { it.uninstallType }
        }
        uninstallMultiply()
    }

    private fun isOnlyNotDisableAppList(): Boolean {
        checkedAppList.forEach {
            if (it.uninstallType != UninstallType.SYSTEM) {
                return false
            }
        }
        return true
    }

    fun uninstallMultiply() {
        if (checkedAppList.isNotEmpty()) {
            // If every checked app is SYSTEM, a single notDisable event stands for the whole list.
            if (isOnlyNotDisableAppList()) {
                notDisable()
            } else {
                // Only the first checked app is handled in a call: it becomes selectedApp and its
                // checkbox is cleared.
                selectedApp = checkedAppList.first()
                selectedApp.isChecked = false
                onUninstall()
            }
        }
    }

    private fun uninstall() {
        uninstall.value = Event(
            Intent().apply {
                action = Intent.ACTION_DELETE
                // Builds a URI of the form package:<packageName>#<activityName>, with the activity
                // name as the fragment.
                data = Uri.fromParts("package", selectedApp.packageName, selectedApp.activityName)
                flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                // The user is passed as the Int 0.
                putExtra(Intent.EXTRA_USER, 0)
            }
        )
    }

    fun disable() {
        disableAppEventLiveData.value = Event(getLaunchDisableAppIntent())
    }

    private fun getLaunchDisableAppIntent(): Intent {
        // The Intent comes from Koin and then gets the disable action and the app's title and
        // package.
        return get<Intent>().apply {
            action = "com.samsung.knox.launcher.view.DISABLE_APP_ACTION"
            putExtra("app_title", selectedApp.label)
            putExtra("app_package_name", selectedApp.packageName)
        }
    }

    private fun notDisable() {
        notDisable.value = Event(Unit)
    }

    /**
     * Returns the id of the first app with this package name, or -1 if none has it.
     */
    private fun findApp(packageName: String): Int {
        appList.forEach {
            if (it.packageName == packageName) {
                history.d(tag, "Find ${it.label}")
                return it.id
            }
        }
        return -1
    }

    fun showSmartTip() {
        // The tip is posted only when private mode is supported and that package is in appList.
        // The event carries the app's id.
        if (!get<CscFeatureUtil>().isSupportPrivateMode()) {
            history.d(tag, "is not support private mode")
            return
        }

        val appId = findApp("com.samsung.android.aliveprivacy")
        if (appId == -1) {
            history.d(tag, "has not content suggestion app")
            return
        }

        showSmartTip.postValue(Event(appId))
    }

    fun onSelect(selectedApp: Int) {
        // Filters by id. If no app matches, an empty list is passed, and selection mode still
        // turns on with nothing checked.
        onSelect(appList.filter { it.id == selectedApp })
    }

    fun onSelect(selectedAppList: List<App>) {
        // First unchecks every app in appList, then checks the given apps and computes their
        // uninstall types.
        appList.forEach { it.isChecked = false }
        selectedAppList.forEach {
            it.isChecked = true
            it.uninstallType = installUtil.getUninstallType(it)
        }
        // Both events are posted, so observers receive them after this call returns.
        selectionEventLiveData.postValue(Event(true))
        checkEventLiveData.postValue(Event(Unit))
    }
}
