/*
 * Tips card preference whose got-it button, when the card's layout has one, asks the registered
 * listener to remove the card.
 */
package com.samsung.knox.securefolder.backupandrestore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import com.samsung.knox.securefolder.backupandrestore.R
import androidx.preference.PreferenceViewHolder

class RestoreFromBackupTipsCardPreference(context: Context, attrs: AttributeSet?) :
        Preference(context, attrs) {

    /**
     * Optional; while it is null, tapping got it does nothing.
     */
    private var listener: RestoreFromBackupTipsCardListener? = null

    fun setListener(listener: RestoreFromBackupTipsCardListener?) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The click handler is set again on every bind because the row view may change; a layout
        // without this view is skipped.
        val gotIt = holder.findViewById(R.id.got_it)
        gotIt?.setOnClickListener { view: View -> onGotItClicked(view) }
    }

    private fun onGotItClicked(view: View?) {
        listener?.removeTipsCardPreference()
    }
}
