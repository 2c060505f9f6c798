/*
 * Single-method contract that takes a string-to-string map of lock type status values.
 */
package com.samsung.knox.securefolder.common.salogging

import java.util.HashMap

interface SALoggingUtil {
    fun getSetupWizardDefaultValues(lockTypeStatus: HashMap<String, String>)
}
