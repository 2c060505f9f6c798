/*
 * Forwards start(activity) to a ManagedConfigCaller injected from Koin. That caller is resolved
 * lazily on first access, through the container returned by the getKoin override.
 */
package com.samsung.knox.common.managedconfiguration

import B1.f_2
import android.app.Activity
import com.samsung.knox.common.provider.ManagedConfigCaller
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ManagedConfigurationsTestHelperImpl : ManagedConfigurationsTestHelper, KoinComponent {
    /**
     * Resolved on first use, so getKoin must already return a working container before start runs.
     */
    private val managedConfigCaller: ManagedConfigCaller by inject()

    override fun getKoin(): Koin {
        return f_2.B()
    }

    override fun start(activity: Activity) {
        managedConfigCaller!!.start(activity)
    }
}
