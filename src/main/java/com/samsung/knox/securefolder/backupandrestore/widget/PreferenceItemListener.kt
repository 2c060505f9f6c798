/*
 * Lets a backup item row report clicks and read its checked state by key.
 */
package com.samsung.knox.securefolder.backupandrestore.widget

interface PreferenceItemListener {
    fun onPreferenceClick(itemKey: String, isChecked: Boolean)
    fun getCheckState(itemKey: String): Boolean
}
