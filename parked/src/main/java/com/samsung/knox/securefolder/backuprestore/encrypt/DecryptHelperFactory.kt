/*
 * Builds the decrypt helper that matches a backup item type string.
 */
package com.samsung.knox.securefolder.backuprestore.encrypt

interface DecryptHelperFactory {
    fun create(type: String): DecryptHelper
}
