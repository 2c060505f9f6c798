/*
 * Answers device questions by reading system properties, global settings, CSC data, build info,
 * display configuration and telephony state. Each source is fetched lazily from the global Koin
 * container on first use. displayType and isPhoneMode share one order of checks. A "tablet" build
 * characteristic wins first. A model-name match against a fixed fragment list means foldable.
 * Anything else is a phone. For foldables the display in use at call time picks the answer, so it
 * can change while the object lives. Model and country values are cached once.
 */
package com.samsung.knox.securefolder.common.helper

import org.koin.core.context.GlobalContext
import com.samsung.knox.securefolder.common.constant.DisplayType
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.device.CscParser
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.wrapper.android.BuildWrapper
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.isSemDisplayDeviceTypeMain
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class DeviceHelperImpl : DeviceHelper, KoinComponent {

    /**
     * Each collaborator resolves through the overridden getKoin, so Koin must already be started
     * before any method touching it runs; resolution is deferred until that first touch.
     */
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil
            by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                getKoin().get<SemSystemPropertiesUtil>()
            }

    private val settingsWrapper: SettingsWrapper
            by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                getKoin().get<SettingsWrapper>()
            }

    private val cscParser: CscParser
            by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                getKoin().get<CscParser>()
            }

    private val configurationWrapper: ConfigurationWrapper
            by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                getKoin().get<ConfigurationWrapper>()
            }

    private val buildWrapper: BuildWrapper
            by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                getKoin().get<BuildWrapper>()
            }

    private val telephonyManagerUtil: TelephonyManagerHelper
            by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                getKoin().get<TelephonyManagerHelper>()
            }

    private val productName: String
            by lazy {
                semSystemPropertiesUtil.get("ro.product.name")
            }

    /**
     * Cached on first read, so a later property change is not seen by isChinaModel.
     */
    private val countryISOCode: String
            by lazy {
                semSystemPropertiesUtil.get("ro.csc.countryiso_code")
            }

    private val countryCode: String
            by lazy {
                semSystemPropertiesUtil.get("ro.csc.country_code")
            }

    // Model number fragments that identify foldable devices
    private val foldModelSet: Set<String>
            by lazy {
                // Entries are matched as case-insensitive substrings of the model, so a model such
                // as "XX-F946Y" matches "F946".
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
     * Without this JVM name the property's getter would also compile to getDeviceModel(), clashing
     * with the overriding function below.
     */
    @get:JvmName("deviceModelValue")
    private val deviceModel: String
            by lazy {
                buildWrapper.model
            }

    private fun getDeviceType(): String {
        return semSystemPropertiesUtil
            .get("ro.build.characteristics")
    }

    /**
     * Re-reads the configuration on every call, so the result follows whichever display is active
     * now.
     */
    private fun getFolderDisplayType(): DisplayType {
        val displayType = if (isMainDisplay()) {
            DisplayType.FoldMain
        } else {
            DisplayType.FoldSub
        }
        return displayType
    }

    private fun isChinaCountryCode(): Boolean {
        return countryCode.equals(
            "china",
            ignoreCase = true
        )
    }

    private fun isChinaCountryISOCode(): Boolean {
        return countryISOCode.equals(
            "CN",
            ignoreCase = true
        )
    }

    private fun isMainDisplay(): Boolean {
        return configurationWrapper.isSemDisplayDeviceTypeMain
    }

    /**
     * A null or empty global device_name falls back to the live build model rather than the cached
     * deviceModel.
     */
    override fun getDeviceAlias(): String {
        val deviceName = settingsWrapper
            .getStringForGlobal("device_name")
        return deviceName.orEmpty().ifEmpty {
            buildWrapper.model
        }
    }

    override fun getDeviceModel(): String {
        return deviceModel
    }

    /**
     * The code depends only on voice capability: "01" when voice capable, "03" otherwise.
     */
    override fun getDeviceTypeForCommit(): String {
        return if (telephonyManagerUtil.isVoiceCapable()) {
            "01"
        } else {
            "03"
        }
    }

    override fun getDeviceVersion(): String {
        // Keep only the part before the first underscore
        return buildString {
            val deviceVersion = semSystemPropertiesUtil.getDeviceVersion()
            // For "ABC_12_X" the index is 3 and "ABC" is returned; with no underscore the whole
            // string is kept, and an empty string stays empty.
            val index = deviceVersion.indexOf('_')
            if (index != -1) append(deviceVersion.substring(0, index))
            else append(deviceVersion)
        }
    }

    /**
     * Tablet is checked before fold, so a tablet whose model matches a fold fragment still reports
     * Tablet.
     */
    override val displayType: DisplayType get() {
        val displayType = when {
            isTablet() -> {
                DisplayType.Tablet
            }

            isFold() -> {
                getFolderDisplayType()
            }

            else -> {
                DisplayType.Phone
            }
        }
        return displayType
    }

    override fun getInitSdkVersion(): Int {
        return buildWrapper.initSdkVersion
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * Either source alone is enough, and both compare ignoring case, so "cn" or "CHINA" also
     * match.
     */
    override fun isChinaModel(): Boolean {
        return when {
            isChinaCountryISOCode() -> {
                true
            }

            isChinaCountryCode() -> {
                true
            }

            else -> {
                false
            }
        }
    }

    override fun isEurRegion(): Boolean {
        // An unloaded CSC means not EUR; when loaded, the region must equal "EUR" exactly, case
        // included.
        return if (cscParser.isLoaded)
            "EUR" == cscParser.get("GeneralInfo.Region")
        else
            false
    }

    fun isFold(): Boolean {
        val isFolderModel = if (foldModelSet.isEmpty()) {
            false
        } else {
            // any stops at the first fragment found in the model.
            foldModelSet.any { model ->
                getDeviceModel()
                    .contains(
                        other = model,
                        ignoreCase = true
                    )
            }
        }
        return isFolderModel
    }

    override fun isPhoneMode(): Boolean {
        return when {
            isTablet() -> {
                false
            }

            // A foldable counts as phone mode only while it is not on its main display.
            isFold() -> {
                !isMainDisplay()
            }

            else -> {
                true
            }
        }
    }

    override fun isTablet(): Boolean {
        // Plain substring test with case kept, so "default,tablet" matches but "Tablet" does not.
        return getDeviceType().contains("tablet")
    }

    companion object

}
