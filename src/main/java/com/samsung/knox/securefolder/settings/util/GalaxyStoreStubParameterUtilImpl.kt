package com.samsung.knox.securefolder.settings.util

import android.content.Context

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.SalesCodeHelper
import com.samsung.knox.securefolder.common.helper.TelephonyManagerHelper
import com.samsung.knox.securefolder.common.util.PackageVersion
import com.samsung.knox.securefolder.common.util.device.ConnectivityUtil
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.wrapper.android.BuildWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GalaxyStoreStubParameterUtilImpl : GalaxyStoreStubParameterUtil, KoinComponent {
    private val tag: String = "GalaxyStoreStubParameterUtilImpl"
    private val history: History by inject(named("applicationHistory"))

    private val connectivityUtil: ConnectivityUtil by inject()
    private val preDeployedUtil: PreDeployedUtil by inject()
    private val telephonyManagerUtil: TelephonyManagerHelper by inject()
    private val buildWrapper: BuildWrapper by inject()
    private val chinaGalaxyStoreStubParameterUtil: ChinaGalaxyStoreStubParameterUtil by inject()
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    private val secureFolderPackageName: String by lazy {
        getKoin().get<Context>().packageName
    }

    /**
     * Read once on first use and cached for this instance; an empty OMC sales code becomes "WIFI",
     * so callers never get an empty string.
     */
    private val salesCode: String by lazy {
        getKoin().get<SalesCodeHelper>().readOMCSalesCode()
                .ifEmpty { "WIFI" }
    }

    /**
     * Looked up once on first use, so later package updates are not seen by this instance.
     */
    private val secureFolderPackageLongVersion: Long by lazy {
        val versionInformation = getKoin().get<PackageVersion>()
        versionInformation.getLongVersionCode(secureFolderPackageName)
    }


    /**
     * This function returns the network code
     *
     * @throws IllegalStateException if Data network disconnected
     */
    @Throws(IllegalStateException::class)
    override fun getMobileNetworkCode(): String {
        // The offline check runs first, so a disconnected device throws rather than returning
        // "00". Unlike the country code, pre-deployed mode is not checked here.
        return when {
            disconnectedDataNetwork() -> {
                throw IllegalStateException("Data network disconnected!!")
            }

            isMobileNetworkConnected() -> {
                getMncFromTelephonyManager()
            }

            // If data is up over neither mobile nor DUN, the fixed "00" below is returned.
            isDunConnected() -> {
                getMncFromTelephonyManager()
            }

            else -> {
                "00"
            }
        }
    }

    /**
     * This function returns the network code from telephony manager.
     */
    private fun getMncFromTelephonyManager(): String = telephonyManagerUtil.mobileNetworkCode

    /**
     * Returns the model name without the brand prefix
     */
    override fun getModelName(): String {
        // Only an exact, case-sensitive leading "SAMSUNG-" is dropped: "SAMSUNG-ABC" becomes
        // "ABC", and other models pass through unchanged.
        return buildWrapper.model.removePrefix("SAMSUNG-")

    }

    /**
     * This function returns the one ui version or return null if the
     * version is 0.
     */
    override fun getOneUiVersion(): String? {
        val version = semSystemPropertiesUtil.getOneUIVersion()
        // A version of 0 is reported as null rather than "0".
        return if(version == 0) null else version.toString()
    }

    /**
     * This function returns the customer sales code.
     */
    override fun getCustomerSalesCode(): String = salesCode

    /**
     * This function returns the initial SDK version
     */
    override fun getSdkVersion(): String {
        return buildWrapper.initSdkVersion.toString()
    }

    /**
     * This function returns the predeployed state
     */
    override fun getPreDeployedState(): String {
        // Sent as a "1"/"0" flag string.
        return if (preDeployedUtil.isPreDeployedMode()) "1" else "0"
    }

    /**
     * This function return long version code
     */
    override fun getSecureFolderLongVersion(): String {
        return secureFolderPackageLongVersion.toString()
    }

    /**
     * This function returns the update check url
     */
    override fun getUpdateCheckUrl(): String {
        // Any path that does not confirm a China MCC, including an offline device, uses the
        // default URL.
        return if (isChinaMobileCountryCode()) {
            try {
                chinaGalaxyStoreStubParameterUtil.updateCheckUrl
            } catch (illegalStateException: IllegalStateException) {
                history.w(
                    tag,
                    "Exception: ${illegalStateException.message}"
                )
                storeUpdateCheckUrl
            }
        } else storeUpdateCheckUrl
    }

    /**
     * This function returns the mobile country code
     *
     * @return string mobile country code
     * @throws IllegalStateException if Data network disconnected
     */
    @Throws(IllegalStateException::class)
    override fun getMobileCountryCode(): String {
        return when {
            // Checked before connectivity, so pre-deployed devices get "000" even when offline,
            // without throwing. This also keeps them out of the China branch.
            preDeployedUtil.isPreDeployedMode() -> {
                "000"
            }

            disconnectedDataNetwork() -> {
                throw IllegalStateException("Data network disconnected!!")
            }

            isMobileNetworkConnected() -> {
                getMmcFromTelephonyManager()
            }

            // If data is up over neither mobile nor DUN, the fixed "505" below is returned.
            isDunConnected() -> {
                getMmcFromTelephonyManager()
            }

            else -> {
                "505"
            }
        }
    }

    /**
     * This function returns the mobile country code from telephony manager.
     */
    private fun getMmcFromTelephonyManager(): String {
        val mcc = telephonyManagerUtil.mobileCountryCode
        history.i(
            tag,
            "Telephony manager return MMC[$mcc]"
        )
        return mcc
    }

    /**
     * This function returns if the data network is disconnected.
     */
    private fun disconnectedDataNetwork(): Boolean {
        val isDataConnected = connectivityUtil.isDataNetworkConnected
        history.i(
            tag,
            "Data connection is ${if (isDataConnected) "active" else "inactive"}"
        )
        return !isDataConnected
    }

    /**
     * This function returns if the Mobile network connection is active.
     */
    private fun isMobileNetworkConnected(): Boolean {
        val isConnectedActive =
            connectivityUtil.isMobileNetworkConnected
        history.i(
            tag,
            "Mobile network connection is ${if (isConnectedActive) "active" else "inactive"}"
        )
        return isConnectedActive
    }

    /**
     * This function returns if the DUN or tethering gateway is active.
     */
    private fun isDunConnected(): Boolean {
        val isActive = connectivityUtil.isDunConnected
        history.i(
            tag,
            "Carrier's DUN or tethering gateway is ${if (isActive) "active" else "inactive"}"
        )
        return isActive
    }

    /**
     * This function returns if the mobile country code is china.
     */
    private fun isChinaMobileCountryCode(): Boolean {
        return try {
            // Prefix match against "460". The offline exception is swallowed and counted as not
            // China.
            getMobileCountryCode().startsWith(CHINA_MCC)
        } catch (illegalStateException: IllegalStateException) {
            history.i(
                tag,
                "illegalStateException: ${illegalStateException.message}"
            )
            false
        }
    }

    companion object {
        /* China mobile country code */
        private const val CHINA_MCC = "460"

        /*
         * The store's update-check address. The system property "securefolder.store.url" points it
         * at another server (the local stand-in one under a test or a run on this machine).
         */
        private val storeUpdateCheckUrl: String
            get() = System.getProperty("securefolder.store.url") ?: "https://store.example/stub/stubUpdateCheck.as"

    }
}
