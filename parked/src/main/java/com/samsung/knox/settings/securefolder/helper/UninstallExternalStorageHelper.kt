/*
 * Answers whether there is enough storage; the bundle helper uses the answer to pick the backup
 * action value.
 */
package com.samsung.knox.settings.securefolder.helper

interface UninstallExternalStorageHelper {

    fun isEnoughStorage(): Boolean

}
