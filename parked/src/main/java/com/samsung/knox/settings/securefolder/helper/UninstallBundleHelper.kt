/*
 * Declares factories for bundles that carry which uninstall backup step or dialog comes next.
 */
package com.samsung.knox.settings.securefolder.helper

import android.os.Bundle

interface UninstallBundleHelper {

    fun createBackupActionBundle(): Bundle

    fun createFinishBundle(): Bundle

    fun createShowBackupDialogBundle(): Bundle

    fun createShowBackupFailBundle(): Bundle

}
