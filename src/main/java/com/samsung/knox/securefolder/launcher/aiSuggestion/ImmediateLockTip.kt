/*
 * Tip popup anchored to a given view that shows a localized message and an action button opening
 * the auto-lock settings screen. Message, expanded state, action and colors are all set in the
 * constructor, so a new instance is ready to display.
 */
package com.samsung.knox.securefolder.launcher.aiSuggestion

import android.content.Context
import android.content.Intent
import android.view.View
import com.samsung.android.widget.SemTipPopup
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.util.SettingsIntentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ImmediateLockTip(parentView: View) : SemTipPopup(parentView), KoinComponent {

    private val history: History by inject(qualifier = named("applicationHistory"))
    private val tag: String = this.javaClass.simpleName

    private val context: Context by inject()

    init {
        setMessage(context.getString(R.string.immediate_lock_smart_tip_text))
        setExpanded(true)
        setAction(context.getString(R.string.immediate_lock_smart_tip_action)) {
            val activityIntent = SettingsIntentUtil().getAutoLockActivityIntent()
            // The context is injected from Koin rather than taken from an activity, and starting
            // an activity from a non-activity context requires NEW_TASK.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // The popup is dismissed before the settings screen starts, so it does not stay over
            // the new screen.
            if (isShowing) {
                this.dismiss(false)
            }
            history.d(tag, "send intent start AutoLockActivity")
            // A failed launch is only logged; by then the popup has already been dismissed.
            try {
                context.startActivity(activityIntent)
            } catch (e: Exception) {
                history.e(tag, e.message.toString())
            }
        }

        setBackgroundColor(context.getColor(R.color.smart_tip_bg_color))
        setMessageTextColor(context.getColor(R.color.smart_tip_text_color))
        setActionTextColor(context.getColor(R.color.smart_tip_text_color))
    }
}
