/*
 * Creates the DecryptHelper that matches a restore data type name.
 */
package com.samsung.knox.securefolder.backupandrestore.encrypt

internal interface DecryptHelperFactory {
    fun create(type: String): DecryptHelper
}
