/*
 * Stores Secure Folder's visibility as the secure setting hide_secure_folder_flag, with user
 * argument 0, and reads it back. For a Hide request, setHideState first deletes all home-screen
 * shortcuts, cancels notifications unless uninstalling, and broadcasts a container-finish intent.
 * For every state it then writes the flag, asks the tile cross-profile caller for its listening
 * state, and passes the state on to shortcut activity enablement.
 */
package com.samsung.knox.securefolder.common.util

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.constant.UserHandleConst
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.TileCrossProfileCaller
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.shortcut.PackageShortcutAtHomeUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class TileStateUtilImpl : TileStateUtil, KoinComponent {
    private val tag = "TileStateUtilImpl"

    private val context: Context by inject()
    private val history: History by inject(named("applicationHistory"))
    private val settingsWrapper: SettingsWrapper by inject()
    private val packageShortcutAtHomeUtil: PackageShortcutAtHomeUtil by inject()
    private val notificationManager: NotificationManager by inject()
    private val shortcutStateUtil: ShortcutStateUtil by inject()
    private val tileCrossProfileCaller: TileCrossProfileCaller by inject()

    private fun isHideState(state: Int): Boolean {
        return state == SecureFolderVisibleStatus.Hide.value
    }

    private fun sendFinishContainerIntent() {
        // Sent as UserHandleConst.SEM_ALL rather than to the calling user only.
        context.sendBroadcastAsUser(
            Intent("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH"),
            UserHandleConst.SEM_ALL
        )
    }

    private fun updateHideSecureFolderFlag(value: Int) {
        history.i(tag, "updateHideSecureFolderFlag() : HIDE_SECURE_FOLDER_FLAG[$value]")
        // The request to the tile follows this write, so the new value is already stored when the
        // tile is asked.
        settingsWrapper.putIntForUser("hide_secure_folder_flag", value, 0, "secure")
        tileCrossProfileCaller.requestTileListeningState();
    }

    override val hideState: Int
        get() {
            // Returns Show when the setting has never been written.
            val result = settingsWrapper.getIntForUser(
                "hide_secure_folder_flag",
                SecureFolderVisibleStatus.Show.value, 0, "secure"
            )
            history.d(tag, "getHideState() : $result")
            return result
        }

    override fun setHideState(state: Int, isUninstallationCase: Boolean) {
        history.d(tag, "setHideState($state)")
        // Only the Hide value triggers the cleanup below; any other value skips straight to the
        // flag update.
        if (isHideState(state)) {
            packageShortcutAtHomeUtil.deleteAllShortcutAtHome()
            // During uninstallation notifications are kept; otherwise this app's posted
            // notifications are all cancelled.
            if (!isUninstallationCase) {
                notificationManager.cancelAll()
            }
            sendFinishContainerIntent()
        }

        // Runs for every state, including Show, after any cleanup above.
        updateHideSecureFolderFlag(state)
        shortcutStateUtil.setShortcutActivityEnabledWithTileState(state)
    }
}
