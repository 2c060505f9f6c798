/*
 * Places decrypted general files by mapping a path under the app's files directory to the same
 * relative path under external storage.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt

import android.content.Context
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapper
import org.koin.core.component.inject

class GeneralDecryptHelper : DecryptHelper() {

    private val context: Context by inject()

    private val environmentWrapper: EnvironmentWrapper by inject()

    override fun getDestinationPath(decryptFilePath: String): String {
        val secureFolderPath = context.filesDir.absolutePath
        val externalStoragePath = environmentWrapper.getExternalStorageDirectory().absolutePath
        // Example: <filesDir>/DCIM/a.jpg becomes <external>/DCIM/a.jpg; a path outside filesDir is
        // returned unchanged.
        return decryptFilePath.replace(secureFolderPath, externalStoragePath)
    }
}
