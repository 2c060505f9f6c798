/*
 * Holds fixed ComponentNames for the Secure Folder device-admin receiver and home activity.
 */
package com.samsung.knox.securefolder.common.constant

import android.content.ComponentName
import org.koin.core.component.KoinComponent

object PackageNames : KoinComponent {
    /**
     * Built once, when the object is first used, and shared by all callers.
     */
    val secureFolderAdminComponentName = ComponentName(
        "com.samsung.knox.securefolder",
        "com.samsung.knox.securefolder.containeragent.detector.KnoxDeviceAdminReceiver")

    val secureFolderHomeActivityComponentName = ComponentName("com.samsung.knox.securefolder",
        "com.samsung.knox.securefolder.launcher.home.view.HomeActivity")
}
