/*
 * Handles a content-provider call that lifts one user restriction. The call argument is the
 * restriction key. It is set to false for the handle from
 * PersonaManagerUtil.getSecureFolderUserHandle() through UserManagerWrapper. The incoming bundle
 * is ignored, and an empty Bundle is returned.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ClearUserRestrictionMethod :
    ContentProviderCallMethod,
    KoinComponent {
    private val tag = ClearUserRestrictionMethod::class.java.simpleName

    private val history by inject<History>(qualifier = named("provisioningHistory"))

    private val userManagerWrapper by inject<UserManagerWrapper>()

    /**
     * Looked up once on first use and reused by every later call.
     */
    private val secureFolderUserHandle by lazy { get<PersonaManagerUtil>().getSecureFolderUserHandle() }

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call()")
        clearUserRestriction(arg)
        return Bundle()
    }

    private fun clearUserRestriction(key: String) {
        history.i(tag, "setUserRestriction() - key[$key]")
        userManagerWrapper.setUserRestriction(key, false, secureFolderUserHandle)
    }
}
