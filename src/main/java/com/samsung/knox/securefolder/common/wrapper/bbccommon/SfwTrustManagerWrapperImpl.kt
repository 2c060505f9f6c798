/*
 * Implements SfwTrustManagerWrapper by passing each call unchanged to a TrustManagerWrapper
 * supplied by Koin.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import com.samsung.knox.securefolder.common.reflection.android.TrustManagerWrapper
import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwTrustManagerWrapperImpl: KoinComponent, SfwTrustManagerWrapper {
    /**
     * Resolved on the first lock or unlock call, not at construction.
     */
    private val trustManager by inject<TrustManagerWrapper>()

    override fun unlockContainer(userId: Int) {
        trustManager.unlockContainer(userId)
    }

    override fun lockContainer(userId: Int) {
        trustManager.lockContainer(userId)
    }
}
