/*
 * Shows the main Secure Folder settings screen from an XML preference resource and binds it to a
 * fragment-scoped view model. Click and change listeners for the listed keys are set to the view
 * model. LiveData from the view model is pushed back into the preferences by key: visibility,
 * enabled state, summary, title, checked state and default value. Activity launches and dialog
 * requests come back the same way and are carried out here. When opened with a search key
 * argument, the matching row is highlighted once the list has been laid out.
 */
package com.samsung.knox.securefolder.settings.view

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.seslSetSummaryColor
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.viewmodel.SettingsFragmentViewModel
import com.samsung.knox.securefolder.settings.view.widget.HighlightGroupAdapter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingsFragment: SettingsBaseFragment(), KoinComponent {

    /**
     * Tag for every history log entry from this fragment.
     */
    private val fragmentTag: String = javaClass.simpleName
    /**
     * Resolved through Koin by the "applicationHistory" qualifier, not by type alone.
     */
    val history: History by inject(named("applicationHistory"))

    val viewModel: SettingsFragmentViewModel by viewModels()

    /**
     * Set once in initPreference so addPreference can attach these same instances again;
     * addPreference dereferences them with !!, so it must not run before initPreference.
     */
    private var makePatternVisiblePreference: SwitchPreferenceCompat? = null
    private var updateCardPreference: Preference? = null

    /**
     * Clicks on these keys go to the view model; a key that is absent from the inflated XML is
     * skipped without error.
     */
    private val keyListForClicking = listOf(
        "pref_lock_type",
        "pref_more_settings",
        "pref_auto_lock_secure_folder",
        "pref_quick_switch",
        "pref_manage_accounts",
        "pref_apps",
        "pref_notifications_and_data",
        "pref_other_security_settings",
        "pref_about_secure_folder",
        "pref_backup_and_restore"
        )
    /**
     * For these keys the view model's boolean result decides whether the new value is accepted.
     */
    private val keyListForChanging= listOf("pref_make_pattern_visible", "pref_add_secure_folder")

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Inflating must come first, since initPreference looks every preference up by key.
        setPreferencesFromResource(R.xml.settings_main, rootKey)
        initPreference()
        viewModel.init()
    }

    override fun onResume() {
        super.onResume()
        context?.let { context ->
            viewModel.resume(context)
            // Recomputed on each resume, so the badge appears or disappears as update availability
            // changes; 0 removes the widget layout.
            findPreference<Preference>("pref_about_secure_folder")?.widgetLayoutResource = if(viewModel.isUpdateAvailable()) com.samsung.knox.securefolder.R.layout.setting_badge_layout else 0
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroy()
    }

    private fun initPreference() {
        updateCardPreference = findPreference("pref_update_card")
        makePatternVisiblePreference = findPreference("pref_make_pattern_visible")
        findPreference<Preference>("pref_more_settings")?.let {
            // Joins two strings, for example "Data usage" + "," + " " + "Uninstall" gives "Data
            // usage, Uninstall".
            it.summary = getString(R.string.data_usage) + getString(R.string.comma) + " " + getString(R.string.settings_uninstall)
        }
        findPreference<Preference>("pref_lock_type")?.let {
            // The summary colour is chosen once, from the enabled state at this moment: the normal
            // colour when enabled, the dim one when disabled.
            it.seslSetSummaryColor(if (it.isEnabled) resources.getColor(R.color.preference_summary_color, it.context.theme) else resources.getColor(R.color.preference_summary_dim_color, it.context.theme))
        }
        findPreference<Preference>("pref_auto_lock_secure_folder")?.let {
            it.seslSetSummaryColor(if (it.isEnabled) resources.getColor(R.color.preference_summary_color, it.context.theme) else resources.getColor(R.color.preference_summary_dim_color, it.context.theme))
        }
        setOnPreferenceClickListener(keyListForClicking)
        setOnPreferenceChangeListener(keyListForChanging)
        initObserver()
    }

    private fun setOnPreferenceClickListener(keyList: List<String>) {
        keyList.forEach { key ->
            findPreference<Preference>(key)?.let {
                it.onPreferenceClickListener = viewModel
            }
        }
    }

    private fun setOnPreferenceChangeListener(keyList: List<String>) {
        keyList.forEach { key ->
            findPreference<Preference>(key)?.let {
                it.onPreferenceChangeListener = viewModel
            }
        }
    }

    private fun initObserver() {
        // A missing target activity is logged instead of crashing the screen; a null exception
        // message is logged as the text "null".
        viewModel.startActivity.observe(this, EventObserver {
            try {
                startActivity(it)
            } catch (exception: ActivityNotFoundException) {
                history.e(fragmentTag, exception.message.toString())
            }
        })

        // The event carries both the intent and the request code that the result will come back
        // with.
        viewModel.startActivityForResult.observe(this, EventObserver {
            try {
                startActivityForResult(it.intent, it.requestCode)
            } catch (exception: ActivityNotFoundException) {
                history.e(fragmentTag, exception.message.toString())
            }
        })

        // The view model's bundle becomes the dialog's arguments unchanged.
        viewModel.showHideSecureFolderDialog.observe(this) { args ->
            showHideSecureFolderDialog(args)
        }

        // Each observer below forwards one LiveData value to a base-class setter for a fixed key.
        // All observers use the fragment as lifecycle owner, so updates only arrive while it is
        // active.
        viewModel.prefUpdateCardVisible.observe(this) {
            setVisible("pref_update_card", it)
        }

        viewModel.prefLockTypeSummary.observe(this) {
            setSummary("pref_lock_type", it)
        }

        viewModel.prefLockTypeEnabled.observe(this) {
            setEnabled("pref_lock_type", it)
        }

        viewModel.prefMakePatternVisible.observe(this) {
            setVisible("pref_make_pattern_visible", it)
        }

        viewModel.prefMakePatternEnabled.observe(this) {
            setEnabled("pref_make_pattern_visible", it)
        }

        viewModel.prefMakePatternChecked.observe(this) {
            setChecked("pref_make_pattern_visible", it)
        }

        viewModel.prefAutoLockSecureFolderSummary.observe(this) {
            setSummary("pref_auto_lock_secure_folder", it)
        }

        viewModel.prefAutoLockSecureFolderEnabled.observe(this) {
            setEnabled("pref_auto_lock_secure_folder", it)
        }

        viewModel.prefAutoLockSecureFolderDefaultValue.observe(this) {
            setDefaultValue("pref_auto_lock_secure_folder", it)
        }

        viewModel.prefAddSecureFolderTitle.observe(this) {
            setTitle("pref_add_secure_folder", it)
        }

        viewModel.prefAddSecureFolderChecked.observe(this) {
            setChecked("pref_add_secure_folder", it)
        }

        viewModel.prefQuickSwitchVisible.observe(this) {
            setVisible("pref_quick_switch", it)
        }

        viewModel.prefBackupAndRestoreEnabled.observe(this) {
            setEnabled("pref_backup_and_restore", it)
        }

        viewModel.prefBackupAndRestoreTitle.observe(this) {
            setTitle("pref_backup_and_restore", it)
        }
    }

    private fun showHideSecureFolderDialog(bundle: Bundle?) {
        HideSecureFolderDialog().apply {
            arguments = bundle
            // Shown on the child fragment manager, so the dialog belongs to this fragment; its tag
            // is the dialog's class name.
            show(this@SettingsFragment.childFragmentManager, javaClass.simpleName)
        }
    }

    /**
     * Only "pref_update_card" (added to the main screen) and "pref_make_pattern_visible" (added to
     * the lock and security category) are handled; any other key does nothing.
     */
    fun addPreference(preferenceKey: String) {
        if (preferenceKey == "pref_update_card")
            findPreference<PreferenceScreen>("pref_screen_settings_main")?.apply {
                addPreference(updateCardPreference!!)
            }
        else if (preferenceKey == "pref_make_pattern_visible")
            findPreference<PreferenceCategory>("pref_category_lock_and_security")?.addPreference(
                makePatternVisiblePreference!!
            )
    }

    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> {
        history.d(fragmentTag, "onCreateAdapter")
        // showHighlightIfGuided casts the list adapter back to this type, so this override must
        // keep returning a HighlightGroupAdapter.
        return HighlightGroupAdapter(preferenceScreen as PreferenceGroup)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        history.d(fragmentTag, "onViewCreated")
        showHighlightIfGuided()
    }

    fun showHighlightIfGuided() {
        // Returns quietly when there are no arguments or no search key; only an empty key is
        // logged as a warning.
        val prefKey = arguments?.getString("bundle_key_global_search_preference_key")?: return
        history.d(fragmentTag, "showHighlightIfGuided prefKey = $prefKey")
        if (prefKey.isEmpty()) {
            history.w(fragmentTag, "showHighlightIfGuided prefKey is empty")
            return
        }
        // Highlight the searched preference after a short delay so the list is laid out
        listView.postDelayed({
            // listView and its adapter are read again after the 600 ms delay, because either may
            // be null or replaced by the time the runnable runs.
            val recyclerView = listView
            val adapter = recyclerView?.adapter as HighlightGroupAdapter?
            if (recyclerView != null && adapter != null && findPreference<Preference>(prefKey) != null) {
                adapter.showHighlight(recyclerView, prefKey)
            } else {
                history.w(fragmentTag, "showHighlightIfGuided adapter is null or preference of key is null")
            }
        }, 600L)
    }
}
