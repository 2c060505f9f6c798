package com.samsung.knox.securefolder.common.wrapper.bbccommon

import com.samsung.knox.securefolder.common.reflection.android.KeyguardManagerWrapper
import android.app.KeyguardManager
import com.samsung.android.securefolder.fwwrapper.KeyguardManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwKeyguardManagerWrapperImpl : KoinComponent, SfwKeyguardManagerWrapper {

    /**
     * Resolved lazily from Koin on first use, so a KeyguardManager binding must exist before
     * either check runs.
     */
    private val keyguardManager by inject<KeyguardManager>()

    override fun isDeviceSecure(userId: Int): Boolean {
        return KeyguardManagerWrapper.isDeviceSecure(keyguardManager, userId)
    }

    override fun isDeviceLocked(userId: Int): Boolean {
        return KeyguardManagerWrapper.isDeviceLocked(keyguardManager, userId)
    }
}
