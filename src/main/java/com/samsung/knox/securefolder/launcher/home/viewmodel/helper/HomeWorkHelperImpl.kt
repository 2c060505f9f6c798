/*
 * Schedules package loading as a one-time PackageLoadWorker job under the tag "PackageLoadWorker",
 * delayed by one second, through a WorkManagerWrapper fetched from Koin on each call.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

import com.samsung.knox.securefolder.common.wrapper.android.WorkManagerWrapper
import com.samsung.knox.securefolder.launcher.home.viewmodel.worker.PackageLoadWorker
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class HomeWorkHelperImpl : KoinComponent, HomeWorkHelper {
    override fun loadPackages() {
        get<WorkManagerWrapper>().enqueueOneTimeWorkerByTag(
            "PackageLoadWorker",
            PackageLoadWorker::class.java,
            1L,
            TimeUnit.SECONDS
        )
    }
}
