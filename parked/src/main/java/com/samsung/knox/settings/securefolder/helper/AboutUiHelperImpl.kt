/*
 * Configures the about screen's action bar and launches activities under user 0 through an
 * injected ContextWrapper, logging any launch failure to the application history with the class
 * name as tag. The two methods are independent and keep no state beyond their injected
 * dependencies.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Context
import android.content.Intent
import android.view.View
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.logDebugMessage
import com.samsung.knox.common.reflection.android.ContextWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import i.b_2
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import kotlin.LazyThreadSafetyMode

class AboutUiHelperImpl : AboutUiHelper, KoinComponent {

    private val tag = this::class.java.simpleName

    private val history: History by inject(
        qualifier = named("applicationHistory"),
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    private val contextWrapper: ContextWrapper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val userHandleWrapper: UserHandleWrapper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Applies a fixed sequence of calls to the supplied action bar, passing root once; the last
     * call sets an empty string.
     */
    override fun initAboutActionBar(actionBar: b_2, root: View) {
        actionBar.o(20)
        actionBar.l(root)
        actionBar.n(true)
        actionBar.q()
        actionBar.p(true)
        actionBar.s("")
    }

    override fun startActivityAsOwner(context: Context, intent: Intent) {
        // Any exception from the launch is caught and only logged, so callers get no error and
        // cannot tell whether the activity started.
        try {
            // Starts the activity as user 0
            contextWrapper.startActivityAsUser(
                context,
                intent,
                null,
                0
            )
        } catch (e: Exception) {
            logDebugMessage(
                "Exception : ",
                e.message,
                history,
                tag
            )
        }
    }
}
