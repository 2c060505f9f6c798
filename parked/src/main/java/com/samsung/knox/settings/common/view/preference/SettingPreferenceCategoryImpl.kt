/*
 * Wraps a PreferenceCategory around the child connectors from preferenceCategoryData and keeps the
 * category's visibility and rounded corners in step with those children. attachToParent either
 * nests the children inside the category or, when isExpandChildren is true, attaches them straight
 * to the parent group and never adds the category. update must refresh the children first, then
 * visibility, then layout, because each step reads what the step before it set.
 */
package com.samsung.knox.settings.common.view.preference

import android.content.Context
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.SettingPreference

class SettingPreferenceCategoryImpl(
    private val context: Context,
    private val preferenceCategoryData: PreferenceCategoryData
) : F8.a_2, SettingPreference {
    private val preferenceCategory: PreferenceCategory by lazy {
        (getKoin().a.d.c(Q6.E_2.H(context), null, PreferenceCategory::class) as PreferenceCategory).apply {
            key = preferenceCategoryData.getKey()
        }
    }

    /**
     * Fetched once and reused, so attachToParent and update act on the same connector instances.
     */
    private val childPreferenceList: List<PreferenceConnector> by lazy {
        preferenceCategoryData.getChildPreferences()
    }

    private fun updateChildPreferences() {
        childPreferenceList.forEach(PreferenceConnector::update)
    }

    private fun updateVisible() {
        // A category keyed "empty" stays visible whatever its children. Otherwise it is visible
        // only when at least one child yielded by r6.c_2.k is visible, so a category holding no
        // children is hidden.
        if (preferenceCategoryData.getKey() == "empty") {
            preferenceCategory.isVisible = true
            return
        }

        for (index in 0 until preferenceCategory.preferenceCount) {
            if (r6.c_2.k(preferenceCategory, index).isVisible) {
                preferenceCategory.isVisible = true
                return
            }
        }
        preferenceCategory.isVisible = false
    }

    // The first visible child gets rounded background 3, the last visible child 12.
    private fun updateLayout() {
        // Example: for children that are hidden, visible, visible, hidden, the second gets 3 and
        // the third gets 12. A single visible child receives both calls. If the category is
        // visible but no child is, the child at index 0 keeps the initial value and receives 12.
        if (preferenceCategory.isVisible && preferenceCategory.preferenceCount > 0) {
            var lastVisiblePreference: Preference = r6.c_2.k(preferenceCategory, 0)
            var findFirstVisible = true

            for (index in 0 until preferenceCategory.preferenceCount) {
                val preference = r6.c_2.k(preferenceCategory, index)

                if (preference.isVisible) {
                    if (findFirstVisible) {
                        preference.seslSetRoundedBg(3)
                        findFirstVisible = false
                    }

                    lastVisiblePreference = preference
                }
            }

            lastVisiblePreference.seslSetRoundedBg(12)
        }
    }

    override fun attachToParent(preferenceGroup: PreferenceGroup) {
        val targetGroup = if (preferenceCategoryData.isExpandChildren()) {
            preferenceGroup
        } else {
            preferenceGroup.addPreference(preferenceCategory)
            preferenceCategory
        }
        childPreferenceList.forEach { it.attachToParent(context, targetGroup) }
    }

    override fun getKoin(): E8.a_2 = B1.f_2.B()

    override fun update() {
        updateChildPreferences()
        updateVisible()
        updateLayout()
    }
}
