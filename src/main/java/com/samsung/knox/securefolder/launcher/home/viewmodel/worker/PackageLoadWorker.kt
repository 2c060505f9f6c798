/*
 * WorkManager job that reloads all packages through PackageLoader, then reports the launcher's
 * visible and hidden app lists to SaLoggingHelper. Koin supplies the dependencies lazily, and
 * history uses the launcherHistory qualifier. doWork runs the two steps in order, so the app lists
 * are read only after execute returns.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.salogging.SaLoggingHelper
import com.samsung.knox.securefolder.launcher.packageloader.PackageLoader
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PackageLoadWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params), KoinComponent {

    private val tag = "PackageLoadWorker"
    private val history: History by inject(named("launcherHistory"))
    private val packageLoader: PackageLoader by inject()
    private val repositoryUtil: RepositoryUtil by inject()
    private val saLoggingHelper: SaLoggingHelper by inject()

    /**
     * Visible apps are queried for the PRIVATE_PROFILE user. The hidden list is fetched without a
     * user argument.
     */
    private suspend fun launcherStatusLogging() {
        val visibleApps = repositoryUtil.getVisibleAppListAsUser(UserType.PRIVATE_PROFILE)
        val hiddenApps = repositoryUtil.getHiddenAppList()

        saLoggingHelper.launcherStatusLogging(visibleApps, hiddenApps)
    }

    private suspend fun loadAllPackages() {
        history.i(tag, "loadAllPackages()")
        packageLoader.execute()
    }

    /**
     * Suspends through both steps and returns success once they finish. An exception from either
     * step leaves doWork instead, so success is not returned.
     */
    override suspend fun doWork(): Result {
        history.i(tag, "doWork() - start")

        loadAllPackages()
        launcherStatusLogging()

        history.i(tag, "doWork() - end")

        return Result.success()
    }
}
