/*
 * Holds CID constants; only SECURE_CID and SECURE_APP_CID are public, while the KNOX values stay
 * private to this object.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.constant

object SamsungAccountAuthConst {
    private const val KNOX_CID = "<KNOX_CID>"
    private const val KNOX_APP_CID = "<KNOX_APP_CID>"
    val SECURE_CID = "<SECURE_CID>"

    val SECURE_APP_CID = "<SECURE_APP_CID>"
}
