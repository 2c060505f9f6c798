/*
 * Shows a password entry screen whose view model is shared with the host activity. Each keystroke
 * goes to validateCheck, and the toggle button asks the view model to flip visibility. The view
 * model's passwordHide and confirmFail streams then drive the masking and the failure state.
 * Observers and layout are wired in onCreate, before onCreateView, which works because the binding
 * inflates lazily on first use.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.view

import R2.a_2
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.view.SideMarginPaddingInterface
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.databinding.BackupPasswordConfirmFragmentBinding
import com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.SmartSwitchPasswordConfirmViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupPasswordConfirmFragment : Fragment(), SideMarginPaddingInterface, KoinComponent {

    private val tag = javaClass.simpleName
    private val history by inject<History>(named("backupRestoreHistory"))
    /**
     * Scoped to the host activity, so the activity and this fragment share one view model
     * instance; it is lazy because requireActivity needs the fragment attached, which holds by
     * onCreate.
     */
    private val activityViewModel by lazy {
        ViewModelProvider(requireActivity())[SmartSwitchPasswordConfirmViewModel::class.java]
    }
    /**
     * Lazy inflation lets initLayout in onCreate reach the views before onCreateView runs;
     * onCreateView then returns this same root.
     */
    private val binding: BackupPasswordConfirmFragmentBinding by lazy {
        BackupPasswordConfirmFragmentBinding.inflate(layoutInflater)
    }
    private val passwordEntryWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            // empty
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs on every edit, including the clearing done by passwordConfirmFail, so
            // validation also receives an empty string.
            activityViewModel.validateCheck(charSequence.toString())
        }

        override fun afterTextChanged(editable: Editable?) {
            // empty
        }
    }

    /**
     * Reads the current field contents, letting the host pull the typed password through this
     * getter.
     */
    val entryText: String
        get() = binding.entryText.text.toString()

    /**
     * true masks the text and shows the hide icon; false removes any transformation so the
     * characters show plainly.
     */
    private fun hidePasswordText(isHide: Boolean) {
        if (isHide) {
            binding.toggleButton.setImageDrawable(
                this.resources.getDrawable(
                    R.drawable.ic_lock_password_btn_password_hide_mtrl,
                    null
                )
            )
            binding.entryText.transformationMethod = PasswordTransformationMethod()
        } else {
            binding.toggleButton.setImageDrawable(
                this.resources.getDrawable(
                    R.drawable.ic_lock_password_btn_password_show_mtrl,
                    null
                )
            )
            binding.entryText.transformationMethod = null
        }
        // Changing the transformation can move the caret, so it is put back after the last
        // character, e.g. setSelection(4) when four characters are typed.
        moveCursorToEnd()
    }

    private fun initLayout() {
        a_2.a0(binding.content, 15)
        binding.toggleButton.setOnClickListener {
            activityViewModel.onClickToggleButton()
        }

        binding.entryText.apply {
            addTextChangedListener(passwordEntryWatcher)
            // Caps input at 16 characters; assigning the array replaces any filters set on the
            // field earlier.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))

            // Only a host that implements the listener receives the keyboard's editor actions;
            // otherwise no listener is set.
            val activity = requireActivity()
            if (activity is TextView.OnEditorActionListener) setOnEditorActionListener(
                activity
            )
        }
    }

    private fun initObservers() {
        // Observed with the fragment's own lifecycle rather than the view's, since this runs in
        // onCreate before any view exists.
        activityViewModel.passwordHide.observe(this) { t -> hidePasswordText(t!!) }
        activityViewModel.confirmFail.observe(this, EventObserver { passwordConfirmFail() })
    }

    private fun moveCursorToEnd() {
        binding.entryText.setSelection(binding.entryText.length())
    }

    /**
     * Marks the failed state in the view model, swaps the header to the incorrect-password message
     * and clears the field, which in turn reruns validateCheck with empty text.
     */
    private fun passwordConfirmFail() {
        history.d(tag, "passwordConfirmFail()")
        activityViewModel.isPasswordFailStatus().k(true)
        binding.headerText.setText(R.string.incorrect_password_text)
        binding.entryText.setText("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initObservers()
        initLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    /**
     * Side margins handed in through SideMarginPaddingInterface become padding on the whole root.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        binding.root.setPadding(left, top, right, bottom)
    }

}
