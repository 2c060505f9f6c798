/*
 * Shows a preference screen whose entries come from a PreferenceConnector assigned from outside,
 * not from a resource file. onCreatePreferences creates an empty screen and gives it to the
 * connector, and onResume asks the connector to update. onViewCreated highlights a preference
 * whose key the view model derives from the fragment arguments, and turns on go-to-top scrolling.
 * The connector must be assigned before onCreatePreferences runs; otherwise the default
 * DummyPreferenceConnector receives the screen.
 */
package com.samsung.knox.settings.common.view.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.view.SideMarginPaddingInterface
import com.samsung.knox.settings.common.preference.dummy.DummyPreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.view.widget.HighlightGroupAdapter
import com.samsung.knox.settings.common.viewmodel.SettingFragmentViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingFragment : PreferenceFragmentCompat(), SideMarginPaddingInterface, KoinComponent {

    private val settingFragmentViewModel: SettingFragmentViewModel by viewModels()
    /**
     * Public and mutable so that the host can set it after construction. It is read in
     * onCreatePreferences and again on every onResume.
     */
    var preferenceScreenConnector: PreferenceConnector = DummyPreferenceConnector()
    private val history: History by inject(named("applicationHistory"))
    private val fragmentTag = "SettingFragment"

    /**
     * Supplies the HighlightGroupAdapter type that showHighlightIfGuided later casts the list
     * adapter to.
     */
    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> =
        HighlightGroupAdapter(preferenceScreen)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = requireContext()
        preferenceManager.let { manager ->
            val screen = manager.createPreferenceScreen(context)
            preferenceScreen = screen
            // The screen is assigned to preferenceScreen first, so the connector attaches to the
            // screen the fragment is already showing.
            preferenceScreenConnector.attachToParent(context, preferenceScreen)
        }
    }

    /** Update connector's preference value on resume */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so values changed elsewhere while the
        // fragment was paused are refreshed.
        preferenceScreenConnector.update()
    }

    private fun enableGoToTop() = listView.seslSetGoToTopEnabled(true)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showHighlightIfGuided()
        enableGoToTop()
    }

    private fun showHighlightIfGuided() {
        // If there are no arguments, the method returns at once. An empty key from the view model
        // also means no highlight.
        val preferenceKey =
            settingFragmentViewModel.getGlobalSearchPreferenceKey(arguments ?: return)
        if (preferenceKey.isEmpty()) {
            return
        }
        (listView.adapter as HighlightGroupAdapter?)?.showHighlight(listView, preferenceKey)
            ?: run {
                // Reached only when listView has no adapter. The highlight is skipped and a
                // warning is recorded in the application history.
                history.w(fragmentTag, "showHighlightIfGuided - adapter is null")
            }
    }
}
