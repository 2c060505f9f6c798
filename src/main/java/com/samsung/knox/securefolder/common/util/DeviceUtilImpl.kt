/*
 * Answers device questions for the app by reading system properties, CSC data, configuration
 * state, build info and telephony, all injected through Koin. Most checks read their source again
 * on each call, and only the CSC IMS MDM type is cached after its first read. getDisplayType
 * combines the tablet and fold checks with the desktop-mode and main-display flags.
 * getDeviceTypeForCommit combines voice capability with the cached CSC type.
 */
package com.samsung.knox.securefolder.common.util

import android.telephony.TelephonyManager
import com.samsung.knox.securefolder.common.util.device.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.wrapper.android.BuildWrapper
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.launcher.model.DisplayType
import com.samsung.knox.securefolder.launcher.util.isSemDesktopModeEnabled
import com.samsung.knox.securefolder.launcher.util.isSemDisplayDeviceTypeMain
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeviceUtilImpl : KoinComponent, DeviceUtil {

    companion object {
        private const val ANDROID_TELEPHONE_DEVICE = "01"
        private const val ANDROID_WIFI_ONLY_DEVICE = "03"
        private const val SOFT_PHONE = "Softphone"
    }

    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()
    private val cscParser: CscParser by inject()
    private val configurationWrapper: ConfigurationWrapper by inject()
    private val cscFeatureUtil: CscFeatureUtil by inject()
    private val telephonyManager: TelephonyManager by inject()
    private val buildWrapper: BuildWrapper by inject()

    /**
     * Lazy, so the CSC feature lookup runs at most once per instance, at the first isSoftPhoneType
     * call.
     */
    private val cscImsMdmType: String by lazy {
        cscFeatureUtil.getCscImsMdmType()
    }

    /**
     * Keeps only the text before the first underscore, so "A_B_C" gives "A"; a value with no
     * underscore is returned whole, and an empty value gives an empty string.
     */
    override fun getDeviceVersion(): String = semSystemPropertiesUtil
        .getDeviceVersion()
        .split("_")
        .firstOrNull()
        .orEmpty()

    override fun isEurRegion(): Boolean {
        return with(cscParser) {
            // Returns false without reading the region when the CSC data is not loaded.
            if (isLoaded())
                get("GeneralInfo.Region") == "EUR"
            else
                false
        }
    }

    override fun isChinaModel(): Boolean {
        // The ISO code match ignores case and returns at once; the country-code name is read only
        // when it does not match.
        if (semSystemPropertiesUtil.get("ro.csc.countryiso_code").equals("CN", ignoreCase = true)) {
            return true
        }
        return semSystemPropertiesUtil.get("ro.csc.country_code").equals("china", ignoreCase = true)
    }

    override fun isWinnerProject(): Boolean {
        val productName = getProductName()
        // Uses the non-short-circuiting or, so every prefix is tested, and a match on any one
        // prefix gives true.
        return productName.startsWith("winner") or
                productName.startsWith("SM-F900D") or
                productName.startsWith("SGH-N852") or
                productName.startsWith("SC-06L") or
                productName.startsWith("SM-F900J") or
                productName.startsWith("WEG") or
                productName.startsWith("SCV44")
    }

    override fun isTablet(): Boolean {
        return getDeviceType().contains("tablet")
    }

    /**
     * This is a case-insensitive substring match on the build model, so a model containing any
     * listed code anywhere counts as a fold.
     */
    override fun isFold(): Boolean = with(deviceModel) {
        this.contains("F900", ignoreCase = true) ||
                this.contains("F907", ignoreCase = true) ||
                this.contains("F916", ignoreCase = true) ||
                this.contains("F926", ignoreCase = true) ||
                this.contains("W2020", ignoreCase = true) ||
                this.contains("W2021", ignoreCase = true) ||
                this.contains("W2022", ignoreCase = true)
    }

    override fun getDisplayType(): DisplayType {
        // Order matters: desktop mode wins over everything and yields PHONE even on a tablet or
        // fold, and the tablet check runs before the fold checks.
        return when {
            configurationWrapper.isSemDesktopModeEnabled -> DisplayType.PHONE

            isTablet() -> DisplayType.TABLET

            isFold() && configurationWrapper.isSemDisplayDeviceTypeMain -> DisplayType.FOLD_MAIN

            isFold() && !configurationWrapper.isSemDisplayDeviceTypeMain -> DisplayType.FOLD_SUB

            else -> DisplayType.PHONE
        }
    }

    override val deviceModel: String
        get() = buildWrapper.model

    private fun getDeviceType(): String = semSystemPropertiesUtil.get("ro.build.characteristics")

    private fun getProductName(): String = semSystemPropertiesUtil.get("ro.product.name")

    override val deviceAlias: String
        get() = with(sfwSettingsWrapper) {
            // Falls back to the build model when the global device_name setting is empty.
            getStringForGlobal("device_name").ifEmpty {
                buildWrapper.model
            }
        }

    override fun getInitSdkVersion(): Int {
        return buildWrapper.initSdkVersion
    }

    override fun getDeviceTypeForCommit(): String {
        // Returns "01" for voice-capable or softphone devices and "03" otherwise; a device without
        // voice capability whose IMS MDM type is Softphone still gets "01".
        return if (isVoiceCapable() || isSoftPhoneType()) ANDROID_TELEPHONE_DEVICE
        else ANDROID_WIFI_ONLY_DEVICE
    }

    private fun isVoiceCapable(): Boolean = telephonyManager.isVoiceCapable

    private fun isSoftPhoneType(): Boolean = cscImsMdmType == SOFT_PHONE
}
