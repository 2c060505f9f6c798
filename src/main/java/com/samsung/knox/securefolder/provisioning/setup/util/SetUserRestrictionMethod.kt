/*
 * Handles a content provider call whose arg names a user restriction, which it sets to true on the
 * Secure Folder user handle; the bundle is ignored and an empty bundle is returned.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.os.Bundle
import android.os.UserHandle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SetUserRestrictionMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = SetUserRestrictionMethod::class.java.simpleName
    private val history: History by inject(named("provisioningHistory"))
    private val userManagerWrapper: UserManagerWrapper by inject()
    /**
     * Resolved on first use and then kept, so a later change to the Secure Folder user is not
     * picked up by this instance.
     */
    private val secureFolderUserHandle: UserHandle by lazy {
        get<PersonaManagerUtil>().getSecureFolderUserHandle()
    }

    /**
     * Only ever enables a restriction; no path here clears one.
     */
    private fun addUserRestriction(key: String) {
        history.i(tag, "addUserRestriction() - key[$key]")
        userManagerWrapper.setUserRestriction(key, true, secureFolderUserHandle)
    }

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call() : $arg")
        addUserRestriction(arg)
        return Bundle()
    }
}
