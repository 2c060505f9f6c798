/*
 * Chooses where a decrypted contacts restore file is moved. A path containing .vcf returns an
 * empty string, so DecryptHelper leaves that file in place. Every other file maps to one fixed
 * meta data path, which is rewritten into the contacts package's files directory.
 */
package com.samsung.knox.securefolder.backupandrestore.encrypt

import android.content.Context

import com.samsung.knox.common.util.PackageManagerHelper

import org.koin.core.component.inject

internal class ContactsDecryptHelper: DecryptHelper() {
    private val context: Context by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()

    /**
     * Matches .vcf anywhere in the path, not only as the extension.
     */
    private fun isVcfFile(path: String): Boolean = path.contains(".vcf")
    override fun getDestinationPath(decryptFilePath: String): String {
        // VCF files are not moved; other files go to the contacts package's meta data path
        return if (isVcfFile(decryptFilePath)) {
            ""
        } else {
            (context.filesDir.absolutePath + "/cache/restore/meta_data.txt")
                .replace("com.samsung.knox.securefolder", packageManagerHelper.getContactsPackageName())
        }
    }
}
