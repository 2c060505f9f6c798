/*
 * Supports a settings screen with two jobs. init asks PackageManager whether any activity handles
 * the user-credentials settings action, and posts the answer to prefUserCredentialsVisible. A
 * preference click looks up an Intent by the preference key and posts it, wrapped in Event, to
 * startActivity so an observer can launch it. Until init runs, prefUserCredentialsVisible holds no
 * value.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import androidx.preference.Preference
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.model.PreferenceSettingIntentMap
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class OtherSecuritySettingsFragmentViewModel : BaseViewModel(), KoinComponent, Preference.OnPreferenceClickListener {
    val tag: String = javaClass.simpleName
    private val history: History by inject(qualifier = named("applicationHistory"))
    /**
     * Built on first use, not at construction.
     */
    private val settingIntentMap : PreferenceSettingIntentMap by lazy { PreferenceSettingIntentMap() }
    val prefUserCredentialsVisible : MutableLiveData<Boolean> = MutableLiveData()
    val startActivity: MutableLiveData<Event<Intent>> = MutableLiveData()

    fun init() {
        // Check for user credential
        prefUserCredentialsVisible.value = isUserCredentialsAvailable()
    }

    /**
     * Returning false marks the click as unhandled. This happens only when the key maps to no
     * intent.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val key = preference.key
        val intent: Intent? = settingIntentMap.get(key)
        if (intent == null) {
            history.e(tag, "onPreferenceClick - intent of $key is null")
            return false
        }

        // Uses setValue, so it must run on the main thread.
        startActivity.value = Event(intent)
        return true
    }

    private fun isUserCredentialsAvailable(): Boolean {
        val pm = get<PackageManager>()
        val intent = Intent("com.android.settings.USER_CREDENTIALS")
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which an implicit
        // start needs. An empty result hides the preference.
        val infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return infos.isNotEmpty()
    }
}
