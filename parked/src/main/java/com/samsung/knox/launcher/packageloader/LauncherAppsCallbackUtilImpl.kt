package com.samsung.knox.launcher.packageloader

import android.content.pm.LauncherApps
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * LauncherAppsCallbackUtilImpl provides the implementation of the LauncherAppsCallbackUtil interface.
 * It provides methods for registering callbacks for launcher apps.
 * It implements the KoinComponent interface for dependency injection.
 */
class LauncherAppsCallbackUtilImpl : KoinComponent, LauncherAppsCallbackUtil {

    /**
     * The class name is the tag for history entries; simpleName is non-null for a named class, so
     * the assertion does not throw.
     */
    private val tag = LauncherAppsCallbackUtilImpl::class.simpleName!!

    // User ID of the current user, resolved lazily
    private val userId by lazy { get<UserHandleWrapper>().semGetMyUserId() }

    // Inject various dependencies using Koin
    private val history: History by inject(named("launcherHistory"))
    private val packageFilter: PackageFilter by inject(named("Profile"))
    private val launcherAppsHelper: LauncherAppsHelper by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()
    /**
     * Built lazily on first use with the "Profile" package filter as its parameter, so the filter
     * is resolved at that point too.
     */
    private val loadPackageHelper: LoadPackageHelper by inject {
        parametersOf(packageFilter)
    }

    /**
     * Retrieves a filtered list of applications based on the given package name.
     *
     * @param packageName The package name to filter by.
     * @return List of filtered application items.
     */
    override suspend fun getFilteredAppList(packageName: String): List<Item> {
        // Loads for the current user's ID, not user 0; the result is copied into a new ArrayList
        // before it is returned.
        return loadPackageHelper.loadPackages(
            packageName,
            userId
        ).toCollection(ArrayList())
    }

    /**
     * Checks if a package is installed to the owner user.
     *
     * @param packageName The package name to check.
     * @return True if the package is installed, false otherwise.
     */
    override fun isPackageInstalledToOwner(packageName: String): Boolean =
        packageManagerHelper.isPackageInstalledAsUser(
            packageName,
            0
        )

    /**
     * Registers a callback for launcher apps.
     *
     * @param callback The callback to register.
     */
    override fun registerCallback(callback: LauncherApps.Callback) {
        // Logs before delegating, so the history records the attempt even if registration throws.
        history.i(tag, "registerCallback()")
        launcherAppsHelper.registerCallback(callback)
    }

    /**
     * Unregisters a callback for launcher apps.
     *
     * @param callback The callback to unregister.
     */
    override fun unregisterCallback(callback: LauncherApps.Callback) {
        history.i(tag, "unregisterCallback()")
        launcherAppsHelper.unregisterCallback(callback)
    }
}
