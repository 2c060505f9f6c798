/*
 * Answers whether the per-user caller-info setting is enabled by asking
 * IKnoxContainerManagerWrapper for the option_callerinfo settings option, and logs the outcome to
 * the application history. isCallerToShowEnabled only delegates to the private check.
 */
package com.samsung.knox.securefolder.common.util.knox

import android.os.RemoteException
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.knox.IKnoxContainerManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SfwIKnoxContainerManagerImpl : SfwIKnoxContainerManager, KoinComponent {

    private val tag = "SfwIKnoxContainerManagerImpl"
    private val history by inject<History>(named("applicationHistory"))

    private val iKnoxContainerManagerWrapper by inject<IKnoxContainerManagerWrapper>()

    override fun isCallerToShowEnabled(userId: Int): Boolean {
        return isCallerInfoOptionEnabled(userId)
    }

    private fun isCallerInfoOptionEnabled(userId: Int): Boolean {
        val result: Boolean
        try {
            result = iKnoxContainerManagerWrapper.isSettingsOptionEnabledInternal(userId,
                    "option_callerinfo", true)
            history.i(tag, "isCallerInfoOptionEnabled - value = $result")
        } catch (e: RemoteException) {
            history.e(tag, "isCallerInfoOptionEnabled(): Exception ".plus(e.message))
            return false
        }
        return result
    }
}
