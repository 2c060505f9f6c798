/*
 * Declares the contract for building a RestoreWork from a type string and a Bundle.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import android.os.Bundle
import com.samsung.knox.securefolder.backuprestore.work.RestoreWork

interface SmartSwitchV2RestoreWorkFactory {
    fun create(type: String, bundle: Bundle): RestoreWork
}
