/*
 * Maps a share-sheet switch event onto the helper's hide flag. start reads the checked value from
 * the bundle, passes its inverse to the helper, and logs the original switch value at debug level.
 */
package com.samsung.knox.securefolder.settings.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.HideSecureFolderOnShareSheetHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideSecureFolderTabOnShareSheetSwitchPreferenceAction : EventAction, KoinComponent {

    private val tag: String = "HideSecureFolderTabOnShareSheetSwitchPreferenceAction"

    private val history: History by inject(named("applicationHistory"))

    private val hideSecureFolderOnShareSheetHelper: HideSecureFolderOnShareSheetHelper by inject()

    /**
     * A missing key reads as false, which after the inversion in start sets the hide flag to true.
     */
    private fun getBundleCheckedValue(bundle: Bundle) : Boolean =
        bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")

    override fun start(context: Context, bundle: Bundle) {
        val checked: Boolean = getBundleCheckedValue(bundle)

        // The switch state is the opposite of the hide flag: checked true calls
        // setHideShareSheet(false), and unchecked calls it with true.
        hideSecureFolderOnShareSheetHelper.setHideShareSheet(!checked)

        history.d(tag, "start() - checked[$checked]")
    }
}
