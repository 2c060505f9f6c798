/*
 * Handles a content provider call that writes 0 to the secure setting
 * lock_screen_allow_private_notifications for the user this process runs as; arg and the bundle
 * are ignored and an empty bundle is returned.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SetDefaultLockScreenAllowPrivateNotificationsMethod : ContentProviderCallMethod,
    KoinComponent {
    private val tag = SetDefaultLockScreenAllowPrivateNotificationsMethod::class.java.simpleName
    private val history: History by inject(named("provisioningHistory"))
    private val settingsWrapper: SettingsWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call()")
        // The user id comes from semGetMyUserId at call time, so the value lands in the settings
        // of the user the provider process runs as, not a user named by the caller.
        settingsWrapper.putIntForUser(
            "lock_screen_allow_private_notifications",
            0,
            userHandleWrapper.semGetMyUserId(),
            "secure"
        )
        return Bundle()
    }
}
