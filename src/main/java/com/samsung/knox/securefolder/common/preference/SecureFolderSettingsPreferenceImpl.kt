package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SecureFolderSettingsPreferenceImpl : PreferenceBase(), KoinComponent {
    // Resolved from the DI container with the "private" qualifier and this preference file's name.
    private val preference: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SharedPreferences>(named("private")) { parametersOf("PREF_SECURE_FOLDER") }
    }

    /**
     * The container is queried only once; later calls from any thread reuse the same
     * SharedPreferences instance.
     */
    override val sharedPreferences: SharedPreferences
        get() = preference
}
