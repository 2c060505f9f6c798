/*
 * A checkbox preference row for one item key. It keeps the check state in a
 * PreferenceItemListener: each bind reads the state from the listener, and each click toggles the
 * checkbox, reports the new value and requests a rebind. It stores the last bound view holder, so
 * onClick and setChecked work only after the first bind. Before that, onClick logs an error and
 * setChecked does nothing.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

import android.content.Context
import android.widget.CheckBox
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/** This class continues the checkbox logic for each item. */
class CustomBackupItemPreference(
    context: Context?,
    private val itemKey: String,
    private val itemListener: PreferenceItemListener
) :
    Preference(context, null), KoinComponent {
    private val history: History by inject(named("backupRestoreHistory"))
    private val tag = this.javaClass.simpleName
    /**
     * Set by onBindViewHolder and used by onClick and setChecked to find the checkbox; null until
     * the first bind.
     */
    private var holder : PreferenceViewHolder? = null
    private var isCheck : Boolean = false
    private var itemSize : Long = 0

    init {
        layoutResource = R.layout.category_checkbox_preference_layout
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        holder?.run {
            this@CustomBackupItemPreference.holder = holder
            super.onBindViewHolder(this)

            val checkBox = this.findViewById(android.R.id.checkbox) as CheckBox

            // A disabled row always shows unchecked with a title at alpha 0.4, whatever the
            // listener holds for the key.
            if (isEnabled) {
                checkBox.isChecked = itemListener.getCheckState(itemKey)
                this.findViewById(android.R.id.title)?.alpha = 1.0f
            } else {
                checkBox.isChecked = false
                this.findViewById(android.R.id.title)?.alpha = 0.4f
            }
        } ?: return
    }

    override fun onClick() {
        holder?.let { holder ->
            val checkBox = holder.findViewById(android.R.id.checkbox) as CheckBox
            // The toggle happens first, so isChecked on the next line is the new state: an
            // unchecked box reports true.
            checkBox.performClick()
            itemListener.onPreferenceClick(itemKey, checkBox.isChecked)
            // The rebind this triggers reads getCheckState again, so the listener must keep the
            // value it was given in onPreferenceClick or the box reverts.
            notifyChanged()
        } ?: run {
            history.e(tag, "Holder is null")
            return
        }
    }

    fun setChecked(checked: Boolean) {
        this.holder?.run {
            val checkBox = this.findViewById(android.R.id.checkbox) as CheckBox
            // isCheck is updated only when a holder exists; before the first bind the call is
            // dropped.
            isCheck = checked
            checkBox.isChecked = checked
            checkBox.invalidate()
        }
    }

    fun setItemSize(size : Long) {
        itemSize = size
    }
}
