/*
 * Returns one of two StringGetter instances, registered in Koin under the DisplayType.Phone and
 * DisplayType.Tablet qualifiers. The choice is made on every call from DeviceUtil.isTablet. Both
 * fields are lazy, so a getter is resolved only once it is first returned.
 */
package com.samsung.knox.securefolder.common.util.string

import com.samsung.knox.common.constant.DisplayType
import com.samsung.knox.common.util.device.DeviceUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class StringGetterFactory: KoinComponent {
    private val deviceUtil: DeviceUtil by inject()
    private val phoneStringGetter: StringGetter by inject(named(DisplayType.Phone))
    private val tabletStringGetter: StringGetter by inject(named(DisplayType.Tablet))

    private fun isTablet(): Boolean {
        return deviceUtil.isTablet
    }

    /**
     * Any device whose DeviceUtil does not report a tablet receives the phone getter.
     */
    fun getStringGetter(): StringGetter {
        return if (isTablet()) {
            tabletStringGetter
        } else {
            phoneStringGetter
        }
    }
}
