/*
 * Runs each registered Koin module's injection test against an activity, logs every outcome to the
 * application history, and shows a toast summarizing the run. start returns true only when no
 * module threw.
 */
package com.samsung.knox.securefolder.di.module

import android.app.Activity
import android.widget.Toast

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.koin.KoinTestHelper

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

@OptIn(KoinInternalApi::class)
class KoinTestHelperImpl : KoinTestHelper, KoinComponent {
    private val tag = "KoinTestHelperImpl"
    /**
     * Resolved from the root scope under the applicationHistory qualifier on first use, not at
     * construction, so creating this helper does not require History to be resolvable.
     */
    private val history by lazy {
        getKoin().scopeRegistry.rootScope.get<History>(
            qualifier = named("applicationHistory")
        ) }

    override fun start(activity: Activity): Boolean {
        val failModuleNames = ArrayList<String>()

        SecureFolderModules.koinModules.forEach {
            try {
                // Only a thrown exception counts as failure; the Boolean returned here is not
                // checked.
                it.injectionTest(activity)
                history.i(tag, "Injection Test success - Module[${it.javaClass.simpleName}]")
            } catch (e: Exception) {
                history.e(tag, "Injection Test fail - Module[${it.javaClass.simpleName}], message[${e.message}]")
                history.t(e)
                // The loop continues after a failure, so later modules are still tested.
                failModuleNames.add(it.javaClass.simpleName)
            }
        }
        if (failModuleNames.isEmpty()) {
            Toast.makeText(activity, "Injection test is success!", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, "Injection test is fail!!", Toast.LENGTH_LONG).show()
        }

        return failModuleNames.isEmpty()
    }
}
