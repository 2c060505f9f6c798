/*
 * Builds an update-check URL for this app. The code asks Koin for a Uri.Builder seeded with the
 * parameter util's updateCheckUrl. It appends the package name, followed by version, model,
 * carrier, sales code, SDK and pre-deployed values, as query parameters. The built string goes
 * through a named Koin URL factory, and the result is logged to the application history before it
 * is returned.
 */
package com.samsung.knox.settings.securefolder.util

import android.content.Context
import android.net.Uri
import com.samsung.knox.common.debug.dump.History
import java.net.URL
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class GalaxyStoreStubUrlHelperImpl : GalaxyStoreStubUrlHelper, KoinComponent {
    companion object

    private val history: History by inject(named("applicationHistory"))
    private val galaxyStoreStubParameterUtil: GalaxyStoreStubParameterUtil by inject()
    private val tag = GalaxyStoreStubUrlHelperImpl::class.java.simpleName
    /**
     * Read from the injected Context on first use, so the Context is not fetched until getURL
     * first runs.
     */
    private val secureFolderPackageName: String by lazy { get<Context>().packageName }

    override fun getURL(): URL {
        // Each call asks the named Koin factory for the builder. appendQueryParameter
        // percent-encodes keys and values and keeps this order in the query.
        val uri: Uri.Builder = get<Uri.Builder>(named("uriString")) {
            parametersOf(galaxyStoreStubParameterUtil.updateCheckUrl)
        }
            .appendQueryParameter("appId", secureFolderPackageName)
            .appendQueryParameter("versionCode", galaxyStoreStubParameterUtil.secureFolderLongVersion)
            .appendQueryParameter("deviceId", galaxyStoreStubParameterUtil.modelName)
            .appendQueryParameter("mcc", galaxyStoreStubParameterUtil.mobileCountryCode)
            .appendQueryParameter("mnc", galaxyStoreStubParameterUtil.mobileNetworkCode)
            .appendQueryParameter("csc", galaxyStoreStubParameterUtil.customerSalesCode)
            .appendQueryParameter("sdkVer", galaxyStoreStubParameterUtil.sdkVersion)
            .appendQueryParameter("pd", galaxyStoreStubParameterUtil.preDeployedState)

        val url: URL = get<URL>(named("spec")) {
            parametersOf(uri.toString())
        }

        history.i(tag, "getURL() return [$url]")
        return url
    }
}
