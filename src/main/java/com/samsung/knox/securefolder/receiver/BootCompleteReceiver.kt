/*
 * Reacts to a received broadcast according to which user it runs in. In any user that is not a
 * Secure Folder user, it disables its own receiver component for that user and stops. In a Secure
 * Folder user, it logs and processes the app update first. It then disables the tile component,
 * clears the first-boot flag, refreshes shortcuts, shows the tile and updates the custom name, in
 * that order.
 */
package com.samsung.knox.securefolder.receiver

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.launcher.provider.ShortcutCrossProfileCaller
import com.samsung.knox.securefolder.provisioning.helper.SecureFolderTileServiceHelper
import com.samsung.knox.securefolder.util.AppUpdateHelper
import com.samsung.knox.securefolder.util.CustomizeNameUpdateHelper
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BootCompleteReceiver : AbstractBackgroundBroadcastReceiver("applicationHistory") {

    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val appUpdateHelper: AppUpdateHelper by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val folderPreference: Preference by inject(named("folderPref"))
    private val shortcutCrossProfileCaller: ShortcutCrossProfileCaller by inject()
    private val secureFolderTileServiceHelper: SecureFolderTileServiceHelper by inject()
    private val customizeNameUpdateHelper: CustomizeNameUpdateHelper by inject()

    /**
     * Two separate try blocks. An exception while checking the user or processing the update ends
     * the call before any later step runs. An exception in the second block skips only the steps
     * after the one that failed.
     */
    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        try {
            // Once its component is disabled, the system stops delivering broadcasts to this
            // receiver in that user, so the check effectively runs once per non-Secure Folder
            // user.
            if (!personaManagerUtil.isSecureFolderId(myUserId)) {
                packageManagerHelper.disableComponent(
                    packageName = "com.samsung.knox.securefolder",
                    className = BootCompleteReceiver::class.java.name,
                    userId = myUserId
                )
                return
            }

            history.d(tag, "onReceive()")

            processAppUpdate()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            disableSecureFolderTileServiceInContainer()
            updateFirstBoot()
            updateShortcuts()
            updateTile()
            updateCustomizeName()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateFirstBoot() {
        // The default of true treats a missing key as the first boot. Because the flag is only
        // ever written false, every later call skips the write.
        if (folderPreference.getBoolean("firstBoot", true)) {
            folderPreference.setBoolean("firstBoot", false)
        }
    }

    private suspend fun processAppUpdate() {
        appUpdateHelper.processAppUpdate()
    }

    private fun updateShortcuts() {
        shortcutCrossProfileCaller.updateShortcuts()
    }

    private fun updateTile() {
        // Always passes the Show value, whatever hide state was stored before.
        secureFolderTileServiceHelper.setHideState(SecureFolderVisibleStatus.Show.value)
    }

    private fun updateCustomizeName() {
        customizeNameUpdateHelper.updateCustomizeName()
    }

    /**
     * Addresses the tile by its full class name, and only within the current user.
     */
    private fun disableSecureFolderTileServiceInContainer() {
        packageManagerHelper.disableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.switcher.SecureFolderTile",
            myUserId
        )
    }
}
