/*
 * Starts the uninstall dialog flow with the intent built by the helper. The bundle is ignored, and
 * the builder is always given false.
 */
package com.samsung.knox.securefolder.settings.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.settings.helper.UninstallIntentHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import org.koin.core.component.KoinComponent

class UninstallPreferenceAction: EventAction, KoinComponent {
    private val uninstallIntentHelper by lazy { getKoin().get<UninstallIntentHelper>() }

    override fun start(context: Context, bundle: Bundle) {
        context.startActivity(uninstallIntentHelper.createUninstallDialogsIntent(false))
    }
}
