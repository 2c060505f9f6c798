/*
 * Handles a content provider call that forwards an app name, policy type and value from the
 * request bundle to setRCPDataPolicy on the persona manager wrapper and returns an empty bundle.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SetRcpDataPolicyMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = SetRcpDataPolicyMethod::class.java.simpleName
    private val history: History by inject(named("provisioningHistory"))
    private val semPersonaManagerWrapper: SemPersonaManagerWrapper by inject()

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call()")
        // Any missing extra becomes an empty string, so the wrapper is still called even when the
        // request carries none of the three keys.
        val packageName = bundle.getString("EXTRA_APP_NAME") ?: ""
        val policyType = bundle.getString("EXTRA_KEY") ?: ""
        val value = bundle.getString("EXTRA_VALUE") ?: ""
        semPersonaManagerWrapper.setRCPDataPolicy(packageName, policyType, value)
        return Bundle()
    }
}
