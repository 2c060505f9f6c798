/*
 * Drives the Secure Folder lock-type selection screen, a preference list of password, PIN and
 * pattern entries plus an optional fingerprint row and a Samsung account reset switch. Preference
 * clicks and switch changes are forwarded to a fragment-scoped view model, and LiveData observers
 * write its results back into preference titles, summaries, check icons and the floating bottom
 * bar. A second view model, shared with the host activity, carries the pushed lock fragments, the
 * fingerprint intent and its result. Preferences must be inflated before the lazy lookups are
 * first read, and observers are registered before the view model is initialised.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import androidx.preference.seslSetRoundedBg
import androidx.recyclerview.widget.seslSetFadingEdgeEnabled
import androidx.appcompat.app.h
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.view.DummyPreferenceCategory
import com.samsung.knox.securefolder.common.view.ShapeAppCompatButton
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.setup.util.SetupIntentUtil
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePreferenceActivityViewModel
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePreferenceFragmentViewModel
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypeSummaryData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LockTypePreferenceFragment : PreferenceFragmentCompat(), KoinComponent, BottomButtonAction {
    /**
     * Log tag; it resolves to the runtime class name, so a subclass logs under its own name.
     */
    private val subTag = this::class.java.simpleName
    private val provisioningHistory by inject<History>(named("provisioningHistory"))
    private val setupIntentUtil: SetupIntentUtil by inject()
    /**
     * Scoped to this fragment, unlike activityViewModel, which is shared with the host activity
     * and its other fragments.
     */
    private val viewModel by viewModels<LockTypePreferenceFragmentViewModel>()

    // Preferences
    private val prefPassword by lazy { findPreference<Preference>("pref_pass") }
    /**
     * Each lazy lookup caches its first result, including null, so none of these may be read
     * before setPreferencesFromResource has built the tree.
     */
    private val prefPin by lazy { findPreference<Preference>("pref_pin") }
    private val prefPattern by lazy { findPreference<Preference>("pref_pattern") }
    private val prefFingerprint by lazy { findPreference<Preference>("pref_fingerprints") }
    private val switchPrefResetSamsungAccount by lazy {
        findPreference<SwitchPreferenceCompat>("switch_pref_reset_samsung_account")
    }
    private val prefCategoryBiometrics by lazy { findPreference<PreferenceCategory>("pref_category_biometrics") }
    private val prefDescription by lazy { findPreference<PreferenceCategory>("pref_description") }
    /**
     * Looked up in the activity's view hierarchy rather than the fragment's; if the fragment is
     * detached on first access, null is cached for good.
     */
    private val bottomBar by lazy { activity?.findViewById<FloatingBottomLayout>(R.id.sesl_floating_bottom_layout) }
    private val bottomBarButton by lazy { activity?.findViewById<ShapeAppCompatButton>(R.id.bottom_bar_button) }

    private val activityViewModel by activityViewModels<LockTypePreferenceActivityViewModel>()
    /**
     * Holds the most recent visibility asked for per preference, so a delayed retry in
     * findCheckIcon applies the newest state rather than the one it was scheduled with.
     */
    private val pendingCheckIconStates = mutableMapOf<Preference, Boolean>()

    private val resetSamsungAccountChangeListener =
        Preference.OnPreferenceChangeListener { _, newValue ->
            provisioningHistory.d(subTag, "onPreferenceChange: reset Samsung account: $newValue")
            // A change listener runs before the new value is stored, so isChecked still holds the
            // previous state: a switch that was checked (being turned off) yields 0, one that was
            // unchecked yields 1.
            val isChecked = switchPrefResetSamsungAccount?.isChecked ?: false
            // Returning true lets the switch store newValue.
            viewModel.setResetSamsungAccount(if (isChecked) 0 else 1)
            viewModel.handleResetWithSA()
            true
        }
    private val activateResetDialogClickListener =
        DialogInterface.OnClickListener { _, _ ->
            switchPrefResetSamsungAccount?.let {
                // Once the reset dialog is accepted, the switch's current state is mapped to 0 or
                // 1 and the dialog is marked shown, so showResetDialog will not open it again.
                viewModel.setResetSamsungAccount(if (it.isChecked) 0 else 1)
                viewModel.setShownResetSamsungAccDialog(true)
                viewModel.handleResetWithSA()
            }
        }
    private val cancelResetDialogClickListener =
        DialogInterface.OnClickListener { _, _ ->
            if (switchPrefResetSamsungAccount != null) {
                // Declining forces the value to 0, marks the dialog shown and warns the user not
                // to forget the lock. handleResetWithSA below runs even when the switch is
                // missing.
                viewModel.setResetSamsungAccount(0)
                viewModel.setShownResetSamsungAccDialog(true)
                showDoNotForgetLockDialog()
            }
            viewModel.handleResetWithSA()
        }
    private val lockTypePreferenceClickListener =
        Preference.OnPreferenceClickListener { preference ->
            viewModel.startNextFragment(preference.key)
            // Returning false reports the click as unhandled, so the preference's default click
            // handling still runs after the view model is told.
            false
        }
    private val prefFingerprintClickListener =
        Preference.OnPreferenceClickListener {
            // Clears the activity-level launched flag before the view model handles the
            // fingerprint click.
            activityViewModel.setBiometricLaunched(false)
            viewModel.onPrefFingerprintOnClick()
            true
        }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment reaches CREATED. Only a RESULT_OK with the fragment still attached refreshes
     * the summaries.
     */
    private val activityResultCallback =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && activity != null) {
                viewModel.updatePreferenceSummary()
            }
        }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        provisioningHistory.i(subTag, " onCreatePreferences() ")
        // Must precede every other step: the lazy preference fields and the observers all depend
        // on the inflated tree.
        setPreferencesFromResource(R.xml.lock_type_preference, rootKey)
        updateRoundBackground()
        setListenerOnPreference()
        // Observers use the fragment, not the view, as lifecycle owner, so they stay active from
        // here until onDestroy. They are attached before init so the values init publishes reach
        // the preferences.
        initObserver()
        viewModel.init()
        viewModel.updateCheckIconsForCurrentLockType()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        provisioningHistory.i(subTag, "onCreateView()")
        val view = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands the saved bundle, written in onSaveInstanceState, to the view model, then
        // refreshes the reset switch and summaries from the restored state.
        viewModel.onActivityCreated(savedInstanceState)
        viewModel.handleResetWithSA()
        viewModel.updatePreferenceSummary()
        setFragmentPadding()
    }

    override fun onResume() {
        super.onResume()
        viewModel.insertLockTypeScreenLog()
        // Each resume re-checks the reset dialog, check icons, biometric rows and switch, so
        // changes made in other screens show up on return.
        viewModel.handleResetDialog()
        viewModel.updateCheckIconsForCurrentLockType()
        viewModel.initBioPreferences()
        viewModel.updateSwitchPrefResetSamsungAccount()
        // Re-run on every resume so the horizontal padding follows the display width at that
        // moment.
        setFragmentPadding()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the selected lock index and the reset value, so both survive recreation and reach
        // onActivityCreated through the bundle.
        outState.putInt(BUNDLE_KEY_LOCK_TYPE, viewModel.currentLockTypeIndex)
        outState.putInt(BUNDLE_KEY_RESET_SAMSUNG_ACCOUNT, viewModel.getResetSamsungAccount())
    }

    override fun onStop() {
        super.onStop()
        provisioningHistory.i(
            subTag,
            "onStop() - currentLockTypeFragment ${activityViewModel.currentLockTypeFragment}"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        provisioningHistory.i(subTag, "onDestroy()")
    }

    override fun clickBottomButton() {
        // The view model is notified first; if the fragment is already detached the method stops
        // there and the activity is neither given a result nor finished.
        viewModel.onClickBottomButton()
        val activity = activity ?: return
        activity.also {
            it.setResult(Activity.RESULT_OK)
            it.finish()
        }
    }

    /*
        Listeners
    */
    private fun setListenerOnPreference() {
        switchPrefResetSamsungAccount?.onPreferenceChangeListener =
            resetSamsungAccountChangeListener
        // Marks provisioning as completed in the shared activity view model as a side effect of
        // wiring listeners, which happens once per onCreatePreferences.
        activityViewModel.setCompletedProvisioning(true)
        setOnClickListenerOnLockTypePreference()
    }

    private fun setOnClickListenerOnLockTypePreference() {
        // Only the three lock-type rows share this listener; the fingerprint row gets its own once
        // the view model enables it.
        listOf(prefPassword, prefPin, prefPattern).forEach {
            it?.onPreferenceClickListener = lockTypePreferenceClickListener
        }
    }

    /*
        Observers
    */
    private fun initObserver() {
        initPrefResetSamsungAccObserver()
        initPrefFingerPrintObserver()
        initPrefOthersObserver()
        initUICommandObserver()
        initChooseLockTypeObserver()
        initCheckIconObserver()
        initSummaryUpdateObserver()
        initBottomBarObserver()
    }

    private fun initBottomBarObserver() {
        with(viewModel) {
            bottomBarVisibility.observe(this@LockTypePreferenceFragment) {
                bottomBar?.visibility = it
            }
            bottomBarEnabled.observe(this@LockTypePreferenceFragment) {
                bottomBarButton?.isEnabled = it
            }
            bottomBarTextColor.observe(this@LockTypePreferenceFragment) {
                bottomBarButton?.setTextColor(it)
            }
        }
    }

    private fun initPrefResetSamsungAccObserver() {
        viewModel.apply {
            switchPrefResetSamsungAccountChecked.observe(this@LockTypePreferenceFragment) {
                switchPrefResetSamsungAccount?.isChecked = it
            }
            switchPrefResetSamsungAccountTitle.observe(this@LockTypePreferenceFragment) {
                switchPrefResetSamsungAccount?.title = it
            }
            switchPrefResetSamsungAccountSummary.observe(this@LockTypePreferenceFragment) {
                switchPrefResetSamsungAccount?.summary = it
            }
        }
    }

    private fun initPrefFingerPrintObserver() {
        viewModel.apply {
            isRegisteredPrefFingerprint.observe(this@LockTypePreferenceFragment) {
                // Looks the fingerprint row up again by the same key as prefFingerprint instead of
                // using the cached field.
                enableCheckIcon(findPreference<Preference>("pref_fingerprints"), it)
            }
            // remove biometrics preference
            prefFingerprintRemoved.observe(this@LockTypePreferenceFragment) {
                // If the fingerprint row was never found there is nothing to remove, so the
                // observer returns early.
                prefCategoryBiometrics?.removePreference(prefFingerprint ?: return@observe)
            }
            // update summary
            prefFingerprintSummaryUpdated.observe(this@LockTypePreferenceFragment) {
                prefFingerprint?.summary = it
            }
            // enable click listener
            prefFingerprintOnClickListenerEnabled.observe(this@LockTypePreferenceFragment) {
                // The emitted value is ignored; any emission attaches the listener, and a repeat
                // just reattaches the same one.
                prefFingerprint?.onPreferenceClickListener = prefFingerprintClickListener
            }
        }
        // activity observer - resultSetFingerprintSecureFolder
        activityViewModel.resultSetFingerprintSecureFolder.observe(this) {
            // Whatever the activity reports back from the fingerprint flow, the fingerprint state
            // is recomputed from scratch.
            viewModel.updateStateFingerPrints()
        }

        activityViewModel.disableVisibilityButtonBar.observe(this) {
            provisioningHistory.i(subTag, " disableVisibilityButtonBar.observe()")
            viewModel.disableVisibilityBottomBar()
        }
    }

    private fun initPrefOthersObserver() {
        with(viewModel) {
            prefDescriptionTitle.observe(this@LockTypePreferenceFragment) {
                prefDescription?.title = it
            }
            prefCategoryBiometricsEnabled.observe(this@LockTypePreferenceFragment) {
                prefCategoryBiometrics?.isVisible = it
            }
        }
    }

    private fun initSummaryUpdateObserver() {
        with(viewModel) {
            fingerprintSummaryText.observe(this@LockTypePreferenceFragment) {
                prefFingerprint?.summary = it
            }
            fingerprintCheckIconEnabled.observe(this@LockTypePreferenceFragment) {
                prefFingerprint?.also { preference ->
                    enableCheckIcon(preference, it)
                }
            }
        }
    }

    private fun initCheckIconObserver() {
        viewModel.currentLockTypeKey.observe(this) { key ->
            if (key.isEmpty()) {
                hideAllCheckIcons()
            } else {
                updateCheckIconsForCurrentKey(key.toString())
            }
        }
    }

    private fun initChooseLockTypeObserver() {
        viewModel.startActivityResultLiveData.observe(
            this,
            EventObserver {
                // EventObserver wraps a one-shot event, so the intent is launched once and not
                // again when the observer re-attaches.
                activityResultCallback.launch(it)
            }
        )
    }

    /*
        UI commands
    */
    private fun initUICommandObserver() {
        viewModel.apply {
            startLockTypeFragmentEvent.observe(this@LockTypePreferenceFragment, EventObserver {
                // The requested lock fragment is pushed through the activity view model, which
                // owns fragment navigation.
                activityViewModel.addLockTypeFragment(it)
            })
            launchBioLockSettings.observe(this@LockTypePreferenceFragment) {
                startBiometricsLockSettings(it)
            }
            showResetDialog.observe(this@LockTypePreferenceFragment) {
                showResetDialog(
                    activateResetDialogClickListener,
                    cancelResetDialogClickListener
                )
            }
            bottomBarEnable.observe(this@LockTypePreferenceFragment) {
                updateBottomBarState(true)
            }
            bottomBarDisable.observe(this@LockTypePreferenceFragment) {
                updateBottomBarState(false)
            }
            // The pair is destructured as preference key and summary data. Resetting first keeps
            // only the current lock type's row annotated when the selection moves.
            lockTypeSummaryUpdated.observe(this@LockTypePreferenceFragment) { (key, summary) ->
                // Reset all summaries first
                resetLockTypeSummaries()
                // Then set the specific summary for the selected lock type
                findPreference<Preference>(key)?.summary =
                    buildLockTypeSummarySpannable(summary)
                // Force refresh of check icons
                viewModel.updateCheckIconsForCurrentLockType()
            }
            contentHorizontalPadding.observe(this@LockTypePreferenceFragment) {
                // Applies the same value to left and right and leaves top and bottom at zero.
                listView?.setPadding(it, 0, it, 0)
            }

            initializeActivityBundleInstance.observe(this@LockTypePreferenceFragment, EventObserver {
                // Clears the activity's stored bundle once the view model signals, so stale extras
                // are not reused.
                activityViewModel.activityBundleInstance.clear()
            })
        }
    }

    private fun resetLockTypeSummaries() {
        // Reset Password summary
        prefPassword?.summary = getString(R.string.unlock_set_unlock_password_summary)
        // Reset PIN summary
        prefPin?.summary = getString(R.string.unlock_set_unlock_pin_summary)
        // Reset Pattern summary
        prefPattern?.summary = getString(R.string.unlock_set_unlock_pattern_summary)
    }

    private fun setFragmentPadding() {
        // Only the screen width is passed; the view model derives the padding and publishes it
        // through contentHorizontalPadding.
        viewModel.updateHorizontalPadding(resources.displayMetrics.widthPixels)
        listView?.apply {
            seslSetFadingEdgeEnabled(true)
        }
    }

    private fun showDoNotForgetLockDialog() {
        // requireContext would throw if the fragment were not attached, so the warning is skipped
        // in that case.
        if (!isAdded) {
            return
        }
        val dialog = AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.dont_forget_lock_dialog_title)
            setMessage(R.string.dont_forget_lock_dialog_message)
            // Not cancelable, so it can only be closed with OK, whose handler does nothing
            // further.
            setCancelable(false)
            setPositiveButton(R.string.ok) { _, _ -> }
        }.create()
        dialog.h()
        dialog.show()
    }

    private fun showResetDialog(
        dialogInterfaceActivate: DialogInterface.OnClickListener,
        dialogInterfaceCancel: DialogInterface.OnClickListener
    ) {
        // Both dialog buttons set this flag, so after one answer the dialog is never shown again
        // even when showResetDialog re-emits on resume.
        if (viewModel.getShownResetSamsungAccDialog()) {
            return
        }
        val dialog = AlertDialog.Builder(requireContext()).apply {
            setTitle(viewModel.resetDialogHeader)
            setMessage(viewModel.resetDialogBody)
            // Not cancelable: the user must pick allow or do-not-allow, so one of the two
            // listeners always runs.
            setCancelable(false)
            setPositiveButton(
                R.string.reset_samsung_account_btn_allow,
                dialogInterfaceActivate
            )
            setNegativeButton(
                R.string.reset_samsung_account_btn_do_not_allow,
                dialogInterfaceCancel
            )
        }.create()
        dialog.h()
        dialog.show()
    }

    private fun startBiometricsLockSettings(previousStage: String) {
        // The intent is not launched here; it is stored in the shared activity view model for the
        // activity side to act on. It is built for the Secure Folder user id.
        activityViewModel.setFingerprintSecureFolder.value =
            setupIntentUtil.createFingerprintsTypeIntentAsUser(
                previousStage,
                viewModel.secureFolderId
            )
    }

    private fun updateBottomBarState(value: Boolean) {
        viewModel.updateBottomBarState(
            value
        )
    }

    private fun buildLockTypeSummarySpannable(summaryData: LockTypeSummaryData): CharSequence {
        // Add comma spacing
        val commaSpacing = " "
        // For a default summary "A", a comma ",", and a label "B", the result reads "A, B", with
        // only "B" colored.
        val formattedComma = getString(R.string.comma) + commaSpacing

        // Build spannable string with comma and current lock label
        val spannableSummary = SpannableStringBuilder()
        spannableSummary.append(summaryData.defaultSummary)
        spannableSummary.append(formattedComma)

        // Current lock label with color
        val spannableCurrentLabel = SpannableString(summaryData.currentLockLabel)
        val currentLockStateColor =
            requireContext().getColor(R.color.current_screen_lock_summary_color)
        // The span covers the whole label, from 0 to its length; EXCLUSIVE_EXCLUSIVE keeps text
        // appended at either edge uncolored.
        spannableCurrentLabel.setSpan(
            ForegroundColorSpan(currentLockStateColor),
            0,
            spannableCurrentLabel.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableSummary.append(spannableCurrentLabel)

        return spannableSummary
    }

    private fun updateCheckIconsForCurrentKey(key: String) {
        // Clearing first keeps at most one of the three lock rows checked.
        hideAllCheckIcons()
        findPreference<Preference>(key)?.let { preference ->
            enableCheckIcon(preference, true)
        }
    }

    private fun hideAllCheckIcons() {
        listOf(prefPin, prefPassword, prefPattern)
            .forEach { preference ->
                preference?.let { enableCheckIcon(it, false) }
            }
    }

    // Enable or disable the check icon
    private fun enableCheckIcon(preference: Preference?, enable: Boolean) {
        if (preference == null) {
            return
        }
        // A LockTypeCheckboxPreference tracks its checked state itself; any other preference needs
        // its check_icon view located inside the RecyclerView.
        when (preference) {
            is LockTypeCheckboxPreference -> {
                preference.setChecked(enable)
            }

            else -> {
                updateCheckIconVisibility(preference, enable)
            }
        }
    }

    private fun updateCheckIconVisibility(preference: Preference, enable: Boolean) {
        val listView = listView ?: return
        // Recorded before posting, so a later request for the same preference overrides an earlier
        // one that is still waiting.
        pendingCheckIconStates[preference] = enable
        // Posting defers the lookup until after pending layout, when the row's view is more likely
        // to be attached.
        listView.post {
            updateCheckIconVisibilityNow(preference, listView, enable)
        }
    }

    private fun updateCheckIconVisibilityNow(
        preference: Preference,
        listView: RecyclerView,
        enable: Boolean
    ) {
        // Failures during the view lookup are logged as warnings and not rethrown, leaving the
        // icon as it was.
        try {
            val checkIcon = findCheckIcon(preference, listView) ?: return
            checkIcon.apply {
                visibility = if (enable) View.VISIBLE else View.GONE
            }
        } catch (e: Exception) {
            provisioningHistory.w(subTag, "Error in enableCheckIcon: ${e.message}")
        }
    }

    private fun findCheckIcon(preference: Preference, listView: RecyclerView): ImageView? {
        // The returned position is used directly as an index among the RecyclerView's currently
        // attached children.
        val position = viewModel.getPreferencePosition(preference, preferenceScreen)

        // If no row is attached at that index, for example position 5 with only 4 children, or the
        // preference is not found (-1), a retry is scheduled 100 ms later. Retries repeat until
        // the row appears or no pending state remains.
        if (position >= listView.childCount || position == -1) {
            // If preference is not visible, update later
            listView.postDelayed({
                // The retry uses the latest state requested for this preference.
                val enable = pendingCheckIconStates[preference] ?: return@postDelayed
                updateCheckIconVisibility(preference, enable)
            }, 100)
            return null
        }

        // Returns null if the row layout has no view with the check_icon id, which makes the
        // caller do nothing.
        return listView.getChildAt(position)?.findViewById(R.id.check_icon)
    }

    private fun updateRoundBackground() {
        // The integer arguments are passed as they stand to seslSetRoundedBg for each row.
        prefCategoryBiometrics?.seslSetRoundedBg(0)
        prefPin?.seslSetRoundedBg(3)

        prefPattern?.seslSetRoundedBg(12)
        // The fingerprint row's background is set only when the view model reports fingerprint
        // support.
        if (viewModel.isSupportFingerprint()) {
            prefFingerprint?.seslSetRoundedBg(3)
        }
        switchPrefResetSamsungAccount?.seslSetRoundedBg(12)

        val rcLand = findPreference<PreferenceCategory>("empty")
        // Only a DummyPreferenceCategory under key "empty" gets the bottom padding; any other
        // type, or a missing one, is skipped.
        if (rcLand is DummyPreferenceCategory) {
            val rcLayout = requireContext().resources.getDimensionPixelSize(
                R.dimen.provisioning_body_content_padding_bottom
            )
            rcLand.updateSystemBarPadding(rcLayout)
        }
    }

    companion object {
        /**
         * Bundle keys shared by onSaveInstanceState and the state restored in onViewCreated.
         */
        const val BUNDLE_KEY_LOCK_TYPE = "bundle key lock type"
        const val BUNDLE_KEY_RESET_SAMSUNG_ACCOUNT = "bundle key reset samsung account"
    }
}
