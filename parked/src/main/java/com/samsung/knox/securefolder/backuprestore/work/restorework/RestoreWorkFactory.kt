/*
 * Creates restore work from a type string, a path and a Smart Switch request; the result is
 * nullable, so callers must handle a null work.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.work.RestoreWork

interface RestoreWorkFactory {
    fun create(type: String, path: String, smartSwitchRequest: SmartSwitchRequest): RestoreWork?
}
