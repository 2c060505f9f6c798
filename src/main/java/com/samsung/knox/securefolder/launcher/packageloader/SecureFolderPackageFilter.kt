/*
 * Decides which launcher activities the profile task accepts, and marks default-hidden apps. A
 * package is rejected if it matches the hard-coded store package name or the policy helper calls
 * it invalid, and each rejection is logged as a warning. update sets position to -1 for
 * default-hidden packages without filtering them out.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import android.content.pm.LauncherActivityInfo
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.util.device.PackagesPolicyHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SecureFolderPackageFilter : PackageFilter, KoinComponent {
	private val tag = "SecureFolderPackageFilter"
	private val history by inject<History>(named("launcherHistory"))
	private val packagesPolicyHelper by inject<PackagesPolicyHelper>()

	private fun isDefaultHiddenApp(packageName: String): Boolean {
		return packagesPolicyHelper.isDefaultHiddenPackage(packageName)
	}

	private fun isInvalidPackage(packageName: String): Boolean {
		// The check short-circuits, so for the store package the policy helper is never consulted.
		val result = isPlayStore(packageName) || packagesPolicyHelper.isInvalidPackage(packageName)
		if (result) {
			history.w(tag, "isInvalidPackage() - return true, packageName[$packageName]")
		}

		return result
	}

	private fun isPlayStore(packageName: String): Boolean {
		return "com.android.vending".equals(packageName)
	}

	/**
	 * The public suspend isValid delegates here with the activity's package name.
	 */
	private fun isValid(packageName: String) = !isInvalidPackage(packageName)

	override fun update(app: Item) {
		if (isDefaultHiddenApp(app.packageName)) {
			// Only hidden apps are changed; every other app keeps its existing position.
			app.position = -1
		}
	}

	override suspend fun isValid(launcherActivityInfo: LauncherActivityInfo): Boolean {
		// Only the component's package name is checked, so every activity of one package gets the
		// same answer.
		return isValid(launcherActivityInfo.componentName.packageName)
	}
}
