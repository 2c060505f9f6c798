/*
 * Reads the lock setting, logs analytics events, status and screen, gets and sets the hide state
 * kept in TileStateUtil, and reads two text colours, all through Koin-injected wrappers; the
 * helper holds no state of its own.
 */
package com.samsung.knox.securefolder.switcher

import android.graphics.Color
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.TileStateUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SecureFolderTileServiceHelper : KoinComponent {
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()
    private val saLogging: SALogging by inject()
    private val tileStateUtil: TileStateUtil by inject()

    /**
     * Any non-zero value means unlock is needed; a missing setting falls back to 0, so no unlock.
     */
    fun needUnlock(): Boolean {
        return sfwSettingsWrapper.getIntForSecure("lock_function_val", 0) != 0
    }

    fun insertSAEventLog(isHide: Int) {
        // Only 1 logs the hidden event; any other value, such as 0 or 2, logs the other one.
        if (isHide == 1) {
            saLogging.insertEventLog(
                "452",
                "4521"
            )
        } else {
            saLogging.insertEventLog(
                "452",
                "4520"
            )
        }
    }

    fun insertSAStatusLog(shouldHide: Boolean) {
        // The status value is the inverse of the flag: shouldHide true records 0, false records 1.
        saLogging.insertStatusLog("4520",
            if (shouldHide) {
                0
            } else {
                1
            }
        )

        saLogging.insertScreenLog("452")
    }

    fun getHideState(): Int {
        return tileStateUtil.hideState
    }

    fun setHideState(state: Int) {
        tileStateUtil.hideState = state
    }

    fun getPrimaryTextColor(): Int {
        // Reads the system setting for user 0, and returns black when it is absent.
        return sfwSettingsWrapper.getIntForUser(
            "qs_detail_content_primary_text_color",
            Color.BLACK,
            0,
            "system"
        )
    }

    fun getSecondaryTextColor(): Int {
        return sfwSettingsWrapper.getIntForUser(
            "qs_detail_content_secondary_text_color",
            Color.BLACK,
            0,
            "system"
        )
    }
}
