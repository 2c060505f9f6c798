/*
 * Declares factories for the Bundles that carry each uninstall backup step's action value.
 */
package com.samsung.knox.securefolder.settings.helper

import android.os.Bundle

interface UninstallBundleHelper {
    fun createShowBackupDialogBundle(): Bundle
    fun createBackupActionBundle(): Bundle
    fun createShowBackupFailBundle(): Bundle
    fun createFinishBundle(): Bundle
}
