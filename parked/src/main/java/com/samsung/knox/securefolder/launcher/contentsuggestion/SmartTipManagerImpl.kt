/*
 * Shows at most one smart tip popup for each instance. Constructing it updates the launch counts.
 * The first show call asks the chooser for a tip type and anchors a SmartTipPopup on the app label
 * or the more-options view. The isShowing flag is set by that first call and never reset, so every
 * later call only logs.
 */
package com.samsung.knox.securefolder.launcher.contentsuggestion

import android.view.View
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.launcher.contentsuggestion.view.SmartTipPopup
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartTipManagerImpl : SmartTipManager, KoinComponent {
    private val tag = this::class.java.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val smartTipUtil: SmartTipUtil by inject()

    private val smartTipTypeChooser: SmartTipTypeChooser by inject()

    private var isShowing = false

    /**
     * Returns true if an earlier call reached this point. Otherwise it sets the flag as a side
     * effect, so even a call that then finds NoTip blocks all further tips.
     */
    private fun alreadyShown(): Boolean {
        return when (isShowing) {
            true -> {
                history.d(tag, "Smart Tip already shown")
                true
            }
            else -> {
                isShowing = true
                false
            }
        }
    }

    /**
     * Runs once, on construction and before any show call, so the chooser reads counts this
     * instance has already updated.
     */
    init {
        smartTipUtil.updateLaunchCount()
    }

    override fun show(appLabel: View, moreOptions: View) {
        if (alreadyShown()) return

        val type = smartTipTypeChooser.getType()
        history.d(tag, "get type is ${type.name}")
        // An id of -1 is NoTip, so no popup is created.
        if (type.id == -1) return

        val anchorView = getAnchorView(type, appLabel, moreOptions)
        SmartTipPopup(anchorView, type).apply {
            show(type.direction)
            history.i(tag, "create and show tip : ${type.name}")
        }
    }

    // The privacy manager tip points at the app label, all others at the more options button
    private fun getAnchorView(type: SmartTipType, appLabel: View, moreOptions: View) =
            if (type.id == 1) appLabel else moreOptions
}
