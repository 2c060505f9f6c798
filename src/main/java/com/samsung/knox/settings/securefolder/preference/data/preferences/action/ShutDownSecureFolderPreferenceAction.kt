/*
 * Handles a tap on the shut-down preference. It asks the injected helper for the dialog Intent and
 * starts it with the caller's Context. The bundle is ignored.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.settings.securefolder.helper.ShutDownSecureFolderPreferenceHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShutDownSecureFolderPreferenceAction : EventAction, KoinComponent {

    /**
     * Lazily resolved on the first start call.
     */
    private val shutDownSecureFolderPreferenceHelper: ShutDownSecureFolderPreferenceHelper by inject()

    override fun start(context: Context, bundle: Bundle) {
        val intent = shutDownSecureFolderPreferenceHelper.createShutDownSecureFolderDialogIntent()

        context.startActivity(intent)
    }
}
