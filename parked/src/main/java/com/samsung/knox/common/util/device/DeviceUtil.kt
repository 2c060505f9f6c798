package com.samsung.knox.common.util.device

import com.samsung.knox.common.constant.DisplayType

/**
 * API to check device type and state, and access related property.
 */
interface DeviceUtil {
    /**
     * Device alias (it may differ from device model)
     */
    val deviceAlias: String

    /**
     * Device model
     */
    val deviceModel: String

    /**
     * Device type for commit
     */
    val deviceTypeForCommit: String

    /**
     * Device version
     */
    val deviceVersion: String

    /**
     * Device display type
     */
    val displayType: DisplayType

    /**
     * Unlike the other properties this is a number, so callers compare it against SDK levels
     * rather than parse a string.
     */
    val initSdkVersion: Int

    /**
     * If this device is located in China region or not.
     */
    val isChinaModel: Boolean

    /**
     * If this device is located in EUR region or not.
     */
    val isEurRegion: Boolean

    /**
     * If this device is Fold model or not.
     */
    val isFold: Boolean

    /**
     * If this device is phone or not.
     */
    val isPhone: Boolean

    /**
     * If this device is Tablet model or not.
     */
    val isTablet: Boolean
}
