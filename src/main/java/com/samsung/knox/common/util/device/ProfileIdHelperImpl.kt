/*
 * Returns a profile id only inside the com.samsung.knox.securefolder package, taking it from
 * PersonaManagerUtil's secure folder id. Any other package gets an IllegalStateException.
 */
package com.samsung.knox.common.util.device

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil

class ProfileIdHelperImpl : KoinComponent, ProfileIdHelper {

    private val context: Context by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    override fun getProfileId(): Int {
        if (context.packageName != "com.samsung.knox.securefolder") {
            throw IllegalStateException("Can't find profileId")
        }

        return getSecureFolderId()
    }

    private fun getSecureFolderId(): Int {
        // The callback is ignored, so error codes such as -1300 are returned unchanged.
        return personaManagerUtil.getSecureFolderId { /*ignore*/ }
    }

}
