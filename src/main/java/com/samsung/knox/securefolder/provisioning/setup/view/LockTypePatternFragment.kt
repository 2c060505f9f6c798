/*
 * A fragment where the user draws, redraws and confirms a lock pattern during provisioning setup,
 * then hands the result to the activity. The fragment view model decides the stages, warnings and
 * menu mode. The fragment observes its events and drives the pattern view, the header title and
 * the menus. onViewCreated passes the activity bundle, the activity intent and the pattern view to
 * the view model, then asks it to add a menu; the portrait or landscape event that follows leads
 * to initFragment, which wires the remaining observers and the pattern view. Cancel and confirm
 * send a password string in an Intent to the activity view model, and onStop writes the stage and
 * pattern into the activity's bundle.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import androidx.core.view.MenuProvider
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.wrapper.android.DefaultTouchRecipientWrapper
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternViewWrapper
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternViewWrapperListener
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.databinding.FragmentLockTypePatternBinding
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeLandscapeMenuHandler
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypePatternMenuBinding
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypePortraitMenuHandler
import com.samsung.knox.securefolder.provisioning.setup.util.Stage
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePatternFragmentViewModel
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePreferenceActivityViewModel


/**
 * Helpers are resolved lazily from the global Koin context, so none is created until first used,
 * which happens after the view exists.
 */
class LockTypePatternFragment : Fragment(), KoinComponent, BottomButtonAction {

    /**
     * Scoped to the hosting activity, so the lock type, the credential call and the saved-state
     * bundle outlive this fragment.
     */
    private val activityViewModel: LockTypePreferenceActivityViewModel by activityViewModels()
    private val viewModel: LockTypePatternFragmentViewModel by viewModels()

    /**
     * Inflated once per fragment instance on first access, which is normally in onCreateView.
     */
    private val binding: FragmentLockTypePatternBinding by lazy {
        FragmentLockTypePatternBinding.inflate(layoutInflater)
    }

    /**
     * The named qualifier selects which History binding Koin returns; every lifecycle step and
     * handler logs through it.
     */
    private val provisioningHistory: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("provisioningHistory"))
    }

    private val TAG = "LockTypePatternFragment"
    private lateinit var activityReference: LockTypePreferenceActivity

    /**
     * The portrait handler receives the binding wrapper and a callback that forwards clicked menu
     * item ids to the view model.
     */
    private val lockTypePortraitMenuHandler: LockTypePortraitMenuHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<LockTypePortraitMenuHandler> {
            parametersOf(
                LockTypePatternMenuBinding(binding),
                { itemId: Int -> viewModel.menuItemClick(itemId) }
            )
        }
    }

    /**
     * The landscape handler receives the same click forwarder plus a callback that asks the
     * activity view model to update the current lock type fragment.
     */
    private val lockTypeLandscapeMenuHandler: LockTypeLandscapeMenuHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<LockTypeLandscapeMenuHandler> {
            parametersOf(
                { itemId: Int -> viewModel.menuItemClick(itemId) },
                { activityViewModel.updateCurrentLockTypeFragment() }
            )
        }
    }

    /**
     * Assigned only in finishOnResult, just before it is passed to configureCredential.
     */
    private lateinit var finishIntent: Intent
    /**
     * The runnable is posted on the pattern view itself, so removeCallbacks on that view cancels
     * it.
     */
    private val clearPatternRunnable = Runnable { lockPatternViewWrapper.clearPattern(lockPatternView) }

    private val lockPatternViewWrapper: LockPatternViewWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<LockPatternViewWrapper>()
    }

    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<LockPatternUtilsWrapper>()
    }

    private val defaultTouchRecipientWrapper: DefaultTouchRecipientWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<DefaultTouchRecipientWrapper>()
    }

    private val lockPatternView: View by lazy {
        // Throws at first access if the inflated layout lacks this id, so a layout mismatch fails
        // at once rather than later.
        binding.root.findViewById(R.id.lock_pattern_view) ?: throw IllegalStateException("LockPatternView is null!")
    }

    private val topLayoutView: View by lazy {
        binding.root.findViewById(R.id.top_layout) ?: throw IllegalStateException("TopLayout is null!")
    }

    private val headerTitle: TextView by lazy {
        binding.root.findViewById(R.id.header_title) ?: throw IllegalStateException("HeaderTitle is null!")
    }

    private val warningText: TextView by lazy {
        binding.root.findViewById(R.id.warning_text) ?: throw IllegalStateException("WarningText is null!")
    }

    // Adds menu options for landscape mode
    private fun addMenuLandscape() {
        // Passing the view lifecycle owner ties the provider to the fragment's view, so it is
        // removed when the view is destroyed.
        requireActivity().addMenuProvider(createLandscapeMenuProvider(), viewLifecycleOwner)
    }

    // Adds menu options for portrait mode
    private fun addMenuPortrait() {
        // In portrait, initialization runs right after the menu setup, while landscape waits for
        // the first onCreateMenu.
        lockTypePortraitMenuHandler.setupPortraitMenu()
        initFragment() // Initialize the fragment observers and resources
    }

    // Creates the menu provider for landscape mode
    private fun createLandscapeMenuProvider(): MenuProvider {
        return object : MenuProvider {
            /**
             * The flag belongs to this provider instance, so initFragment runs once per provider
             * even though onCreateMenu runs again whenever the menu is invalidated.
             */
            private var fragmentInitialized = false

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                lockTypeLandscapeMenuHandler.setupLandscapeMenu(menu, menuInflater)
                // In landscape the fragment is initialized from the first menu creation, so it
                // depends on the menu provider being added.
                if (!fragmentInitialized) {
                    fragmentInitialized = true
                    initFragment()
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returns the handler's answer on whether the item was consumed.
                return lockTypeLandscapeMenuHandler.handleLandscapeMenuClick(menuItem.itemId)
            }

            override fun onPrepareMenu(menu: Menu) {
                // Visibility is recomputed from the current orientation each time the menu is
                // prepared.
                optionMenuUpdate()
            }
        }
    }

    /**
     * Puts the password into the finish intent and configures the credential with the result code
     *
     */
    private fun finishOnResult(result: Int, password: String) {
        // The password goes under the "password" extra; the cancel path puts an empty string
        // there.
        finishIntent = Intent().apply {
            putExtra("password", password)
        }
        // lockType is assigned before configureCredential runs, so it is already set during that
        // call.
        activityViewModel.lockType = 3
        activityViewModel.configureCredential(result, false, false, finishIntent)
    }

    // Schedule clearing the pattern after a delay
    private fun handleClearPatternPosted() {
        // Removing the runnable first keeps at most one pending clear. For example, posts at 0 ms
        // and 1500 ms give a single clear at 3500 ms.
        lockPatternView.removeCallbacks(clearPatternRunnable)
        lockPatternView.postDelayed(clearPatternRunnable, 2000L)
    }


    // Update the selected pattern and set the appearance of lock pattern accordingly
    private fun handleSelectedPatternUpdated(pattern: List<*>?) {
        provisioningHistory.i(TAG, "handleSelectedPatternUpdated()")
        // A null value is only logged, and the previously stored selectedPattern stays in place.
        if (pattern != null) {
            viewModel.selectedPattern = pattern
            viewModel.setPatternVisibility(lockPatternView, pattern)
        } else {
            provisioningHistory.e(TAG, "Selected pattern is null")
        }
    }


    private fun initButtonObserver() {
        // Handle the retry button click
        viewModel.getOnRetryClicked().observe(viewLifecycleOwner, EventObserver {
            // Dropping the stored pattern means the next onPatternDetected call receives null as
            // the selected pattern.
            viewModel.selectedPattern = null
            lockPatternViewWrapper.clearPattern(lockPatternView)
            updateStage(Stage.INTRODUCTION)
        })

        // Handle the cancel button click
        viewModel.getOnCancelClicked().observe(viewLifecycleOwner, EventObserver {
            // A cancel sends RESULT_CANCELED with an empty password.
            finishOnResult(Activity.RESULT_CANCELED, "")
        })

        // Handle the continue button click
        viewModel.getOnContinueClicked().observe(viewLifecycleOwner, EventObserver {
            updateStage(Stage.NEED_TO_CONFIRM)
        })

        // Handle the confirm button click
        viewModel.getOnConfirmClicked().observe(viewLifecycleOwner, EventObserver {
            // The stored pattern is turned into bytes by the utils wrapper and decoded as UTF-8 to
            // form the password string.
            val patternString = String(
                    lockPatternUtilsWrapper.patternToByteArray(viewModel.selectedPattern),
                    Charsets.UTF_8
            )
            finishOnResult(Activity.RESULT_OK, patternString)
        })

        // Handle the ok button click
        viewModel.getOnOkClicked().observe(viewLifecycleOwner, EventObserver {
            // Clears the drawing and resets the display mode to "Correct" before going back to the
            // introduction stage.
            lockPatternViewWrapper.clearPattern(lockPatternView)
            lockPatternViewWrapper.setDisplayMode(lockPatternView, "Correct")
            updateStage(Stage.INTRODUCTION)
        })
    }

    // Initialize the fragment by setting up observers and loading resources
    private fun initFragment() {
        // Reached from the portrait menu event or the first landscape onCreateMenu. It uses
        // viewLifecycleOwner, so it must run only while the view exists.
        provisioningHistory.i(TAG, "initFragment()")
        initObserver()
        initResources()
    }

    //  Initializes the layout by observing orientation changes and adding the appropriate menu options
    private fun initLayout() {
        // Observe portrait menu
        viewModel.getAddMenuPortraitMode().observe(viewLifecycleOwner, EventObserver {
            addMenuPortrait()
        })

        // Observe landscape menu
        viewModel.getAddMenuLandscapeMode().observe(viewLifecycleOwner, EventObserver {
            addMenuLandscape()
        })
    }

    // Initialize the observer
    private fun initObserver() {
        // Observers are registered before the pattern view gets its listener, so events raised by
        // drawing already have handlers.
        initPatternObservers()
        initUICommandObserver()
        initButtonObserver()
    }

    // Initializes the pattern color using the color resources.
    private fun initPatternColor() {
        provisioningHistory.i(TAG, "initPatternColor()")
        // Passes the regular, success and error colours in that order, all taken from the light
        // colour resources.
        lockPatternViewWrapper.setPatternColor(
                lockPatternView,
                requireContext().getColor(R.color.set_lock_pattern_view_regular_color_light),
                requireContext().getColor(R.color.set_lock_pattern_view_success_color_light),
                requireContext().getColor(R.color.set_lock_pattern_view_error_color_light)
        )
    }

    // Initialize pattern observers to track changes in the selected pattern and stage updates
    private fun initPatternObservers() {
        viewModel.clearPatternPosted.observe(viewLifecycleOwner, EventObserver {
            handleClearPatternPosted()
        })

        // This is a plain observer that receives the pattern value directly, unlike the
        // neighbouring ones that are wrapped in EventObserver.
        viewModel.getSelectedPatternUpdated().observe(viewLifecycleOwner) { handleSelectedPatternUpdated(it) }
        viewModel.getUpdateStageNeeded().observe(viewLifecycleOwner, EventObserver { updateStage(it) })
    }

    private fun initPatternView() {
        provisioningHistory.i(TAG, "initPatternView()")
        // Colours are set before the fade setting and the listener.
        initPatternColor()
        initPatternViewSettings()
    }

    //  Configures the pattern view: disables pattern fading and sets the pattern listener
    private fun initPatternViewSettings() {
        provisioningHistory.i(TAG, "initPatternViewSettings()")
        // With fading off, the drawn path stays visible until it is cleared explicitly.
        lockPatternViewWrapper.setFadePattern(lockPatternView, false)
        // From here on, pattern start, clear and detect callbacks reach lockPatternViewListener.
        lockPatternViewWrapper.setOnPatternListener(lockPatternView, lockPatternViewListener)
    }

    private fun initResources() {
        provisioningHistory.i(TAG, "initResources()")
        initPatternView()
        // Set the default touch recipient to handle user interactions on the pattern view
        setDefaultTouchRecipient()
    }

    // Initializes UI command observers for managing accessibility actions and warning text visibility
    private fun initUICommandObserver() {
        // Handle announcing the header title for accessibility
        viewModel.announceForAccessibility.observe(viewLifecycleOwner, EventObserver {
            // Announces whatever header text the last updateStage or updateViewInProgress call
            // set.
            headerTitle.announceForAccessibility(headerTitle.text)
        })

        // Update the warning text based on ViewModel's warning state
        viewModel.getWarningText().observe(viewLifecycleOwner) { warningText.text = it }
    }

    //  Updates the menu based on the current orientation (Landscape, etc.)
    private fun optionMenuUpdate() {
        // Called from onPrepareMenu, so landscape menu visibility follows the orientation reported
        // by the view model.
        lockTypeLandscapeMenuHandler.updateLandscapeMenuVisibility(
                viewModel.isOrientationLandscape()
        )
    }

    /**
     * Created with the fragment, but it touches lazy members only inside its callbacks, so nothing
     * is resolved early.
     */
    private val lockPatternViewListener = object : LockPatternViewWrapperListener {
        override fun onPatternStart() {
            provisioningHistory.d(TAG, "onPatternStart()")
            // Clear any pending clearPattern actions
            lockPatternView.removeCallbacks(clearPatternRunnable)

            // Replaces the header with the recording text and, in landscape only, switches the
            // menu into its in-progress state.
            updateViewInProgress()
        }

        override fun onPatternCleared() {
            provisioningHistory.d(TAG, "onPatternCleared")
            // Once the pattern is cleared, a pending delayed clear has nothing left to do, so it
            // is cancelled.
            lockPatternView.removeCallbacks(clearPatternRunnable)
        }

        // Individual cell additions are ignored; only the finished pattern is handled.
        override fun onPatternCellAdded(pattern: List<Any?>) = Unit


        override fun onPatternDetected(pattern: List<Any?>) {
            // The view model gets both the new pattern and the stored one, which is null on a
            // first draw or after retry.
            viewModel.onPatternDetected(
                    pattern,
                    viewModel.selectedPattern
            )
        }
    }

    // Saves the current UI state and the selected pattern to a Bundle
    private fun saveInstanceState(outState: Bundle) {
        provisioningHistory.i(TAG, "saveInstanceState() from onStop()")
        // The stage is stored by ordinal, so reordering the Stage constants changes how saved
        // values map back.
        outState.putInt("uiStage", viewModel.uiStage.ordinal)
        // The pattern is saved only when one is stored. If conversion throws
        // IllegalArgumentException, only uiStage remains in the bundle.
        if (viewModel.selectedPattern != null) {
            try {
                outState.putString(
                        "chosenPattern",
                        String(
                                lockPatternUtilsWrapper.patternToByteArray(viewModel.selectedPattern),
                                Charsets.UTF_8
                        )
                )
            } catch (e: IllegalArgumentException) {
                provisioningHistory.e(TAG, "Exception : " + e.message)
            }
        }
    }

    private fun setDefaultTouchRecipient() {
        // Registers topLayoutView with lockPatternView through the wrapper.
        defaultTouchRecipientWrapper.setDefaultTouchRecipient(topLayoutView, lockPatternView)
    }

    // Updates the menu items based on the current stage
    private fun updateMenuItemsForStage(stage: Stage) {
        // In landscape, the handler supplies the previous and continue items to the callback,
        // which forwards them with the stage to the view model.
        if (viewModel.isOrientationLandscape()) {
            lockTypeLandscapeMenuHandler.updateLandscapeMenuItemsForStage(
                    stage,
                    lockPatternView
            ) { previous, continueBtn, view ->
                viewModel.updateStageInternalForOptionMenu(
                        stage,
                        previous,
                        continueBtn,
                        view
                )
            }
        } else {
            // In portrait, the items come from the binding's bottom menu. A missing menu throws
            // IllegalStateException, and a missing item id fails on the non-null assertion.
            binding.dividerButtonLayout?.menu?.let {
                viewModel.updateStageInternalForOptionMenu(
                        stage,
                        it.findItem(R.id.previous_top)!!,
                        it.findItem(R.id.continue_top)!!,
                        lockPatternView
                )
            }
                    ?: throw IllegalStateException("DividerButtonLayout menu is null")
        }
    }

    private fun updateStage(stage: Stage) {
        provisioningHistory.i(TAG, "updateStage()")
        // The stage is stored before the header and menus change, so a save in onStop records the
        // stage now on screen.
        viewModel.uiStage = stage
        headerTitle.text = viewModel.getHeaderTitle(stage)

        // Update the menu based on the current stage
        updateMenuItemsForStage(stage)
    }


    // Update view during recording
    private fun updateViewInProgress() {
        headerTitle.text = getString(R.string.lock_pattern_recording_in_progress)
        // Portrait needs no menu change while recording; only the header text changes.
        if (viewModel.isOrientationLandscape()) {
            lockTypeLandscapeMenuHandler.updateLandscapeMenuInProgress(true)
        }
    }

    /**
     * Uses the globally started Koin, so Koin must be started before any lazy helper here is first
     * accessed.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is attached to any other activity type.
        activityReference = context as LockTypePreferenceActivity // The context must be parent Activity.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        provisioningHistory.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        provisioningHistory.i(TAG, "onCreateView()")
        // The first access to binding happens here, so the layout is inflated at this point.
        return binding.root
    }

    override fun onDestroy() {
        provisioningHistory.i(TAG, "onDestroy()")
        super.onDestroy()
    }

    override fun onStop() {
        provisioningHistory.i(TAG, "onStop()")
        super.onStop()
        // State goes into the activity view model's bundle rather than the framework's outState.
        // That is the same bundle onViewCreated later passes to viewModel.init.
        saveInstanceState(activityViewModel.getActivityBundleInstance())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        provisioningHistory.i(TAG, "onViewCreated()")

        // Both the bundle and the activity's intent are read before init, since init needs them
        // along with the pattern view.
        val bundle = activityViewModel.getActivityBundleInstance()
        val createIntent = activityReference.getIntent()
        viewModel.init(bundle, createIntent, lockPatternView)
        // Menu-mode observers are registered before addMenuItem, which leads to the portrait or
        // landscape event that starts initFragment.
        initLayout()

        viewModel.addMenuItem() // Initial view setup with orientation
    }
}
