package com.samsung.knox.common.util.knox

import android.os.RemoteException
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.knox.IKnoxContainerManagerWrapper
import logging.logError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Class to interact with the IKnoxContainerManagerWrapper interface methods.
 */
class SfwIKnoxContainerManagerImpl : SfwIKnoxContainerManager, KoinComponent {
    private val tag = "SfwIKnoxContainerManagerImpl"
    private val history: History by inject(named("applicationHistory"))
    private val iKnoxContainerManagerWrapper: IKnoxContainerManagerWrapper by inject()

    /**
     * Method returns if caller to be shown value
     * @param userId int type userid
     * @return isCallerToShowEnabled Boolean value
     */
    override fun isCallerToShowEnabled(userId: Int): Boolean {
        return isCallerInfoOptionEnabled(userId)
    }

    /**
     * Method returns if option callerinfo value
     * @param userId int type userid
     * @return isOptionCallerInfo Boolean value
     */
    private fun isCallerInfoOptionEnabled(userId: Int): Boolean {
        return try {
            iKnoxContainerManagerWrapper.isSettingsOptionEnabledInternal(
                userId, "option_callerinfo",
                true
            ).also { history.i(tag, "isCallerInfoOptionEnabled - value = $it") }
        } catch (e: RemoteException) {
            logError("isCallerInfoOptionEnabled(): Exception ", e.message, history, tag)
            false
        }
    }
}
