/*
 * Logs each call to the named history, then runs the getter's tasks sequentially.
 */
package com.samsung.knox.launcher.packageloader

import com.samsung.knox.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class PackageLoaderImpl : PackageLoader, KoinComponent {
    private val tag = PackageLoaderImpl::class.java.simpleName
    private val history: History by inject(named("launcherHistory"))
    private val tasksGetter: LoadPackageTasksGetter by inject()


    override suspend fun execute() {
        history.i(tag, "execute")
        // Each task finishes before the next starts; an exception from one skips the remaining
        // tasks.
        tasksGetter.getTasks().forEach {
            it.execute()
        }
    }
}
