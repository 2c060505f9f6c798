/*
 * On each invoke, builds and returns a new ComponentName naming a fixed package and its cloud
 * service class; nothing is cached between calls.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import android.content.ComponentName

internal object CloudViewModelCloudComponentName : Function0<ComponentName> {
    override operator fun invoke(): ComponentName {
        return ComponentName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.backuprestore.cloud.CloudService"
        )
    }
}
