/*
 * Implements SfwUserInfoWrapper by passing every argument unchanged to the static UserInfoWrapper
 * methods and returning their results. It holds no state and uses no injection, because callers
 * supply the Context or UserManager on each call.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.content.Context
import android.os.UserManager
import com.samsung.android.securefolder.fwwrapper.UserInfoWrapper

class SfwUserInfoWrapperImpl: SfwUserInfoWrapper {
    override fun isInitialized(context: Context, id: Int): Boolean {
        // Calls the wrapper method under its own spelling, isInitiailized.
        return UserInfoWrapper.isInitiailized(context, id)
    }

    override fun isRemovePersona(context: Context, id: Int): Boolean {
        return UserInfoWrapper.isRemovePersona(context, id)
    }

    override fun isDeviceCompromised(context: Context, id: Int): Boolean {
        return UserInfoWrapper.isDeviceCompromised(context, id)
    }

    override fun isSuperLocked(context: Context, id: Int): Boolean {
        return UserInfoWrapper.isSuperLocked(context, id)
    }

    override fun isSecureFolder(context: Context, id: Int): Boolean {
        return UserInfoWrapper.isSecureFolder(context, id)
    }

    override fun getAttributes(userManager: UserManager, personaId: Int): Int {
        return UserInfoWrapper.getAttributes(userManager, personaId)
    }

    companion object {
        /**
         * A compile-time constant that can be read through the class name without an instance.
         */
        const val ATTR_PREMIUM_CONTAINER = 0x10000000
    }
}
