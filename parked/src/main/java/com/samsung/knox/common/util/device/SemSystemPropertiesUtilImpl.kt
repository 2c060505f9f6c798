/*
 * Reads device system properties through an injected wrapper and caches each value by key, so a
 * key is looked up once per instance. String reads go through the two get overloads and integer
 * reads through getInt. The build-type, first-API-level and One UI helpers derive their answers
 * from those cached reads. getCountryISOCode turns a two-letter country property into a
 * three-letter code through a created Locale.
 */
package com.samsung.knox.common.util.device

import android.os.Build
import androidx.annotation.VisibleForTesting
import com.samsung.knox.common.wrapper.android.SemSystemPropertiesWrapper
import com.samsung.knox.common.wrapper.java.LocaleWrapper
import java.util.Locale
import org.koin.core.component.KoinComponent

class SemSystemPropertiesUtilImpl : KoinComponent, SemSystemPropertiesUtil {
   private val semSystemPropertiesWrapper by lazy { getKoin().get<SemSystemPropertiesWrapper>() }
   private val localeWrapper by lazy { getKoin().get<LocaleWrapper>() }
   // Property values are cached per key after the first lookup
   private val stringProperties = HashMap<String, String>()
   private val intProperties = HashMap<String, Int>()

   companion object

   override fun get(key: String): String = stringProperties.getOrPut(key) { semSystemPropertiesWrapper.get(key) ?: "" }

   private fun createLocale(country: String): Locale = localeWrapper.createLocale("", country)

   /**
    * Shares the cache with get(key), so whichever overload reads a key first fixes its value, and
    * a def passed on a later call is ignored.
    */
   override fun get(key: String, def: String): String = stringProperties.getOrPut(key) { semSystemPropertiesWrapper.get(key, def) }

   override fun isUserBuild(): Boolean {
      return "user" == get("ro.build.type")
   }

   @VisibleForTesting
   fun getInt(key: String, def: Int): Int = intProperties.getOrPut(key) { semSystemPropertiesWrapper.getInt(key, def) }

   @VisibleForTesting
   fun getDeviceStartOS(): Int {
      // Returns 0 when the property is unset, which makes every version check below false; a first
      // API level of 31 passes the S check but not the V one.
      return getInt("ro.product.first_api_level", 0)
   }

   override fun isDeprecatedSinceFirstR(): Boolean {
      return getDeviceStartOS() >= Build.VERSION_CODES.R
   }

   override fun isDeviceStartedSinceS(): Boolean {
      return getDeviceStartOS() >= Build.VERSION_CODES.S
   }

   override fun isDeviceStartedSinceV(): Boolean {
      return getDeviceStartOS() >= Build.VERSION_CODES.VANILLA_ICE_CREAM
   }

   override fun isDeviceStartedSinceB(): Boolean {
      return getDeviceStartOS() >= Build.VERSION_CODES.BAKLAVA
   }


   override fun getOneUIVersion(): Int {
      return getInt("ro.build.version.oneui", 0)
   }

   override fun getCountryISOCode(): String {
      val countryCode = get("ro.csc.countryiso_code")
      // Empty or FAIL values map to ZZZ; otherwise a Locale with only the country set gives the
      // three-letter form, so US becomes USA.
      if (countryCode.isEmpty() || countryCode == "FAIL") return "ZZZ"
      return createLocale(countryCode).isO3Country
   }

   override fun getDeviceVersion(): String {
      return get("ro.build.PDA", "")
   }

   override fun getOmcPath(): String {
      return get("persist.sys.omc_path", "")
   }
}
