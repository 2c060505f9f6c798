/*
 * Keeps a show/hide flag in the main user's secure settings under "hide_secure_folder_flag" and
 * performs cleanup when hiding. getHideState reads the flag, treating an unset value as Show.
 * setHideState first clears home shortcuts, notifications and open container screens when the
 * state is Hide, then writes the flag, asks the tile cross-profile caller to refresh listening,
 * and finally updates the shortcut activity for the new state. Both the read and the write go
 * through the same lazily resolved main user id.
 */
package com.samsung.knox.securefolder.common.helper

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.constant.UserHandleConst
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.TileCrossProfileCaller
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.shortcut.PackageShortcutAtHomeUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class TileStateHelperImpl : TileStateHelper, KoinComponent {
    private val tag = "TileStateHelperImpl"

    private val context: Context by inject()
    private val history: History by inject(named("applicationHistory"))
    private val settingsWrapper: SettingsWrapper by inject()
    private val packageShortcutAtHomeUtil: PackageShortcutAtHomeUtil by inject()
    private val notificationManager: NotificationManager by inject()
    private val shortcutStateUtil: ShortcutStateHelper by inject()
    private val tileCrossProfileCaller: TileCrossProfileCaller by inject()

    /**
     * Resolved on first access and then reused, so every read and write targets the same user.
     */
    private val mainUserId: Int by lazy { findMainUserId() }

    /**
     * @see TileStateHelper.getHideState
     */
    override fun getHideState(): Int {
        // Falls back to the Show value when the setting is absent.
        val hideSecureFolderFlag = settingsWrapper.getIntForUser(
            "hide_secure_folder_flag",
            SecureFolderVisibleStatus.Show.value,
            mainUserId,
            "secure"
        )

        history.d(tag, "getHideState() : $hideSecureFolderFlag")

        return hideSecureFolderFlag
    }

    /**
     * @see TileStateHelper.setHideState
     */
    override fun setHideState(state: Int, isUninstallationCase: Boolean) {
        history.d(tag, "setHideState($state)")
        // Only the exact Hide value triggers cleanup; any other value is simply written.
        if (isHideState(state)) {
            packageShortcutAtHomeUtil.deleteAllShortcutAtHome()
            // Notifications are left alone when hiding is part of uninstallation.
            if (!isUninstallationCase) notificationManager.cancelAll()
            sendFinishContainerIntent()
        }
        updateHideSecureFolderFlag(state)
        shortcutStateUtil.setShortcutActivityEnabledWithTileState(state)
    }

    private fun isHideState(state: Int): Boolean {
        return state == SecureFolderVisibleStatus.Hide.value
    }

    private fun sendFinishContainerIntent() {
        // Broadcast to all users so that every open container screen receives the finish action.
        context.sendBroadcastAsUser(
            Intent("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH"),
            UserHandleConst.SEM_ALL
        )
    }

    private fun updateHideSecureFolderFlag(value: Int) {
        history.i(tag, "updateHideSecureFolderFlag() : HIDE_SECURE_FOLDER_FLAG[$value]")
        settingsWrapper.putIntForUser(
            "hide_secure_folder_flag",
            value,
            mainUserId,
            "secure"
        )
        // Runs after each write, so the tile is asked to refresh only once the new value is
        // stored.
        tileCrossProfileCaller.requestTileListeningState()
    }

    private fun findMainUserId(): Int {
        return get<UserManagerWrapper>().mainUserId
    }
}
