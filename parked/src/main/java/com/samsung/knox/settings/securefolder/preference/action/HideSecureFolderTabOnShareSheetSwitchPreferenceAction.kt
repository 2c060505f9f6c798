/*
 * Turns a preference switch event into the share-sheet setting. start reads the checked value from
 * the event bundle, stores its inverse through the helper, and then records the checked value in
 * the application history.
 */
package com.samsung.knox.settings.securefolder.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.HideSecureFolderOnShareSheetHelper
import com.samsung.knox.settings.common.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class HideSecureFolderTabOnShareSheetSwitchPreferenceAction : EventAction, KoinComponent {
    private val tag = HideSecureFolderTabOnShareSheetSwitchPreferenceAction::class.java.simpleName

    /**
     * Resolved from Koin on first use, under the applicationHistory qualifier.
     */
    private val history: History by lazy { getKoin().get(named("applicationHistory")) }

    private val hideSecureFolderOnShareSheetHelper: HideSecureFolderOnShareSheetHelper by lazy { getKoin().get() }

    /**
     * A bundle without this key reads as false, so a missing value ends up hiding the tab.
     */
    private fun getBundleCheckedValue(bundle: Bundle): Boolean = bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")

    override fun start(context: Context, bundle: Bundle) {
        val checked = getBundleCheckedValue(bundle)
        // The switch shows the tab when checked, so the hide flag is its inverse.
        hideSecureFolderOnShareSheetHelper.setHideShareSheet(!checked)
        history.d(tag, "start() - checked[$checked]")
    }
}
