package com.samsung.knox.securefolder.launcher.aiSuggestion

import android.view.View
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * The helper class to manage launch count of myKNOX and show Smart Tip in right place.
 *
 */

class SmartTipManagerImpl : SmartTipManager, KoinComponent {

    private val util: SmartTipUtil by inject()
    private val typeChooser: SmartTipTypeChooser by inject()
    /**
     * Set on the first show call and never reset here, so each instance shows at most one tip. It
     * records the attempt, not whether a popup is visible.
     */
    var isShowing = false
    private val history: History by inject(named("applicationHistory"))
    private val tag = this.javaClass.simpleName

    init {
        // Each new instance counts as one launch, so create one per launch, not per show call.
        util.updateLaunchCount()
    }

    override fun show(appLabel: View, moreOptions: View) {
        //Only show Smart Tip once per launch count
        if (alreadyShown()) return
        val type = typeChooser.getType()
        history.d(tag, "get type is $type")

        // A type value outside these cases shows no tip but still reaches the "create and show"
        // log below.
        when(type) {
            SmartTipConst.TYPE_NO_TIPS -> {
                return
            }
            SmartTipConst.TYPE_PRIVACY_MANAGER -> {
                PrivacyManagerTip(appLabel).show(-1)
            }
            SmartTipConst.TYPE_QUICK_SWITCH -> {
                QuickSwitchTip(moreOptions).show(2)
            }
            SmartTipConst.TYPE_IMMEDIATE_LOCK -> {
                ImmediateLockTip(moreOptions).show(2)
            }
        }
        history.d(tag, "create and show tip : $type")
    }

    /**
     * already shown or not
     * @return whether tip is already shown
     */
    private fun alreadyShown(): Boolean {
        if (isShowing) {
            history.d(tag, "Smart Tip already shown")
            return true
        }
        // Set before the type is chosen, so a TYPE_NO_TIPS result still blocks later calls on this
        // instance.
        isShowing = true
        return false
    }
}
