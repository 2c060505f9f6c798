/*
 * Implements DebugRepository by passing every read and write straight to a Preference that Koin
 * provides under the DebugScreenPreference qualifier.
 */
package com.samsung.knox.common.debug.debugscreen.model

import org.koin.core.component.KoinComponent

import org.koin.core.qualifier.named

import com.samsung.knox.common.preference.Preference

class PreferenceRepository : KoinComponent, DebugRepository {
    /**
     * Resolved on first use rather than at construction, so the Koin definition only has to exist
     * before the first get or set call; the synchronized lazy makes concurrent first calls share
     * one lookup.
     */
    private val preference: Preference by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val preferenceQualifier = named("DebugScreenPreference")
        getKoin().get<Preference>(
            qualifier = preferenceQualifier,
        )
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return preference.getBoolean(key, defValue)
    }

    override fun getString(key: String, defValue: String): String {
        return preference.getString(key, defValue)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return preference.getInt(key, defValue)
    }

    override fun setBoolean(key: String, value: Boolean) {
        preference.setBoolean(key, value)
    }

    override fun setString(key: String, value: String) {
        preference.setString(key, value)
    }

    override fun setInt(key: String, value: Int) {
        preference.setInt(key, value)
    }
}
