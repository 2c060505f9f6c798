/*
 * Opens no UI of its own and routes one credential setup step. It reads "called_pass_type" from
 * its launch intent and starts the matching PIN, password or pattern screen for a result. When
 * that screen returns OK with a "password" extra, it passes the password, two biometric flags from
 * its own launch intent and the confirm-without-tap flag to configureCredential. The view model's
 * success or error LiveData then ends the activity with OK plus the chosen type, or with canceled.
 * A non-OK result or a missing password also ends it as canceled.
 */
package com.samsung.knox.securefolder.setup.view

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.ui.ThemeUtil
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.setup.viewmodel.LockTypeDeciderActivityViewModel
import org.koin.core.component.get

class LockTypeDeciderActivity : SecureFolderActivity() {

    companion object {
        /**
         * Passed to startActivityForResult; onActivityResult does not check the request code.
         */
        private const val DEFAULT_REQUEST_CODE = 1000
    }

    val viewModel: LockTypeDeciderActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(getThemeResource())
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.lock_type_decider_activity)
        // The setup screen is launched only on first creation. After recreation its result still
        // arrives, so only the lock type is restored from the intent.
        if (savedInstanceState == null) {
            // -1 means no type was given. startSetupLockTypeActivity then launches nothing, and
            // this activity stays open with no result.
            startSetupLockTypeActivity(intent.getIntExtra("called_pass_type", -1))
        } else {
            viewModel.selectedLockType = intent.getIntExtra("called_pass_type", -1)
        }
        initObserver()
    }

    private fun getThemeResource(): Int {
        return if (get<ThemeUtil>().needWindowLightAttribute()) {
            R.style.LockTypePreferenceActivityTheme_ColorPalette
        } else {
            R.style.LockTypePreferenceActivityTheme
        }
    }

    private fun initObserver() {
        viewModel.configureCredentialSuccess.observe(this) {
            val intent = Intent()
            // Returns the chosen type so the caller knows which credential was configured.
            intent.putExtra("called_pass_type", viewModel.selectedLockType)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        viewModel.configureCredentialError.observe(this) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                // A missing password extra is treated like a cancel, even when the setup screen
                // returned OK.
                when (data?.getStringExtra("password")) {
                    null -> {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                    else -> {
                        // Both biometric flags come from this activity's launch intent, not from
                        // the setup screen's result.
                        val activeF = intent.getBooleanExtra("activeFingerprint", false)
                        val activeU = intent.getBooleanExtra("activeIris", false)
                        // Set by LockPinActivity on its OK result; a screen that omits it gives
                        // false.
                        val isConfirmWithoutTapOK = data.getBooleanExtra("extra_confirm_without_tap_ok", false)
                        viewModel.configureCredential(
                                data.getStringExtra("password") ?: "",
                                activeF,
                                activeU,
                                isConfirmWithoutTapOK
                        )
                    }
                }
            }
            else -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    fun startSetupLockTypeActivity(lockPinType: Int) {
        viewModel.selectedLockType = lockPinType
        when (viewModel.selectedLockType) {
            // password, pin, pattern
            0, 2, 3 -> {
                val intentToSetupLockType = getSetupLockTypeIntent()
                startActivityForResult(intentToSetupLockType, DEFAULT_REQUEST_CODE)
            }
        }
    }

    fun getSetupLockTypeIntent(): Intent {
        return when (viewModel.selectedLockType) {
            2 -> getLockPinActivityIntent()
            0 -> getLockPasswordActivityIntent()
            else -> getSetPatternActivity()
        }
    }

    private fun getSetPatternActivity(): Intent {
        return Intent().apply {
            putExtra("confirm_credentials", false)
            // Explicit component, so the intent always opens this exact activity in this package.
            component = ComponentName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.setup.view.SetLockPatternActivity"
            )
            // The pattern screen gets this fallback flag in place of a "lockscreen.pass_type"
            // quality.
            putExtra("lockscreen.biometric_weak_fallback", true)
        }
    }

    private fun getLockPinActivityIntent(): Intent {
        return Intent().apply {
            putExtra("confirm_credentials", false)
            component = ComponentName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.setup.view.LockPinActivity"
            )
            // A PIN always asks for numeric quality, whereas the password screen takes its quality
            // from the view model.
            putExtra("lockscreen.pass_type", DevicePolicyManager.PASSWORD_QUALITY_NUMERIC)
        }
    }

    private fun getLockPasswordActivityIntent(): Intent {
        return Intent().apply {
            putExtra("confirm_credentials", false)
            component = ComponentName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.setup.view.LockPasswordActivity"
            )
            putExtra("lockscreen.pass_type", viewModel.getConfigQuality())
        }
    }
}
