/*
 * Starts the secure folder search activity in the secure folder user when given an intent carrying
 * the search action. The user id is resolved once and cached. The start goes through the context
 * wrapper, and a missing activity is recorded in the application history instead of propagating.
 * The Boolean result tells the caller whether the activity was started.
 */
package com.samsung.knox.securefolder.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class StartSearchSecureFolderHelperImpl : StartSearchSecureFolderHelper, KoinComponent {
    private val history: History by inject(qualifier = named("applicationHistory"))
    private val context: Context by inject()
    private val contextWrapper: ContextWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    /**
     * Resolved on first use with an empty callback and reused for every later call, so a later
     * change of id is not seen.
     */
    private val secureFolderId by lazy {
        personaManagerUtil.getSecureFolderId { }
    }

    override fun startSearchActivity(intent: Intent): Boolean {
        // Any other action, including a null one, means the intent is not handled here, and false
        // is returned.
        if (intent.action != "com.samsung.knox.securefolder.ACTION_SEARCH_SECURE_FOLDER") {
            return false
        }

        try {
            contextWrapper.startActivityAsUser(
                context, searchIntent(), null, secureFolderId
            )
            return true
        } catch (e: ActivityNotFoundException) {
            history.t(e)
        }

        return false
    }

    private fun searchIntent(): Intent {
        // An explicit class name within this app's own package, so the target is fixed rather than
        // resolved from the action.
        return get<Intent>().apply {
            setClassName(
                context.packageName,
                "com.samsung.knox.securefolder.launcher.search.view.SearchActivity"
            )
        }
    }
}
