/*
 * Answers per-user keyguard queries by passing a Koin-injected KeyguardManager and the user id to
 * the static KeyguardManagerWrapper.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.app.KeyguardManager
import com.samsung.android.securefolder.fwwrapper.KeyguardManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwKeyguardManagerWrapperImpl : SfwKeyguardManagerWrapper, KoinComponent {

    /**
     * Resolved from Koin on first access, so a KeyguardManager binding must exist before either
     * method runs.
     */
    private val keyguardManager by inject<KeyguardManager>()
    override fun isDeviceLocked(userId: Int): Boolean {
        return KeyguardManagerWrapper.isDeviceLocked(keyguardManager, userId)
    }

    override fun isDeviceSecure(userId: Int): Boolean {
        return KeyguardManagerWrapper.isDeviceSecure(keyguardManager, userId)
    }
}
