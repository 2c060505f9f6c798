/*
 * Resolves a key to a MobileCountryCode by lowercasing it and looking it up in a
 * MobileCountryCodeMap built once per factory instance. Keys with no entry fail fast instead of
 * yielding null.
 */
package com.samsung.knox.common.util

import com.samsung.knox.common.constant.MobileCountryCodeMap
import com.samsung.knox.common.model.MobileCountryCode

import java.util.Locale

class MobileCountryCodeFactoryImpl : MobileCountryCodeFactory {
    private val mobileCountryCodeMap: MobileCountryCodeMap

    override fun create(key: String): MobileCountryCode {
        // Locale.ROOT keeps lowercasing independent of the device locale, so lookups match only
        // keys stored in lowercase.
        val mcc: MobileCountryCode? = mobileCountryCodeMap.get(key.lowercase(Locale.ROOT))
        // Throws IllegalArgumentException quoting the key as the caller gave it, so create never
        // returns null.
        requireNotNull(mcc) { "Can't find Mobile Country Code!! - given key is $key" }
        return mcc
    }

    init {
        mobileCountryCodeMap = MobileCountryCodeMap()
    }
}
