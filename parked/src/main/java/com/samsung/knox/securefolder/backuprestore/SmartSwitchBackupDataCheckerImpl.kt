/*
 * Reads a global setting to tell whether backup data exists, and asks a content provider to
 * restore or delete the secure-folder backup. Context, history and settings wrapper are injected
 * by Koin on first use. Restore and delete follow the same path: a provider call with a method
 * name and the "SECURE_FOLDER" argument, an early return on a null bundle, then a logged boolean
 * result. Any exception is caught and logged, so callers never see a failure or a result.
 */
package com.samsung.knox.securefolder.backuprestore

import android.content.Context
import android.net.Uri

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchBackupDataCheckerImpl : SmartSwitchBackupDataChecker, KoinComponent {
    private val tag = this.javaClass.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()

    /**
     * True only for values above DATA_NOT_EXIST: an absent setting reads as DATA_UNKNOWN (-1) and
     * gives false, 0 gives false, and 1 gives true.
     */
    override fun getBackupDataInfo(): Boolean {
        val value = sfwSettingsWrapper.getIntForGlobal(SMARTSWITCH_DATA_EXIST_SECUREFOLDER, DATA_UNKNOWN)
        return value > DATA_NOT_EXIST
    }

    override fun restoreSecureFolder() {
        try {
            // The returned bundle may be null; its content is only logged, never returned to the
            // caller.
            val bundle = context.contentResolver.call(
                Uri.parse("content://0@com.sec.android.easyMover.BnRProvider"),
                "restoreBackupData",
                "SECURE_FOLDER",
                null)

            history.d(tag, "restoreSecureFolder bundle [" + bundle + "]")
            if (bundle == null) {
                return
            }

            // getBoolean yields false when "RESULT" is missing, so a missing key logs the same as
            // a failed restore.
            val result = bundle.getBoolean("RESULT")
            history.i(tag, "restoreSecureFolder result[" + result + "]")
        } catch (e: Exception) {
            history.e(tag, "Exception occurred while restoreSecureFolder: " + e.message)
        }
    }

    override fun deleteSecureFolderBackupData() {
        try {
            // Same provider and argument as restoreSecureFolder, differing only in the method
            // name.
            val bundle = context.contentResolver.call(
                Uri.parse("content://0@com.sec.android.easyMover.BnRProvider"),
                "deleteBackupData",
                "SECURE_FOLDER",
                null)

            history.d(tag, "deleteSecureFolderBackupData bundle [" + bundle + "]")
            if (bundle == null) {
                return
            }

            val result = bundle.getBoolean("RESULT")
            history.i(tag, "deleteSecureFolderBackupData result[" + result + "]")
        } catch (e: Exception) {
            history.e(tag, "Exception occurred while deleteSecureFolderBackupData: " + e.message)
        }
    }

    companion object {
        const val SMARTSWITCH_DATA_EXIST_SECUREFOLDER = "smartswitch_data_exist_securefolder"
        const val DATA_UNKNOWN = -1
        const val DATA_NOT_EXIST = 0
    }
}
