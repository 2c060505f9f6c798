/*
 * Shows one backup item as a checkbox row whose checked state is held by the
 * PreferenceItemListener and looked up by itemKey. Binding reads that state from the listener and
 * dims the title when the preference is disabled. A click toggles the checkbox, reports the new
 * state to the listener and asks for a rebind. The last bound view holder is kept so that onClick
 * and setChecked can reach the checkbox, so both only act after the row has been bound at least
 * once.
 */
package com.samsung.knox.securefolder.backupandrestore.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.preference.Preference
import org.koin.core.qualifier.named
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.common.debug.dump.History
import androidx.preference.PreferenceViewHolder
import org.koin.core.component.KoinComponent

class CustomBackupItemPreference(context: Context, private val itemKey: String, private val itemListener: PreferenceItemListener) : Preference(context, null), KoinComponent {
    private var itemSize : Long = 0
    private var isCheck : Boolean = false

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("backupRestoreHistory"))
    }
    private val tag = "CustomBackupItemPreference"

    /**
     * Last holder passed to onBindViewHolder; it stays null until the first bind, and onClick and
     * setChecked depend on it.
     */
    private var holder: PreferenceViewHolder? = null

    init {
        // The layout must contain android.R.id.checkbox as an AppCompatCheckBox, because bind,
        // click and setChecked all cast it without a null check.
        layoutResource = R.layout.category_checkbox_preference_layout
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        this.holder = holder
        super.onBindViewHolder(holder)
        val checkView = holder.findViewById(android.R.id.checkbox) as AppCompatCheckBox
        // An enabled row shows whatever the listener reports; a disabled row is always shown
        // unchecked, whatever the listener says, with its title at 40% opacity.
        if(isEnabled) {
            checkView.isChecked = itemListener.getCheckState(itemKey)
            holder.findViewById(android.R.id.title)?.alpha = 1.0f
        } else {
            checkView.isChecked = false
            val titleView = holder.findViewById(android.R.id.title)
            titleView?.alpha = 0.4f
        }
    }

    override fun onClick() {
        holder?.let {
            val checkView = it.findViewById(android.R.id.checkbox) as AppCompatCheckBox
            // performClick toggles the box, so the next line reads the new state: an unchecked box
            // becomes checked and the listener gets true.
            checkView.performClick()
            itemListener.onPreferenceClick(itemKey, checkView.isChecked)
            // This triggers a rebind, which reads getCheckState again, so the listener must have
            // stored the new state or the box flips back.
            notifyChanged()
        } ?: kotlin.run {
            history.e(tag, "Holder is null")
        }
    }

    /**
     * Without a bound holder this does nothing, and isCheck is left unchanged too.
     */
    fun setChecked(checked: Boolean) {
        holder?.let {
            val checkView = it.findViewById(android.R.id.checkbox) as AppCompatCheckBox
            this.isCheck = checked
            checkView.isChecked = isCheck
            checkView.invalidate()
        }
    }

    fun setItemSize(size : Long) {
        itemSize = size
    }

}
