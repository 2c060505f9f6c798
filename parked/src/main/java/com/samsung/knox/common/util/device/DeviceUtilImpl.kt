/*
 * Answers device questions from system properties, build info, settings, CSC data, display
 * configuration and telephony, each reached through an injected wrapper. The model, product name
 * and country codes are read once and cached lazily, while the other properties are recomputed on
 * every access. Display type and phone classification share one precedence: the tablet
 * characteristic first, then a fold-model match, then whether the current display is the main one.
 */
package com.samsung.knox.common.util.device

import com.samsung.knox.common.constant.DisplayType
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.wrapper.android.BuildWrapper
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.common.wrapper.android.isSemDisplayDeviceTypeMain
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Utility for device information.
 */
class DeviceUtilImpl : KoinComponent, DeviceUtil {

    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val cscParser: CscParser by inject()
    private val configurationWrapper: ConfigurationWrapper by inject()
    private val buildWrapper: BuildWrapper by inject()
    private val telephonyManagerUtil: TelephonyManagerUtil by inject()

    private val productName: String by lazy {
        semSystemPropertiesUtil.get("ro.product.name")
    }

    private val countryISOCode: String by lazy {
        semSystemPropertiesUtil.get("ro.csc.countryiso_code")
    }

    private val countryCode: String by lazy {
        semSystemPropertiesUtil.get("ro.csc.country_code")
    }

    /**
     * Entries are matched as case-insensitive substrings of the model, so a model such as
     * "SM-F9460" contains "F946" and counts as a fold.
     */
    private val foldModelSet: Set<String> by lazy {
        setOf(
            "F900",
            "F907",
            "F916",
            "F926",
            "F936",
            "F946",
            "F956",
            "F958",
            "F966",
            "F968",
            "W2020",
            "W2021",
            "W2022",
            "W7032",
            "W9023",
            "W9024",
            "W9025",
            "W9026",
            "SCV44",
            "SCG05",
            "SCG11",
            "SCG16",
            "SCG22",
            "SCG28",
            "SCG34",
            "SC-55B",
            "SC-55C",
            "SC-55D",
            "SC-55E",
            "SC-56F"
        )
    }

    /**
     * Cached on first access, so repeated isFold checks reuse one model string.
     */
    override val deviceModel: String by lazy {
        buildWrapper.model
    }

    /**
     * Not cached: the property is read again on each access, and isTablet searches it for "tablet"
     * case-sensitively.
     */
    private val deviceType: String
        get() = semSystemPropertiesUtil.get("ro.build.characteristics")

    private val folderDisplayType: DisplayType
        get() {
            return if (isMainDisplay) DisplayType.FoldMain else DisplayType.FoldSub
        }

    /**
     * If this device is located in China region or not.
     */
    override val isChinaModel: Boolean
        get() {
            // Either the ISO code "CN" or the country code "china", both compared
            // case-insensitively, marks a China model; the ISO check runs first and
            // short-circuits.
            if (isChinaCountryISOCode) {
                return true
            }

            return isChinaCountryCode
        }

    /**
     * If this device is located in EUR region or not.
     */
    override val isEurRegion: Boolean
        get() {
            // If CSC data is not loaded, the region is reported as non-EUR without reading it; the
            // "EUR" comparison is case-sensitive.
            return if (cscParser.isLoaded()) {
                "EUR".equals(cscParser.get("GeneralInfo.Region"))
            } else {
                false
            }
        }

    /**
     * If this device is Fold model or not.
     */
    override val isFold: Boolean
        get() {
            // The return inside forEach leaves the whole getter at the first entry found in the
            // model, so later entries are skipped.
            foldModelSet.forEach { shortName ->
                if (deviceModel.contains(shortName, true)) {
                    return true
                }
            }
            return false
        }

    /**
     * If this device is Tablet model or not.
     */
    override val isTablet: Boolean
        get() = deviceType.contains("tablet", false)

    /**
     * If this device is phone or not.
     */
    override val isPhone: Boolean
        get() {
            // A tablet is never a phone, and a fold counts as a phone only while the configuration
            // reports a non-main display; every other device is a phone.
            return if (isTablet) {
                false
            } else {
                if (isFold) {
                    !isMainDisplay
                } else {
                    true
                }
            }
        }

    /**
     * Device alias (it may differ from device model)
     */
    override val deviceAlias: String
        get() {
            // A non-empty global "device_name" setting wins, and an empty one falls back to the
            // build model, read directly rather than through the cached deviceModel.
            val deviceAlias = settingsWrapper.getStringForGlobal("device_name")
            return deviceAlias.ifEmpty { buildWrapper.model }
        }

    /**
     * Device version
     */
    override val deviceVersion: String
        get() {
            var deviceVersion = semSystemPropertiesUtil.deviceVersion

            // Keeps only the text before the first underscore, e.g. "1.2_abc" becomes "1.2"; a
            // version without '_' is returned unchanged.
            val suffixIndex = deviceVersion.indexOf('_')
            if (suffixIndex != -1) {
                deviceVersion = deviceVersion.substring(0, suffixIndex)
            }

            return deviceVersion
        }

    /**
     * Device display type
     */
    override val displayType: DisplayType
        get() {
            // Uses the same tablet-then-fold precedence as isPhone; a fold maps to FoldMain or
            // FoldSub depending on the current display.
            return if (isTablet) {
                DisplayType.Tablet
            } else if (isFold) {
                folderDisplayType
            } else {
                DisplayType.Phone
            }
        }

    override val deviceTypeForCommit: String
        get() {
            // The code depends only on voice capability, so a voice-capable tablet gets the same
            // value as a phone.
            return if (telephonyManagerUtil.isVoiceCapable) "01" else "03"
        }

    private val isChinaCountryCode: Boolean
        get() {
            return countryCode.equals("china", true)
        }

    private val isChinaCountryISOCode: Boolean
        get() {
            return countryISOCode.equals("CN", true)
        }

    private val isMainDisplay: Boolean
        get() {
            return configurationWrapper.isSemDisplayDeviceTypeMain
        }

    override val initSdkVersion: Int
        get() = buildWrapper.initSdkVersion

    companion object
}
