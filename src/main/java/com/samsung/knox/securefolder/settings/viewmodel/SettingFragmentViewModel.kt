/*
 * Reads back the preference key that
 * SecureFolderMainSettingActivityViewModel.getArgumentsOnFragment places in the fragment bundle.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingFragmentViewModel: ViewModel(), KoinComponent {

    private val tag = "SettingFragmentViewModel"
    private val history: History by inject(named("applicationHistory"))

    fun getGlobalSearchPreferenceKey(bundle: Bundle): String {
        // Yields the empty string when the key is absent or mapped to null.
        val key = bundle.getString("bundle_key_global_search_preference_key", "")
        history.i(tag, "getGlobalSearchPreferenceKey - preferenceKey : $key")
        return key
    }
}
