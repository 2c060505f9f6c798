/*
 * Picks the destination for a decrypted contacts restore file. Files whose path contains .vcf stay
 * in place. Any other file goes to a fixed meta_data.txt under the cache folder of the app's files
 * directory, with the Secure Folder package name in that path swapped for the contacts app
 * package.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt

import android.content.Context
import com.samsung.knox.securefolder.common.util.device.ContactNameUtil
import org.koin.core.component.get
import org.koin.core.component.inject

class ContactsDecryptHelper : DecryptHelper() {

    private val context: Context by inject()

    /**
     * Resolved through Koin on each read rather than stored.
     */
    private val contactPackageName: String
        get() = get<ContactNameUtil>().contactPackageName

    override fun getDestinationPath(decryptFilePath: String): String {
        if (decryptFilePath.isVcfFile()) {
            // Replace to empty path is for doing nothing.
            // Don't need to process this file.
            return ""
        }
        // The input path is ignored here, so every non-vcf file maps to this same target.
        val targetPath = context.filesDir.absolutePath + "/cache/restore/meta_data.txt"
        return targetPath.replace(
            SECUREFOLDER_PACKAGE_NAME,
            contactPackageName,
        )
    }

    private fun String.isVcfFile() = this.contains(VCF_EXTENSION)

    companion object {
        private const val SECUREFOLDER_PACKAGE_NAME = "com.samsung.knox.securefolder"
        private const val VCF_EXTENSION = ".vcf"
    }
}
