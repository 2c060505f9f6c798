/*
 * Answers isCallerToShowEnabled by combining two policy reads: a per-user settings option from the
 * container-manager service bound when the object is built, and an RCP data policy read through
 * SfwPpmWrapper from Koin. The result is true only when the option is on and the policy string is
 * exactly "false". An exception from either read is logged to the application history and turned
 * into false, so callers get no failure.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import com.samsung.android.knox.container.IKnoxContainerManager
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPpmWrapper
import com.samsung.knox.securefolder.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SfwIKnoxContainerManagerImpl() : SfwIKnoxContainerManager, KoinComponent {

    private val tag = javaClass.simpleName
    /**
     * Bound eagerly once at construction and reused by every query afterwards.
     */
    private val iKnoxContainerManager: IKnoxContainerManager = IKnoxContainerManager.Stub.asInterface(ServiceManagerWrapper.getService("mum_container_policy"))
    private val history: History by inject(qualifier = named("applicationHistory"))

    override fun isCallerToShowEnabled(): Boolean {
        return try {
            // The && short-circuits, so the policy is read only when the option is enabled, and a
            // null policy fails the string comparison and gives false.
            isSettingsOptionEnabled() && "false" == getRCPDataPolicy()
        } catch (e: Exception) {
            history.e(tag, "isCallerToShowEnabled(): Exception ${e.message}")
            false
        }
    }

    private fun isSettingsOptionEnabled(): Boolean =
            iKnoxContainerManager.isSettingsOptionEnabledInternal(get<UserHandleWrapper>().semGetMyUserId(), "option_callerinfo", true)
                    .also {
                        history.d(tag, "isSettingsOptionEnabled - value = $it")
                    }

    private fun getRCPDataPolicy(): String? =
            get<SfwPpmWrapper>().getRCPDataPolicy("Contacts", "knox-export-data")
                    .also {
                        history.d(tag, "getRCPDataPolicy - value = $it")
                    }
}
