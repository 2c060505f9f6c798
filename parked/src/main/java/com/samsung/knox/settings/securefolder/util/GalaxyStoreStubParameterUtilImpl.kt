/*
 * Builds the parameters for a store stub update check: country and network codes, sales code,
 * model name, pre-deployed flag, SDK level and this app's long version. Collaborators come from
 * Koin, and the sales code and package version are computed once on first access and then cached.
 * The country and network codes re-query connectivity on every call, log each state to the
 * application history, and throw IllegalStateException when data is disconnected.
 * getUpdateCheckUrl builds on getMobileCountryCode to choose between the China helper and the
 * default URL.
 */
package com.samsung.knox.settings.securefolder.util

import android.content.Context
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.PackageVersion
import com.samsung.knox.common.util.device.ConnectivityUtil
import com.samsung.knox.common.util.device.SalesCodeUtil
import com.samsung.knox.common.util.device.TelephonyManagerUtil
import com.samsung.knox.common.wrapper.android.BuildWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GalaxyStoreStubParameterUtilImpl : GalaxyStoreStubParameterUtil, KoinComponent {

    companion object

    private val tag = GalaxyStoreStubParameterUtilImpl::class.java.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val connectivityUtil: ConnectivityUtil by inject()

    private val preDeployedUtil: PreDeployedUtil by inject()

    private val telephonyManagerUtil: TelephonyManagerUtil by inject()

    private val buildWrapper: BuildWrapper by inject()

    private val chinaGalaxyStoreStubParameterUtil: ChinaGalaxyStoreStubParameterUtil by inject()

    private val secureFolderPackageName: String by lazy { get<Context>().packageName }

    /**
     * Read only on first access, so later sales code changes are not picked up.
     */
    private val salesCode: String by lazy {
        val salesCode = get<SalesCodeUtil>().readOMCSalesCode()

        // Fall back to the WIFI code when no sales code is set
        if(salesCode.isEmpty()) "WIFI" else salesCode
    }

    /**
     * Looks up the version of this app's own package, named by the injected Context.
     */
    private val secureFolderPackageLongVersion: Long by lazy {
        get<PackageVersion>().getLongVersionCode(secureFolderPackageName, 0)
    }

    /**
     * Inverts the connectivity result so callers can branch directly on disconnection.
     */
    private fun disconnectedDataNetwork(): Boolean {
        val state = connectivityUtil.isDataNetworkConnected()
        history.i(tag, "Data connection is ".plus(if(state) "active" else "inactive"))

        return state.not()
    }

    private fun getMmcFromTelephonyManager(): String {
        val mcc = telephonyManagerUtil.getMobileCountryCode()
        history.i(tag, "Telephony manager return MMC[$mcc]")

        return mcc
    }

    private fun isDunConnected(): Boolean {
        val state = connectivityUtil.isDunConnected()
        history.i(tag,"Carrier's DUN or tethering gateway is ".plus(if(state) "active" else "inactive"))

        return state
    }

    private fun isMobileNetworkConnected(): Boolean {
        val state = connectivityUtil.isMobileNetworkConnected()
        history.i(tag, "Mobile network connection is ".plus(if(state) "active" else "inactive"))

        return state
    }

    /**
     * Order matters: pre-deployed mode returns "000" before any connectivity check, so this never
     * throws in that mode. Otherwise, mobile or DUN connectivity reads the telephony value, and
     * any other connected network yields "505".
     */
    override fun getMobileCountryCode(): String {
        return if(preDeployedUtil.isPreDeployedMode()) {
            "000"
        } else if(disconnectedDataNetwork()) {
            throw IllegalStateException("Data network disconnected!!")
        } else {
            when {
                isMobileNetworkConnected() -> getMmcFromTelephonyManager()
                isDunConnected() -> getMmcFromTelephonyManager()
                else -> "505"
            }
        }
    }

    /**
     * Has no pre-deployed shortcut, so it throws when data is disconnected even in pre-deployed
     * mode.
     */
    override fun getMobileNetworkCode(): String {
        return when {
            disconnectedDataNetwork() -> throw IllegalStateException("Data network disconnected!!")
            isMobileNetworkConnected() -> getMncFromTelephonyManager()
            isDunConnected() -> getMncFromTelephonyManager()
            else -> "00"
        }
    }

    override fun getUpdateCheckUrl(): String =
        when {
            // The try wraps only the China helper, so an IllegalStateException from the
            // country-code check itself still reaches the caller.
            isChinaMobileCountryCode() -> try {
                chinaGalaxyStoreStubParameterUtil.getUpdateCheckUrl()
            } catch (e: IllegalStateException) {
                history.w(tag,"Exception: ".plus(e.message))
                "https://vas.samsungapps.com/stub/stubUpdateCheck.as"
            }
            else -> "https://vas.samsungapps.com/stub/stubUpdateCheck.as"
        }

    private fun getMncFromTelephonyManager() = telephonyManagerUtil.getMobileNetworkCode()

    /**
     * Runs the full country-code lookup on each call, including its logging and possible throw.
     */
    private fun isChinaMobileCountryCode() = getMobileCountryCode().equals("460", true)

    override val customerSalesCode get() = salesCode

    /**
     * For example, "SAMSUNG-A1" becomes "A1", and a model without the prefix is returned
     * unchanged.
     */
    override val modelName: String get() = buildWrapper.model.removePrefix("SAMSUNG-")

    override val preDeployedState: String get() = if(preDeployedUtil.isPreDeployedMode()) "1" else "0"

    override val sdkVersion get() = buildWrapper.initSdkVersion.toString()

    override val secureFolderLongVersion get() = secureFolderPackageLongVersion.toString()
}
