package com.samsung.knox.securefolder.settings.view.fragment

import androidx.fragment.app.DialogFragment
import bf.e0_2
import com.samsung.knox.securefolder.common.debug.dump.History

/**
 * Base class for dialog fragments
 */
abstract class DialogFragmentBase : DialogFragment(), xi.a_2 {

    /**
     * Application history resolved from Koin
     */
    val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Resolved on first access and cached; the lock gives concurrent first reads the same
        // instance.
        getKoin().c.d.a(History::class, k7.b_2.K("applicationHistory"), null)
    }

    override fun getKoin(): wi.a_2 = e0_2.x()
}
