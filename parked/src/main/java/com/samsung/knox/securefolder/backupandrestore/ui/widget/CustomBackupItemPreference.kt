/*
 * A checkbox preference row whose checked state is held by a PreferenceItemListener under itemKey,
 * not by the row itself. Each bind stores the view holder and reloads the checkbox from the
 * listener; a disabled row is shown unchecked with a dimmed title. A click toggles the checkbox,
 * reports the new value to the listener and calls notifyChanged, which leads to another bind. For
 * the toggle to stick, the listener has to record the value it receives. setChecked and onClick
 * reach the checkbox through the stored holder, so they act only after a first bind.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

import android.content.Context
import android.widget.CheckBox
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.backupandrestore.R
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.qualifier

class CustomBackupItemPreference(
    context: Context,
    private val itemKey: String,
    private val itemListener: PreferenceItemListener
) : Preference(
    context,
    null
), KoinComponent {

    private val tag = CustomBackupItemPreference::class.java.simpleName
    private var holder: PreferenceViewHolder? = null
    private var isCheck = false
    private var itemSize: Long = 0

    init {
        this.layoutResource = R.layout.category_checkbox_preference_layout
    }

    /**
     * The holder is stored before anything else so that onClick and setChecked can later find the
     * checkbox. The layout must supply android.R.id.checkbox as a CheckBox or the cast throws.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        this.holder = holder
        super.onBindViewHolder(holder)
        val checkbox = holder.findViewById(android.R.id.checkbox) as CheckBox
        if (isEnabled) {
            checkbox.isChecked = itemListener.getCheckState(itemKey)
            holder.findViewById(android.R.id.title)?.alpha = 1.0f
        } else {
            checkbox.isChecked = false
            holder.findViewById(android.R.id.title)?.alpha = 0.4f
        }
    }

    fun setItemSize(itemSize: Long) {
        this.itemSize = itemSize
    }

    /**
     * A click that arrives before any bind only logs an error. Otherwise the listener receives the
     * value after performClick has toggled it; for example, an unchecked box reports true.
     */
    override fun onClick() {
        val thisHolder = holder
        if (thisHolder == null) {
            history.e(tag, "Holder is null")
        } else {
            val checkbox = thisHolder.findViewById(android.R.id.checkbox) as CheckBox
            checkbox.performClick()
            itemListener.onPreferenceClick(itemKey, checkbox.isChecked)
            this.notifyChanged()
        }
    }

    /**
     * This changes only the bound view. Without a holder the call is dropped, and the next bind
     * overwrites the checkbox with the listener's state anyway.
     */
    fun setChecked(isCheck: Boolean) {
        val thisHolder = holder
        if (thisHolder != null) {
            val checkbox = thisHolder.findViewById(android.R.id.checkbox) as CheckBox
            this.isCheck = isCheck
            checkbox.isChecked = isCheck
            checkbox.invalidate()
        }
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    private val history: History by inject(
        qualifier = qualifier("backupRestoreHistory"),
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )
}
