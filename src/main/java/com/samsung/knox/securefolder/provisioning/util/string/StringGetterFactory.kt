package com.samsung.knox.securefolder.provisioning.util.string

import com.samsung.knox.securefolder.common.constant.DisplayType
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.util.string.StringGetter

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * StringGetterFactory class return relevant StringGetter(PhoneStringGetterImpl or TabletStringGetterImpl) based on device type
 */
class StringGetterFactory : KoinComponent {
    private val deviceUtil: DeviceHelper by inject()
    /**
     * Both getters are looked up by DisplayType qualifier, and each is resolved only on first
     * access, so a call resolves just the one it returns.
     */
    private val phoneStringGetter: StringGetter by inject(named(DisplayType.Phone))
    private val tabletStringGetter: StringGetter by inject(named(DisplayType.Tablet))

    /*
    * This method returns whether the device is tablet.
    */
    private fun isTablet(): Boolean {
        return deviceUtil.isTablet()
    }

    /*
    * This method returns the string getter based on the device type.
    */
    fun getStringGetter(): StringGetter {
        // Checked on every call, so the result follows DeviceHelper.isTablet at that moment.
        return if (isTablet())
            tabletStringGetter
        else phoneStringGetter
    }
}
