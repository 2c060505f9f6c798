/*
 * Shows a preference screen loaded from an XML resource and hands taps on three of its entries to
 * the view model, which is set as their click listener. The view model answers through two
 * LiveData streams: Intent events that the fragment starts as activities, and a flag that shows or
 * hides the user-credentials entry. onCreatePreferences inflates the screen, wires the listeners
 * and the observers, and only then calls viewModel.init().
 */
package com.samsung.knox.securefolder.settings.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.viewmodel.OtherSecuritySettingsFragmentViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class OtherSecuritySettingsFragment : SettingsBaseFragment(), KoinComponent {

    private val fragmentTag = javaClass.simpleName
    val history: History by inject(named("applicationHistory"))
    private val viewModel by viewModels<OtherSecuritySettingsFragmentViewModel>()

    /**
     * Keys of the entries whose clicks go to the view model; each must match a key in
     * other_security_settings.
     */
    private val keyListForClicking = listOf("pref_view_security_certificates",
            "pref_user_credentials",
            "pref_install_from_device_storage")

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.other_security_settings)
        setOnPreferenceClickListener(keyListForClicking)
        initObserver()
        viewModel.init()
    }

    fun setOnPreferenceClickListener(keyList: List<String>) {
        keyList.forEach {
            // A key with no matching preference on the screen returns null and is skipped without
            // error.
            findPreference<Preference>(it)?.run {
                onPreferenceClickListener = viewModel
            }
        }
    }

    private fun initObserver() {
        viewModel.startActivity.observe(this, EventObserver<Intent> {
            try {
                startActivity(it)
            } catch (e: ActivityNotFoundException) {
                // A missing target activity is only logged, so the tap does nothing and the
                // fragment stays open.
                history.e(fragmentTag, e.message.toString())
            }
        })
        viewModel.prefUserCredentialsVisible.observe(this) { visible: Boolean ->
            setVisible("pref_user_credentials", visible)
        }
    }
}
