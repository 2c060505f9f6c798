/*
 * Contract for turning a lookup key into a MobileCountryCode.
 */
package com.samsung.knox.common.util

import com.samsung.knox.common.model.MobileCountryCode

interface MobileCountryCodeFactory {
    fun create(key: String): MobileCountryCode
}
