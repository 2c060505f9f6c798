/*
 * Resolves three restore directories once, when an instance is built: the app's internal files
 * directory, a KNOX_RESTORE_PATH folder inside it, and the same folder on external storage. Each
 * getter only returns its cached string.
 */
package com.samsung.knox.securefolder.backuprestore.constant

import android.content.Context
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwEnvironmentWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SmartSwitchRestorePath : KoinComponent {
    private val context: Context by inject()
    private val sfwEnvironmentWrapper: SfwEnvironmentWrapper by inject()

    /**
     * Initializers read the injected properties at construction, so Koin must already provide
     * Context and SfwEnvironmentWrapper or construction fails.
     */
    private val mediaDecryptDataPath: String = context.filesDir.absolutePath

    /**
     * KNOX_RESTORE_PATH begins and ends with a slash, so this path ends with a separator and file
     * names can be appended directly.
     */
    private val notMediaDecryptDataPath: String =
        context.filesDir.absolutePath + KNOX_RESTORE_PATH

    private val externalStorageRestorePath: String =
        sfwEnvironmentWrapper.externalStorageDirectory.absolutePath + KNOX_RESTORE_PATH

    fun getMediaDecryptDataPath(): String {
        return mediaDecryptDataPath
    }

    fun getNotMediaDecryptDataPath(): String {
        return notMediaDecryptDataPath
    }

    fun getExternalStorageRestorePath(): String {
        return externalStorageRestorePath
    }

    companion object {
        private const val KNOX_RESTORE_PATH = "/KnoxRestore/"

        /**
         * Bare file names with no directory part.
         */
        const val CONTACTS_BACKUP = "contactbackup.vcf"
        const val CONTACTS_SETTINGS = "meta_data.txt"
    }
}
