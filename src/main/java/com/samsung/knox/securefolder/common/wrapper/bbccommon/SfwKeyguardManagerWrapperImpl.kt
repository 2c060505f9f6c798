/*
 * Implements SfwKeyguardManagerWrapper by passing the secure and locked queries for a user id to a
 * KeyguardManagerWrapper, which Koin injects lazily on first use, and returns its results
 * unchanged.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import com.samsung.knox.securefolder.common.reflection.android.KeyguardManagerWrapper
import android.app.KeyguardManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwKeyguardManagerWrapperImpl : KoinComponent, SfwKeyguardManagerWrapper {

    private val keyguardManager by inject<KeyguardManagerWrapper>()

    override fun isDeviceSecure(userId: Int): Boolean {
        return keyguardManager.isDeviceSecure(userId)
    }

    override fun isDeviceLocked(userId: Int): Boolean {
        return keyguardManager.isDeviceLocked(userId)
    }
}
