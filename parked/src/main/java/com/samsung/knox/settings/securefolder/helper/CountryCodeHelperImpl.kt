/*
 * Implements the memberless CountryCodeHelper interface as a Koin component and holds a lazily
 * injected system-properties utility.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.common.util.device.SemSystemPropertiesUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CountryCodeHelperImpl : CountryCodeHelper, KoinComponent {

    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

}
