/*
 * A multi-line tip popup, anchored to the given view, explains quick switch and adds an action
 * button. Tapping the action dismisses the tip if it is showing, then starts the quick switch
 * settings activity in a new task. The start attempt and any exception are logged to the injected
 * history.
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

/**
 * Smart Tip for quick switch button.
 *
 */
class QuickSwitchTip(parentView: View) : SemTipPopup(parentView), KoinComponent {
    private val history: History by inject(named("applicationHistory"))
    private val tag = this.javaClass.simpleName
    private val context: Context by inject()

    init {

        setMessage(context.getString(R.string.quick_switch_description))
        // Make multi-line tip instead of single line tip.
        setExpanded(true)
        setAction(context.getString(R.string.quick_switch_smart_tip_action)) {
            val intent = SettingsIntentUtil().getQuickSwitchActivityIntent()
            // This flag is needed to start an activity from a context that is not an activity,
            // such as the injected one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (isShowing) {
                dismiss(false)
            }

            history.d(tag, "send intent start QuickSwitchActivity")
            // A failed start is only logged, so the tip closes without opening the settings
            // screen.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                history.e(tag, e.message.toString())
            }
        }
        setBackgroundColor(context.getColor(R.color.smart_tip_bg_color))
        setMessageTextColor(context.getColor(R.color.smart_tip_text_color))
        setActionTextColor(context.getColor(R.color.smart_tip_text_color))
    }
}
