/*
 * Shows a preference list whose items come from a replaceable PreferenceConnector. The connector
 * fills an empty screen when the fragment is created and refreshes it on each resume. Rows are
 * drawn through a HighlightGroupAdapter. When the fragment arguments hold a search preference key,
 * the matching row is highlighted once the view exists. Warnings go to the application History
 * taken from the global Koin context.
 */
package com.samsung.knox.securefolder.settings.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceScreen
import androidx.preference.setPadding
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.settings.preference.dummy.DummyPreferenceConnector
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.view.widget.HighlightGroupAdapter
import com.samsung.knox.securefolder.settings.viewmodel.SettingFragmentViewModel
import androidx.preference.PreferenceFragmentCompat
import androidx.fragment.app.viewModels
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * The Settings Fragment of Secure Folder
 */
class SettingFragment : PreferenceFragmentCompat(), KoinComponent {

    /**
     * Tag name of this fragment
     */
    private val fragmentTag = "SettingFragment"

    /**
     * Target view model
     */
    private val settingFragmentViewModel: SettingFragmentViewModel by viewModels()

    /**
     * Starts as a dummy connector. It is attached only in onCreatePreferences, so a connector set
     * after that is never attached but is still updated on resume.
     */
    var preferenceScreenConnector: PreferenceConnector = DummyPreferenceConnector()

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("applicationHistory"))
    }

    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * showHighlightIfGuided casts listView.adapter back to this type.
     */
    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> {
        return HighlightGroupAdapter(preferenceScreen)
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        val ctx: Context = requireContext()
        val screen = preferenceManager.createPreferenceScreen(ctx)
        preferenceScreen = screen
        // The screen is set as preferenceScreen first, so the connector works on the live screen.
        preferenceScreenConnector.attachToParent(ctx, preferenceScreen)
        setPadding(0, 0, 0, 0)
    }


    override fun onResume() {
        super.onResume()
        // Refreshes the connector's items on every resume, not just at creation.
        preferenceScreenConnector.update()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showHighlightIfGuided()
    }

    private fun showHighlightIfGuided() {
        val viewModel = settingFragmentViewModel
        val bundle = arguments ?: return
        val preferenceKey =
            viewModel.getGlobalSearchPreferenceKey(bundle)
        // An empty key means no guided search target, so nothing is highlighted.
        if (preferenceKey.isEmpty()) {
            return
        }
        (listView.adapter as HighlightGroupAdapter?)?.run {
            showHighlight(this@SettingFragment.listView, preferenceKey)
        } ?: let {
            // A missing adapter only logs a warning and skips the highlight.
            history.w(
                fragmentTag, "showHighlightIfGuided - adapter is null"
            )
        }
    }
}
