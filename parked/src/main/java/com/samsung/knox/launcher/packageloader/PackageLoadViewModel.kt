package com.samsung.knox.launcher.packageloader

import android.content.pm.LauncherApps
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.common.debug.dump.History
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * PackageLoadViewModel is a ViewModel class responsible for loading and managing package information.
 * It implements KoinComponent for dependency injection and DefaultLifecycleObserver to handle lifecycle events.
 * It provides methods for updating the launcher apps and handling lifecycle changes.
 */
class PackageLoadViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    private val tag = PackageLoadViewModel::class.java.simpleName

    // Inject various dependencies using Koin
    private val history: History by inject(named("launcherHistory"))
    private val packageLoader: PackageLoader by inject()
    private val launcherAppsCallbackUtil: LauncherAppsCallbackUtil by inject()
    /**
     * The callback receives viewModelScope, so work it launches is cancelled when this ViewModel
     * is cleared.
     */
    private val launcherAppsCallback: LauncherApps.Callback by inject {
        parametersOf(viewModelScope)
    }

    /**
     * Asynchronously updates the launcher apps.
     * It uses viewModelScope to launch a coroutine that loads packages using packageLoader.
     */
    private fun updateLauncherApps() {
        // Returns at once; the load runs in viewModelScope and is cancelled if the ViewModel is
        // cleared before it finishes.
        viewModelScope.launch {
            packageLoader.execute()
        }
    }

    /**
     * Lifecycle method called when the owner is created.
     * It logs a "d" debug message.
     *
     * @param owner The LifecycleOwner object.
     */
    override fun onCreate(owner: LifecycleOwner) {
        history.d(tag, "onCreate()")
    }

    /**
     * Lifecycle method called when the owner is resumed.
     * It logs a "d" debug message.
     *
     * @param owner The LifecycleOwner object.
     */
    override fun onResume(owner: LifecycleOwner) {
        history.d(tag, "onResume()")
    }

    /**
     * Lifecycle method called when the owner is paused.
     * It logs a "d" debug message.
     *
     * @param owner The LifecycleOwner object.
     */
    override fun onPause(owner: LifecycleOwner) {
        history.d(tag, "onPause()")
    }

    /**
     * Lifecycle method called when the owner is started.
     * It logs a "d" debug message.
     *
     * @param owner The LifecycleOwner object.
     */
    override fun onStart(owner: LifecycleOwner) {
        history.d(tag, "onStart()")
        // Registering before loading lets package changes that arrive while the load runs still
        // reach the callback.
        launcherAppsCallbackUtil.registerCallback(launcherAppsCallback)
        // Runs on every start, so changes missed while stopped are picked up by a full reload.
        updateLauncherApps()
    }

    /**
     * Lifecycle method called when the owner is stopped.
     * It logs a "d" debug message.
     *
     * @param owner The LifecycleOwner object.
     */
    override fun onStop(owner: LifecycleOwner) {
        history.d(tag, "onStop()")
        // Undoes the registration made in onStart; while stopped no callbacks arrive, and the next
        // onStart reloads instead.
        launcherAppsCallbackUtil.unregisterCallback(launcherAppsCallback)
    }
}
