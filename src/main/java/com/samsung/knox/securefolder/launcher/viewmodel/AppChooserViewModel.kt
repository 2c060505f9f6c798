/*
 * Backs a screen where the user picks apps to add, combining packages that can be installed with
 * apps currently hidden. Construction starts two loads on the io dispatcher. Each load posts its
 * own list, then merges into the shared sorted totalList and bumps loadCnt; when both are in,
 * stopProgress fires. Checkbox changes update selectedList and selectedCnt, which the title reads.
 * onClickAdd splits the selection into packages to install and hidden apps to unhide, runs both on
 * the global scope, and posts a finish Intent carrying the selected count.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.ServiceLocator
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.AppListChunksDetailForSA
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.model.AppChooserData
import com.samsung.knox.securefolder.launcher.model.AppChooserRepository
import com.samsung.knox.securefolder.launcher.model.AppChooserRepositoryImpl
import com.samsung.knox.securefolder.launcher.model.HiddenApp
import com.samsung.knox.securefolder.launcher.model.Repository
import com.samsung.knox.securefolder.launcher.view.appchooser.StoreButtonManager
import com.samsung.knox.securefolder.launcher.view.appchooser.StoreData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AppChooserViewModel : BaseViewModel(), KoinComponent {

    private val tag: String = this.javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val repository: Repository by lazy { ServiceLocator.repository }
    private val context: Context by inject()
    private val appRepository: AppChooserRepository = AppChooserRepositoryImpl()
    private val coroutineDispatcher: CoroutineDispatcher by inject(named("io"))
    private val storeButtonManager: StoreButtonManager by inject()
    private val saLogging: SALogging by inject()

    /**
     * Number of loads that have finished, from 0 to 2; it changes only inside the synchronized
     * merge, and both updateLoadFinish and isLoadFinish compare it with 2.
     */
    private var loadCnt: Int = 0

    val installableList = MutableLiveData<List<AppChooserData>>()
    val hiddenList = MutableLiveData<List<AppChooserData>>()
    /**
     * Every update assigns a fresh list instead of mutating the held one, so collectors of
     * totalList see each change as a new value.
     */
    private val _totalList = MutableStateFlow<MutableList<AppChooserData>>(ArrayList())
    val totalList: StateFlow<List<AppChooserData>> = _totalList
    val selectedList = MutableLiveData<MutableList<AppChooserData>>(ArrayList())
    val totalCnt = MutableLiveData(0)
    val selectedCnt = MutableLiveData(0)
    val initPlayStoreButton = MutableLiveData<Event<StoreData>>()
    val initGalaxyStoreButton = MutableLiveData<Event<StoreData>>()
    val openPlayStore = MutableLiveData<Event<Intent>>()
    val openGalaxyStore = MutableLiveData<Event<Intent>>()
    val finish = MutableLiveData<Event<Intent>>()
    val stopProgress = MutableLiveData<Event<Unit>>()

    /**
     * Both loads run at the same time, and either may finish first; the merge does not depend on
     * their order.
     */
    init {
        history.i(tag, "AppChooserViewModel Init block start")
        loadInstallableList()
        loadHiddenList()
    }

    private fun loadInstallableList() {
        history.i(tag, "loadInstallableList start")
        viewModelScope.launch(coroutineDispatcher) {
            val list = appRepository.getPackagesToInstall().toMutableList()
            if (list.size > 1) {
                list.sortBy { it.label }
            }
            history.i(tag, "loadInstallableList list count : ${list.size}")
            history.d(tag, "loadInstallableList list : $list")
            // Logs the screen's event together with a size bucket that AppListChunksDetailForSA
            // derives from the count.
            saLogging.insertEventLog("220", "2205", AppListChunksDetailForSA.get(list.size))
            // postValue is used because this code runs on the io dispatcher, not the main thread.
            installableList.postValue(list)
            updateTotalListAndCount(list)
        }
    }

    private fun loadHiddenList() {
        history.i(tag, "loadHiddenList start")
        viewModelScope.launch(coroutineDispatcher) {
            // Hidden apps are sorted by label before each is wrapped as a HiddenApp entry.
            val list = repository.getHideAppList().sortedBy { it.label }.map { HiddenApp(it) }.toMutableList()
            history.i(tag, "loadHiddenList list count : ${list.size}")
            history.d(tag, "loadHiddenList list : $list")
            saLogging.insertEventLog("220", "2206", AppListChunksDetailForSA.get(list.size))
            hiddenList.postValue(list)
            updateTotalListAndCount(list)
        }
    }

    /**
     * Both loader coroutines can call this at once on the io dispatcher; without the lock, both
     * could copy the same starting list and one batch would be lost.
     */
    @Synchronized
    private fun updateTotalListAndCount(list: List<AppChooserData>) {
        // Each loader appends to a copy of the current list. Once both have run, it holds the
        // installable and hidden entries together, sorted by label.
        val totalListTmp: MutableList<AppChooserData> = ArrayList(_totalList.value)
        totalListTmp.addAll(list)
        if (totalListTmp.size > 1) {
            totalListTmp.sortBy { it.label }
        }
        history.i(tag, "updateTotalListAndCount list count : ${totalListTmp.size}")
        history.d(tag, "updateTotalListAndCount list : $totalListTmp")
        _totalList.value = totalListTmp
        totalCnt.postValue(totalListTmp.size)
        updateLoadFinish()
    }

    // Progress stops once both the installable and the hidden list have been loaded
    private fun updateLoadFinish() {
        // Runs under the caller's lock, so two loads finishing together still reach exactly 2.
        loadCnt++
        if (loadCnt == 2) {
            stopProgress.postValue(Event(Unit))
        }
    }

    fun initStoreButtons() {
        initPlayStoreButton()
        initGalaxyStoreButton()
    }

    private fun initPlayStoreButton() {
        initPlayStoreButton.value = Event(storeButtonManager.getPlayStoreData())
    }

    private fun initGalaxyStoreButton() {
        initGalaxyStoreButton.value = Event(storeButtonManager.getGalaxyStoreData())
    }

    fun onClickPlayStoreButton() {
        saLogging.insertEventLog("220", "2203")
        openPlayStore.value = Event(storeButtonManager.createPlayStoreIntent())
    }

    fun onClickGalaxyStoreButton() {
        saLogging.insertEventLog("220", "2204")
        openGalaxyStore.value = Event(storeButtonManager.createGalaxyStoreIntent())
    }

    fun getTitleText(): String {
        val cnt = selectedCnt.value
        // With 3 of 10 selected this returns "3 / 10"; with 0 selected it shows the add_apps
        // string instead.
        return if (cnt == null || cnt != 0) {
            "$cnt / ${totalCnt.value}"
        } else {
            context.getString(R.string.add_apps)
        }
    }

    fun onClickCancel() {
        saLogging.insertEventLog("220", "2200")
        // Cancel reports zero added apps to the caller.
        finish(0)
    }

    fun onClickAdd() {
        addApps()
        val selectedCount = selectedList.value?.size ?: 0
        saLogging.insertEventLog("220", "2201", value = selectedCount)
        finish(selectedCount)
    }

    /**
     * For example, if a and b are selected and b is hidden, a is installed and b is unhidden
     * rather than installed again.
     */
    private fun addApps() {
        val packagesToInstall = getAppPackageNameList(selectedList.value)
        val hiddenApps = getAppPackageNameList(hiddenList.value)

        val targetInstallPackages = ArrayList<String>()
        val targetUnHidePackages = ArrayList<String>()
        packagesToInstall.forEach {
            if (hiddenApps.contains(it)) {
                targetUnHidePackages.add(it)
            } else {
                targetInstallPackages.add(it)
            }
        }

        val globalScope: CoroutineScope = get(named("global"))
        // In this coroutine, installation finishes before any hidden app is unhidden, and both run
        // on the scope named global instead of viewModelScope.
        globalScope.launch(get<CoroutineDispatcher>(named("io"))) {
            appRepository.installPackages(targetInstallPackages)
            updateSelectedHideApps(targetUnHidePackages)
        }
    }

    /**
     * Each named app is fetched, its hide flag is cleared, and the whole batch is written back
     * with one insertAppList call.
     */
    private suspend fun updateSelectedHideApps(hiddenPackageNames: ArrayList<String>) {
        val apps = ArrayList<App>()
        hiddenPackageNames.forEach {
            val app = repository.getApp(it)!!
            app.isHide = false
            apps.add(app)
        }
        repository.insertAppList(apps)
    }

    private fun finish(addedCount: Int) {
        // The caller reads the added count from the result extra.
        finish.postValue(Event(Intent().putExtra("result", addedCount)))
    }

    /**
     * Expects the caller to have already set data.checked; a checked value of 2 becomes 3, and an
     * unchecked one takes 3 back to 2, while a null count falls back to 0.
     */
    fun updateSelect(data: AppChooserData) {
        if (data.checked.value == true) {
            selectedCnt.value = (selectedCnt.value?.plus(1)) ?: 0
            selectedList.value!!.add(data)
        } else if (data.checked.value == false) {
            selectedCnt.value = (selectedCnt.value?.minus(1)) ?: 0
            selectedList.value!!.remove(data)
        }
    }

    /**
     * A null list yields an empty result, so addApps works before a load has posted its list.
     */
    fun getAppPackageNameList(list: List<AppChooserData>?): List<String> {
        val resultList = ArrayList<String>()
        list?.forEach {
            resultList.add(it.packageName!!)
        }
        return resultList
    }

    fun isLoadFinish() = loadCnt == 2

    companion object {
        const val IDLE = 0
        const val WAIT = 1
        const val FINISH = 2
    }
}
