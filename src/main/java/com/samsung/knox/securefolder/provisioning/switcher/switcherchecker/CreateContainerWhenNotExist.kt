/*
 * Launches the secure folder setup screen when no container exists yet. run treats any
 * secureFolderId above -1 as an existing container, logs it and returns true without doing
 * anything. Otherwise it uses the MOVE initiator code only for a MOVE request and the GENERAL code
 * for everything else. It then sets the onboarding preference and passes the built setup Intent to
 * switcherAction, returning false.
 */
package com.samsung.knox.securefolder.provisioning.switcher.switcherchecker

import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CreateContainerWhenNotExist(
    private val fromIntent: Intent
): SwitcherTask, KoinComponent {
    private val tag = "CreateContainerWhenNotExist"
    private val history: History by inject(named("provisioningHistory"))
    private val settingsPreference: Preference by inject(named("PREF_SECURE_FOLDER"))

    override fun run(
        secureFolderId: Int,
        initiator: SetupInitiator,
        switcherAction: SwitcherAction,
    ): Boolean {
        // Any id of zero or more counts as an existing container, so only negative ids go on to
        // setup.
        if (secureFolderId > -1) {
            history.i(tag, "run failed secureFolderId[$secureFolderId]")
            return true
        }
        // The initiator is sent as an Int code rather than the enum, so the setup activity
        // receives a plain extra.
        var setupInitiator = SetupInitiator.GENERAL.initiator

        if (initiator == SetupInitiator.MOVE) {
            setupInitiator = SetupInitiator.MOVE.initiator
        }
        setFotaOnBoarding()
        switcherAction.actionStartActivity(
            getSetupActivityIntent(setupInitiator)
        )
        return false
    }

    private fun getSetupActivityIntent(initiator: Int): Intent {
        return get<Intent>().apply {
            action = Intent.ACTION_MAIN
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.setup.view.SetupActivity"
            )
            // The caller's extras are copied first, and an empty Bundle is used when there are
            // none. The initiator and password extras are put afterwards, so they overwrite any
            // same-named keys from the caller.
            val extras = fromIntent.extras ?: get<Bundle>()
            putExtras(extras)
            putExtra(
                "initiator",
                initiator
            )
            putExtra("password_setup_required", true)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    private fun setFotaOnBoarding() {
        settingsPreference.setBoolean(
            "isFotaOnboardingShown",
            true
        )
    }
}
