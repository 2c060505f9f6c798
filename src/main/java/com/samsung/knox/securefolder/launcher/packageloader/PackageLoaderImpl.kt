/*
 * Runs package loading by writing one entry to the launcher history and then executing each task
 * from the injected LoadPackageTasksGetter in list order.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PackageLoaderImpl : PackageLoader, KoinComponent {
	private val tag = "PackageLoaderImpl"
	private val history by inject<History>(named("launcherHistory"))
	private val tasksGetter by inject<LoadPackageTasksGetter>()

	override suspend fun execute() {
		history.i(tag, "execute")
		// Tasks run one after another, each execute() finishing before the next starts, so the
		// order from getTasks() is the load order and an exception from one task stops the rest.
		tasksGetter.getTasks().forEach { task ->
			task.execute()
		}
	}
}
