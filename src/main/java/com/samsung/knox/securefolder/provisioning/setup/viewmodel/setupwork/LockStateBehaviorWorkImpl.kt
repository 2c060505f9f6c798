/*
 * Opens the screen that sets lock state behavior by building an explicit intent and handing it to
 * the caller's ActivityAction, which does the launch. Both the Intent and its ComponentName are
 * resolved from Koin, with the package and class names passed in as parameters.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork

import android.content.ComponentName
import android.content.Intent

import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * WorkExecutor that call SetLockStateBehavior Activity.
 */
class LockStateBehaviorWorkImpl : KoinComponent, WorkExecutor {

    private val tag: String = this.javaClass.simpleName

    private val history: History by inject(named("provisioningHistory"))

    override fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")

        // The Intent is resolved from Koin, and the next step overwrites whatever component it
        // carried.
        val intent: Intent = get()
        // Koin calls this parameter lambda while resolving the ComponentName, so
        // componentParameters() feeds that definition.
        intent.component = get<ComponentName>(
            parameters = { componentParameters() }
        )
        activityAction.actionStartActivity(intent)
    }

    /**
     * Gives package name first, then class name, in that order.
     */
    private fun componentParameters(): ParametersHolder {
        return parametersOf(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.provisioning.setup.view.SetLockStateBehaviorActivity"
        )
    }
}
