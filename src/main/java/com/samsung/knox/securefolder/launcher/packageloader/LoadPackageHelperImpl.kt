/*
 * Streams a user's launcher activities, optionally narrowed to one package, keeps those the
 * package filter accepts, converts each into an Item and passes every produced Item back to the
 * filter. Nothing is queried until the returned flow is collected.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import android.content.pm.LauncherActivityInfo
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.util.AppConverter
import com.samsung.knox.securefolder.launcher.wrapper.LauncherAppsWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoadPackageHelperImpl(
    private val packageFilter: PackageFilter,
) : KoinComponent, LoadPackageHelper {

    private val launcherAppsWrapper: LauncherAppsWrapper by inject()
    private val appConverter: AppConverter by inject()

    /**
     * flatMapMerge may collect several conversions at once, so Items can arrive out of activity
     * order; update sees only Items that passed isValid.
     */
    override fun loadPackages(packageName: String?, userId: Int): Flow<Item> =
        flow {
            emitAll(
                loadPackagesAsFlow(packageName, userId)
                    .filter(packageFilter::isValid)
                    .flatMapMerge { convertToApp(it, userId) }
                    .onEach(packageFilter::update)
            )
        }

    /**
     * Wrapping in flow defers the wrapper call until collection, so each collection reads the
     * activity list afresh.
     */
    private fun loadPackagesAsFlow(packageName: String?, userId: Int) =
        flow {
            emitAll(launcherAppsWrapper.getActivityListAsFlow(packageName, userId))
        }

    private fun convertToApp(
        launcherActivityInfo: LauncherActivityInfo,
        userId: Int,
    ) = flow {
        emit(appConverter.convertToApp(launcherActivityInfo, userId))
    }
}
