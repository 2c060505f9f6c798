/*
 * Reports preference clicks along with their on state, and answers an item's checked state by key.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

interface PreferenceItemListener {
    fun onPreferenceClick(preferenceKey: String?, isOn: Boolean)
    fun getCheckState(itemKey: String?): Boolean
}
