/*
 * Shows an about screen whose version text, version summary, update button and progress bar follow
 * LiveData values from AboutFragmentViewModel, and whose three buttons pass clicks back to that
 * view model. onCreateView registers the observers against the view lifecycle, wires the click
 * listeners and returns the root of a binding inflated on first use. Activity-start requests
 * arrive wrapped in EventObserver: plain starts catch and log any exception, while main-user
 * starts go through AboutUiHelper. onResume calls the view model's resume each time, and the host
 * can call onActivityLayoutUpdate to set vertical padding from its size.
 */
package com.samsung.knox.securefolder.settings.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.isOrientationPortrait
import com.samsung.knox.securefolder.settings.databinding.AboutFragmentBinding
import com.samsung.knox.securefolder.settings.helper.AboutUiHelper
import com.samsung.knox.securefolder.settings.viewmodel.AboutFragmentViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AboutFragment : Fragment(), KoinComponent {
    private val viewModel: AboutFragmentViewModel by viewModels()
    private val fragmentTag = "AboutFragment"
    private val history: History by inject(named("applicationHistory"))
    private val aboutUiHelper: AboutUiHelper by inject()
    private val configurationWrapper: ConfigurationWrapper by inject()
    /**
     * Inflated with the fragment's layoutInflater on first access, then reused by every later
     * access from this fragment instance, including the helper methods and onActivityLayoutUpdate.
     */
    private val aboutFragmentBinding by lazy {
        createAboutFragmentBinding()
    }

    private fun createAboutFragmentBinding(): AboutFragmentBinding {
        return AboutFragmentBinding.inflate(layoutInflater)
    }

    private fun bindCurrentVersionText(versionText: String?) {
        aboutFragmentBinding.currentVersion.text = versionText
    }

    private fun onTermsAndConditionsClick(view: View) {
        viewModel.clickTermsAndConditions()
    }

    private fun onOpenSourceClick(view: View) {
       viewModel.clickOpenSource()
    }

    private fun onUpdateClick(view: View) {
        viewModel.clickUpdate()
    }

    private fun setUpdateButtonVisible(showUpdate: Boolean?) {
        // A null value from the view model fails here with a NullPointerException instead of
        // picking a visibility; the two other visibility setters below behave the same way.
        aboutFragmentBinding.updateButton.visibility = if (showUpdate!!) View.VISIBLE else View.GONE
    }

    private fun setVersionSummaryText(text: String?) {
        aboutFragmentBinding.versionSummary.text = text
    }

    private fun setUpdateButtonText(text: String?) {
        aboutFragmentBinding.updateButton.text = text
    }

    private fun setProgressBarVisible(showProgressBar: Boolean?) {
        aboutFragmentBinding.progress.visibility = if (showProgressBar!!) View.VISIBLE else View.GONE
    }

    private fun setVersionSummaryVisible(showSummary: Boolean?) {
        aboutFragmentBinding.versionSummary.visibility = if (showSummary!!) View.VISIBLE else View.GONE
    }

    private fun initLayout() {
        aboutFragmentBinding.updateButton.setOnClickListener { onUpdateClick(it) }
        aboutFragmentBinding.openSource.setOnClickListener { onOpenSourceClick(it) }
        aboutFragmentBinding.termsAndConditions.setOnClickListener { onTermsAndConditionsClick(it) }
    }

    private fun initObserver() {
        // The observers use the view lifecycle as owner and are registered before the root view is
        // returned.
        viewModel.startActivity.observe(viewLifecycleOwner, EventObserver(::startActivityWithObserver))
        // Unlike startActivity, this route has no try/catch here; launching as the main user is
        // delegated to AboutUiHelper with the current context.
        viewModel.startActivityAsUser.observe(viewLifecycleOwner, EventObserver(::startActivityAsUser))
        viewModel.showProgressBar.observe(viewLifecycleOwner, ::setProgressBarVisible)
        viewModel.currentVersionText.observe(viewLifecycleOwner, ::bindCurrentVersionText)
        viewModel.showSummary.observe(viewLifecycleOwner, ::setVersionSummaryVisible)
        viewModel.showUpdate.observe(viewLifecycleOwner, ::setUpdateButtonVisible)
        viewModel.summaryText.observe(viewLifecycleOwner, ::setVersionSummaryText)
        viewModel.updateText.observe(viewLifecycleOwner, ::setUpdateButtonText)
    }

    private fun startActivityAsUser(intent: Intent) {
        aboutUiHelper.startActivityAsMainUser(requireContext(), intent)
    }

    private fun startActivityWithObserver(intent: Intent) {
        // Any Exception from startActivity, for example when no activity matches the intent, is
        // written to the application history under fragmentTag and not rethrown, so the screen
        // stays as it was.
        @Suppress("TooGenericExceptionCaught")
        try {
            startActivity(intent)
        } catch (e: Exception) {
            history.e(fragmentTag, "Exception : " + e.message)
        }
    }

    fun onActivityLayoutUpdate(width: Int, height: Int) {
        // In portrait, pad top and bottom by 5% of the height; no padding otherwise
        val orientationPaddingRatio = 0.05
        // The value is truncated by toInt: height 2000 gives 100 pixels, height 1999 gives 99.95,
        // stored as 99.
        val topBottomPadding =
            if (configurationWrapper.isOrientationPortrait)
                (height * orientationPaddingRatio).toInt()
            else 0

        val titleLayout = aboutFragmentBinding.titleLayout
        // Only the top and bottom padding change; the existing start and end padding are passed
        // back unchanged, and both layouts get the same value.
        titleLayout.setPadding(
            titleLayout.paddingStart,
            topBottomPadding,
            titleLayout.paddingEnd,
            topBottomPadding
        )

        val bottomLayout = aboutFragmentBinding.bottomLayout
        bottomLayout.setPadding(
            bottomLayout.paddingStart,
            topBottomPadding,
            bottomLayout.paddingEnd,
            topBottomPadding
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initObserver()
        initLayout()

        return aboutFragmentBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only the first, so the view model can
        // refresh the values the observers display.
        viewModel.resume()
    }
}
