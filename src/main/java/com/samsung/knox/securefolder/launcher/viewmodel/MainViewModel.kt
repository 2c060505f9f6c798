/*
 * Holds the launcher home screen's state and turns user actions into Event values on LiveData
 * fields, which an observing screen acts on to navigate, launch apps, show menus or start
 * uninstalls. The app list comes from a blocking lazy load. Selection, quick-menu, drag and
 * multi-uninstall state is kept on the App objects in appList and in selectedApp and
 * checkedAppList, so handlers look apps up by id in appList rather than using the instance they
 * were given. Database writes go to the repository on the injected io dispatcher inside
 * viewModelScope. Notification listener binding follows the secure badge setting, and the
 * listeners registered in init are removed in onCleared or in
 * unregisterOnSharedPreferenceChangeListener.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import android.app.ActivityOptions
import android.app.SearchManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.view.MotionEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.ServiceLocator
import com.samsung.knox.securefolder.backuprestore.SmartSwitchBackupDataChecker
import com.samsung.knox.securefolder.common.salogging.AppListChunksDetailForSA
import com.samsung.knox.securefolder.common.salogging.NumberOfPagesDetailForSA
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.SecureFolderInfo
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.aiSuggestion.AISuggestion
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.model.AppPage
import com.samsung.knox.securefolder.launcher.model.BadgeState
import com.samsung.knox.securefolder.launcher.model.BadgeType
import com.samsung.knox.securefolder.common.constant.InstallOption
import com.samsung.knox.securefolder.launcher.model.QuickMenuType
import com.samsung.knox.securefolder.launcher.model.Repository
import com.samsung.knox.securefolder.launcher.util.FolderPreferenceUtil
import com.samsung.knox.securefolder.launcher.util.FolderUtil
import com.samsung.knox.securefolder.launcher.util.HomeUtil
import com.samsung.knox.securefolder.launcher.util.InstallUtil
import com.samsung.knox.securefolder.launcher.util.LauncherAppsUtil
import com.samsung.knox.securefolder.launcher.util.NotificationManagerUtil
import com.samsung.knox.securefolder.launcher.util.isSemDesktopModeEnabled
import com.samsung.knox.securefolder.launcher.util.isToolTypeMouse
import com.samsung.knox.securefolder.common.preference.Preference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MainViewModel : ViewModel(), KoinComponent {

    private val tag = javaClass.simpleName

    private val launcherAppsUtil by inject<LauncherAppsUtil>()
    internal val repository by lazy { ServiceLocator.repository }
    private val customizePref: Preference by inject(named("customizePref"))
    private val secureFolderInfo by inject<SecureFolderInfo>()
    private val installUtil by inject<InstallUtil>()
    val folderUtil by inject<FolderUtil>()
    /**
     * A copy of the configuration taken at construction, so that onConfigurationChanged can diff
     * the live configuration against a fixed snapshot; saveConfiguration replaces it after every
     * check.
     */
    private var configuration = Configuration(get<Context>().resources.configuration)
    val configurationWrapper by inject<ConfigurationWrapper>()
    private val notificationManagerUtil by inject<NotificationManagerUtil>()
    private val folderPreferenceUtil by inject<FolderPreferenceUtil>()
    val homeUtil by inject<HomeUtil>()
    private val history by inject<History>(named("applicationHistory"))
    /**
     * Queue of apps for a multiple uninstall, filled by uninstallList in id order and consumed one
     * head at a time by uninstallMultiply.
     */
    val checkedAppList = mutableListOf<App>()
    val sfwSettingsWrapper by inject<SfwSettingsWrapper>()
    private val saLogging by inject<SALogging>()
    private val coroutineDispatcher by inject<CoroutineDispatcher>(named("io"))

    var currentItem: App? = null  // command: drag and drop

    var currentMotionEvent: MotionEvent? = null  // command: drag and drop by mouse (desktop mode)

    /**
     * The stored secure setting must be a valid BadgeType ordinal; when the setting is unset, the
     * default 0 selects the first constant.
     */
    val badgeTypeLiveData by lazy {
        MutableLiveData(
            BadgeType.values()[
                sfwSettingsWrapper.getIntForSecure("badge_app_icon_type", 0)
            ]
        )
    }

    val titleLiveData by lazy {
        MutableLiveData(secureFolderInfo.getAppName())
    }

    /**
     * An empty App() means no app is selected; cancelSelectionMode, cancelDragAndDrop and
     * initCurrentApp all reset to it.
     */
    var selectedApp = App()
    private var titleClickCount = 0

    val selectionEventLiveData = MutableLiveData(Event(false))
    val startDragEventLiveData = MutableLiveData<Event<App>>()
    val dragEventLiveData = MutableLiveData(Event(false))
    val bounceAnimationEventLiveData = MutableLiveData(Event(false))
    val quickEventLiveData = MutableLiveData<Event<Boolean>>()

    val startActivity = MutableLiveData<Event<Intent>>()
    val startDestination = MutableLiveData<Event<Int>>()
    val showPopupMenu = MutableLiveData<Event<Unit>>()
    val selectPage = MutableLiveData<Event<Int>>()
    val uninstall = MutableLiveData<Event<Intent>>()
    val disable = MutableLiveData<Event<Unit>>()
    val notDisable = MutableLiveData<Event<Unit>>()
    val startAppDetailsActivity = MutableLiveData<Event<Unit>>()
    val hideEventLiveData = MutableLiveData<Event<Unit>>()
    val checkEventLiveData = MutableLiveData<Event<List<App>>>()
    val onOrientationChanged = MutableLiveData<Event<Unit>>()
    val searchAction = MutableLiveData<Event<String?>>()
    val appLoadFinish = MutableLiveData<Event<Unit>>()

    /**
     * Assigned in init and refreshed by updateBadgeType from the same secure setting, again used
     * as an enum ordinal.
     */
    var badgeState: BadgeState

    /**
     * The first access blocks the calling thread until loadAppList returns; later reads reuse that
     * same list, whose App objects the selection and uninstall handlers mutate in place.
     */
    val appList: MutableList<App> by lazy {
        runBlocking { loadAppList() }
    }

    var numOfColumn = 3
    var numOfRow = 4

    /**
     * Both start at -1 until set; cancelDragAndDrop puts currentPosition back to -1.
     */
    var prevPageIndex = -1
    var currentPosition = -1

    var searchText = ""

    /**
     * Starts holding Unit, so the switchMap below produces a page source as soon as appPageList is
     * first observed.
     */
    private val appPageLoadTrigger = MutableLiveData(Unit)
    val appPageList: LiveData<List<AppPage>> by lazy {
        appPageLoadTrigger.switchMap { AppPageListSwitchMap(this).apply(it) }
    }

    /**
     * Reacts only to the "app_name" key; changes to any other customizePref key are ignored.
     */
    private val appNamePreferencesChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "app_name" -> updateTitleForChangePreference(key)
        }
    }

    private val smartSwitchBackupDataChecker by inject<SmartSwitchBackupDataChecker>()
    private val aiSuggestion by inject<AISuggestion>()

    init {
        history.i(tag, "MainViewModel init")
        initGrid()

        // Package loading runs in viewModelScope, so it is cancelled if the view model is cleared
        // before it finishes.
        val job = viewModelScope.launch {
            launcherAppsUtil.loadPackages()
        }

        badgeState = BadgeState.values()[
            sfwSettingsWrapper.getIntForSecure("notification_badging", 0)
        ]

        // When badges are on, binding waits for the package load job to complete, and it is
        // skipped if a binding already exists.
        if (badgeState == BadgeState.BADGE_ON) {
            job.invokeOnCompletion {
                if (!notificationManagerUtil.isBindingNotificationListenerService()) {
                    bindNotificationListenerService()
                }
            }
        }

        // These registrations are undone by onCleared and
        // unregisterOnSharedPreferenceChangeListener; registerOnSharedPreferenceChangeListener
        // re-adds only the folder preference listener.
        folderPreferenceUtil.registerOnSharedPreferenceChangeListener()
        customizePref.registerOnSharedPreferenceChangeListener(appNamePreferencesChangeListener)
        launcherAppsUtil.registerCallback()
    }

    /**
     * Writes four status logs, one after another: the package list, the app-count bucket, the
     * page-count bucket and whether the name is customized.
     */
    internal fun sendHomeStatus() {
        sendAppsOnSecureFolderStatus()
        sendNumberOfAppsStatus()
        sendAppPageListSize()
        sendCustomizeName()
    }

    private fun sendAppsOnSecureFolderStatus() {
        val allApps = StringBuilder().apply {
            append("All apps on Secure Folder ")
        }
        // The packages are joined with ", " and no trailing separator, so apps a and b give "All
        // apps on Secure Folder a, b". An empty list leaves only the prefix.
        appList.forEachIndexed { index, app ->
            allApps.append(app.packageName)
            if (index != appList.size - 1) allApps.append(", ")
        }
        saLogging.insertStatusLog("2000", allApps)
    }

    private fun sendNumberOfAppsStatus() {
        saLogging.insertStatusLog("2001", AppListChunksDetailForSA.get(appList.size))
    }

    private fun sendAppPageListSize() {
        // Before appPageList has produced a value, the count is reported as one page.
        saLogging.insertStatusLog("2002", NumberOfPagesDetailForSA.get(appPageList.value?.size ?: 1))
    }

    private fun sendCustomizeName() {
        val isDefaultName = isDefaultName()
        val customizeNameValue = if (isDefaultName) 0 else 1
        saLogging.insertStatusLog("2003", customizeNameValue)
    }

    private fun isDefaultName() : Boolean =
        secureFolderInfo.getAppName() == get<Context>().getString(R.string.app_name)

    /**
     * An empty stored name falls back to the app_name string resource, so the title is never
     * blank. postValue lets this run off the main thread.
     */
    private fun updateTitleForChangePreference(key: String) {
            val name = customizePref.getString(key, secureFolderInfo.getAppName())
            val defaultName = if (name.isEmpty()) get<Context>().getString(R.string.app_name) else name
            titleLiveData.postValue(defaultName)
    }

    /**
     * The grid comes from HomeUtil as [columns, rows]; until then the defaults 3 and 4 apply,
     * which gives getNumOfApp 12.
     */
    fun initGrid() {
        val gridColumnRow = get<HomeUtil>().getGridColumnRow()
        numOfColumn = gridColumnRow[0]
        numOfRow = gridColumnRow[1]
    }

    /**
     * A restore starts only when getBackupDataInfo reports that backup data is present.
     */
    fun checkBackupData() {
        if (smartSwitchBackupDataChecker.getBackupDataInfo()) {
            smartSwitchBackupDataChecker.restoreSecureFolder()
        }
    }

    fun sendAISuggestionEnable() {
        aiSuggestion.sendSuggestionEnableWhenFeatureActive()
    }

    /**
     * Unbinds the notification listener and removes the folder preference listener and the
     * launcher apps callback; the customizePref listener is only removed by
     * unregisterOnSharedPreferenceChangeListener.
     */
    override fun onCleared() {
        super.onCleared()
        unbindNotificationListenerService()
        folderPreferenceUtil.unregisterOnSharedPreferenceChangeListener()
        launcherAppsUtil.unregisterCallback()
    }

    fun registerOnSharedPreferenceChangeListener() {
        folderPreferenceUtil.registerOnSharedPreferenceChangeListener()
    }

    fun unregisterOnSharedPreferenceChangeListener() {
        folderPreferenceUtil.unregisterOnSharedPreferenceChangeListener()
        customizePref.unregisterOnSharedPreferenceChangeListener(appNamePreferencesChangeListener)
    }

    fun ignoreBackupItems() {
    }

    fun onClickMore() {
        showPopupMenu.value = Event(Unit)
    }

    /**
     * In selection mode a tap toggles the checkbox instead of launching. Otherwise an explicit
     * MAIN/LAUNCHER intent is built for the app's component, with the given ActivityOptions
     * bundled as an extra, and handed to the observer of startActivity.
     */
    fun onClickApp(app: App, activityOptions: ActivityOptions) {
        if (isSelectionMode()) {
            onClickCheckBox(app)
        } else {
            val intent = Intent().apply {
                component = ComponentName(app.packageName, app.activityName)
                action = Intent.ACTION_MAIN
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                addCategory(Intent.CATEGORY_LAUNCHER)
                putExtra("activity_options", activityOptions.toBundle())
            }

            startActivity.value = Event(intent)

            // SA logging
            saLogging.insertEventLog("200", "2000", app.packageName)
        }
    }

    fun onClickCheckBox(app: App) {
        // single throws if no app, or more than one app, in appList has this id.
        val target = appList.single { it.id == app.id }  // appList의 apps와 app객체가 같지 않기 때문에 여기서 객체를 새로 찾아야 함
        // The install option is recomputed on every toggle, so the checkbox observer always sees
        // the current uninstall, disable or not-disable choice.
        target.installOption = installUtil.getInstallType(target)
        target.isChecked = !target.isChecked
        checkEventLiveData.postValue(Event(listOf(target)))
    }

    /**
     * Returns false only in selection mode, leaving the long press unhandled there. In desktop
     * mode, with the first pointer of the last motion event being a mouse, the press starts a
     * drag; otherwise it opens the quick menu.
     */
    fun onLongClickApp(app: App): Boolean {
        return if (!isSelectionMode()) {
            if (configurationWrapper.isSemDesktopModeEnabled
                && currentMotionEvent != null && currentMotionEvent!!.isToolTypeMouse(0)) {
                updateCurrentApp(app)
                startDragEventLiveData.postValue(Event(app))
                true
            }
            else {
                startQuick(app)
                true
            }
        } else {
            false
        }
    }

    /**
     * singleOrNull gives null for zero or duplicate id matches, and then selectedApp is left as it
     * was. The install option is computed from the passed app but stored on the matching appList
     * entry.
     */
    private fun updateCurrentApp(app: App) {
        appList.singleOrNull { it.id == app.id }?.apply {
            installOption = installUtil.getInstallType(app)
            selectedApp = this
        }
    }

    /**
     * Any exception from the lookup is logged to history, and the quick menu is then not opened.
     */
    fun startQuick(app: App) {
        try {
            updateCurrentApp(app)
            quickEventLiveData.postValue(Event(true))
        } catch (e: Exception) {
            history.t(e)
            history.e(tag, "startQuick() - exception[${e.message}]")
        }
    }

    fun onClickDetail() {
        quickEventLiveData.postValue(Event(false))
        startAppDetailsActivity.value = Event(Unit)
    }

    /**
     * The quick menu is closed synchronously before logging and dispatch. ADD_TO_HOME uses
     * selectedApp, set when the menu opened, rather than the app argument.
     */
    fun onClickQuickMenu(quickMenuType: QuickMenuType, app: App) {
        quickEventLiveData.value = Event(false)

        saLogging.insertEventLog("200", "2030", getQuickEventDetail(quickMenuType))

        when (quickMenuType) {
            QuickMenuType.SELECT -> onSelect(listOf(app))
            QuickMenuType.UNINSTALL -> onUninstall()
            QuickMenuType.ADD_TO_HOME -> get<HomeUtil>().addShortcut(selectedApp)
        }
    }

    private fun getQuickEventDetail(quickMenuType: QuickMenuType): String {
        return when (quickMenuType) {
            QuickMenuType.SELECT -> "select"
            QuickMenuType.UNINSTALL -> getUninstallDetail()
            QuickMenuType.ADD_TO_HOME -> "add to home"
        }
    }

    /**
     * The logged word follows selectedApp's install type, the same value onUninstall branches on.
     */
    private fun getUninstallDetail(): String {
        return when (getInstallType()) {
            InstallOption.UNINSTALL -> "uninstall"
            InstallOption.DISABLE -> "disable"
            InstallOption.NOT_DISABLE -> "not disable"
        }
    }

    private fun getInstallType(): InstallOption {
        return installUtil.getInstallType(selectedApp)
    }

    /**
     * All checks are cleared first, so only the given apps end up checked. Ids not found in
     * appList are skipped, and the whole list is then sent to the checkbox observer along with the
     * selection-mode flag.
     */
    fun onSelect(selectedAppList: List<App>) {
        appList.forEach {
            it.isChecked = false
        }

        selectedAppList.forEach { selected ->
            appList.singleOrNull { it.id == selected.id }?.apply {
                isChecked = true
                installOption = installUtil.getInstallType(this)
            }
        }

        selectionEventLiveData.postValue(Event(true))
        checkEventLiveData.postValue(Event(appList))
    }

    /**
     * The action depends on selectedApp: a real uninstall intent, a disable prompt event or a
     * not-disable event.
     */
    fun onUninstall() {
        when (getInstallType()) {
            InstallOption.UNINSTALL -> uninstall()
            InstallOption.DISABLE -> disable()
            InstallOption.NOT_DISABLE -> notDisable()
        }
    }

    private fun uninstall() {
        // Uri.fromParts puts the package name in the scheme-specific part and the activity name in
        // the fragment of a "package:" URI.
        val intent = Intent().apply {
            action = Intent.ACTION_DELETE
            data = Uri.fromParts("package", selectedApp.packageName, selectedApp.activityName)
            flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            putExtra(Intent.EXTRA_USER, 0)
        }
        uninstall.value = Event(intent)
    }

    private fun disable() {
        disable.value = Event(Unit)
    }

    private fun notDisable() {
        notDisable.value = Event(Unit)
    }

    fun startDestination(destination: Int) {
        saLoggingForStartDestination(destination)
        startDestination.value = Event(destination)
    }

    /**
     * Only the search destination has an event id; all others map to "" and are not logged.
     */
    private fun saLoggingForStartDestination(destination: Int) {
        val regID: String? = when(destination) {
            R.id.search -> "2002"
            else -> ""
        }

        if (regID?.isNotEmpty() == true) {
            saLogging.insertEventLog("200", regID)
        }
    }

    /**
     * Goes to the alert dialog when folderPreferenceUtil asks for it; otherwise goes to the app
     * chooser and logs that event.
     */
    fun onClickAddApps() {
        if(folderPreferenceUtil.showAddAppsAlertDialogForChina()) {
            startDestination.postValue(Event(R.id.add_apps_dialog))
        } else {
            startDestination.postValue(Event(R.id.app_chooser))
            saLogging.insertEventLog("200", "2001")
        }
    }

    fun selectPage(page: Int) {
        selectPage.value = Event(page)
    }

    /**
     * Every tenth tap opens the debug destination and resets the counter, so taps 10 and 20 open
     * it but tap 15 does not.
     */
    fun onClickTitle() {
        titleClickCount++
        if (titleClickCount == 10) {
            titleClickCount = 0
            startDestination(R.id.debug)
        }
    }

    /**
     * Like updateAppList and deleteAppList, this launches and returns at once; the write runs on
     * the io dispatcher and is cancelled with viewModelScope.
     */
    fun insertAppList(appList: List<App>) {
        viewModelScope.launch(coroutineDispatcher) {
            repository.insertAppList(appList)
        }
    }

    fun updateAppList(appList: List<App>) {
        viewModelScope.launch(coroutineDispatcher) {
            repository.updateAppList(appList)
        }
    }

    fun deleteAppList(appList: List<App>) {
        viewModelScope.launch(coroutineDispatcher) {
            repository.deleteAppList(appList)
        }
    }

    fun getNumOfApp() : Int =
        numOfColumn * numOfRow

    /**
     * Uses value, so it must be called on the main thread. It does not clear isChecked on the
     * apps, which is what lets uninstallList and hide still read the checks after calling it.
     */
    fun cancelSelectionMode() {
        selectionEventLiveData.value = Event(false)
        selectedApp = App()
    }

    /**
     * No value yet counts as not being in selection mode.
     */
    private fun isSelectionMode() : Boolean =
        selectionEventLiveData.value?.peekContent() ?: false

    /**
     * Checked apps are copied and sorted by id, so checked ids 7 and 3 are queued as 3 then 7, and
     * one uninstall step starts. Nothing happens when no app is checked.
     */
    fun uninstallList() {
        if (appList.any { it.isChecked }) {
            cancelSelectionMode()

            checkedAppList.clear()
            checkedAppList.addAll(appList.filter { it.isChecked })

            if (checkedAppList.size > 1)
                checkedAppList.sortBy { it.id }

            saLogging.insertEventLog("240", "2400", value = checkedAppList.size)
            uninstallMultiply()
        }
    }

    /**
     * Also true for an empty list, though uninstallMultiply checks for emptiness before calling
     * it.
     */
    private fun isOnlyNotDisableAppList() : Boolean = checkedAppList.all {
        it.installOption == InstallOption.NOT_DISABLE
    }

    /**
     * Each call handles only the head of checkedAppList: it is removed, unchecked, made
     * selectedApp and passed to onUninstall, and the rest stay queued. If every queued app is
     * NOT_DISABLE, only the not-disable event is sent and the queue is kept.
     */
    fun uninstallMultiply() {
        if (checkedAppList.isNotEmpty()) {
            if (isOnlyNotDisableAppList()) {
                notDisable()
            } else {
                selectedApp = checkedAppList.removeAt(0)
                selectedApp.isChecked = false
                onUninstall()
            }
        }
    }

    /**
     * The hide event carries no payload; the checked apps remain marked in appList after selection
     * mode is cancelled.
     */
    fun hide() {
        val targetApps = appList.filter { it.isChecked }

        if (targetApps.isNotEmpty()) {
            cancelSelectionMode()

            hideEventLiveData.postValue(Event(Unit))
            saLogging.insertEventLog("240", "2401", value = targetApps.size)
        }
    }

    private fun dismissQuick() {
        quickEventLiveData.postValue(Event(false))
        bounceAnimationEventLiveData.postValue(Event(false))
    }

    fun restoreBackupItems() {
        smartSwitchBackupDataChecker.restoreSecureFolder()
    }

    fun deleteBackupItems() {
        smartSwitchBackupDataChecker.deleteSecureFolderBackupData()
    }

    /**
     * An explicit launcher intent for the settings activity, with an extra that marks it as opened
     * from here.
     */
    fun getSettingsActivityIntent(): Intent {
        return Intent(Intent.ACTION_MAIN).apply {
            component = ComponentName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.settings.view.SettingsActivity")
            addCategory(Intent.CATEGORY_LAUNCHER)
            putExtra("launch_from_secure_folder", true)
        }
    }

    /**
     * No value yet counts as false, as in isRunningQuick.
     */
    fun isRunningDrag() : Boolean =
        dragEventLiveData.value?.peekContent() ?: false

    fun isRunningQuick() : Boolean =
        quickEventLiveData.value?.peekContent() ?: false

    private fun bindNotificationListenerService() {
        notificationManagerUtil.bindNotificationListenerService()
    }

    private fun unbindNotificationListenerService() {
        notificationManagerUtil.unbindNotificationListenerService()
    }

    /**
     * The quick menu and bounce are closed with posted values, which land later, while the drag
     * flag is set synchronously.
     */
    fun startDragAndDrop() {
        dismissQuick()
        dragEventLiveData.value = Event(true)
    }

    /**
     * Resets all drag state: the dragged item, the position back to -1 and the selected app.
     */
    fun cancelDragAndDrop() {
        dragEventLiveData.postValue(Event(false))
        currentItem = null
        currentPosition = -1
        selectedApp = App()
    }

    /**
     * Re-reads both secure settings. Turning badges off unbinds the listener and zeroes badge
     * counts, but only while a binding exists; any other state binds if not already bound.
     */
    fun updateBadgeType() {
        val badgeType: BadgeType =
            sfwSettingsWrapper.getIntForSecure("badge_app_icon_type", 0).let {
                BadgeType.values()[it]
            }
        badgeTypeLiveData.postValue(badgeType)

        badgeState = BadgeState.values()[
            sfwSettingsWrapper.getIntForSecure("notification_badging", 0)
        ]

        if (badgeState == BadgeState.BADGE_OFF) {
            if (notificationManagerUtil.isBindingNotificationListenerService()) {
                unbindNotificationListenerService()
                deleteAppListBadgeCount()
            }
        } else  {
            if (!notificationManagerUtil.isBindingNotificationListenerService()) {
                bindNotificationListenerService()
            }
        }
    }

    /**
     * Only apps with a positive count are written back; updateAppList launches a further io
     * coroutine for the write.
     */
    private fun deleteAppListBadgeCount() {
        viewModelScope.launch(coroutineDispatcher) {
            repository.getAppList().filter { it.badgeCount > 0 }.apply {
                if (isNotEmpty()) {
                    forEach {
                        it.badgeCount = 0
                    }
                    updateAppList(this)
                }
            }
        }
    }

    /**
     * The snapshot is saved whether or not a change was found, so each call compares against the
     * previous call rather than against construction time.
     */
    fun onConfigurationChanged() {
        if (isOrientationChanged()) {
            folderUtil.initWindowSize()

            quickEventLiveData.postValue(Event(false))

            onOrientationChanged.postValue(Event(Unit))

        }
        saveConfiguration()
    }

    private fun getDiffConfiguration(): Int {
        return get<Context>().resources.configuration.diff(configuration)
    }

    private fun saveConfiguration() {
        configuration = Configuration(
            get<Context>().resources.configuration)
    }

    private fun isOrientationChanged(): Boolean {
        // Either of the two tested diff bits counts as a change; the diff is computed twice
        // against the same snapshot.
        return getDiffConfiguration() and 0x80 != 0 || getDiffConfiguration() and 0x400 != 0
    }

    fun onClickLeftArrow() {
        // With no selected page yet, page 0 is assumed, and moving left from page 0 does nothing.
        var currentPage = selectPage.value?.peekContent() ?: 0
        if (currentPage != 0) {
            selectPage.postValue(Event(--currentPage))
        }
    }

    fun onClickRightArrow() {
        val currentPage = selectPage.value?.peekContent() ?: 0
        // The last index is the page count minus one, taking one page when none have loaded: with
        // 3 pages a click on page 2 stays put, and on page 1 it moves to 2.
        if (currentPage != (appPageList.value?.size ?: 1) - 1) {
            selectPage.postValue(Event(currentPage + 1))
        }
    }

    /**
     * Only ACTION_SEARCH is handled; any other action is just logged.
     */
    fun onNewIntent(intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SEARCH -> {
                searchAction(intent)
            }
            else -> {
                history.i(tag, "handleIntent() : No handle action for this action - ${intent.action} ")
            }
        }
    }

    private fun searchAction(intent: Intent) {
        try {
            // The query may be null when the extra is missing, and that null is passed on in the
            // event; an exception while reading is logged instead.
            val query = intent.getStringExtra(SearchManager.QUERY)
            searchAction.postValue(Event(query))
        } catch (e: java.lang.Exception) {
            history.i(tag, "actionSearch() : Wrong destination for action search!")
        }
    }

    fun initCurrentApp() {
        selectedApp = App()
    }

    fun initCheckedAppList() = checkedAppList.clear()

    /**
     * A null or unknown item id maps to "" and is not logged; the other ids each map to a fixed
     * event id.
     */
    fun saLoggingForMenuItemClick(itemId: Int?) {
        val regID: String? = when(itemId) {
            R.id.lock_and_exit-> "2003"
            R.id.addFilesActivity-> "2004"
            R.id.customise -> "2005"
            R.id.settings -> "2006"
            R.id.contact_us -> "2007"
            else -> ""
        }

        if (regID?.isNotEmpty() == true) {
            saLogging.insertEventLog("200", regID)
        }

    }
}
