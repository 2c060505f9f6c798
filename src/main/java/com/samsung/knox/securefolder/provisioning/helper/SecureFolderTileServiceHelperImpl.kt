/*
 * Implements the tile helper by passing hide state through to TileStateHelper and event logging to
 * SALogging. Text colours and the lock flag are read through SettingsWrapper. Every dependency is
 * lazily injected from the global Koin context, so Koin must be started before any method is
 * called.
 */
package com.samsung.knox.securefolder.provisioning.helper

import android.graphics.Color
import com.samsung.knox.securefolder.common.helper.TileStateHelper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.salogging.SALogging
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class SecureFolderTileServiceHelperImpl : KoinComponent,
    SecureFolderTileServiceHelper {
    private val settingsWrapper: SettingsWrapper by inject()
    private val saLogging: SALogging by inject()
    private val tileStateUtil: TileStateHelper by inject()
    /**
     * Read once, on the first colour request, and cached for the lifetime of this instance.
     */
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }

    override fun insertSAEventLog(isHide: Int) {
        // The boolean is true only when isHide is 0, so an isHide of 1 logs false.
        saLogging.insertEventLog(
            "500",
            "SFE5001",
            isHide == 0
        )
    }

    override fun getHideState(): Int {
        return tileStateUtil.getHideState()
    }

    override fun setHideState(state: Int) {
        tileStateUtil.setHideState(state)
    }

    override fun getPrimaryTextColor(): Int {
        // Reads the setting for the main user and passes Color.BLACK as the default value.
        return settingsWrapper.getIntForUser(
            "qs_detail_content_primary_text_color",
            Color.BLACK, mainUserId, "system"
        )
    }

    override fun getSecondaryTextColor(): Int {
        return settingsWrapper.getIntForUser(
            "qs_detail_content_secondary_text_color",
            Color.BLACK, mainUserId, "system"
        )
    }

    override fun needUnlock(): Boolean {
        // Any nonzero value, including a negative one, means an unlock is needed; the default 0
        // means it is not.
        return settingsWrapper.getIntForSecure("lock_function_val", 0) != 0
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
