/*
 * Asks the Smart Switch backup provider to restore Secure Folder data and writes the outcome to
 * the backup/restore history log. It also reports, from a global setting, whether backup data
 * exists. The two methods are independent and share no state.
 */
package com.samsung.knox.securefolder.common.smartsiwtch

import android.content.Context
import android.net.Uri
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.bbccommon.SfwSettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchBackupDataCheckerImpl
:
    SmartSwitchBackupDataChecker,
    KoinComponent {

    private val tag = this::class.java.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()

    override fun handleSmartSwitchBackupData() {
        // Every exception is caught and logged, so callers never see a failure. The restore result
        // is only logged, never returned.
        try {
            val uri = Uri.parse("content://0@com.sec.android.easyMover.BnRProvider")
            val bundle =
                context.contentResolver.call(
                    uri,
                    "restoreBackupData",
                    "SECURE_FOLDER",
                    null,
                )
            history.d(tag, "handleSmartSwitchBackupData bundle [$bundle]")
            // A null reply logs only the debug line above.
            bundle?.let {
                // Bundle.getBoolean reads a missing "RESULT" as false.
                val result = it.getBoolean("RESULT")
                history.i(tag, "handleSmartSwitchBackupData result[$result]")
            }
        } catch (e: Exception) {
            history.e(tag, "Exception occurred while handleSmartSwitchBackupData: ${e.message}")
        }
    }

    // An unset setting reads as -1, so both unset and 0 give false. Only a positive value means
    // data exists.
    override fun getBackupDataInfo(): Boolean =
        sfwSettingsWrapper.getIntForGlobal("smartswitch_data_exist_securefolder", -1) > 0

    companion object
}
