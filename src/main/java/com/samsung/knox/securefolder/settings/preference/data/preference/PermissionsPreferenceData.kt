/*
 * Describes a settings entry with a fixed key whose click is handled by the EventAction Koin binds
 * to the PermissionsPreference qualifier. No Intent or other parameter is passed, so the bound
 * action alone decides what happens.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class PermissionsPreferenceData : PreferenceData, KoinComponent {
    override fun getTitle(context: Context): String = context.getString(R.string.permissions)

    override val key: String get() = "PREFERENCE_PERMISSIONS"

    override fun getEventAction(context: Context): EventAction = get(named(EventActionType.PermissionsPreference))
}
