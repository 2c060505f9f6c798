/*
 * Turns platform package events from LauncherApps into calls on the launcher's own callback
 * helper. Each event launches a coroutine on the supplied scope and logs to the launcher history.
 * Events for this app's own package are dropped. Added, changed or available packages first load a
 * filtered item list for the current user, then forward it. Removals and suspension changes
 * forward only package names, and suspension changes are ignored unless they are for the current
 * user. Events arrive only after registerCallback has handed this object to the wrapper.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import android.content.Context
import android.content.pm.LauncherApps
import android.os.UserHandle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.launcher.wrapper.LauncherAppsWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * The injected scope runs all event work, so events are handled off the binder callback thread and
 * stop once that scope is cancelled.
 */
class LauncherAppsHelperImpl(private val viewModelScope: CoroutineScope) : LauncherApps.Callback(),
    KoinComponent, LauncherAppsHelper {

    private val tag = LauncherAppsHelperImpl::class.java.simpleName

    private val history: History by inject(named("launcherHistory"))

    private val launcherApps: LauncherAppsWrapper by inject()

    private val launcherAppsCallback: LauncherAppsCallbackHelper by inject()

    // The package filter of the private profile is handed to the loader as its parameter
    private val loadPackageHelper: LoadPackageHelper by inject {
        parametersOf(
            get<PackageFilter>(
                qualifier = named("PrivateProfile")
            )
        )
    }

    /**
     * Resolved on first use and compared with each event's package name so the app never reacts to
     * changes to itself.
     */
    private val packageName: String by lazy { get<Context>().packageName }


    /**
     * Serves both as the user passed to the loader and as the filter that drops suspension events
     * for other profiles.
     */
    private val myUserId: Int by lazy { get<UserHandleWrapper>().semGetMyUserId() }

    /**
     * Collects the whole flow returned by the loader before returning, so the caller receives one
     * complete list for the package.
     */
    private suspend fun getFilteredAppList(packageName: String) =
        loadPackageHelper.loadPackages(
            packageName,
            myUserId
        ).toList()

    private suspend fun getFilteredAppListAndRun(
        packageName: String,
        run: suspend (packageName: String, List<Item>) -> Unit
    ) {
        if (isMyPackage(packageName)) {
            history.w(tag, "getFilteredAppListAndRun() - This package is mine!!")
            return
        }
        // The list may be empty if the filter excludes every item; the callback still runs with
        // it.
        run(packageName, getFilteredAppList(packageName))
    }

    private fun isMyPackage(packageName: String) = this.packageName == packageName

    override fun onPackageAdded(packageName: String, user: UserHandle) {
        viewModelScope.launch {
            history.i(tag, "onPackageAdded($packageName)")
            getFilteredAppListAndRun(packageName, launcherAppsCallback::onPackageAdded)
        }
    }

    override fun onPackageChanged(packageName: String, user: UserHandle) {
        viewModelScope.launch {
            history.i(tag, "onPackageChanged($packageName)")
            getFilteredAppListAndRun(packageName, launcherAppsCallback::onPackageChanged)
        }
    }

    /**
     * The own-package check happens before launching here, so no coroutine is started for this
     * app's package; the private overload repeats the check for the unavailable path.
     */
    override fun onPackageRemoved(packageName: String, user: UserHandle) {
        if (isMyPackage(packageName)) {
            history.w(tag, "onPackageRemoved() - This package is mine!!")
            return
        }
        viewModelScope.launch {
            history.i(tag, "onPackageRemoved($packageName)")
            onPackageRemoved(packageName, launcherAppsCallback::onPackageRemoved)
        }
    }

    /**
     * The call from onPackageRemoved above resolves here rather than recursing, because its second
     * argument is a function, not a UserHandle.
     */
    private suspend fun onPackageRemoved(packageName: String, run: suspend (String) -> Unit) {
        if (isMyPackage(packageName)) {
            history.w(tag, "onPackageRemoved() - This package is mine!!")
            return
        }
        run(packageName)
    }

    /**
     * Available packages are treated as additions. Names are loaded and forwarded one after
     * another inside a single coroutine, so a slow load delays the names after it.
     */
    override fun onPackagesAvailable(
        packageNames: Array<out String>,
        user: UserHandle,
        replacing: Boolean
    ) {
        viewModelScope.launch {
            history.i(tag, "onPackagesAvailable=${packageNames.contentToString()}")
            packageNames.forEach { packageName ->
                getFilteredAppListAndRun(packageName, launcherAppsCallback::onPackageAdded)
            }
        }
    }

    override fun onPackagesSuspended(packageNames: Array<out String>, user: UserHandle) {
        // For example, with myUserId 150, an event whose handle identifier is 0 returns here
        // without logging.
        if (user.identifier != myUserId) {
            return
        }
        viewModelScope.launch {
            packageNames.toList().let {
                history.i(tag, "onPackagesSuspended($it)")
                // true marks the listed packages as suspended.
                launcherAppsCallback.onPackagesSuspendedChange(it, true)
            }
        }
    }

    /**
     * Unavailable packages are treated as removals, one at a time and in array order.
     */
    override fun onPackagesUnavailable(
        packageNames: Array<out String>,
        user: UserHandle,
        replacing: Boolean
    ) {
        viewModelScope.launch {
            history.i(tag, "onPackagesUnavailable(${packageNames.contentToString()})")
            packageNames.forEach { packageName ->
                onPackageRemoved(packageName, launcherAppsCallback::onPackageRemoved)
            }
        }
    }

    override fun onPackagesUnsuspended(packageNames: Array<out String>, user: UserHandle) {
        if (user.identifier != myUserId) {
            return
        }
        viewModelScope.launch {
            packageNames.toList().let {
                history.i(tag, "onPackagesUnsuspended($it)")
                // false marks the listed packages as no longer suspended.
                launcherAppsCallback.onPackagesSuspendedChange(it, false)
            }
        }
    }

    override fun registerCallback() {
        history.i(tag, "registerCallback()")
        launcherApps.registerCallback(this)
    }

    override fun unregisterCallback() {
        history.i(tag, "unregisterCallback()")
        launcherApps.unregisterCallback(this)
    }

    /**
     * Dependencies come from the process-wide Koin context instead of a scoped one.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
