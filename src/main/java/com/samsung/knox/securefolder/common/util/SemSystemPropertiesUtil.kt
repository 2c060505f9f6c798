/*
 * Reads device system properties through an injected wrapper and caches each result per key, with
 * one map for string reads and one for int reads. Derived values such as the first API level
 * checks, the build type and the country code are computed on each access from these cached reads.
 * Because getOrPut stores the first result, the default passed on the first read of a key decides
 * what later reads return, even if they pass a different default.
 */
package com.samsung.knox.securefolder.common.util

import android.os.Build
import com.samsung.knox.securefolder.common.wrapper.android.LocaleWrapper
import com.samsung.knox.securefolder.common.wrapper.android.SemSystemPropertiesWrapper
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SemSystemPropertiesUtil : KoinComponent {
    private val semSystemPropertiesWrapper: SemSystemPropertiesWrapper by inject()

    /**
     * Both string getters share this map, so a key first read with a default keeps that result for
     * later reads without one, and the reverse.
     */
    private val stringProperties = HashMap<String, String>()
    private val intProperties = HashMap<String, Int>()

    fun get(key: String, def: String): String {
        return stringProperties.getOrPut(key) {
            semSystemPropertiesWrapper.get(key, def)
        }
    }

    fun get(key: String): String {
        return stringProperties.getOrPut(key) {
            semSystemPropertiesWrapper.get(key) ?: ""
        }
    }

    fun getInt(key: String, def: Int): Int {
        return intProperties.getOrPut(key) {
            semSystemPropertiesWrapper.getInt(key, def)
        }
    }

    val isDeprecatedSinceFirstQ: Boolean
        get() = deviceStartOS >= Build.VERSION_CODES.Q

    val isDeprecatedSinceFirstR: Boolean
        get() = deviceStartOS >= Build.VERSION_CODES.R

    val isDeviceStartedSinceS: Boolean
        get() = deviceStartOS >= Build.VERSION_CODES.S

    /**
     * With default 0, a missing value makes the Q, R and S checks above false.
     */
    val deviceStartOS: Int
        get() = getInt("ro.product.first_api_level", 0)

    val omcPath: String
        get() = get("persist.sys.omc_path", "")

    val isEngBuild: Boolean
        get() {
            return "eng" == get("ro.build.type")
        }

    val deviceVersion: String
        get() = get("ro.build.PDA", "")

    val rilSerialnumber: String
        get() = get("ril.serialnumber", "")

    val roSerialnumber: String
        get() = get("ro.serialno", "")

    val countryISOCode: String
        get() {
            val countryIsoCode = get("ro.csc.countryiso_code")
            // An empty or "FAIL" value falls back to "ZZZ"; any other value is turned into a
            // country Locale, and its three-letter code is returned.
            if (countryIsoCode.isNotEmpty() && countryIsoCode != FAIL_CODE) {
                return createLocale(countryIsoCode).isO3Country
            }
            return GLOBAL_ISO_CODE
        }

    private val localeWrapper: LocaleWrapper by inject()

    private fun createLocale(country: String): Locale {
        return localeWrapper.createLocale("", country)
    }

    companion object {
        private const val FAIL_CODE = "FAIL"
        private const val GLOBAL_ISO_CODE = "ZZZ"
    }
}
