/*
 * Notification and data settings screen whose view model handles preference clicks and switch
 * changes and drives the UI back. onCreatePreferences inflates the XML first, then attaches the
 * view model as listener to the listed keys, then observes its LiveData operations. Each operation
 * is applied here to the matching preference, and a requested activity launch is started here too.
 */
package com.samsung.knox.securefolder.settings.view

import android.content.ActivityNotFoundException
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.viewmodel.NotificationsAndDataFragmentViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class NotificationsAndDataFragment :
    SettingsBaseFragment(),
    KoinComponent {

    /**
     * Keys whose clicks are forwarded to the view model.
     */
    val keyListOnClick: List<String> = listOf(
        "pref_app_notifications"
    )

    /**
     * Switch keys whose value changes are forwarded to the view model, which can accept or reject
     * each change.
     */
    val keyListOnChange: List<String> = listOf(
        "switch_pref_show_content",
        "switch_pref_show_contact_info",
        "switch_pref_allow_clipboard"
    )

    private val fragmentTag = javaClass.simpleName

    private val viewModel: NotificationsAndDataFragmentViewModel by viewModels()

    private val history: History by inject(named("applicationHistory"))

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.notifications_and_data_settings)
        setOnPreferenceClickListener(keyListOnClick)
        setOnPreferenceChangeListener(keyListOnChange)
        initObserver()
    }

    override fun onResume() {
        super.onResume()
        // Preference state is rebuilt on every resume, so changes made on other screens show up.
        viewModel.initPreferenceStatus()
        viewModel.resume()
    }

    fun setOnPreferenceClickListener(keyList: List<String>) {
        for (key in keyList) {
            // The safe call skips any key that is missing from the inflated XML, so that key
            // silently gets no listener.
            findPreference<Preference>(key)?.onPreferenceClickListener = viewModel
        }
    }

    fun setOnPreferenceChangeListener(keyList: List<String>) {
        for (key in keyList) {
            findPreference<Preference>(key)?.onPreferenceChangeListener = viewModel
        }
    }

    private fun initObserver() {
        viewModel.startActivity.observe(
            this,
            EventObserver {
                // If no activity can handle the intent, the error is logged to history instead of
                // crashing; a null intent still throws at the !!.
                try {
                    startActivity(it!!)
                } catch (e: ActivityNotFoundException) {
                    history.e(fragmentTag, e.message.toString())
                }
            }
        )
        // Each operation is observed with the fragment as lifecycle owner and passed to the
        // matching helper for removing, summarising, enabling or checking a preference.
        viewModel.removePreferenceOperation.observe(this) { removePreference(it) }
        viewModel.setSummaryOperation.observe(this) { setSummary(it) }
        viewModel.setEnabledOperation.observe(this) { setEnabled(it) }
        viewModel.setCheckedOperation.observe(this) { setChecked(it) }
    }
}
