/*
 * Shows an account row in a settings list in one of two states: a prompt to add an account, or the
 * name of the added account. setState records the state and, for the added state, the name, then
 * asks the list to rebind. onBindViewHolder then reads the stored state and fills the standard
 * title, summary and icon views. Strings come through an injected string helper, and the prompt
 * text depends on whether cloud backup is supported.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.util.BackupFeatureUtil
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreStringUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AccountPreference(context: Context, attr: AttributeSet?) : Preference(context, attr), KoinComponent {

  companion object {
    const val STATE_ACCOUNT_NOT_ADDED = "state_account_not_added"
    const val STATE_ACCOUNT_ADDED = "state_account_added"
  }
  /**
   * Kept from the last setState call with the added state. A later not-added call leaves it
   * unchanged, but it is only shown in the added state.
   */
  private var accountName: String = ""

  /**
   * Starts as not added, so a row bound before any setState call shows the add prompt.
   */
  private var currentState: String = STATE_ACCOUNT_NOT_ADDED

  private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()

  private val backupFeatureUtil: BackupFeatureUtil by inject()

  /**
   * Only STATE_ACCOUNT_ADDED stores data, e.g. setState(STATE_ACCOUNT_NOT_ADDED, "x") ignores "x".
   * Any other state string is still stored, but binding then matches neither branch and fills no
   * text.
   */
  fun setState(state: String, data: String) {
    currentState = state
    if (state == STATE_ACCOUNT_ADDED) {
      accountName = data
    }
    // Triggers a rebind, which runs onBindViewHolder with the new state.
    notifyChanged()
  }

  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    super.onBindViewHolder(holder)
    val title = holder.findViewById(android.R.id.title) as TextView
    val summary = holder.findViewById(android.R.id.summary) as TextView
    val icon = holder.findViewById(android.R.id.icon) as ImageView

    // All three views are made visible on every bind, so both branches start from visible views.
    // The added state clears the icon drawable instead of hiding the view.
    title.visibility = View.VISIBLE
    summary.visibility = View.VISIBLE
    icon.visibility = View.VISIBLE

    when (currentState) {
      STATE_ACCOUNT_ADDED -> updateOnStateAccountAdded(title, summary, icon)
      STATE_ACCOUNT_NOT_ADDED -> updateOnStateAccountNotAdded(title, summary, icon)
    }
  }

  private fun updateOnStateAccountNotAdded(
      title: TextView,
      summary: TextView,
      icon: ImageView) {
    title.setText(R.string.add_account)
    title.contentDescription = context.getString(R.string.add_account)
    // The summary wording depends on cloud backup support, and both ids pass through getStringId
    // before use.
    if (backupFeatureUtil.isSupportCloudBackup()) {
      summary.setText(backupRestoreStringUtil.getStringId(R.string.sign_in_to_your_samsung_account_to_back_up_and_restore))
    } else {
      summary.setText(backupRestoreStringUtil.getStringId(
          R.string.add_your_samsung_account_to_restore_your_backup_data))
    }
    icon.setImageDrawable(context.getDrawable(R.drawable.ic_btn_add))
    // The tint is only set in this state. The added state clears the drawable but leaves this
    // color filter on the icon view.
    icon.setColorFilter(context.getColor(R.color.bnr_add_account_icon_tint))
  }

  private fun updateOnStateAccountAdded(title: TextView, summary: TextView, icon: ImageView) {
    title.setText(backupRestoreStringUtil.getStringId(R.string.samsung_account))
    summary.text = accountName
    icon.setImageDrawable(null)
  }
}
