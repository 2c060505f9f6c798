/*
 * Locks or unlocks a container by setting the device-locked state of its user ID to true or false
 * through TrustManagerWrapper. The call uses a Koin-injected Context.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.content.Context
import com.samsung.android.securefolder.fwwrapper.TrustManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwTrustManagerWrapperImpl : KoinComponent, SfwTrustManagerWrapper {

    private val context: Context by inject()
    override fun lockContainer(userId: Int) {
        TrustManagerWrapper.setDeviceLockedForUser(context, userId, true)
    }

    override fun unlockContainer(userId: Int) {
        TrustManagerWrapper.setDeviceLockedForUser(context, userId, false)
    }
}
