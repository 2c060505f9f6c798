/*
 * Chooses and builds a RestoreWork from a type string and Bundle arguments.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import android.os.Bundle

interface SmartSwitchV2RestoreWorkFactory {
    fun create(type: String, bundle: Bundle): RestoreWork
}
