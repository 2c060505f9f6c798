/*
 * Turns a mobile service session's connection result into a simpler two-method callback, writing
 * each outcome to the provisioning history before passing it on.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SemsSessionResultCallback(private val callback: Callback) : SeMobileServiceSession.ConnectionResultCallback, KoinComponent {

    private val tag = javaClass.simpleName

    private val history: History by inject(named("provisioningHistory"))

    /**
     * The result map and flag only reach the debug log; the wrapped callback's onSuccess gets no
     * arguments.
     */
    override fun onSuccess(map: HashMap<String, Int>, flag: Boolean) {
        history.d(tag, "onSuccess() = $map $flag")
        callback.onSuccess()
    }

    /**
     * The error code is logged at error level and is not passed on.
     */
    override fun onFailure(errorCode: Int) {
        history.e(tag, "onFailure() = $errorCode")
        callback.onFailure()
    }

    interface Callback {
        fun onSuccess()
        fun onFailure()
    }
}
