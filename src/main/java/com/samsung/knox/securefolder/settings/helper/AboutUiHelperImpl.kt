/*
 * Launches an intent under the main user's id, not the caller's, through ContextWrapper. Any
 * failure is written to the application history log instead of being thrown.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AboutUiHelperImpl : AboutUiHelper, KoinComponent {

    private val tag = javaClass.simpleName
    private val history by inject<History>(named("applicationHistory"))
    private val contextWrapper by inject<ContextWrapper>()
    private val userHandleWrapper by inject<UserHandleWrapper>()

    /**
     * Read from UserManagerWrapper on the first launch and then cached for the life of this
     * object.
     */
    private val mainUserId: Int by lazy {
        get<UserManagerWrapper>().mainUserId
    }

    override fun startActivityAsMainUser(context: Context, intent: Intent) {
        // A failure while reading mainUserId also lands in this catch, so callers get no sign that
        // nothing started.
        try {
            contextWrapper.startActivityAsUser(context, intent, null, mainUserId)
        } catch (e: Exception) {
            history.e(tag, "Exception : ${e.message}")
        }
    }
}
