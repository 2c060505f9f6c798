/*
 * Schedules PackageLoadWorker as one-time work through WorkManagerWrapper, using the worker's name
 * as the tag and passing a duration of one second; the wrapper is fetched from the global Koin
 * context on each call.
 */
package com.samsung.knox.launcher.home.viewmodel.helper

import com.samsung.knox.common.wrapper.android.WorkManagerWrapper
import com.samsung.knox.launcher.home.viewmodel.worker.PackageLoadWorker
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import java.util.concurrent.TimeUnit

internal class HomeWorkHelperImpl : HomeWorkHelper, KoinComponent {
    override fun getKoin(): Koin = GlobalContext.get()

    override fun loadPackages() {
        val workProcessId = "PackageLoadWorker"
        getKoin().get<WorkManagerWrapper>().enqueueOneTimeWorkerByTag(
            workProcessId,
            PackageLoadWorker::class.java,
            1L,
            TimeUnit.SECONDS
        )
    }
}
