/*
 * A preference whose bound view may contain a got_it view. Clicking that view asks the listener
 * set through setListener to remove the tips card. The listener is read at click time, so a late
 * setListener call still takes effect.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.preference.Preference

import com.samsung.knox.securefolder.backupandrestore.R

import f2.j0_2

class RestoreFromBackupTipsCardPreference(context: Context, attrs: AttributeSet?) :
    Preference(context, attrs) {
    private var listener: RestoreFromBackupTipsCardListener? = null

    override fun onBindViewHolder(holder: j0_2) {
        super.onBindViewHolder(holder)
        val gotitBtn: View? = holder.a(R.id.got_it)
        // Layouts without got_it bind normally and get no click handling.
        if (gotitBtn != null) {
            gotitBtn.setOnClickListener { view: View? ->
                if (listener != null) {
                    listener!!.removeTipsCardPreference()
                }
            }
        }
    }

    fun setListener(listener: RestoreFromBackupTipsCardListener?) {
        this.listener = listener
    }
}
