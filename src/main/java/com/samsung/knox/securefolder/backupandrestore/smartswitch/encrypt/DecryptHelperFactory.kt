/*
 * Creates the DecryptHelper suited to a given restore data type name.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt

interface DecryptHelperFactory {
    fun create(type: String): DecryptHelper
}
