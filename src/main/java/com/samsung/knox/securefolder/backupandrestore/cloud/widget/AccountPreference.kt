/*
 * Shows the cloud backup account row in one of two states, held in currentState and changed
 * through setState. setState stores the state and, for the added state, the account name, then
 * calls notifyChanged so the row is rebound. onBindViewHolder then fills the standard title,
 * summary and icon views from the stored state. getKoin returns the global Koin container, which
 * supplies the two injected helpers.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.common.util.CloudBackupRestoreFeatureUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class AccountPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs), KoinComponent {
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()
    private val cloudBackupRestoreFeatureUtil: CloudBackupRestoreFeatureUtil by inject()
    /**
     * Starts in the not-added state, so a row bound before any setState call offers to add an
     * account.
     */
    private var currentState = STATE_ACCOUNT_NOT_ADDED
    private var accountName = ""

    override fun getKoin(): Koin = GlobalContext.get()

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val title = holder.findViewById(android.R.id.title) as TextView
        val summary = holder.findViewById(android.R.id.summary) as TextView
        val icon = holder.findViewById(android.R.id.icon) as ImageView
        // All three views are made visible before they are filled, so the content set below shows
        // even if the base binding hid one of them.
        title.visibility = View.VISIBLE
        summary.visibility = View.VISIBLE
        icon.visibility = View.VISIBLE
        // A state string that matches neither constant leaves the views as the base binding filled
        // them.
        if (currentState == STATE_ACCOUNT_ADDED) {
            updateOnStateAccountAdded(title, summary, icon)
        } else if (currentState == STATE_ACCOUNT_NOT_ADDED) {
            updateOnStateAccountNotAdded(title, summary, icon)
        }
    }

    private fun updateOnStateAccountAdded(title: TextView, summary: TextView, icon: ImageView) {
        title.setText(backupRestoreStringUtil.getStringId(R.string.samsung_account))
        summary.text = this@AccountPreference.accountName
        icon.setImageDrawable(null)
    }

    private fun updateOnStateAccountNotAdded(title: TextView, summary: TextView, icon: ImageView) {
        title.setText(R.string.add_account)
        title.contentDescription = context.getString(R.string.add_account)
        // The summary depends on whether cloud backup is supported. In both cases the string id
        // goes through getStringId first.
        if (cloudBackupRestoreFeatureUtil.isSupportCloudBackup()) {
            summary.setText(
                backupRestoreStringUtil.getStringId(R.string.sign_in_to_your_samsung_account_to_back_up_and_restore)
            )
        } else {
            summary.setText(
                backupRestoreStringUtil.getStringId(R.string.add_your_samsung_account_to_restore_your_backup_data)
            )
        }
        icon.setImageDrawable(context.getDrawable(R.drawable.ic_btn_add))
        icon.setColorFilter(context.getColor(R.color.bnr_add_account_icon_tint))
    }

    /**
     * data is stored only for the added state. For the not-added state it is ignored, and any
     * earlier account name is kept but not shown.
     */
    fun setState(state: String, data: String) {
        currentState = state
        if (state == STATE_ACCOUNT_ADDED) {
            accountName = data
        }
        notifyChanged()
    }

    companion object {
        const val STATE_ACCOUNT_ADDED = "state_account_added"
        const val STATE_ACCOUNT_NOT_ADDED = "state_account_not_added"
    }
}
