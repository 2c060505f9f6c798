/*
 * A view model that starts and stops launcher package work around its owner's lifecycle, gated by
 * whether this is a first run. onCreate loads packages. The first completed RecyclerView layout
 * registers the launcher-apps callback, rebinds the notification listener and adds a dynamic
 * shortcut, and onDestroy unregisters the callback and unbinds the listener. Each of these steps
 * passes through checkFirstExecuteAndRun, which reads parentId and fromShortcut, so those must be
 * set before the lifecycle events arrive.
 */
package com.samsung.knox.launcher.home.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.AppDynamicShortcutCrossProfileCaller
import com.samsung.knox.common.util.NotificationListenerServiceHelper
import com.samsung.knox.launcher.home.viewmodel.helper.HomeWorkHelper
import com.samsung.knox.launcher.packageloader.LauncherAppsHelper
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PackageViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {
    private val tag = PackageViewModel::class.java.simpleName
    private val history by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<History>(named("launcherHistory")) }
    /**
     * Created lazily on first register or unregister, with this view model's viewModelScope passed
     * in as the Koin parameter.
     */
    private val launcherAppsHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<LauncherAppsHelper> { parametersOf(viewModelScope) } }
    private val notificationListenerServiceHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<NotificationListenerServiceHelper>() }
    private val dynamicShortcutProfileCaller by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<AppDynamicShortcutCrossProfileCaller>() }

    /**
     * Int.MIN_VALUE marks that no parentId was set; any other value turns off every gated step
     * unless fromShortcut is true.
     */
    var parentId = Int.MIN_VALUE
    var fromShortcut = false

    fun onRecyclerViewLayoutCompleted() {
        history.i(tag, "onRecyclerViewLayoutCompleted()")
        checkFirstExecuteAndRun {
            registerLauncherAppsCallback()
            rebindNotificationListener()
            addAppDynamicShortcut()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        history.i(tag, "onCreate()")
        loadPackages()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        history.i(tag, "onDestroy()")
        checkFirstExecuteAndRun {
            unregisterLauncherAppsCallback()
            unbindNotificationListener()
        }
    }

    private fun addAppDynamicShortcut() {
        history.i(tag, "addAppDynamicShortcut()")
        dynamicShortcutProfileCaller.addAppDynamicShortcut()
    }

    private fun checkFirstExecuteAndRun(run: () -> Unit) {
        if (!isFirstExecute()) return
        run.invoke()
    }

    /**
     * This is recomputed on every call. For example, parentId = 5 with fromShortcut = false gives
     * false, while leaving parentId at Int.MIN_VALUE or setting fromShortcut to true gives true.
     */
    private fun isFirstExecute() = (parentId == Int.MIN_VALUE || fromShortcut).also {
        history.i(tag, "isFirstExecute() - return $it")
    }

    private fun loadPackages() = checkFirstExecuteAndRun {
        // HomeWorkHelper is fetched from Koin on each call rather than held in a field.
        get<HomeWorkHelper>().loadPackages()
    }

    private fun rebindNotificationListener() {
        // This runs as a coroutine in viewModelScope, so the caller returns before the rebind has
        // finished.
        viewModelScope.launch {
            history.i(tag, "rebindNotificationListener()")
            notificationListenerServiceHelper.rebindNotificationListener()
        }
    }

    private fun registerLauncherAppsCallback() {
        history.i(tag, "registerLauncherAppsCallback()")
        launcherAppsHelper.registerCallback()
    }

    private fun unbindNotificationListener() {
        // This is also launched asynchronously, so onDestroy returns before the listener is
        // unbound.
        viewModelScope.launch {
            history.i(tag, "unbindNotificationListener()")
            notificationListenerServiceHelper.unbindNotificationListener()
        }
    }

    private fun unregisterLauncherAppsCallback() {
        history.i(tag, "unregisterLauncherAppsCallback()")
        launcherAppsHelper.unregisterCallback()
    }

}
