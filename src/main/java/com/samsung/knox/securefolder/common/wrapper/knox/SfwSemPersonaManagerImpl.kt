/*
 * Implements the persona facade by delegating to three sources: the SemPersonaManager instance
 * from the "persona" system service, static SemPersonaManager methods, and
 * SemPersonaManagerWrapper helpers. The Context comes from Koin at construction, and it and the
 * service stay fixed for the object's life. No method adds logic of its own, so results and
 * exceptions pass straight through.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.samsung.android.knox.SemPersonaManager
import com.samsung.android.securefolder.fwwrapper.SemPersonaManagerWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SfwSemPersonaManagerImpl : KoinComponent, SfwSemPersonaManager {

    private val context: Context = get()
    /**
     * If the service is absent or of another type, this cast throws and the object cannot be
     * constructed.
     */
    private val semPersonaManager = context.getSystemService("persona") as SemPersonaManager

    override fun getSemPersonaManagerService() = semPersonaManager

    override fun exists(containerId: Int) = semPersonaManager.exists(containerId)

    /**
     * Uses the context passed in, not the injected one.
     */
    override fun getSecureFolderId(context: Context) = SemPersonaManagerWrapper.getSecureFolderId(context)

    override fun isSecureFolderId(id: Int) = SemPersonaManager.isSecureFolderId(id)

    override fun isKioskModeEnabled() = SemPersonaManager.isKioskModeEnabled(context)

    override fun isKnoxId(userId: Int) = SemPersonaManager.isKnoxId(userId)

    override fun getContainerName(containerId: Int): String = SemPersonaManager.getPersonaName(context, containerId)

    override fun isDOEnabled(userId: Int) = SemPersonaManagerWrapper.isDoEnabled(userId)

    override fun refreshLockTimer(userId: Int) {
        SemPersonaManagerWrapper.refreshLockTimer(userId)
    }

    override fun getKnoxAdminReceiver(): ComponentName = SemPersonaManager.getKnoxAdminReceiver()

    override fun setAttribute(userId: Int, attr: Int) =
            SemPersonaManager.setAttributes(userId, attr)

    /**
     * Hands the instance service and two null arguments to the wrapper.
     */
    override fun createConfirmProfileCredentialIntent(userId: Int): Intent? =
            SemPersonaManagerWrapper.createConfirmProfileCredentialIntent(semPersonaManager, null, null, userId)

}
