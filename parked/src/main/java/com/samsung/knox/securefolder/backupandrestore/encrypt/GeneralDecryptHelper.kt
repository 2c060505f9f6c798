/*
 * Maps a decrypted file's path from the app's internal files directory to the same relative place
 * under external storage.
 */
package com.samsung.knox.securefolder.backupandrestore.encrypt

import android.content.Context

import com.samsung.knox.common.reflection.android.EnvironmentWrapper

import org.koin.core.component.inject

class GeneralDecryptHelper : DecryptHelper() {

    private val context: Context by inject()
    private val environmentWrapper: EnvironmentWrapper by inject()

    /**
     * Every occurrence is replaced, and paths that don't contain filesDir come back unchanged.
     */
    override fun getDestinationPath(decryptFilePath: String): String =
        decryptFilePath.replace(
            context.filesDir.absolutePath,
            environmentWrapper.getExternalStorageDirectory().absolutePath
        )
}
