/*
 * Runs the PIN step of the lock-type setup flow and binds a view-binding layout (PIN field,
 * confirm checkbox, header and warning texts) to LiveData in a fragment-scoped view model. An
 * activity-scoped view model holds a bundle that this fragment restores from in onViewCreated and
 * writes to in onStop, and it receives the final credential request. The menu is set up per
 * orientation: addMenuItem fires a portrait or landscape event, and each path calls initFragment
 * once its menu exists, so the text, button, menu and dialog observers attach only after that.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.databinding.FragmentLockTypePinBinding
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeLandscapeMenuHandler
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypePinMenuBinding
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypePortraitMenuHandler
import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePinFragmentViewModel
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePreferenceActivityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class LockTypePinFragment : Fragment(), KoinComponent, BottomButtonAction {
    private val TAG = "LockTypePinFragment"

    private val history: History by inject(qualifier = named("provisioningHistory"))
    private val activityViewModel: LockTypePreferenceActivityViewModel by activityViewModels()
    private val viewModel: LockTypePinFragmentViewModel by viewModels()
    /**
     * Inflated lazily once per fragment object, so onCreateView hands back the same root each time
     * the view is recreated.
     */
    private val binding : FragmentLockTypePinBinding by lazy {
        FragmentLockTypePinBinding.inflate(layoutInflater)
    }
    private val inputMethodManager: InputMethodManager by inject()

    /**
     * The binding wrapper is built on first use, and the callback routes every portrait menu item
     * id to viewModel.handleMenuClick.
     */
    private val lockTypePortraitMenuHandler: LockTypePortraitMenuHandler by inject {
        parametersOf(LockTypePinMenuBinding(binding), { id: Int -> viewModel.handleMenuClick(id) })
    }

    /**
     * Gets the same click routing as the portrait handler, plus a callback that asks the activity
     * view model to update the current lock type fragment.
     */
    private val lockTypeLandscapeMenuHandler: LockTypeLandscapeMenuHandler by inject {
        parametersOf(
            { id: Int -> viewModel.handleMenuClick(id) },
            { activityViewModel.updateCurrentLockTypeFragment() }
        )
    }

    /**
     * Assigned only in finishOnResult.
     */
    private lateinit var finishIntent: Intent

    /**
     * Kept so that initPinEntry adds the watcher at most once; because the binding outlives the
     * view, a second add would call afterTextChanged twice per edit.
     */
    private var passEntryWatcher: TextWatcher? = null

    private fun finishOnResult(finishResult: FinishResult) {
        val result = finishResult.result
        // When the result carries no intent, one is taken from Koin instead.
        finishIntent = finishResult.intent ?: getKoin().get<Intent>()
        // lockType is assigned before configureCredential is called with the result, two false
        // flags and the chosen intent.
        activityViewModel.lockType = 2
        activityViewModel.configureCredential(
            result,
            false,
            false,
            finishIntent
        )
    }


    /**
     * Makes every inject() in this class resolve from the global Koin context.
     */
    override fun getKoin() = GlobalContext.get()

    override fun onCreate(savedInstanceState: Bundle?) {
        history.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        history.i(TAG, "onCreateView()")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        history.i(TAG, "onViewCreated()")

        // Restores from the bundle that an earlier instance filled in onStop; it runs before
        // initLayout and addMenuItem.
        viewModel.init(activityViewModel.activityBundleInstance)
        // Registers the portrait and landscape menu observers before addMenuItem emits its event.
        initLayout()

        // initialize MenuProvider by orientation.
        viewModel.addMenuItem()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        history.i(TAG, "onSaveInstanceState()")
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        // Writes the view model's state into the activity bundle so that a replacement fragment
        // can read it back in init.
        viewModel.saveInstanceState(activityViewModel.activityBundleInstance)
    }

    override fun onDestroy() {
        history.i(TAG, "onDestroy()")
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        history.i(TAG, "onConfigurationChanged()")
        super.onConfigurationChanged(newConfig)
    }


    /** Observers
     * Fragment -> ViewModel OBSERVERS
     */
    private fun initObserver() {
        history.i(TAG, "initObserver()")

        // Called only from initFragment, which runs once the orientation's menu has been set up.
        initTextObservers()
        initButtonObservers()
        initMenuObservers()
        initDialogObservers()
    }

    private fun initButtonObservers() {
        history.i(TAG, "initButtonObservers()")
        viewModel.enableConfirmWithoutTapOk.observe(viewLifecycleOwner) {
            // The LiveData value is used directly as a View visibility constant.
            binding.confirmWithoutTapOk.visibility = it
        }
        viewModel.checkedText.observe(viewLifecycleOwner) {
            binding.confirmWithoutTapOk.text = it
        }
        viewModel.checkedOnConfirmWithoutTapOk.observe(viewLifecycleOwner) {
            binding.confirmWithoutTapOk.isChecked = it
        }
    }

    private fun initTextObservers() {
        history.i(TAG, "initTextObservers()")

        viewModel.emptyPinText.observe(viewLifecycleOwner, EventObserver {
            // setText fires the text watcher, so viewModel.afterTextChanged also sees the cleared
            // text.
            binding.passEntry.setText("")
        })
        viewModel.recoverPinText.observe(viewLifecycleOwner) {
            binding.passEntry.setText(it)
            // Collapses the selection at the end; for "1234" the cursor goes to offset 4.
            binding.passEntry.setSelection(it.length, it.length)
        }
        viewModel.allSelectionOnPinText.observe(viewLifecycleOwner) {
            // A false value leaves the current selection unchanged.
            if (it) {
                binding.passEntry.text?.let { text ->
                    Selection.setSelection(text, 0, text.length)
                }
            }
        }
    }

    private fun initMenuObservers() {
        history.i(TAG, "initMenuObservers()")

        // The orientation-specific handler enables or disables the continue action.
        viewModel.bottomButtonsAction.nextEnable.observe(viewLifecycleOwner) {
            updateContinueMenuState(it)
        }
        viewModel.rightButtonText.observe(viewLifecycleOwner) {
            continueMenuTitleUpdate(it)
        }
    }

    private fun initDialogObservers() {
        history.i(TAG, "initDialogObservers()")

        // These one-shot events use EventObserver, while the texts below are plain observers.
        viewModel.finishOnResult.observe(viewLifecycleOwner, EventObserver { finishOnResult(it) })
        viewModel.showSimplePinDialog.observe(viewLifecycleOwner, EventObserver { showSimplePinDialog() })
        viewModel.warningText.observe(viewLifecycleOwner) {
            binding.warningText.text = it
        }
        viewModel.headerText.observe(viewLifecycleOwner) {
            binding.headerTitle.text = it
        }
    }


    /**
     * Initialization layout
     **/
    private fun initLayout() {
        history.i(TAG, "initLayout()")
        initPinEntry()
        initConfirmButtonListener()
        initMenuLayoutObservers()
    }

    private fun initMenuLayoutObservers() {
        history.i(TAG, "setupMenuObservers()")

        viewModel.addMenuPortraitMode.observe(viewLifecycleOwner, EventObserver { addMenuPortrait() })
        viewModel.addMenuLandscapeMode.observe(viewLifecycleOwner, EventObserver { addMenuLandscape() })
    }

    private fun initPinEntry() {
        history.i(TAG, "setupPinEntry()")
        // Replaces any filters already on the field with those from the view model.
        binding.passEntry.filters = viewModel.pinInputFilters

        // The Boolean that the view model returns tells the EditText whether the action was
        // consumed.
        binding.passEntry.setOnEditorActionListener { _, actionId, _ ->
            viewModel.editorAction(actionId)
        }
        // Listeners above are reset on each call, but the watcher is added only on the first call.
        if (passEntryWatcher != null) return
        passEntryWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(edit: Editable) {
                viewModel.afterTextChanged(edit)
            }
        }
        binding.passEntry.addTextChangedListener(passEntryWatcher)
    }

    private fun initConfirmButtonListener() {
        history.i(TAG, "setupConfirmButton()")
        binding.confirmWithoutTapOk.setOnClickListener { viewModel.clickConfirmWithoutTapOk() }
    }

    private fun initFragment() {
        initObserver()

        // Focus comes first because showSoftInput acts on the view that holds focus.
        binding.passEntry.requestFocus()
        inputMethodManager.showSoftInput(binding.passEntry, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * LockTypePortraitMenuHandler
     */
    private fun addMenuPortrait() {
        // The portrait menu lives in the layout's own views, so it can be set up and the fragment
        // initialised at once.
        lockTypePortraitMenuHandler.setupPortraitMenu()
        initFragment()
    }

    private fun updateContinueMenuState(value : Boolean) {
        if (viewModel.isPortraitMode) {
            // If no title has been emitted yet, an empty string is passed along with the enabled
            // state.
            val s = viewModel.rightButtonText.value ?: ""
            lockTypePortraitMenuHandler.updatePortraitMenuState(value, s)
        } else {
            lockTypeLandscapeMenuHandler.updateLandscapeMenuEnabled(value)
        }
    }


    /**
     * LockTypeLandscapeMenuHandler
     */
    private fun addMenuLandscape(){
        // Passing the view lifecycle owner removes the provider when the fragment view is
        // destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            // Belongs to this provider instance; onCreateMenu can run again whenever the menu is
            // rebuilt, but initFragment must run only on the first call.
            private var fragmentInitialized = false

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                history.i(TAG, "addMenuProvider() - onCreateMenu () ")

                lockTypeLandscapeMenuHandler.setupLandscapeMenu(menu, menuInflater)
                if (!fragmentInitialized) {
                    fragmentInitialized = true
                    initFragment()
                }
            }

            // Returns the handler's Boolean as the consumed flag for the selection.
            override fun onMenuItemSelected(menuItem: MenuItem) =
                lockTypeLandscapeMenuHandler.handleLandscapeMenuClick(menuItem.itemId)

            override fun onPrepareMenu(menu: Menu) {
                // Runs before each display of the menu, hiding the landscape items while in
                // portrait mode.
                optionMenuUpdate()
            }

        }, viewLifecycleOwner)
    }

    private fun continueMenuTitleUpdate(title :String) {
        // Sends the title to whichever handler matches the current orientation.
        if (viewModel.isPortraitMode) {
            lockTypePortraitMenuHandler.updatePortraitMenuTitle(title)
        } else {
            lockTypeLandscapeMenuHandler.updateLandscapeMenuTitle(title)
        }
    }

    private fun optionMenuUpdate() {
        lockTypeLandscapeMenuHandler.updateLandscapeMenuVisibility(!viewModel.isPortraitMode)
    }


    /**
     * Show SimplePin Dialog
     */
    private fun showSimplePinDialog() {
        // Asks whether to keep a PIN that is easy to guess; the dialog can be cancelled without
        // choosing.
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(R.string.pin_easy_to_guess_body)
        builder.setCancelable(true)
        // Keeping the PIN moves on through viewModel.next().
        builder.setPositiveButton(R.string.pin_easy_to_guess_use_anyway) { _, _ ->
            viewModel.next()
        }
        // Changing the PIN asks the view model to empty the PIN text.
        builder.setNegativeButton(R.string.pin_easy_to_guess_change_pin) { _, _ ->
            viewModel.emptyPinText()
        }
        builder.create().show()
    }
}
