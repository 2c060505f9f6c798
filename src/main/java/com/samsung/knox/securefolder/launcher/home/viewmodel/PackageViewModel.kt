/*
 * Sets up and tears down home-screen package loading, with each step gated by isFirstExecute. That
 * check is true while parentId still holds Int.MIN_VALUE or while fromShortcut is set, so with
 * parentId 5 and fromShortcut false none of the gated work runs. onCreate starts the package load.
 * onRecyclerViewLayoutCompleted registers the launcher-apps callback, rebinds the notification
 * listener and adds the dynamic shortcut, and onDestroy unregisters and unbinds. Because each call
 * reads the two flags afresh, callers must set them before these lifecycle calls.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel

import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.provider.AppDynamicShortcutCrossProfileCaller
import com.samsung.knox.securefolder.common.util.NotificationListenerServiceHelper
import com.samsung.knox.securefolder.launcher.common.viewmodel.ViewModelBase
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.HomeWorkHelper
import com.samsung.knox.securefolder.launcher.packageloader.LauncherAppsHelper
import kotlinx.coroutines.launch
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PackageViewModel : ViewModelBase() {
    var fromShortcut = false
    /**
     * The helper receives this ViewModel's viewModelScope as its construction parameter and is
     * created on first access, in the register or unregister call.
     */
    private val launcherAppsHelper by inject<LauncherAppsHelper> {
        parametersOf(viewModelScope)
    }
    private val notificationListenerServiceHelper by inject<NotificationListenerServiceHelper>()
    private val dynamicShortcutProfileCaller by inject<AppDynamicShortcutCrossProfileCaller>()
    var parentId = Int.MIN_VALUE

    private fun addAppDynamicShortcut() {
        history.i(tag, "addAppDynamicShortcut()")
        dynamicShortcutProfileCaller.addAppDynamicShortcut()
    }

    private fun checkFirstExecuteAndRun(run: () -> Unit) {
        if (isFirstExecute()) {
            run()
        }
    }
    
    // Int.MIN_VALUE means no parent id has been set
    private fun isFirstExecute() = (parentId == Int.MIN_VALUE || fromShortcut).also {
        history.i(tag, "isFirstExecute() - return $it")
    }

    private fun loadPackages() {
        checkFirstExecuteAndRun {
            startPackageLoadWorker()
        }
    }

    private fun rebindNotificationListener() {
        // The rebind runs in a coroutine on viewModelScope, so it may finish after this method
        // returns, and it stops if that scope is cancelled first.
        viewModelScope.launch {
            history.i(tag, "rebindNotificationListener()")
            notificationListenerServiceHelper.rebindNotificationListener()
        }
    }

    private fun registerLauncherAppsCallback() {
        history.i(tag, "registerLauncherAppsCallback()")
        launcherAppsHelper.registerCallback()
    }

    private fun startPackageLoadWorker() {
        // HomeWorkHelper is resolved from Koin at call time rather than held in a field.
        get<HomeWorkHelper>().loadPackages()
    }

    private fun unbindNotificationListener() {
        viewModelScope.launch {
            history.i(tag, "unbindNotificationListener()")
            notificationListenerServiceHelper.unbindNotificationListener()
        }
    }

    private fun unregisterLauncherAppsCallback() {
        history.i(tag, "unregisterLauncherAppsCallback()")
        launcherAppsHelper.unregisterCallback()
    }

    override fun onCreate() {
        history.i(tag, "onCreate()")
        loadPackages()
    }

    override fun onDestroy() {
        history.i(tag, "onDestroy()")
        // Teardown uses the same gate as setup, so with parentId set and fromShortcut false,
        // nothing is unregistered or unbound here.
        checkFirstExecuteAndRun {
            unregisterLauncherAppsCallback()
            unbindNotificationListener()
        }
    }

    fun onRecyclerViewLayoutCompleted() {
        history.i(tag, "onRecyclerViewLayoutCompleted()")
        checkFirstExecuteAndRun {
            registerLauncherAppsCallback()
            rebindNotificationListener()
            addAppDynamicShortcut()
        }
    }
}
