/*
 * Supplies the Private Share preference entry, which is shown only when the Private Share package
 * is installed for the Secure Folder user. isVisible delegates to isPackageInstalledAsUser, which
 * gets the Secure Folder id from PersonaManagerUtil, asks PackageManagerHelper whether the package
 * is installed for that user, and logs the result to the application history. getEventAction
 * builds an explicit settings intent through getPrivateShareIntent and passes it as the parameter
 * of the StartActivity event action resolved from Koin.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import android.content.Intent

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * [PrivateSharePreference] data
 */
class PrivateSharePreferenceData : PreferenceData, KoinComponent {
    private val tag = "PrivateSharePreferenceData"
    private val context: Context by inject()
    /**
     * The History bound under the "applicationHistory" qualifier, so these log lines go to the
     * application-wide history.
     */
    private val history: History by inject(qualifier = named("applicationHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()

    /**
     * Checks if the package is installed as a user by calling [isPackageInstalledAsUser].
     */
    override fun isVisible(): Boolean {
        // Nothing is cached, so every call repeats the install lookup and writes another log line.
        return isPackageInstalledAsUser()
    }
    override fun getTitle() = context.getString(R.string.private_share)

    /**
     * Checks if the "com.samsung.android.privateshare" package is installed for the Secure Folder user
     */
    private fun isPackageInstalledAsUser(): Boolean {
        val packageName = "com.samsung.android.privateshare"
        // The returned id is used directly as the user for the install check.
        val personaId = personaManagerUtil.getSecureFolderId {}
        val isPackageInstalled =
            packageManagerHelper.isPackageInstalledAsUser(packageName, personaId)
        history.d(tag, "isPackageInstalledAsUser - $isPackageInstalled")
        return isPackageInstalled
    }

    private fun getPrivateShareIntent(): Intent {
        // The Intent comes from Koin rather than a constructor, then gets its action and target
        // component set here.
        val privateShareIntent = get<Intent>()
        privateShareIntent.action = "com.android.settings.action.IA_SETTINGS"
        // Setting an explicit class name means only this activity in the Private Share package can
        // receive the intent.
        privateShareIntent.setClassName(
            "com.samsung.android.privateshare",
            "com.samsung.android.privacy.view.MainActivity"
        )
        return privateShareIntent
    }

    override fun getEventAction(): EventAction {
        // The parameters lambda runs during resolution, so every getEventAction call builds a
        // fresh intent.
        return get(
            qualifier = named(EventActionType.StartActivity),
            parameters = {
                parametersOf(getPrivateShareIntent())
            }
        )
    }
}
