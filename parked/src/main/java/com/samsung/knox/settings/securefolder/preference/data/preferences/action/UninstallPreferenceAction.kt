/*
 * Opens the uninstall flow when the preference fires. It builds an intent with
 * UninstallIntentHelper, passing false, and starts it with the supplied context. The bundle is
 * ignored.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences.action

import android.content.Context
import android.os.Bundle

import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.securefolder.helper.UninstallIntentHelper

import org.koin.core.component.KoinComponent

class UninstallPreferenceAction : EventAction, KoinComponent {

    private val uninstallIntentHelper: UninstallIntentHelper by lazy { getKoin().get<UninstallIntentHelper>() }

    override fun start(context: Context, bundle: Bundle) {
        // Nothing is caught here, so a failure to start the activity propagates to the caller.
        context.startActivity(uninstallIntentHelper.createUninstallDialogsIntent(false))
    }

}
