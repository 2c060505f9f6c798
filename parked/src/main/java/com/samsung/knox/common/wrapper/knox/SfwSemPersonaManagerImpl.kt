/*
 * Implements the persona manager interface by delegating to SemPersonaManager statics, to an
 * instance fetched from the system, or to SemPersonaManagerWrapper. The context comes from Koin at
 * construction, and the persona service is looked up from it right after. Both are therefore fixed
 * for the life of the object.
 */
package com.samsung.knox.common.wrapper.knox

import android.content.Context
import android.content.Intent

import com.samsung.android.knox.SemPersonaManager
import com.samsung.android.securefolder.fwwrapper.SemPersonaManagerWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SfwSemPersonaManagerImpl : KoinComponent, SfwSemPersonaManager {
    /**
     * Resolved eagerly with get(), so Koin must already provide a Context when this class is
     * constructed.
     */
    private val context: Context = get()
    /**
     * The cast fails with an exception if the lookup returns null or a different type, so
     * construction itself fails.
     */
    private val semPersonaManager =
        context.getSystemService("persona") as SemPersonaManager

    /**
     * The parameter name differs from the interface's userId; calls through the interface with
     * named arguments still use userId.
     */
    override fun getContainerName(containerId: Int): String =
        SemPersonaManager.getPersonaName(context, containerId)

    override fun isKnoxId(userId: Int): Boolean =
        SemPersonaManager.isKnoxId(userId)

    override fun isSecureFolderId(userId: Int): Boolean =
        SemPersonaManager.isSecureFolderId(userId)

    override fun exists(userId: Int): Boolean =
        semPersonaManager.exists(userId)

    override fun setAttribute(userId: Int, attributes: Int): Boolean =
        SemPersonaManagerWrapper.setAttributes(userId, attributes)

    /**
     * Passes the cached instance and two nulls to the wrapper, returning whatever Intent it
     * produces, possibly null.
     */
    override fun createConfirmProfileCredentialIntent(userId: Int): Intent? =
        SemPersonaManagerWrapper.createConfirmProfileCredentialIntent(
            semPersonaManager,
            null,
            null,
            userId
        )

    override fun refreshLockTimer(userId: Int) {
        SemPersonaManagerWrapper.refreshLockTimer(userId)
    }

    /**
     * Uses the context passed in by the caller, not the injected one held by this class.
     */
    override fun getSecureFolderId(context: Context): Int =
        SemPersonaManagerWrapper.getSecureFolderId(context)

    override fun isDOEnabled(userId: Int): Boolean =
        SemPersonaManagerWrapper.isDoEnabled(userId)

    override fun getSemPersonaManagerService(): SemPersonaManager = semPersonaManager
}
