/*
 * Implements a setup step that launches the provisioning WelcomeActivity through the given
 * ActivityAction after logging the call. Unlike the settings step, it sets no action, category or
 * flags and does not finish the calling activity.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork

import android.content.ComponentName
import android.content.Intent

import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class WelcomeWorkImpl : KoinComponent, WorkExecutor {

    private val tag = "WelcomeWorkImpl"

    private val history: History by inject(qualifier = named("provisioningHistory"))

    override fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")
        val intent = Intent()
        intent.component =
            ComponentName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.setup.view.WelcomeActivity",
            )
        activityAction.actionStartActivity(intent)
    }

}
