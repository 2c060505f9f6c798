/*
 * Reads system properties through an injected wrapper and caches every result per key, in one map
 * for strings and one for ints. The device-start checks compare the platform version constants
 * against the cached first API level, so repeated checks query the wrapper only once.
 */
package com.samsung.knox.securefolder.common.util.device

import android.os.Build

import com.samsung.knox.securefolder.common.wrapper.android.SemSystemPropertiesWrapper
import com.samsung.knox.securefolder.common.wrapper.java.LocaleWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import java.util.Locale

class SemSystemPropertiesUtilImpl : KoinComponent, SemSystemPropertiesUtil {

    companion object

    private val semSystemPropertiesWrapper: SemSystemPropertiesWrapper by inject()

    private val localeWrapper: LocaleWrapper by inject()

    /**
     * Both get overloads share this map and key it by name only. After get("k", "a") stores a
     * value, get("k", "b") returns that stored value and ignores "b".
     */
    private val stringProperties: HashMap<String, String> = HashMap()

    /**
     * The cache keeps whatever was returned on the first read, including that call's default, so
     * later calls with another default still get the first result.
     */
    private val intProperties: HashMap<String, Int> = HashMap()

    private fun createLocale(country: String): Locale {
        return localeWrapper.createLocale("", country)
    }

    /**
     * The default 0 lies below every version constant, so an unset property makes each
     * isDeviceStartedSince check and isDeprecatedSinceFirstR false.
     */
    fun getDeviceStartOS(): Int {
        return getInt("ro.product.first_api_level", 0)
    }

    fun getInt(key: String, def: Int): Int {
        return intProperties[key] ?: run {
            semSystemPropertiesWrapper.getInt(key, def).also {
                intProperties[key] = it
            }
        }
    }

    override fun getCountryISOCode(): String {
        val csc = get("ro.csc.countryiso_code")
        // An empty code and "FAIL" both map to "ZZZ"; any other value goes through Locale, so "US"
        // would give "USA".
        return if ("".contentEquals(csc)) {
            "ZZZ"
        } else if (csc == "FAIL") {
            "ZZZ"
        } else {
            createLocale(csc).isO3Country
        }
    }

    override fun getDeviceVersion(): String {
        return get("ro.build.PDA", "")
    }

    override fun getOmcPath(): String {
        return get("persist.sys.omc_path", "")
    }

    override fun getOneUIVersion(): Int {
        return getInt("ro.build.version.oneui", 0)
    }

    override fun isDeprecatedSinceFirstR(): Boolean {
        return Build.VERSION_CODES.R <= getDeviceStartOS()
    }

    override fun isDeviceStartedSinceB(): Boolean {
        return 36 /* Build.VERSION_CODES.BAKLAVA */ <= getDeviceStartOS()
    }

    override fun isDeviceStartedSinceS(): Boolean {
        return Build.VERSION_CODES.S <= getDeviceStartOS()
    }

    override fun isDeviceStartedSinceV(): Boolean {
        return Build.VERSION_CODES.VANILLA_ICE_CREAM <= getDeviceStartOS()
    }

    override fun isUserBuild(): Boolean {
        return "user" == get("ro.build.type")
    }

    override fun get(key: String): String {
        return stringProperties[key] ?: run {
            (semSystemPropertiesWrapper.get(key) ?: "").also {
                stringProperties[key] = it
            }
        }
    }

    override fun get(key: String, def: String): String {
        return stringProperties[key] ?: run {
            semSystemPropertiesWrapper.get(key, def).also {
                stringProperties[key] = it
            }
        }
    }

}
