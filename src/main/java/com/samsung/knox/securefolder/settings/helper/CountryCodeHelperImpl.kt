/*
 * Implements CountryCodeHelper as a Koin component whose only member is a system properties
 * utility, injected lazily on first access.
 */
package com.samsung.knox.securefolder.settings.helper

import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CountryCodeHelperImpl : CountryCodeHelper, KoinComponent {
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
}
