/*
 * Builds the update-check URL. It starts a Uri.Builder seeded with the parameter util's
 * update-check URL and appends app and device query parameters to it. It then turns the built
 * string into a java.net.URL; both objects come from Koin under named qualifiers. A failing mcc or
 * mnc lookup drops only that parameter, and oneUiVersion is added only when present. Each returned
 * URL is logged to the application history.
 */
package com.samsung.knox.securefolder.settings.util

import android.content.Context
import android.net.Uri
import com.samsung.knox.securefolder.common.debug.dump.History
import java.net.URL
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class GalaxyStoreStubUrlHelperImpl : GalaxyStoreStubUrlHelper, KoinComponent {

    private val history: History by inject(named("applicationHistory"), LazyThreadSafetyMode.SYNCHRONIZED)
    private val galaxyStoreStubParameterUtil: GalaxyStoreStubParameterUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val tag = GalaxyStoreStubUrlHelperImpl::class.java.simpleName
    /**
     * The package name is read from the Koin-provided Context on first use and reused after that.
     */
    private val secureFolderPackageName by lazy { get<Context>().packageName }

    override fun getURL() : URL {
        val uriString = get<Uri.Builder>(named("uriString")) { parametersOf(galaxyStoreStubParameterUtil.getUpdateCheckUrl()) }

        with(uriString) {
            // app 정보
            appendQueryParameter("appId", secureFolderPackageName)
            appendQueryParameter("versionCode", galaxyStoreStubParameterUtil.getSecureFolderLongVersion())

            // 디바이스 정보
            appendQueryParameter("deviceId", galaxyStoreStubParameterUtil.getModelName())
            // If the getter throws IllegalStateException, the exception is logged and only the mcc
            // key is left out, so the rest of the query still builds.
            try {
                appendQueryParameter("mcc", galaxyStoreStubParameterUtil.getMobileCountryCode())
            } catch (e: IllegalStateException) {
                history.i(tag, "illegalStateException: ${e.message}")
            }
            try {
                appendQueryParameter("mnc", galaxyStoreStubParameterUtil.getMobileNetworkCode())
            } catch (e: IllegalStateException) {
                history.i(tag, "illegalStateException: ${e.message}")
            }
            appendQueryParameter("csc", galaxyStoreStubParameterUtil.getCustomerSalesCode())
            appendQueryParameter("sdkVer", galaxyStoreStubParameterUtil.getSdkVersion())
            appendQueryParameter("pd", galaxyStoreStubParameterUtil.getPreDeployedState())
            // A null version leaves the oneUiVersion key out of the query instead of sending it
            // empty.
            galaxyStoreStubParameterUtil.getOneUiVersion()?.let {
                appendQueryParameter("oneUiVersion", it)
            }
        }

        // The builder's toString gives the full encoded URI, with the parameters in the order they
        // were appended.
        return get<URL>(named("spec")) { parametersOf(uriString.toString()) }.also {
            history.i(tag, "getURL() return [$it]")
        }
    }

    companion object {
    }
}
