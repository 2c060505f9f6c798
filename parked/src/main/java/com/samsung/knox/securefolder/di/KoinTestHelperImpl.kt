/*
 * Runs an injection test over each module in SecureFolderModules.koinModules against the given
 * activity and logs each result to the application history. Failed module class names are
 * collected. A toast then reports the overall outcome, and start returns true only when no module
 * threw.
 */
package com.samsung.knox.securefolder.di

import android.app.Activity
import android.widget.Toast
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.di.module.KoinModule
import com.samsung.knox.common.wrapper.koin.KoinTestHelper
import com.samsung.knox.securefolder.di.module.SecureFolderModules
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class KoinTestHelperImpl : KoinTestHelper, KoinComponent {
    private val tag = "KoinTestHelperImpl"
    /**
     * Resolved lazily by the "applicationHistory" qualifier, so the lookup happens on the first
     * log call inside the loop.
     */
    private val history: History by inject(named("applicationHistory"))

    override fun start(activity: Activity): Boolean {
        val failModules = mutableListOf<String>()
        for (module: KoinModule in SecureFolderModules.koinModules) {
            try {
                module.injectionTest(activity)
                history.i(tag, "Injection Test success - Module[${module.javaClass.simpleName}]")
            } catch (e: Exception) {
                history.e(tag, "Injection Test fail - Module[${module.javaClass.simpleName}], message[${e.message}]")
                failModules.add(module.javaClass.simpleName)
            }
        }

        if (failModules.isEmpty()) {
            Toast.makeText(activity, "Injection test is success!", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, "Injection test is fail!!", Toast.LENGTH_LONG).show()
        }

        return failModules.isEmpty()
    }
}
