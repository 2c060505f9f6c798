/*
 * Callbacks for keyed checkbox rows; getCheckState is read on every bind.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

interface PreferenceItemListener {
    fun onPreferenceClick(itemKey: String, isChecked: Boolean)

    fun getCheckState(itemKey: String): Boolean
}
