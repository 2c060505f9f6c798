/*
 * Reads and writes, for the user id from PersonaManagerUtil, the setting that allows private
 * notification content on the lock screen. A write runs three steps in order: store 1 or 0, set
 * two sanitize-data policies for Notifications to the inverted string, then pass that string and
 * the user id to a broadcast helper. Errors in the last two steps are logged and swallowed, so the
 * stored setting stays changed.
 */
package com.samsung.knox.securefolder.common.util

import android.os.RemoteException
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.knox.RCPPolicy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class NotificationContentHelperImpl : NotificationContentHelper, KoinComponent {
    private val history: History by inject(named("applicationHistory"))
    private val settingsWrapper: SettingsWrapper by inject()
    private val semPersonaManagerWrapper: SemPersonaManagerWrapper by inject()
    private val rcpPolicy: RCPPolicy by inject()
    private val tag: String = NotificationContentHelperImpl::class.java.simpleName
    /**
     * Resolved once, on first use, and then shared by every read and write below.
     */
    private val secureFolderId by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<PersonaManagerUtil>().getSecureFolderId { }
    }

    private fun convertIntForChecked(checked: Boolean) = if (checked) 1 else 0

    /**
     * The result is the opposite of checked, e.g. checked = true gives "false".
     */
    private fun getRcpValue(checked: Boolean) = if (checked) "false" else "true"

    private fun setLockScreenAllowPrivateNotifications(checked: Boolean) {
        val value = convertIntForChecked(checked)
        history.i(tag, "setLockScreenAllowPrivateNotifications - value : $value")
        settingsWrapper.putIntForUser(
            "lock_screen_allow_private_notifications",
            value,
            secureFolderId,
            "secure"
        )
    }

    private fun setRCPDataPolicy(rcpValue: String) {
        // Both keys get the same value; if the first call throws, the second is skipped and only
        // the message is logged.
        try {
            semPersonaManagerWrapper.setRCPDataPolicy(
                "Notifications",
                "knox-sanitize-data", rcpValue
            )
            semPersonaManagerWrapper.setRCPDataPolicy(
                "Notifications",
                "knox-sanitize-data-lockscreen", rcpValue
            )
            history.i(tag, "setRCPDataPolicy - rcpValue : $rcpValue")
        } catch (e: Exception) {
            history.e(tag, "Exception - ${e.message}")
        }
    }

    private fun sendRCPPolicyChangedBroadcastToGearManager(rcpValue: String) {
        // Only RemoteException is caught, so any other exception reaches the caller after the
        // setting and policies are already changed.
        try {
            rcpPolicy.sendRCPPolicyChangedBroadcastToGearManager(rcpValue, secureFolderId)
        } catch (e: RemoteException) {
            history.e(tag, "RemoteException - ${e.message}")
        }
    }

    override fun getLockScreenAllowPrivateNotifications(): Int {
        val value = settingsWrapper.getIntForUser(
            "lock_screen_allow_private_notifications",
            secureFolderId,
            "secure"
        )
        history.i(tag, "getLockScreenAllowPrivateNotifications - value : $value")
        return value
    }

    /**
     * The setting is written first, so a failure there throws before any policy change or
     * broadcast.
     */
    override fun setLockScreenAllowPrivateNotification(checked: Boolean) {
        setLockScreenAllowPrivateNotifications(checked)
        val rcpValue = getRcpValue(checked)
        setRCPDataPolicy(rcpValue)
        sendRCPPolicyChangedBroadcastToGearManager(rcpValue)
    }
}
