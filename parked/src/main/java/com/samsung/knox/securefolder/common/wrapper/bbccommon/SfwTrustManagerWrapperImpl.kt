package com.samsung.knox.securefolder.common.wrapper.bbccommon

import com.samsung.knox.securefolder.common.reflection.android.TrustManagerWrapper
import android.content.Context
import com.samsung.android.securefolder.fwwrapper.TrustManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwTrustManagerWrapperImpl: KoinComponent, SfwTrustManagerWrapper {
    private val context by inject<Context>()

    /**
     * Clears the locked flag for userId. lockContainer sets the same flag to true.
     */
    override fun unlockContainer(userId: Int) {
        TrustManagerWrapper.setDeviceLockedForUser(context, userId, false)
    }

    override fun lockContainer(userId: Int) {
        TrustManagerWrapper.setDeviceLockedForUser(context, userId, true)
    }
}
