/*
 * A tips-card preference whose got_it button, when tapped, asks the listener to remove the card.
 * The listener is read at click time, so it can be assigned after binding; a null listener ignores
 * the tap.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.samsung.knox.securefolder.R

class RestoreFromBackupTipsCardPreference(
    context: Context,
    attrs: AttributeSet?
) : Preference(context, attrs) {

    var listener: RestoreFromBackupTipsCardListener? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        // The click handler is reattached on every bind, because recycled views may belong to a
        // previous binding.
        holder?.findViewById(R.id.got_it)?.setOnClickListener {
            listener?.removeTipsCardPreference()
        }
    }
}
