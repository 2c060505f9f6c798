/*
 * Shows an about screen with the current version, a summary line, an update button and links to
 * open source notices and terms. Button clicks only forward to the view model, and the view model
 * answers through LiveData that the fragment observes and copies onto views. Activity launches
 * arrive as events and go either through the fragment itself or through the helper as another
 * user. Spacing is recomputed on resume and on configuration change. The host activity sets the
 * container width separately through onActivityLayoutUpdate.
 */
package com.samsung.knox.settings.securefolder.view.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.helper.LayoutHelper
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.settings.securefolder.databinding.AboutFragmentBinding
import com.samsung.knox.settings.securefolder.helper.AboutUiHelper
import com.samsung.knox.settings.securefolder.viewmodel.AboutFragmentViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class AboutFragment : Fragment(), KoinComponent {

    /**
     * Tag written with every history log entry from this fragment.
     */
    private val fragmentTag = "AboutFragment"

    /**
     * Inflated on first access from the fragment's own layoutInflater, then kept by the lazy
     * delegate, so every later access returns the same views.
     */
    private val binding by lazy { createBinding() }
    private val viewModel: AboutFragmentViewModel by viewModels()
    /**
     * The named qualifier picks the application-wide History binding from Koin rather than any
     * other History.
     */
    private val history by inject<History>(named("applicationHistory"))

    private val aboutUiHelper: AboutUiHelper by inject()
    private val layoutHelper by inject<LayoutHelper>()

    private fun createBinding() = AboutFragmentBinding.inflate(layoutInflater)

    private val buttonList by lazy { createButtonList() }

    private fun createButtonList() = listOf(
        binding.updateButton,
        binding.openSource,
        binding.termsAndConditions
    )

    /**
     * Each listener does nothing but forward the click to the view model, which decides what
     * happens next.
     */
    private fun initLayout() {


        binding.updateButton.setOnClickListener(::onUpdateClick)
        binding.openSource.setOnClickListener(::onOpenSourceClick)
        binding.termsAndConditions.setOnClickListener(::onTermsAndConditionsClick)
    }

    private fun onUpdateClick(view: View) {


        viewModel.clickUpdate()
    }

    private fun onOpenSourceClick(view: View) {


        viewModel.clickOpenSource()
    }

    private fun onTermsAndConditionsClick(view: View) {


        viewModel.clickTermsAndConditions()
    }

    /**
     * Activity launches use EventObserver, while the layout, visibility and text values use plain
     * observers that apply each value they receive.
     */
    private fun initObserver() {


        viewModel.startActivity.observe(viewLifecycleOwner, EventObserver { onStartActivityRequested(it) })

        viewModel.startActivityAsUser.observe(viewLifecycleOwner, EventObserver { onStartActivityAsUserRequested(it) })

        // The value carries only Unit, so every emission triggers a fresh spacing calculation.
        viewModel.updateLayout.observe(viewLifecycleOwner) { onUpdateLayoutRequested(it) }
        viewModel.upperSpaceHeight.observe(viewLifecycleOwner) { applyUpperSpaceHeight(it) }
        viewModel.lowerTopSpaceHeight.observe(viewLifecycleOwner) { applyLowerTopSpaceHeight(it) }
        viewModel.lowerBottomSpaceHeight.observe(viewLifecycleOwner) { applyLowerBottomSpaceHeight(it) }
        viewModel.showProgressBar.observe(viewLifecycleOwner) { applyProgressVisibility(it) }

        viewModel.currentVersionText.observe(viewLifecycleOwner) { applyCurrentVersionText(it) }
        viewModel.showSummary.observe(viewLifecycleOwner) { applyVersionSummaryVisibility(it) }
        viewModel.showUpdate.observe(viewLifecycleOwner) { applyUpdateButtonVisibility(it) }
        viewModel.summaryText.observe(viewLifecycleOwner) { applyVersionSummaryText(it) }
        viewModel.updateText.observe(viewLifecycleOwner) { applyUpdateButtonText(it) }
    }

    /**
     * The binding field is nullable, so a layout without this space view skips the assignment
     * instead of failing.
     */
    private fun applyLowerBottomSpaceHeight(height: Int) {
        binding.bottomSpaceOfLowerViews?.layoutParams?.height = height
    }

    private fun applyProgressVisibility(visible: Boolean) {
        binding.progress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun applyCurrentVersionText(text: String) {


        binding.currentVersion.text = text
    }

    private fun applyVersionSummaryVisibility(visible: Boolean) {


        binding.versionSummary.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun applyUpdateButtonVisibility(visible: Boolean) {


        binding.updateButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun applyVersionSummaryText(text: String) {


        binding.versionSummary.text = text
    }
    private fun applyUpdateButtonText(text: String) {
        binding.updateButton.text = text
    }

    private fun onStartActivityRequested(intent: Intent) {

        startActivityWithObserver(intent)
    }

    private fun onStartActivityAsUserRequested(intent: Intent) {

        startActivityAsUser(intent)
    }



    private fun onUpdateLayoutRequested(it: Unit) {

        updateLayout()
    }

    /**
     * Both spaces around the upper views get the same height.
     */
    private fun applyUpperSpaceHeight(height: Int) {
        binding.topSpaceOfUpperViews?.layoutParams?.height = height
        binding.bottomSpaceOfUpperViews?.layoutParams?.height = height
    }

    private fun applyLowerTopSpaceHeight(height: Int) {
        binding.topSpaceOfLowerViews?.layoutParams?.height = height
    }

    /**
     * requireContext throws if the fragment is not attached; the helper's startActivityAsOwner
     * performs the actual launch.
     */
    private fun startActivityAsUser(intent: Intent) {
        val context = requireContext()
        aboutUiHelper.startActivityAsOwner(context,intent)
    }

    /**
     * Any exception from startActivity, such as no activity matching the intent, is logged with
     * its message and swallowed, so the click has no visible effect.
     */
    private fun startActivityWithObserver(intent: Intent) {
        try {

            startActivity(intent)

        } catch (e: Exception) {
                history.e(fragmentTag, "Exception : " + e.message)

        }
    }


    /**
     * Only asks the view model to recompute; the new heights come back through the space observers
     * registered in initObserver.
     */
    private fun updateLayout() {

        viewModel.updateSpaceLayout()
    }

    /**
     * Dependencies injected with inject are resolved from the global Koin context.
     */
    override fun getKoin() = GlobalContext.get()

    /**
     * The host calls this with the activity's width and height. The layout helper turns them into
     * a percentage, and the existing constraint params are changed in place.
     */
    fun onActivityLayoutUpdate(width: Int, height: Int) {


        // Container width follows the share of the activity's size given by the layout helper
        val params = binding.aboutContainer.layoutParams as ConstraintLayout.LayoutParams
        params.matchConstraintPercentWidth =
            layoutHelper.getWidthPercent(width, height)
    }


    /**
     * A new configuration can change the available space, so the spacing is recomputed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)


        updateLayout()
    }

    /**
     * The inflater argument is not used, because the views come from the lazily created binding.
     * Observers are registered before the click listeners are attached.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        initObserver()
        initLayout()

        return binding.root
    }

    /**
     * The view model is resumed first, then the spacing is recomputed for the current window.
     */
    override fun onResume() {
        super.onResume()
        viewModel.resume()
        updateLayout()
    }

}
