/*
 * Gives dialog fragments a lazily created application History taken from the global Koin context,
 * so subclasses can log without setting up their own dependencies.
 */
package com.samsung.knox.securefolder.settings.view.fragment

import androidx.fragment.app.DialogFragment
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * Base class for dialog fragments
 */
abstract class DialogFragmentBase : DialogFragment(), KoinComponent {

    /**
     * Application history resolved from Koin
     */
    val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("applicationHistory"))
    }

    /**
     * The global context is used, so Koin must be started before history is first read.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
