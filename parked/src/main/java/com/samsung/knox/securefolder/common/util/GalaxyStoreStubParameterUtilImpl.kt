/*
 * Builds the parameters a store stub request needs: country and network codes, sales code, OS and
 * app versions, model name, a pre-deployed flag and the update-check URL. Collaborators come from
 * Koin, and the sales code, package name and app version are read lazily once per instance and
 * then reused. Country and network codes follow one path: throw if there is no data connection,
 * read telephony when a mobile or DUN link is up, and otherwise return a fixed code. The URL
 * choice runs the country-code path and falls back to the default endpoint whenever that path or
 * the regional helper fails.
 */
package com.samsung.knox.securefolder.common.util

import android.content.Context
import androidx.annotation.WorkerThread
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.PackageVersion
import com.samsung.knox.common.util.device.ConnectivityUtil
import com.samsung.knox.common.util.device.SalesCodeUtil
import com.samsung.knox.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.common.util.device.TelephonyManagerUtil
import com.samsung.knox.common.wrapper.android.BuildWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GalaxyStoreStubParameterUtilImpl : GalaxyStoreStubParameterUtil, KoinComponent {
    private val tag = GalaxyStoreStubParameterUtilImpl::class.java.simpleName

    private val preDeployedUtil: PreDeployedUtil by inject()
    private val connectivityUtil: ConnectivityUtil by inject()
    private val telephonyManagerUtil: TelephonyManagerUtil by inject()
    private val buildWrapper: BuildWrapper by inject()
    private val chinaGalaxyStoreStubParameterUtil: ChinaGalaxyStoreStubParameterUtil by inject()
    private val history: History by inject(qualifier = named("applicationHistory"))
    private val secureFolderPackageName by lazy {  get<Context>().packageName }
    /**
     * An empty sales code read is replaced by "WIFI"; because the value is lazy, the first result
     * is kept for the life of this instance.
     */
    private val salesCode by lazy { get<SalesCodeUtil>().readOMCSalesCode().ifEmpty { "WIFI" } }
    private val secureFolderPackageLongVersion by lazy {
            get<PackageVersion>().getLongVersionCode(secureFolderPackageName)
    }
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    /**
     * Inverts the connectivity check so that callers read true as "no data connection", and logs
     * the result to the application history.
     */
    private fun disconnectedDataNetwork(): Boolean {
        val dataConnectionInactive = !connectivityUtil.isDataNetworkConnected()

        history.i(tag, "Data connection is ${if (dataConnectionInactive) "inactive" else "active"}")

        return dataConnectionInactive
    }

    private fun isMobileNetworkConnected(): Boolean {
        val mobileNetworkConnected = connectivityUtil.isMobileNetworkConnected()

        history.i(tag, "Mobile network connection is ${if (mobileNetworkConnected) "active" else "inactive"}")

        return mobileNetworkConnected
    }

    private fun isDunConnected(): Boolean {
        val isDunConnected =  connectivityUtil.isDunConnected()

        history.i(tag, "Carrier's DUN or tethering gateway is ${if (isDunConnected) "active" else "inactive"}")

        return isDunConnected
    }

    /**
     * Marked for worker threads, and getMobileCountryCode, getMobileNetworkCode and
     * getUpdateCheckUrl can all reach it.
     */
    @WorkerThread
    private fun getMmcFromTelephonyManager(): String {
        val telephonyMmc = telephonyManagerUtil.getMobileCountryCode()

        history.i(tag, "Telephony manager return MMC[$telephonyMmc]")

        return telephonyMmc
    }

    @WorkerThread
    private fun getMncFromTelephonyManager(): String {
        return telephonyManagerUtil.getMobileNetworkCode()
    }

    /**
     * Throws [IllegalStateException] when the data network is disconnected.
     */
    override fun getMobileCountryCode(): String {
        // Pre-deployed mode returns a fixed code before any network check, so this method never
        // throws in that mode.
        return if (preDeployedUtil.isPreDeployedMode()) {
            "000"
        } else {
            if (disconnectedDataNetwork()) {
                throw IllegalStateException("Data network disconnected!!")
            }

            when {
                // Mobile is tried before DUN, and both read the same telephony value; only when
                // neither link is up is the fixed fallback returned.
                isMobileNetworkConnected() -> {
                    getMmcFromTelephonyManager()
                }
                isDunConnected() -> {
                    getMmcFromTelephonyManager()
                }
                else -> {
                    "505"
                }
            }
        }
    }

    /**
     * Throws [IllegalStateException] when the data network is disconnected.
     */
    override fun getMobileNetworkCode(): String {
        // Unlike the country code, there is no pre-deployed shortcut here, so a missing data
        // connection throws in every mode.
        if (disconnectedDataNetwork()) {
            throw IllegalStateException("Data network disconnected!!")
        }

        return when {
            isMobileNetworkConnected() -> {
                getMncFromTelephonyManager()
            }
            isDunConnected() -> {
                getMncFromTelephonyManager()
            }
            else -> {
                "00"
            }
        }
    }

    override fun getOneUiVersion(): String? {
        val oneUiVersionCode = semSystemPropertiesUtil.getOneUIVersion() // Integer format.
        // A code of 0 maps to null, and any other integer becomes its decimal string, e.g. 7
        // becomes "7".
        return if (oneUiVersionCode == 0) null else oneUiVersionCode.toString()
    }

    override fun getCustomerSalesCode(): String? {
        return salesCode
    }

    override fun getSecureFolderLongVersion(): String {
        return secureFolderPackageLongVersion.toString()
    }

    override fun getSdkVersion(): String {
        return buildWrapper.initSdkVersion.toString()
    }

    override fun getPreDeployedState(): String =
        if (preDeployedUtil.isPreDeployedMode()) {
            "1"
        } else {
            "0"
        }

    /**
     * Only a leading "SAMSUNG-" is removed, and a model name without it is returned unchanged.
     */
    override fun getModelName(): String = buildWrapper.model.removePrefix("SAMSUNG-")

    private fun isChinaMobileCountryCode(): Boolean {
        return try {
            // This is a case-insensitive prefix match; when the data network is down
            // getMobileCountryCode throws, and that is logged and treated as false.
            getMobileCountryCode().startsWith(prefix = "460", ignoreCase = true)
        } catch (illegalStateException: IllegalStateException) {
            history.w(tag, "illegalStateException: ${illegalStateException.message}")
            false
        }
    }

    override fun getUpdateCheckUrl(): String {
        // Two cases end at the default endpoint: a non-matching country code, or the regional
        // helper throwing IllegalStateException. Other exception types propagate.
        return if (isChinaMobileCountryCode()) {
            try {
                chinaGalaxyStoreStubParameterUtil.getUpdateCheckUrl()
            } catch (illegalStateException: IllegalStateException) {
                history.w(tag, "Exception: ${illegalStateException.message}")
                "https://vas.samsungapps.com/stub/stubUpdateCheck.as"
            }
        } else {
            "https://vas.samsungapps.com/stub/stubUpdateCheck.as"
        }
    }

    companion object
}
