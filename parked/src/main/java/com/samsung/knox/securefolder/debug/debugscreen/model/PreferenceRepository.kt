/*
 * Implements DebugRepository by passing every typed get and set straight to the Preference bound
 * under the name DebugScreenPreference, which Koin injects lazily.
 */
package com.samsung.knox.securefolder.debug.debugscreen.model

import com.samsung.knox.securefolder.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PreferenceRepository : KoinComponent, DebugRepository {
    /**
     * by inject resolves the named Preference on first access, so construction succeeds without
     * the binding, but the first get or set throws if the binding is missing.
     */
    private val preference: Preference by inject(named("DebugScreenPreference"))

    override fun getInt(key: String, defValue: Int): Int {
        return preference.getInt(key, defValue)
    }

    override fun setInt(key: String, value: Int) {
        preference.setInt(key, value)
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return preference.getBoolean(key, defValue)
    }

    override fun setBoolean(key: String, value: Boolean) {
        preference.setBoolean(key, value)
    }

    override fun getString(key: String, defValue: String): String {
        return preference.getString(key, defValue)
    }

    override fun setString(key: String, value: String) {
        preference.setString(key, value)
    }
}
