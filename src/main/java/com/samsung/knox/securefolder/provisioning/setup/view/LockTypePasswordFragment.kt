/*
 * Runs the password-entry step of lock type setup. It binds the password field and the show/hide
 * toggle to LockTypePasswordFragmentViewModel, passing edits, editor actions and menu clicks to it
 * and showing the LiveData it emits. Setup happens in stages: onViewCreated restores the view
 * model from the activity's shared bundle, wires the input and the menu-mode observers, then asks
 * the view model to pick a portrait or landscape menu. Only that choice runs initFragment, which
 * adds the remaining observers and focuses the field. A finish result hands the credential to the
 * shared activity view model, and onStop saves state back into the same bundle.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.content.Intent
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
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.databinding.FragmentLockTypePasswordBinding
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeLandscapeMenuHandler
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypePasswordMenuBinding
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypePortraitMenuHandler
import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePasswordFragmentViewModel
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePreferenceActivityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * clickBottomButton only calls the BottomButtonAction default, so the bottom button adds no
 * behaviour here.
 */
class LockTypePasswordFragment : Fragment(), KoinComponent, BottomButtonAction {

    /**
     * Log tag passed to every history entry written by this fragment.
     */
    private val tag = "LockTypePasswordFragment"

    // Same view model instance as the host activity
    private val activityViewModel by activityViewModels<LockTypePreferenceActivityViewModel>()
    /**
     * Fragment-scoped view model; its state is carried across instances through the activity
     * bundle, not through savedInstanceState.
     */
    private val viewModel by viewModels<LockTypePasswordFragmentViewModel>()

    /**
     * Assigned only in finishOnResult, so it must not be read before a finish result has arrived.
     */
    private lateinit var finishIntent: Intent

    /**
     * Kept so the watcher is registered once: binding is inflated once per fragment, so the same
     * EditText survives view recreation, and a second onViewCreated would otherwise add a second
     * watcher and call afterTextChanged twice per edit.
     */
    private var passEntryWatcher: TextWatcher? = null
    /**
     * Lazy, so repeated onCreateView calls return the same root view instead of inflating a new
     * one.
     */
    private val binding: FragmentLockTypePasswordBinding by lazy {
        FragmentLockTypePasswordBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        history.i(tag, "onCreate()")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        history.i(tag, "onCreateView()")
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        // Writes into the activity's bundle, which the init call in onViewCreated reads back when
        // the view is created again.
        viewModel.saveInstanceState(activityViewModel.getActivityBundleInstance())
        history.i(tag, "onStop()")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores view model state before any observer is attached, so the first values the
        // observers see are the restored ones.
        viewModel.init(activityViewModel.getActivityBundleInstance())
        initLayout()
        // The view model answers through addMenuPortraitMode or addMenuLandscapeMode, whose
        // observers initLayout has just registered.
        viewModel.addMenuItem()
    }

    private fun addMenuLandscape() {
        requireActivity().addMenuProvider(object : MenuProvider {
            // One flag per provider; the provider is tied to viewLifecycleOwner, so a new view
            // gets a new provider and runs initFragment again.
            private var fragmentInitialized = false

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                lockTypeLandscapeMenuHandler.setupLandscapeMenu(menu, menuInflater)
                // In landscape the observers and keyboard focus are set up once the options menu
                // first exists, because the menu state observers update these menu items.
                if (!fragmentInitialized) {
                    fragmentInitialized = true
                    initFragment()
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean = lockTypeLandscapeMenuHandler.handleLandscapeMenuClick(menuItem.itemId)

            // Hides the landscape menu items whenever the view model reports portrait mode.
            override fun onPrepareMenu(menu: Menu) {
                optionMenuUpdate()
            }
        }, viewLifecycleOwner)
    }

    /**
     * Portrait menu items are part of the fragment layout, so no options-menu callback is needed
     * and the observers start at once.
     */
    private fun addMenuPortrait() {
        lockTypePortraitMenuHandler.setupPortraitMenu()
        initFragment()
    }

    override fun clickBottomButton() {
        super.clickBottomButton()
    }

    private fun finishOnResult(finishResult: FinishResult) {
        // When the result carries no intent, a Koin-provided Intent is used instead.
        finishIntent = finishResult.intent ?: get()
        activityViewModel.setLockType(0)
        activityViewModel.configureCredential(finishResult.result, false, false, finishIntent)
    }

    private fun initActionObservers() {
        viewModel.finishOnResult.observe(viewLifecycleOwner, EventObserver { finishResult ->
            finishOnResult(finishResult)
        })
    }

    private fun initFragment() {
        initObserver()
        initPasswordEntry()
    }

    private fun initLayout() {
        initPasswordInput()
        initPasswordToggleButton()
        initMenuLayoutObservers()
    }

    private fun initMenuLayoutObservers() {
        viewModel.addMenuPortraitMode.observe(viewLifecycleOwner, EventObserver {
            addMenuPortrait()
        })

        viewModel.addMenuLandscapeMode.observe(viewLifecycleOwner, EventObserver {
            addMenuLandscape()
        })
    }

    private fun initMenuStateObservers() {
        // Both handlers pick the portrait or landscape menu handler from isPortraitMode at the
        // time each value arrives.
        viewModel.rightButtonText.observe(viewLifecycleOwner) { updateContinueMenuTitle(it) }
        viewModel.bottomButtonsAction.nextEnable.observe(viewLifecycleOwner) { updateContinueMenuState(it) }
    }

    private fun initObserver() {
        initPasswordObservers()
        initUIObservers()
        initMenuStateObservers()
        initActionObservers()
    }

    private fun initPasswordEntry() {
        binding.passEntry.apply {
            requestFocus()
            // Stops the keyboard from opening a fullscreen editor, for example in landscape, so
            // the field and header stay visible.
            imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
            inputMethodManager.showSoftInput(binding.passEntry, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun initPasswordInput() {
        // Filters and the editor listener are reapplied on each call; only the watcher is guarded
        // against being added twice.
        binding.passEntry.filters = viewModel.passwordInputFilters
        // The view model's return value tells the EditText whether the IME action was consumed.
        binding.passEntry.setOnEditorActionListener { _, actionId, _ -> viewModel.editorAction(actionId) }
        if (passEntryWatcher != null) return
        passEntryWatcher = object : TextWatcher {
            override fun afterTextChanged(edit: Editable) {
                viewModel.afterTextChanged(edit)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        binding.passEntry.addTextChangedListener(passEntryWatcher)
    }

    private fun initPasswordObservers() {
        viewModel.showPassword.observe(viewLifecycleOwner) { showPassword ->
            updatePasswordToggle(showPassword)
        }

        viewModel.allSelectionOnPasswordText.observe(viewLifecycleOwner) { selectAll ->
            if (selectAll) {
                binding.passEntry.text?.let {
                    // Selects the whole password, from 0 to its length, so the next keystroke
                    // replaces it.
                    Selection.setSelection(it, 0, it.length)
                }
            }
        }

        viewModel.recoverPasswordText.observe(viewLifecycleOwner) { rawPasswordBytes ->
            binding.passEntry.setText(rawPasswordBytes)
            // Puts the cursor after the restored text, for example at 8 for an 8-character
            // password.
            binding.passEntry.setSelection(rawPasswordBytes.length, rawPasswordBytes.length)
        }

        viewModel.emptyPassText.observe(viewLifecycleOwner, EventObserver {
            binding.passEntry.setText("")
        })
    }

    private fun initPasswordToggleButton() {
        binding.passwordToggleButton.setOnClickListener {
            viewModel.clickPasswordToggle()
        }
    }

    private fun initUIObservers() {
        viewModel.headerText.observe(viewLifecycleOwner) { headerText ->
            binding.headerTitle.text = headerText
        }

        viewModel.warningText.observe(viewLifecycleOwner) { warningText ->
            binding.warningText.text = warningText
        }
    }

    private fun optionMenuUpdate() {
        val isVisible = !viewModel.isPortraitMode
        lockTypeLandscapeMenuHandler.updateLandscapeMenuVisibility(isVisible)
    }

    private fun updateContinueMenuState(value: Boolean) {
        if (viewModel.isPortraitMode) {
            // Falls back to an empty title when rightButtonText has not emitted yet.
            lockTypePortraitMenuHandler.updatePortraitMenuState(value, viewModel.rightButtonText.value ?: "")
        } else {
            lockTypeLandscapeMenuHandler.updateLandscapeMenuEnabled(value)
        }
    }

    private fun updateContinueMenuTitle(title: String) {
        if (viewModel.isPortraitMode) {
            lockTypePortraitMenuHandler.updatePortraitMenuTitle(title)
        } else {
            lockTypeLandscapeMenuHandler.updateLandscapeMenuTitle(title)
        }
    }

    private fun updatePasswordToggle(shown: Boolean) {
        binding.passEntry.transformationMethod = viewModel.getTransformationMethod(shown)
        // Moves the cursor back to the end after the transformation method is swapped.
        binding.passEntry.setSelection(binding.passEntry.text.length)
        binding.passwordToggleButton.setImageResource(
            if (shown) R.drawable.ic_lock_password_btn_password_show_mtrl
            else R.drawable.ic_lock_password_btn_password_hide_mtrl
        )
    }

    /**
     * History logger chosen by the provisioningHistory qualifier.
     */
    val history: History by inject(named("provisioningHistory"))

    /**
     * Resolved lazily on first use, after binding exists; menu clicks are passed to the view model
     * as item ids.
     */
    private val lockTypePortraitMenuHandler: LockTypePortraitMenuHandler by inject {
        parametersOf(
            LockTypePasswordMenuBinding(binding),
            { itemId: Int -> viewModel.menuItemClick(itemId) }
        )
    }

    /**
     * The second lambda lets the landscape handler ask the activity view model to refresh the
     * current lock type fragment.
     */
    private val lockTypeLandscapeMenuHandler: LockTypeLandscapeMenuHandler by inject {
        parametersOf(
            { itemId: Int -> viewModel.menuItemClick(itemId) },
            { activityViewModel.updateCurrentLockTypeFragment() }
        )
    }

    /**
     * Used by initPasswordEntry to show the soft keyboard once the field has focus.
     */
    private val inputMethodManager: InputMethodManager by inject()
}
