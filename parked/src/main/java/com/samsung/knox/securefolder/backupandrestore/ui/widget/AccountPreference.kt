/*
 * Shows a preference row that either displays the signed-in account name or invites the user to
 * add an account. setState stores the state and, for the added state, the name, then calls
 * notifyChanged so that onBindViewHolder runs again. onBindViewHolder reads currentState and fills
 * the title, summary and icon to match. Until setState is called, the row shows the not-added
 * prompt.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.backupandrestore.util.BackupFeatureUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AccountPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs),
    KoinComponent {
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject<BackupRestoreStringUtil>()

    private val backupFeatureUtil: BackupFeatureUtil by inject<BackupFeatureUtil>()

    private var currentState = STATE_ACCOUNT_NOT_ADDED
    /**
     * Kept across a switch to the not-added state, so it still holds the earlier name if the state
     * later returns to added with the same data.
     */
    private var accountName = ""

    private fun updateOnStateAccountAdded(title: TextView, summary: TextView, icon: ImageView) {
        title.setText(backupRestoreStringUtil.getStringId(R.string.samsung_account))
        summary.text = accountName
        // Clears any add icon left on this view from an earlier bind in the not-added state.
        icon.setImageDrawable(null)
    }

    private fun updateOnStateAccountNotAdded(title: TextView, summary: TextView, icon: ImageView) {
        title.setText(R.string.add_account)
        title.contentDescription = context.getString(R.string.add_account)
        // The prompt wording depends on whether cloud backup is supported: a sign-in text to back
        // up and restore, or a text that only mentions restoring.
        if (backupFeatureUtil.isSupportCloudBackup) {
            summary.setText(backupRestoreStringUtil.getStringId(R.string.sign_in_to_your_samsung_account_to_back_up_and_restore))
        } else {
            summary.setText(backupRestoreStringUtil.getStringId(R.string.add_your_samsung_account_to_restore_your_backup_data))
        }
        icon.setImageDrawable(context.getDrawable(R.drawable.ic_btn_add))
        icon.setColorFilter(context.getColor(R.color.bnr_add_account_icon_tint))
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val title = holder.findViewById(android.R.id.title) as TextView
        val summary = holder.findViewById(android.R.id.summary) as TextView
        val icon = holder.findViewById(android.R.id.icon) as ImageView
        title.visibility = View.VISIBLE
        summary.visibility = View.VISIBLE
        icon.visibility = View.VISIBLE

        // With no else branch, a state string other than the two constants leaves the views as the
        // superclass bound them.
        when (currentState) {
            STATE_ACCOUNT_ADDED -> updateOnStateAccountAdded(title, summary, icon)
            STATE_ACCOUNT_NOT_ADDED -> updateOnStateAccountNotAdded(title, summary, icon)
        }
    }

    fun setState(state: String, data: String) {
        this.currentState = state
        // data is ignored for any other state.
        if (state == STATE_ACCOUNT_ADDED) {
            this.accountName = data
        }
        notifyChanged()
    }

    companion object {
        const val STATE_ACCOUNT_ADDED = "state_account_added"
        const val STATE_ACCOUNT_NOT_ADDED = "state_account_not_added"
    }
}
