/*
 * Runs as a WorkManager coroutine job that loads packages through PackageLoader. It then hands the
 * user profile's visible app list to SaLoggingHelper for launcher status logging. Its dependencies
 * come lazily from Koin, with History taken under the "launcherHistory" qualifier.
 */
package com.samsung.knox.launcher.home.viewmodel.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.model.UserType
import com.samsung.knox.common.salogging.SaLoggingHelper
import com.samsung.knox.launcher.packageloader.PackageLoader
import com.samsung.knox.launcher.util.RepositoryUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PackageLoadWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {
    private val tag = "PackageLoadWorker"

    private val history: History by inject(named("launcherHistory"))
    private val packageLoader: PackageLoader by inject()
    private val repositoryUtil: RepositoryUtil by inject()
    private val saLoggingHelper: SaLoggingHelper by inject()

    /**
     * The two steps run one after the other, so logging sees the list only after loading finishes.
     * Result.success is the only result returned; an exception from either step leaves doWork
     * instead.
     */
    override suspend fun doWork(): Result {
        history.i(tag, "doWork() - start")
        loadAllPackages()
        launcherStatusLogging()
        history.i(tag, "doWork() - end")
        return Result.success()
    }

    private suspend fun launcherStatusLogging() {
        // Queries visible apps only for UserType.USER_PROFILE, after packageLoader.execute has
        // run.
        saLoggingHelper.launcherStatusLogging(repositoryUtil.getVisibleAppListAsUser(UserType.USER_PROFILE))
    }

    private suspend fun loadAllPackages() {
        history.i(tag, "loadAllPackages()")

        packageLoader.execute()
    }
}
