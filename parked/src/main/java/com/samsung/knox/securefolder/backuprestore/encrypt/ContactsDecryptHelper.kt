/*
 * Chooses the destination for each decrypted contacts backup file: vCard files get an empty path,
 * and every other file maps to one fixed meta_data.txt under cache/restore.
 */
package com.samsung.knox.securefolder.backuprestore.encrypt

import android.content.Context

import com.samsung.knox.securefolder.common.util.PackageNames

import org.koin.core.component.inject

/**
 * Contacts Decrypt Helper class
 */
class ContactsDecryptHelper : DecryptHelper() {

    private val context by inject<Context>()

    override fun getDestinationPath(decryptFilePath: String): String {
        return if (isVcfFile(decryptFilePath)) {
            ""
        } else {
            val sfContextPath = context.filesDir.absolutePath
            // Every occurrence of the Secure Folder package name in this path becomes the contacts
            // package name.
            String.format("%s/cache/restore/meta_data.txt", sfContextPath)
                .replace("com.samsung.knox.securefolder", PackageNames().PACKAGE_CONTACTS)
        }
    }

    private fun isVcfFile(path: String): Boolean {
        return path.contains(".vcf")
    }
}
