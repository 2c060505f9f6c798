/*
 * Handles launcher package notifications: each added package is sent as an event through SALogging
 * with its package name and is then written to the launcher history. General change notifications
 * do nothing.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.launcher.packageloader.PackageChangeListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SecureFolderPackageChangeListener : PackageChangeListener, KoinComponent {

    private val tag = "SecureFolderPackageChangeListener"

    private val history: History by inject(named("launcherHistory"))
    private val saLogging: SALogging by inject()

    override fun onPackageAdded(packageName: String) {
        // The two fixed identifier strings are passed unchanged, and the package name is supplied
        // as the event's detail value.
        saLogging.insertEventLog(
            "200",
            "2012",
            packageName
        )
        history.d(tag, "onPackageAdded() - packageName[$packageName]")
    }

    /**
     * The body is empty, so only additions produce any effect.
     */
    override suspend fun onChanged() {
    }
}
