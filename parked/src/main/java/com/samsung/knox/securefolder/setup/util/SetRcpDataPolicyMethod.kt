/*
 * Handles a content-provider call that sets a data policy through the injected SfwPpmWrapper: it
 * reads an app name, a key and a value from the bundle, forwards all three unchanged, and returns
 * an empty bundle.
 */
package com.samsung.knox.securefolder.setup.util

import android.os.Bundle
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPpmWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.provider.callhelper.ContentProviderCallMethod
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SetRcpDataPolicyMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = this.javaClass.simpleName
    private val history: History by inject(named("provisioningHistory"))
    private val sfwPpmWrapper: SfwPpmWrapper by inject()

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call()")

        // A missing extra becomes an empty string, so the wrapper always receives non-null
        // arguments.
        val appName: String = bundle.getString("EXTRA_APP_NAME") ?: ""
        val key: String = bundle.getString("EXTRA_KEY") ?: ""
        val value: String = bundle.getString("EXTRA_VALUE") ?: ""

        sfwPpmWrapper.setRCPDataPolicy(appName, key, value)

        // Nothing is reported back, even though the wrapper call is made.
        return Bundle()
    }
}
