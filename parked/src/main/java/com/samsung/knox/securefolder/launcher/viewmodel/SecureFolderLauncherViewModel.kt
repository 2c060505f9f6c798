/*
 * Backs the launcher screen by turning its button and title clicks into signals on LiveData fields
 * for the UI to observe. It also acts as a lifecycle observer: on the owner's create it rebinds
 * the notification listener, and on destroy it unbinds it. Koin supplies the helpers, and the
 * suspend and logging work runs as coroutines in viewModelScope.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.model.App
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.NotificationListenerServiceHelper
import com.samsung.knox.launcher.util.FolderPreferenceUtil
import com.samsung.knox.securefolder.common.smartsiwtch.SmartSwitchBackupDataChecker
import com.samsung.knox.securefolder.launcher.contentsuggestion.AISuggestion
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SecureFolderLauncherViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    private val tag = javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val notificationListenerServiceHelper: NotificationListenerServiceHelper by inject()
    private val smartSwitchBackupDataChecker: SmartSwitchBackupDataChecker by inject()
    private val saLoggingHelper: SaLoggingHelper by inject()

    /**
     * Each of these fields only signals that a click happened; the Unit payload carries no data,
     * and every click sets a fresh Event.
     */
    val addApps = MutableLiveData<Event<Unit>>()
    val alertForAddApps = MutableLiveData<Event<Unit>>()
    val search = MutableLiveData<Event<Unit>>()
    val moreOptions = MutableLiveData<Event<Unit>>()
    val hide = MutableLiveData<Event<Unit>>()
    val debug = MutableLiveData<Event<Unit>>()

    /**
     * Counts title clicks toward the debug trigger in onClickTitle and is reset to 0 once it
     * reaches 10.
     */
    private var titleClickCount = 0

    fun checkBackupData() {
        // Backup data is handled only when getBackupDataInfo() returns true; otherwise nothing
        // happens.
        if (smartSwitchBackupDataChecker.getBackupDataInfo()) {
            smartSwitchBackupDataChecker.handleSmartSwitchBackupData()
        }
    }

    fun onClickAddApps() {
        // FolderPreferenceUtil is fetched from Koin on each click. Exactly one event fires per
        // click: the alert when the check is true, otherwise addApps.
        if (getKoin().get<FolderPreferenceUtil>().showAddAppsAlertDialogForChina()) {
            alertForAddApps.value = Event(Unit)
        } else {
            addApps.value = Event(Unit)
        }
    }

    // Every tenth click on the title opens the debug screen
    fun onClickTitle() {
        // Pre-increment means clicks 1 to 9 do nothing, and the 10th fires debug and resets the
        // count, so the 20th click fires it again.
        if (++titleClickCount == 10) {
            titleClickCount = 0
            debug.value = Event(Unit)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        history.i(tag, "onCreate()")
        // Both steps share one coroutine, so the suggestion call starts only after the rebind
        // returns.
        viewModelScope.launch {
            rebindNotificationListener()
            sendAISuggestionEnable()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        history.i(tag, "onDestroy()")
        viewModelScope.launch {
            unbindNotificationListener()
        }
    }

    /**
     * When the caller omits them, the defaults "" and -1 are passed on to the logging helper
     * unchanged.
     */
    fun launcherEventLogging(screenId: String, eventId: String, detail: String = "", value: Int = -1) {
        viewModelScope.launch {
            saLoggingHelper.launcherEventLogging(screenId, eventId, detail, value)
        }
    }

    fun launcherStatusLogging(appList: List<App>) {
        viewModelScope.launch {
            saLoggingHelper.launcherStatusLogging(appList)
        }
    }

    fun onClickHide() {
        hide.value = Event(Unit)
    }

    fun onClickMoreOptions() {
        moreOptions.value = Event(Unit)
    }

    fun onClickSearch() {
        search.value = Event(Unit)
    }

    private suspend fun rebindNotificationListener() {
        history.i(tag, "rebindNotificationListener()")
        notificationListenerServiceHelper.rebindNotificationListener()
    }

    private suspend fun sendAISuggestionEnable() {
        history.i(tag, "sendAISuggestionEnable()")
        getKoin().get<AISuggestion>().sendSuggestionEnableWhenFeatureActive()
    }

    private suspend fun unbindNotificationListener() {
        history.i(tag, "unbindNotificationListener()")
        notificationListenerServiceHelper.unbindNotificationListener()
    }
}
