/*
 * Each enum constant is a smart tip with an id, a popup direction and its SmartTip content:
 * message, action label, click listener and whether an action button is needed. Context, history
 * and SettingsIntentUtil are injected through Koin and shared by all constants. The two actionable
 * tips start a settings activity in a new task. They log any exception instead of throwing it.
 * NoTip, with id -1, is the value callers treat as nothing to show.
 */
package com.samsung.knox.securefolder.launcher.contentsuggestion

import android.content.Context
import android.content.Intent
import android.view.View
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.contentsuggestion.view.SmartTip
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

enum class SmartTipType(val id: Int, val direction: Int) : KoinComponent, SmartTip {
    /**
     * The direction is passed to SmartTipPopup.show. The manager anchors id 1 at the app label and
     * every other id at more options.
     */
    PrivacyManagerTip(1, -1) {
        override fun getMessage(): CharSequence {
            // The resource string is a format pattern, and the content suggestions label is
            // substituted into it.
            val msg = context.getString(R.string.privacy_manager_smart_tip_text)
            return String.format(msg, context.getString(R.string.content_suggestions))
        }

        override fun getActionText(): CharSequence = ""

        override fun getActionListener(): View.OnClickListener? = null

        override fun needActionButton() = false
    },

    QuickSwitchTip(2, 2) {
        override fun getMessage(): CharSequence = context.getString(R.string.quick_switch_description)

        override fun getActionText(): CharSequence =
                context.getString(R.string.quick_switch_smart_tip_action)

        // A new listener is built on each call. Any exception from startActivity is logged by its
        // message and swallowed, so a tap never crashes the popup.
        override fun getActionListener(): View.OnClickListener? = View.OnClickListener {
            try {
                context.startActivity(createQuickSwitchActivityIntent())
                history.d(tag, "send intent start QuickSwitchActivity")
            } catch (e: Exception) {
                history.e(tag, e.message.toString())
            }
        }

        override fun needActionButton() = true

        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the injected Context is not an
        // Activity.
        private fun createQuickSwitchActivityIntent() = settingsIntentUtil.createQuickSwitchActivityIntent().apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
    },

    ImmediateLockTip(3, 2) {
        override fun getMessage(): CharSequence = context.getString(R.string.immediate_lock_smart_tip_text)

        override fun getActionText(): CharSequence =
                context.getString(R.string.immediate_lock_smart_tip_action)

        override fun getActionListener(): View.OnClickListener? = View.OnClickListener {
            try {
                context.startActivity(createAutoLockActivityIntent())
                history.d(tag, "send intent start AutoLockActivity")
            } catch (e: Exception) {
                history.e(tag, e.message.toString())
            }
        }

        override fun needActionButton() = true

        private fun createAutoLockActivityIntent() = settingsIntentUtil.autoLockActivityIntent.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
    },

    /**
     * The -1 id is the sentinel that SmartTipManagerImpl checks to skip showing anything.
     */
    NoTip(-1, -1) {
        override fun getMessage(): CharSequence = ""

        override fun getActionText(): CharSequence = ""

        override fun getActionListener(): View.OnClickListener? = null

        override fun needActionButton() = false
    };

    val tag: String = this::class.java.simpleName

    /**
     * Because inject is lazy, Koin must be started before a tip's members are first used, though
     * not before the enum loads.
     */
    val history: History by inject(named("applicationHistory"))

    val context: Context by inject()

    val settingsIntentUtil: SettingsIntentUtil by inject()
}
