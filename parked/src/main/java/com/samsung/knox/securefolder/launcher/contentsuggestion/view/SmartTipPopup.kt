/*
 * Builds an expanded tip popup over the anchor view from a SmartTip, using fixed background and
 * text colors and an optional action.
 */
package com.samsung.knox.securefolder.launcher.contentsuggestion.view

import android.view.View
import com.samsung.android.widget.SemTipPopup
import com.samsung.knox.securefolder.launcher.R

class SmartTipPopup(anchorView: View, tipType: SmartTip) : SemTipPopup(anchorView) {
    init {
        setMessage(tipType.message)
        setBackgroundColor(anchorView.context.getColor(R.color.smart_tip_bg_color))
        setMessageTextColor(anchorView.context.getColor(R.color.smart_tip_text_color))
        if (isShowing) {
            dismiss(false)
        }

        setExpanded(true)
        // actionText and actionListener are read only when needActionButton is true, so they may
        // be null otherwise.
        if (tipType.needActionButton()) {
            setActionTextColor(anchorView.context.getColor(R.color.smart_tip_text_color))
            setAction(tipType.actionText, tipType.actionListener)
        }
    }
}
