package com.samsung.knox.securefolder.common.util

import com.samsung.knox.common.util.device.DeviceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UiUtilImpl : UiUtil, KoinComponent {
    private val deviceUtil: DeviceUtil by inject()
}
