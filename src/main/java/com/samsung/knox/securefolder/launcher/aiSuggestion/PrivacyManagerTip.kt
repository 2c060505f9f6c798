package com.samsung.knox.securefolder.launcher.aiSuggestion

import android.content.Context
import android.view.View
import com.samsung.android.widget.SemTipPopup
import com.samsung.knox.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Smart Tip for Privacy Manager.
 *
 */
class PrivacyManagerTip(parentView: View) : SemTipPopup(parentView), KoinComponent {
    private val context: Context by inject()
    private val util: SmartTipUtil by inject()

    init {
        val rawMessage = context.getString(R.string.privacy_manager_smart_tip_text)
        // The resource text is a format pattern that takes the content suggestions label as its
        // first argument.
        val message = String.format(rawMessage, context.getString(R.string.content_suggestions))
        setMessage(message)
        // Make multi-line tip instead of single line tip.
        setExpanded(true)
        setBackgroundColor(context.getColor(R.color.smart_tip_bg_color))
        setMessageTextColor(context.getColor(R.color.smart_tip_text_color))
        // disable flag here will show the smart tip immediately next time when
        // open my knox screen.
        if (isShowing) {
            dismiss(false)
        }
        // Cleared even when the popup was not showing, so every new instance resets the flag.
        util.privacyTipShow = false
    }
}
