/*
 * Rewrites a decrypted file's path so files under the app's internal files directory land under
 * external storage instead.
 */
package com.samsung.knox.securefolder.backuprestore.encrypt

import android.content.Context
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwEnvironmentWrapper
import org.koin.core.component.inject

class GeneralDecryptHelper : DecryptHelper() {

    private val context: Context by inject()
    private val sfwEnvironmentWrapper: SfwEnvironmentWrapper by inject()

    override fun getDestinationPath(decryptFilePath: String): String {
        val internalPath = context.filesDir.absolutePath
        val externalPath = sfwEnvironmentWrapper.externalStorageDirectory.absolutePath
        // replace changes every occurrence, not only a leading prefix; a path without the filesDir
        // string is returned unchanged.
        return decryptFilePath.replace(internalPath, externalPath)
    }
}
