/*
 * Responds to the uninstall preference by starting, from the caller's context, the intent the
 * injected helper builds for the uninstall dialogs with false as its argument.
 */
package com.samsung.knox.settings.securefolder.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.securefolder.helper.UninstallIntentHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UninstallPreferenceAction : EventAction, KoinComponent {

    private val uninstallIntentHelper: UninstallIntentHelper by inject()

    override fun start(context: Context, bundle: Bundle) {
        context.startActivity(uninstallIntentHelper.createUninstallDialogsIntent(false))
    }
}
