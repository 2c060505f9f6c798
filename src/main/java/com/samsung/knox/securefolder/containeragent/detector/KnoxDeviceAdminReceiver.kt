package com.samsung.knox.securefolder.containeragent.detector

import android.app.admin.DeviceAdminReceiver

/**
 * The app's device-admin component (PackageNames.secureFolderAdminComponentName): the admin the
 * profile is created with and the DevicePolicyManager calls name. Written for this build, as no
 * copy of it stands in the tree; the admin callbacks need nothing beyond the platform's.
 */
class KnoxDeviceAdminReceiver : DeviceAdminReceiver()
