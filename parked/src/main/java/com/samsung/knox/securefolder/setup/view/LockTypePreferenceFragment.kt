/*
 * Shows a preference screen where the user picks a password, PIN or pattern lock, toggles
 * fingerprint and iris unlock, and sets an account-reset switch, then passes each choice to
 * LockTypePreferenceFragmentViewModel. Tapping a lock-type row goes to the view model, which posts
 * the startChooseLockTypeActivity event observed in onCreateView. The fragment then launches the
 * decider intent with the current biometric switch states and finishes its activity once that
 * screen returns RESULT_OK. The biometric switches are rebuilt on every resume and after each
 * enrollment screen returns, so their checked state follows what the view model reports as
 * enrolled. The reset switch and its confirm dialog both go through the view model's
 * resetSamsungAccount value, where 1 means the switch is on.
 */
package com.samsung.knox.securefolder.setup.view

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.BiometricsFeature
import com.samsung.knox.securefolder.common.util.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.wrapper.android.DesktopModeWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.setup.util.SetupIntentHelper
import com.samsung.knox.securefolder.setup.viewmodel.LockTypePreferenceFragmentViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LockTypePreferenceFragment : PreferenceFragmentCompat(), KoinComponent {

    private val subTag = javaClass.simpleName
    private val provisioningHistory: History by inject(named("provisioningHistory"))
    private val desktopModeWrapper: DesktopModeWrapper by inject()
    private val cscFeatureUtil: CscFeatureUtil by inject()
    private val biometricsFeature: BiometricsFeature by inject()
    private val setupIntentHelper: SetupIntentHelper by inject()

    val viewModel: LockTypePreferenceFragmentViewModel by viewModels()

    /**
     * Each lookup runs once, on first access, and lazy caches the result, including null. So none
     * of these fields may be read before setPreferencesFromResource in onCreatePreferences
     * inflates the XML.
     */
    private val prefPassword: Preference? by lazy { findPreference("pref_pass") }
    val prefPin: Preference? by lazy { findPreference("pref_pin") }
    private val prefPattern: Preference? by lazy { findPreference("pref_pattern") }
    val switchPrefFingerprint: SwitchPreference? by lazy { findPreference("pref_fingerprints") }
    val switchPrefIris: SwitchPreference? by lazy { findPreference("pref_iris") }
    val switchPrefResetSamsungAccount: SwitchPreference? by lazy {
        findPreference("switch_pref_reset_samsung_account")
    }
    val prefCategoryBiometrics: PreferenceCategory? by lazy {
        findPreference("pref_category_biometrics")
    }
    /**
     * Both launchers are field initializers because registerForActivityResult must be called
     * before the fragment reaches STARTED. Returning from the enrollment screen re-runs
     * initBioPreferences, so the switches reflect whatever was enrolled there.
     */
    private val biometricTypeActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            initBioPreferences()
        }

    /**
     * Only the result code is used; see finishActivityOnActivityResult.
     */
    private val lockTypeActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            finishActivityOnActivityResult(it.resultCode)
        }


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must stay first, since every lazy preference field resolves against this inflated
        // hierarchy.
        setPreferencesFromResource(R.xml.lock_type_preference, rootKey)
        // The listener properties are declared further down but are initialized during
        // construction, well before this callback, so they are non-null here.
        switchPrefResetSamsungAccount?.onPreferenceChangeListener =
            resetSamsungAccountChangeListener
        updateResetSamsungAccountAndDescription()
        updateRoundBackground()
        setOnClickListenerOnLockTypePreference()
        initObserver()
        viewModel.init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return (super.onCreateView(inflater, container, savedInstanceState) as ViewGroup).apply {
            // Whenever the view model posts this event, the fragment records the switch states and
            // launches the lock-type decider.
            viewModel.startChooseLockTypeActivity.observe(
                this@LockTypePreferenceFragment as LifecycleOwner,
                EventObserver {
                    startChooseLockTypeActivity()
                }
            )
        }
    }


    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The saved bundle, which may hold the two ints written in onSaveInstanceState, reaches
        // the view model before handleResetWithSA reads resetSamsungAccount.
        viewModel.onActivityCreated(savedInstanceState)
        handleResetWithSA()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding the biometric switches here reflects any enrollment change made since the
        // last build.
        initBioPreferences()
        viewModel.insertLockTypeScreenLog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores currentLockTypeIndex and resetSamsungAccount under literal keys; any reader must
        // use the same strings.
        outState.putInt("bundle key lock type", viewModel.currentLockTypeIndex)
        outState.putInt("bundle key reset samsung account", viewModel.resetSamsungAccount)
    }

    fun startChooseLockTypeActivity() {
        // Copies the switch states into the view model first, and a null switch counts as off.
        viewModel.setBiometricInfo(
            switchPrefFingerprint?.isChecked ?: false,
            switchPrefIris?.isChecked ?: false
        )
        startChooseLockTypeActivity(viewModel.currentLockTypeIndex)
    }

    fun updateResetSamsungAccountSummary(summary: String) {
        switchPrefResetSamsungAccount?.summary = summary
    }

    private fun setOnClickListenerOnLockTypePreference() {
        prefPassword?.onPreferenceClickListener = onPreferenceClickListenerOnLockType
        prefPin?.onPreferenceClickListener = onPreferenceClickListenerOnLockType
        prefPattern?.onPreferenceClickListener = onPreferenceClickListenerOnLockType
    }

    private fun initBioPreferences() {
        // When biometric lock is unsupported, the whole category is hidden and no switch listeners
        // are attached.
        if (!biometricsFeature.isBioLockSupportedDevice()) {
            prefCategoryBiometrics?.isVisible = false
            return
        }
        // In desktop mode both switches are unchecked and disabled. The two init calls below still
        // run, so a switch may be checked again while it stays disabled.
        if (desktopModeWrapper.isDesktopMode()) {
            disableFingerprintAndIris()
        }
        initSwitchPrefFingerprint()
        initSwitchIrisSetting()
    }

    private fun disableFingerprintAndIris() {
        switchPrefFingerprint?.apply {
            isChecked = false
            isEnabled = false
        }
        switchPrefIris?.apply {
            isChecked = false
            isEnabled = false
        }
    }

    fun initSwitchPrefFingerprint() {
        if (!biometricsFeature.isSupportFingerprint()) {
            prefCategoryBiometrics?.removePreference(switchPrefFingerprint)
        } else {
            try {
                switchPrefFingerprint?.apply {
                    onPreferenceChangeListener = switchPrefFingerprintChangeListener
                    if (viewModel.hasEnrolledFingerPrints()) {
                        summary = resources.getString(R.string.text_biometrics_registered)
                        // The switch is pre-checked only while currentLockTypeIndex is -1. For any
                        // other index the existing check state is kept.
                        if (viewModel.currentLockTypeIndex == -1) isChecked = true
                    } else {
                        isChecked = false
                        summary = ""
                    }
                }
            } catch (e: IllegalArgumentException) {
                // An IllegalArgumentException from this block is only logged, and the switch keeps
                // whatever was set before the throw.
                provisioningHistory.e(subTag, "Exception : ${e.message}")
            }
        }
    }

    fun initSwitchIrisSetting() {
        if (!biometricsFeature.isSupportIris()) {
            prefCategoryBiometrics?.removePreference(switchPrefIris)
        } else {
            switchPrefIris?.apply {
                onPreferenceChangeListener = switchPrefIrisChangeListener
                // Follows the same rules as fingerprint, but hasEnrolledIrises is read as a
                // property and no exception is caught here.
                if (viewModel.hasEnrolledIrises) {
                    summary = resources.getString(R.string.text_biometrics_registered)
                    if (viewModel.currentLockTypeIndex == -1) isChecked = true
                } else {
                    isChecked = false
                    summary = ""
                }
            }
        }
    }

    private fun updateRoundBackground() {
        // The values are passed through as given. When fingerprint is unsupported, the iris switch
        // takes this value instead, because the fingerprint switch is removed in that case.
        prefCategoryBiometrics?.seslSetRoundedBg(0)
        prefPattern?.seslSetRoundedBg(3)
        prefPassword?.seslSetRoundedBg(12)
        if (biometricsFeature.isSupportFingerprint()) {
            switchPrefFingerprint?.seslSetRoundedBg(3)
        } else {
            switchPrefIris?.seslSetRoundedBg(3)
        }
    }

    private fun updateResetSamsungAccountAndDescription() {
        // Only when isSecBrandAsGalaxy() is true are the description category and the switch
        // retitled; otherwise the XML titles remain.
        if (!cscFeatureUtil.isSecBrandAsGalaxy()) {
            return
        }
        findPreference<PreferenceCategory>("pref_description")?.title =
            getString(R.string.text_security_title_with_galaxy_account_jpn)
        switchPrefResetSamsungAccount?.title =
            getString(R.string.reset_samsung_account_title)
    }

    private fun handleResetWithSA() {
        // A value of 1 turns the switch on. Any other value, such as 0 from the change listener,
        // shows the confirm dialog, whose OK button turns the switch off. The view model is
        // updated in both cases.
        if (viewModel.resetSamsungAccount == 1) {
            switchPrefResetSamsungAccount?.isChecked = true
        } else {
            context?.let { context ->
                showResetDialog(context, resetDialogClickListener)
            }
        }
        viewModel.updateResetWithSamsungAccount()
    }

    private fun showResetDialog(context: Context, listener: DialogInterface.OnClickListener) {
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setTitle(R.string.reset_dialog_title)
        // The dialog is cancelable, so dismissing it with back or an outside touch skips the
        // listener and leaves the switch as it is.
        alertDialogBuilder
            .setMessage(R.string.reset_dialog_message)
            .setCancelable(true)
            .setPositiveButton(R.string.ok, listener)
        alertDialogBuilder.create().show()
    }

    private fun startBiometricsLockSettings(previousStage: String, biometricType: Int) {
        try {
            biometricTypeActivityResultLauncher.launch(
                setupIntentHelper.createBiometricTypeIntent(previousStage, biometricType)
            )
            // This is logged only after launch returns without throwing. An
            // ActivityNotFoundException skips it and is logged as an error instead.
            provisioningHistory.d(subTag, "startBiometricsLockSettings() - biometricType = $biometricType")
        } catch (e: ActivityNotFoundException) {
            provisioningHistory.e(subTag, "No activity found for biometricTypeIntent")
        }
    }

    private fun startChooseLockTypeActivity(lockType: Int) {
        try {
            lockTypeActivityResultLauncher.launch(
                setupIntentHelper.createLockTypeDeciderIntent(
                    lockType,
                    switchPrefFingerprint?.isChecked ?: false,
                    switchPrefIris?.isChecked ?: false,
                )
            )
            provisioningHistory.d(subTag, "startChooseLockTypeActivity - lockType = $lockType")
        } catch (e: ActivityNotFoundException) {
            provisioningHistory.e(subTag, "No activity found for LockTypeIntent")
        }
    }

    /**
     * Callback change listener for reset samsung account switch preference.
     */
    val resetSamsungAccountChangeListener =
        Preference.OnPreferenceChangeListener { preference: Preference?,
                                                newValue: Any? ->
            provisioningHistory.d(subTag, "onPreferenceChange: reset Samsung account: $newValue")
            // The listener runs before the switch takes newValue, so isChecked still holds the old
            // state. Turning the switch on from off gives 1, and turning it off gives 0.
            viewModel.resetSamsungAccount = switchPrefResetSamsungAccount?.isChecked.let {
                if (it == true) 0 else 1
            }
            handleResetWithSA()
            // Returning true lets the switch store newValue after handleResetWithSA has run.
            true
        }

    /**
     * Callback change listener for fingerprint switch preference.
     */
    val switchPrefFingerprintChangeListener =
        Preference.OnPreferenceChangeListener { preference, newValue ->
            if (newValue as Boolean) {
                try {
                    // When nothing is enrolled, the enrollment screen opens. Its result later
                    // re-runs initBioPreferences, which unchecks the switch if no fingerprint was
                    // enrolled.
                    if (viewModel.hasEnrolledFingerPrints()) {
                        switchPrefFingerprint?.isChecked = true
                    } else {
                        startBiometricsLockSettings(
                            "fingerprint_register_external", 1
                        )
                    }
                } catch (e: Exception) {
                    provisioningHistory.e(subTag, "Exception : ${e.message}")
                }
            } else {
                switchPrefFingerprint?.isChecked = false
            }
            // Reads isChecked during the callback, before the preference applies newValue, and a
            // null switch reports 0.
            viewModel.sendCheckStatusOnFingerprint(switchPrefFingerprint?.isChecked.let {
                if (it == true) 1 else 0
            })
            // Returning true then sets the switch to newValue.
            true
        }

    /**
     * Callback change listener for iris switch preference.
     */
    val switchPrefIrisChangeListener =
        Preference.OnPreferenceChangeListener { preference: Preference?, newValue: Any? ->
            provisioningHistory.d(subTag, "SWITCH_PREF_LOCK_IRIS : isChecked = $newValue")
            // If the iris switch is null, the elvis branch still returns true.
            switchPrefIris?.run {
                if (newValue as Boolean) {
                    if (viewModel.hasEnrolledIrises) {
                        isChecked = true
                    } else {
                        startBiometricsLockSettings(
                            "lock_screen_iris", 16
                        )
                    }
                } else {
                    isChecked = false
                }
                viewModel.sendCheckStatusOnIris(isChecked.let {
                    if (it) 1 else 0
                })
                true
            } ?: true
        }

    /**
     * Turns the reset samsung account switch preference back off when the
     * positive button of the dialog shown in [showResetDialog] is pressed.
     */
    val resetDialogClickListener =
        DialogInterface.OnClickListener { dialog: DialogInterface?, _: Int ->
            switchPrefResetSamsungAccount?.isChecked = false
        }

    /**
     * Forwards the tapped row's key (pref_pass, pref_pin or pref_pattern) to the view model.
     * Returning false leaves the click unconsumed, so the preference's default click handling
     * still runs.
     */
    val onPreferenceClickListenerOnLockType =
        Preference.OnPreferenceClickListener { preference: Preference ->
            viewModel.startNextActivity(preference.key)
            false
        }

    private fun finishActivityOnActivityResult(resultCode: Int) {
        // Any other code, including a cancel, keeps the user on this screen to choose again.
        if (resultCode == Activity.RESULT_OK) {
            activity?.let { activity ->
                activity.setResult(resultCode)
                activity.finish()
            }
        }
    }

    private fun initObserver() {
        // Each summary string the view model posts replaces the reset switch's summary, for as
        // long as the fragment's lifecycle keeps the observer active.
        viewModel.switchPrefResetSamsungAccountSummary.observe(
            this as LifecycleOwner
        ) {
            updateResetSamsungAccountSummary(it)
        }
    }
}
