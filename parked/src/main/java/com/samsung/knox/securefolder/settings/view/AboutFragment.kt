/*
 * Shows a data-bound about screen, turns view-model events into activity launches, and sizes its
 * buttons and spacer views to the current orientation and screen size through AboutUiUtil.
 * onCreateView inflates the layout and subscribes to the view model. onResume refreshes the view
 * model, collects the spacer views into spaceMap and then sizes everything. Configuration changes
 * and the view model's updateLayout event repeat only the sizing step, which reads the cached
 * buttonList and the spaceMap built on the last resume.
 */
package com.samsung.knox.securefolder.settings.view

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.databinding.AboutFragmentBinding
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.constant.AboutSpaceType
import com.samsung.knox.securefolder.settings.util.AboutUiUtil
import com.samsung.knox.securefolder.settings.viewmodel.AboutFragmentViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AboutFragment : Fragment(), KoinComponent {

    private val fragmentTag = javaClass.simpleName
    private val viewModel: AboutFragmentViewModel by viewModels()
    private val amWrapper: SfwAmWrapper by inject()
    private val history: History by inject(named("applicationHistory"))
    private val aboutUtil = AboutUiUtil()

    /**
     * Built on first use from the current view and then kept. Each cast fails if the view is null
     * or an id is missing from the layout, so it must first be read after onCreateView has
     * returned, as updateLayout from onResume does.
     */
    private val buttonList: List<Button> by lazy {
        listOf(view?.findViewById(R.id.update_button) as Button,
                view?.findViewById(R.id.open_source) as Button,
                view?.findViewById(R.id.privacy_policy) as Button,
                view?.findViewById(R.id.terms_and_conditions) as Button,
                view?.findViewById(R.id.permissions) as Button)
    }
    /**
     * Holds only the spacer views that the current layout variant contains. initSpace rebuilds it
     * and updateSpaceHeight reads it.
     */
    private val spaceMap = HashMap<AboutSpaceType, View>()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        val binding = DataBindingUtil.inflate<AboutFragmentBinding>(inflater,
                R.layout.about_fragment, container, false)
        // The observers use the fragment as lifecycle owner, so launch and relayout events are
        // handled only while it is started.
        initObserver()
        binding.viewModel = viewModel
        // Lets LiveData used in the layout expressions refresh the bound views as the fragment's
        // lifecycle allows.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The order matters: the view model refreshes first, initSpace fills spaceMap, and only
        // then can updateLayout size the spacers. With an empty map, no spacer would be resized.
        viewModel.resume()
        initSpace()
        updateLayout()
    }

    /**
     * Sizes the views again when the configuration changes without recreating the fragment, for
     * example on rotation, since widths and heights depend on orientation and display size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayout()
    }

    private fun updateLayout() {
        updateButtonWidth()
        updateSpaceHeight()
    }

    private fun updateButtonWidth() {
        setButtonWidth(aboutUtil.getButtonWidthOnAbout(resources.configuration.orientation,
                resources.displayMetrics.widthPixels, buttonList))
    }

    private fun updateSpaceHeight() {
        // Each spacer's height comes from its type, the orientation, the screen height in pixels
        // and whether the update button is currently visible.
        for((spaceType, view) in spaceMap) {
            val layoutParams = view.layoutParams
            val resultHeight = aboutUtil.getSpaceHeight(spaceType,
                    resources.configuration.orientation, resources.displayMetrics.heightPixels,
                    requireView().findViewById<Button>(R.id.update_button).visibility == View.VISIBLE)
            // A result of -1 keeps the spacer's existing height.
            if (resultHeight != (-1)) {
                layoutParams.height = resultHeight
            }
            // Assigning the params back asks for a relayout, which also happens when the height
            // was left as it was.
            view.layoutParams = layoutParams
        }
    }

    private fun setButtonWidth(width: Int) {
        for(button in buttonList) {
            val layoutParams = button.layoutParams
            // All visible buttons share one computed width; hidden buttons keep the width they
            // already have.
            if (button.visibility == View.VISIBLE) {
                layoutParams.width = width
            }
            button.layoutParams = layoutParams
        }
    }

    private fun initSpace() {
        // Clearing first drops entries from an earlier layout, so a spacer missing from the
        // current one is not resized.
        spaceMap.clear()
        view?.run {
            if (findViewById<View>(R.id.top_space_of_upper_views) != null) {
                spaceMap[AboutSpaceType.UPPER_TOP_SPACE] = findViewById<View>(R.id.top_space_of_upper_views)
            }
            if (findViewById<View>(R.id.bottom_space_of_upper_views) != null) {
                spaceMap[AboutSpaceType.UPPER_BOTTOM_SPACE] = findViewById<View>(R.id.bottom_space_of_upper_views)
            }
            if (findViewById<View>(R.id.top_space_of_lower_views) != null) {
                spaceMap[AboutSpaceType.LOWER_TOP_SPACE] = findViewById<View>(R.id.top_space_of_lower_views)
            }
            if (findViewById<View>(R.id.bottom_space_of_lower_views) != null) {
                spaceMap[AboutSpaceType.LOWER_BOTTOM_SPACE] = findViewById<View>(R.id.bottom_space_of_lower_views)
            }
        }
    }

    private fun initObserver() {
        // Both launch paths catch and log their own failures, so a bad intent is recorded in
        // history instead of crashing the screen.
        viewModel.startActivity.observe(this, EventObserver { startActivityWithObserver(it) })
        viewModel.startActivityAsUser.observe(this, EventObserver { startActivityAsUser(it) })
        // Fires on every emitted value and repeats the same sizing that onResume performs.
        viewModel.updateLayout.observe(this) { updateLayout() }
    }

    fun startActivityWithObserver(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: Exception) {
            history.e(fragmentTag, "Exception : ${e.message}")
        }
    }

    fun startActivityAsUser(intent: Intent) {
        try {
            // Launches through SfwAmWrapper for the user id returned by UserHandleWrapper, which
            // Koin resolves at call time. Errors are logged as in startActivityWithObserver.
            amWrapper.startActivityAsUser(requireContext(), intent, null,
                    get<UserHandleWrapper>().semGetMyUserId())
        } catch (e: Exception) {
            history.e(fragmentTag, "Exception : ${e.message}")
        }
    }
}
