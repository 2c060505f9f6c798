package com.samsung.knox.securefolder.rcpcomponents.move.worker

import android.content.Context
import androidx.work.WorkerParameters
import com.samsung.knox.securefolder.common.android.work.LifecycleWorker
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Subclasses log into the same "remoteContentHistory" History as RemoteContentProvider, so worker
 * and provider entries land in one log.
 */
abstract class LifecycleWorkerBase(context: Context, params: WorkerParameters)
    : LifecycleWorker(context, params), KoinComponent {
    /**
     * Resolves to the runtime subclass name, not LifecycleWorkerBase.
     */
    val tag: String = this::class.java.simpleName
    val history: History by inject(named("remoteContentHistory"))
}
