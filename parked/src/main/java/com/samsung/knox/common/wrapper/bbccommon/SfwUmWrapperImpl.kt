/*
 * Removes a user by passing its ID and a Koin-injected Context to UmWrapper. It returns that
 * call's Boolean result unchanged.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.content.Context
import com.samsung.android.da.daagent.fwwrapper.UmWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwUmWrapperImpl : SfwUmWrapper, KoinComponent {

    private val context: Context by inject()

    override fun removeUser(userId: Int): Boolean {
        return UmWrapper.removeUser(context, userId)
    }
}
