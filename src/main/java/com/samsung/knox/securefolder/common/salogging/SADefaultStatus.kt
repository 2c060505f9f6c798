/*
 * Declares a source of default status values keyed by status ID.
 */
package com.samsung.knox.securefolder.common.salogging

import java.util.HashMap

interface SADefaultStatus {
    fun getValues(): HashMap<String, Any>
}
