/*
 * Gives subclasses helpers that change preferences in the current hierarchy by key: remove,
 * retitle, set summaries, enable, check, show or hide, and set default values. Each helper looks
 * up its key with findPreference and does nothing when the key is not found. The overloads take
 * either the settings data objects or a raw key and value. onCreatePreferences is empty, so no
 * hierarchy is built here.
 */
package com.samsung.knox.securefolder.settings.view

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.TwoStatePreference
import com.samsung.knox.securefolder.settings.model.PreferenceBooleanData
import com.samsung.knox.securefolder.settings.model.PreferenceStringData
import com.samsung.knox.securefolder.settings.model.RemovePreferenceData

open class SettingsBaseFragment : PreferenceFragmentCompat() {
    /**
     * If the preference is not a direct child of the given parent, it is removed from its own
     * group instead. For example, when group B under parent A holds only C, removing C leaves B
     * empty, so B is then removed from A.
     */
    fun removePreference(data:RemovePreferenceData) {
        val parent = findPreference<PreferenceGroup>(data.parentPreferenceKey)
        val removalPreference = findPreference<Preference>(data.removalPreferenceKey)
        if (parent == null || removalPreference == null)
            return

        if (removalPreference.parent == parent) {
            parent.removePreference(removalPreference)
        }
        else removalPreference.parent?.let {
            val removalParent = it
            removalParent.removePreference(removalPreference)
            // Drop the intermediate group once it has no children left
            if (removalParent.preferenceCount == 0)
                parent.removePreference(removalParent)
        }
    }

    fun setTitle(data:PreferenceStringData) { findPreference<Preference?>(data.preferenceKey)?.setTitle(data.value) }

    fun setSummary(data:PreferenceStringData) { findPreference<Preference?>(data.preferenceKey)?.setSummary(data.value) }

    fun setEnabled(data:PreferenceBooleanData) { findPreference<Preference?>(data.preferenceKey)?.setEnabled(data.value) }

    /**
     * This overload looks the key up as a SwitchPreferenceCompat, while the key-and-value overload
     * accepts any TwoStatePreference.
     */
    fun setChecked(data:PreferenceBooleanData) { findPreference<SwitchPreferenceCompat?>(data.preferenceKey)?.setChecked(data.value) }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    fun setTitle(preferenceKey:String, title:String) { findPreference<Preference?>(preferenceKey)?.setTitle(title) }

    fun setSummary(preferenceKey:String, summary:String) { findPreference<Preference?>(preferenceKey)?.setSummary(summary) }

    fun setVisible(preferenceKey:String, visible:Boolean) {
        val preference = findPreference<Preference>(preferenceKey) ?: return
        preference.setVisible(visible)

        // A group holding only this preference follows its visibility
        preference.parent?.let{
            val parent = it
            // The count includes hidden children, so a group with two children stays visible even
            // after both are hidden here.
            if (parent.preferenceCount == 1)
                parent.setVisible(visible)
        }
    }

    fun setEnabled(preferenceKey:String, enabled:Boolean) { findPreference<Preference?>(preferenceKey)?.setEnabled(enabled) }

    fun setChecked(preferenceKey:String, checked:Boolean) { findPreference<TwoStatePreference?>(preferenceKey)?.setChecked(checked) }

    /**
     * Only the default changes, so a value that is already stored still takes precedence.
     */
    fun setDefaultValue(preferenceKey:String, defaultValue:String) { findPreference<Preference?>(preferenceKey)?.setDefaultValue(defaultValue) }
}
