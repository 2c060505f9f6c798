/*
 * Wraps a PreferenceCategory built from PreferenceCategoryData and attaches the child connectors.
 * With isExpandChildren they go straight into the parent group, otherwise inside the category.
 * update() refreshes every child, then makes the category visible only when it is the "empty"
 * dummy or has a visible child. It also gives the first and last visible children rounded
 * backgrounds. The category is created lazily through Koin, so with isExpandChildren update()
 * still creates it but it is never added to a group.
 */
package com.samsung.knox.securefolder.settings.view.preference

import android.content.Context
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import androidx.preference.forEach
import androidx.preference.get
import androidx.preference.seslSetRoundedBg
import com.samsung.knox.securefolder.common.view.DummyPreferenceCategory
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.preference.interfaces.SettingPreference
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class SettingPreferenceCategoryImpl(private val context: Context, private val preferenceCategoryData: PreferenceCategoryData) : KoinComponent, SettingPreference {
    private val preferenceCategory: PreferenceCategory by lazy {
        // The key "empty" selects a DummyPreferenceCategory, which updateVisible keeps visible in
        // every case.
        val category: PreferenceCategory = if (preferenceCategoryData.key == "empty") {
            get<DummyPreferenceCategory> { parametersOf(context) }
        } else {
            get<PreferenceCategory> { parametersOf(context) }
        }
        category.key = preferenceCategoryData.key
        category
    }
    private val childPreferenceList: List<PreferenceConnector> by lazy {
        preferenceCategoryData.childPreferences
    }

    private fun updateVisible() {
        if (preferenceCategoryData.key == "empty") {
            preferenceCategory.isVisible = true
            return
        }

        // This checks only direct children, and the return ends updateVisible at the first visible
        // child.
        preferenceCategory.forEach {
            if (it.isVisible) {
                preferenceCategory.isVisible = true
                return
            }
        }
        preferenceCategory.isVisible = false
    }

    override fun attachToParent(preferenceGroup: PreferenceGroup) {
        val parentGroup = if (preferenceCategoryData.isExpandChildren) {
            preferenceGroup
        } else {
            // also() adds the category to the parent group and then yields it as the group that
            // receives the children.
            preferenceCategory.also(preferenceGroup::addPreference)
        }
        childPreferenceList.forEach {
            it.attachToParent(context, parentGroup)
        }
    }

    override fun update() {
        childPreferenceList.forEach {
            it.update()
        }
        updateVisible()

        with(preferenceCategory) {
            if (!isVisible || preferenceCount <= 0) {
                return@with
            }

            // Round the first and the last visible items of the category
            var isFirstItem = true
            // This starts at child 0 and ends as the last visible child. For children A (hidden),
            // B, C, D (hidden), B gets 3 and C gets 12. A single visible child gets 3 and then 12.
            // If a dummy category has no visible children, child 0 gets 12.
            var previousPreference = get(0)
            forEach {
                if (it.isVisible) {
                    if (isFirstItem) {
                        it.seslSetRoundedBg(3)
                        isFirstItem = false
                    }
                    previousPreference = it
                }
            }
            previousPreference.seslSetRoundedBg(12)
        }
    }
}
