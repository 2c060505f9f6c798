/*
 * Builds the restore task for one Smart Switch item type. create logs the call to a backup/restore
 * history, resolves a SmartSwitchRequest from the given bundle and passes only its savePath to the
 * chosen work. The history is resolved on first use and kept.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import android.os.Bundle

import bb.b0_2

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest

import dc.a_2

import lc.b_2

import n8.w_2

class SmartSwitchV2RestoreWorkFactoryImpl : SmartSwitchV2RestoreWorkFactory, a_2 {

    private val tag: String = "SmartSwitchV2RestoreWorkFactoryImpl"
    private val qualifier: b_2 = b0_2.N("backupRestoreHistory")
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, w_2.a.b(History::class.java), qualifier)
    }

    override fun getKoin(): cc.a_2 {
        return b0_2.y()
    }

    override fun create(type: String, bundle: Bundle): RestoreWork {
        history.d(tag, "create($type)")

        val request: SmartSwitchRequest = getKoin().a.d.a({ b0_2.R(bundle) }, w_2.a.b(
            SmartSwitchRequest::class.java), null)
        // Type names match exactly and are case-sensitive: "APK" gives
        // SmartSwitchV2AppRestoreWork, "KNOX_SETTINGS" gives SettingsRestoreWork, and "apk" or an
        // empty string throws IllegalArgumentException.
        val result: RestoreWork = when (type) {
            "APK" -> {
                SmartSwitchV2AppRestoreWork(request.savePath)
            }
            "KNOX_SETTINGS" -> {
                SettingsRestoreWork(request.savePath)
            }
            else -> {
                throw IllegalArgumentException("Unknown Type!! ($type)")
            }
        }
        return result
    }
}
