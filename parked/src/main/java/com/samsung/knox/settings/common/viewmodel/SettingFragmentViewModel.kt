/*
 * Reads the global search preference key from a fragment's argument bundle and records it in the
 * application history log before returning it.
 */
package com.samsung.knox.settings.common.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.samsung.knox.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingFragmentViewModel : ViewModel(), KoinComponent {

    private val tag = SettingFragmentViewModel::class.java.simpleName

    private val history : History by inject(named("applicationHistory"))

    fun getGlobalSearchPreferenceKey(bundle : Bundle) : String {
        // A missing entry yields the given default instead of null, so the result is never null.
        val key: String = bundle.getString("bundle_key_global_search_preference_key", "")
        history.i(tag, "getGlobalSearchPreferenceKey - preferenceKey : $key")
        return key
    }
}
