/*
 * Supplies the ordered list of load tasks that PackageLoaderImpl runs.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class SecureFolderLoadPackageTasksGetter : LoadPackageTasksGetter, KoinComponent {
	override fun getTasks(): List<LoadPackageTask> {
		val mainUserPackageLoadTask = get<LoadPackageTask>(named("MainUser"))
		// The PrivateProfile task comes first and the MainUser task second, so the loader runs
		// them in that order; both are resolved from Koin on every call.
		return listOf(
			get<LoadPackageTask>(named("PrivateProfile")),
			mainUserPackageLoadTask
		)
	}
}
