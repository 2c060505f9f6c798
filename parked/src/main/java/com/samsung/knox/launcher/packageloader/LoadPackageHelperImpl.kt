/*
 * Turns the launcher activities of one user, optionally limited to one package, into a cold flow
 * of Item values. Each activity must pass the package filter, is then converted by the app
 * converter, and the result is reported back to the filter.
 */
package com.samsung.knox.launcher.packageloader

import android.content.pm.LauncherActivityInfo
import com.samsung.knox.common.model.Item
import com.samsung.knox.launcher.util.AppConverter
import com.samsung.knox.launcher.wrapper.LauncherAppsWrapper
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
internal class LoadPackageHelperImpl(
    private val packageFilter: PackageFilter,
) : KoinComponent, LoadPackageHelper {

    private val launcherAppsWrapper: LauncherAppsWrapper by inject()
    private val appConverter: AppConverter by inject()

    /**
     * Nothing is queried until the flow is collected. flatMapMerge collects the one-element
     * conversion flows concurrently, so items may come out in a different order than their
     * activities, and update sees only converted items.
     */
    override fun loadPackages(
        packageName: String?,
        userId: Int
    ): Flow<Item> = loadPackagesAsFlow(packageName, userId)
        .filter { packageFilter.isValid(it) }
        .flatMapMerge { convertToApp(it, userId) }
        .onEach { packageFilter.update(it) }

    @Suppress("DEPRECATION")
    private fun loadPackagesAsFlow(
        packageName: String?,
        userId: Int
    ): Flow<LauncherActivityInfo> = flow {
        // Runs again on each collection and forwards every activity the wrapper yields.
        launcherAppsWrapper.getActivityListAsFlow(
            packageName, userHandle = userId
        ).also { emitAll(it) }
    }

    private fun convertToApp(
        ai: LauncherActivityInfo,
        userId: Int
    ): Flow<Item> = flow { emit(appConverter.convertToApp(ai, userId)) }
}
