/*
 * Delegates container queries to the platform Knox SemPersonaManager. Its static methods answer
 * the id-type checks and the name lookup, while exists goes through the instance fetched from the
 * "persona" system service.
 */
package com.samsung.knox.common.wrapper.knox

import android.content.Context
import org.koin.core.component.KoinComponent
import com.samsung.android.knox.SemPersonaManager as KnoxSemPersonaManager

class SemPersonaManagerImpl : SemPersonaManager, KoinComponent {
    /**
     * Resolved at construction, so Koin must already provide a Context when this class is created.
     */
    private val context: Context = getKoin().get()
    /**
     * Fetched eagerly at construction; the cast throws if the service is absent or of another
     * type.
     */
    private val semPersonaManager: KnoxSemPersonaManager =
        context.getSystemService("persona") as KnoxSemPersonaManager

    override fun isKnoxId(userId: Int): Boolean {
        return KnoxSemPersonaManager.isKnoxId(userId)
    }

    override fun isSecureFolderId(id: Int): Boolean {
        return KnoxSemPersonaManager.isSecureFolderId(id)
    }

    override fun getContainerName(containerId: Int): String {
        return KnoxSemPersonaManager.getPersonaName(context, containerId)
    }

    override fun exists(containerId: Int): Boolean {
        return semPersonaManager.exists(containerId)
    }
}
