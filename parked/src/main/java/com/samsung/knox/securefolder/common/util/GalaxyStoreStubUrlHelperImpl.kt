/*
 * Builds the update-check URL: a Koin-provided Uri.Builder is seeded with the update-check URL
 * from GalaxyStoreStubParameterUtil, query parameters are appended from the same util, and the
 * result becomes a java.net.URL through a second Koin factory. Parameters are added in the order
 * appId, versionCode, deviceId, mcc, mnc, csc, sdkVer, pd, oneUiVersion. mcc and mnc may be left
 * out: if reading either throws IllegalStateException, the error is logged and the URL is built
 * without that one parameter. oneUiVersion is added only when it is non-null. All dependencies
 * come from the global Koin context, so Koin must be started before getURL runs.
 */
package com.samsung.knox.securefolder.common.util

import android.content.Context
import android.net.Uri
import com.samsung.knox.common.debug.dump.History
import java.net.URL
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class GalaxyStoreStubUrlHelperImpl : GalaxyStoreStubUrlHelper, KoinComponent {

    companion object

    private val tag = "GalaxyStoreStubUrlHelperImpl"
    private val history: History by inject(named("applicationHistory"))
    private val galaxyStoreStubParameterUtil: GalaxyStoreStubParameterUtil by inject()
    /**
     * Read from the Koin Context the first time getURL uses it, then kept for the life of the
     * instance.
     */
    private val secureFolderPackageName: String by lazy { return@lazy get<Context>().packageName }

    /**
     * Each call builds a new builder and URL, and each parameter value is read again. For example,
     * if only getMobileCountryCode throws, the URL carries mnc, csc and the rest but has no mcc
     * key.
     */
    override fun getURL(): URL {
        return get<Uri.Builder>(named("uriString")) { parametersOf(galaxyStoreStubParameterUtil.getUpdateCheckUrl()) }
                .apply {
                    appendQueryParameter("appId", secureFolderPackageName)
                    appendQueryParameter(
                            "versionCode",
                            galaxyStoreStubParameterUtil.getSecureFolderLongVersion()
                    )
                    appendQueryParameter(
                            "deviceId",
                            galaxyStoreStubParameterUtil.getModelName()
                    )
                    // Only IllegalStateException is caught here. Any other exception from the
                    // util, or an IllegalStateException from the calls outside these try blocks,
                    // leaves getURL.
                    try {
                        appendQueryParameter(
                                "mcc",
                                galaxyStoreStubParameterUtil.getMobileCountryCode()
                        )
                    } catch (e: IllegalStateException) {
                        history.d(tag, "illegalStateException: ${e.message}")
                    }
                    try {
                        appendQueryParameter(
                                "mnc",
                                galaxyStoreStubParameterUtil.getMobileNetworkCode()
                        )
                    } catch (e: IllegalStateException) {
                        history.d(tag, "illegalStateException: ${e.message}")
                    }
                    appendQueryParameter(
                            "csc",
                            galaxyStoreStubParameterUtil.getCustomerSalesCode()
                    )
                    appendQueryParameter(
                            "sdkVer",
                            galaxyStoreStubParameterUtil.getSdkVersion()
                    )
                    appendQueryParameter(
                            "pd",
                            galaxyStoreStubParameterUtil.getPreDeployedState()
                    )
                    val oneUiVersion = galaxyStoreStubParameterUtil.getOneUiVersion()
                    // A null value leaves the key out of the URL entirely; it is not sent as an
                    // empty string.
                    if (oneUiVersion != null) {
                        appendQueryParameter(
                                "oneUiVersion",
                                oneUiVersion
                        )
                    }
                }.let {
                    // The builder's string form is the single parameter of the URL factory
                    // qualified as "spec". The logged value below is this URL.
                    get<URL>(named("spec")) { parametersOf(it.toString()) }
                }.also {
                    history.i(tag, "getURL() return [$it]")
                }
    }

    /**
     * Every inject and get call in this class resolves against this global context.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
