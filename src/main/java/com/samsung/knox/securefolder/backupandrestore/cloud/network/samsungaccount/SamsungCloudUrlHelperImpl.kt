/*
 * Implements the empty URL helper interface as a Koin component. It holds a DeviceHelper behind a
 * lazy injection delegate, which resolves it on first access to deviceUtil.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

import com.samsung.knox.securefolder.common.helper.DeviceHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SamsungCloudUrlHelperImpl: SamsungCloudUrlHelper, KoinComponent {

    /** presently unused */
    private val deviceUtilDelegate = inject<DeviceHelper>()
    private val deviceUtil by deviceUtilDelegate

    companion object
}
