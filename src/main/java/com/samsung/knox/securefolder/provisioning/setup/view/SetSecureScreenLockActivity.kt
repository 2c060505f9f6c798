/*
 * Shows a screen asking the user to set a secure screen lock, with a Cancel button and a Settings
 * button. Settings launches a password-change activity for a result, and that result is passed
 * with this activity's own intent to the view model. The view model drives the summary text and a
 * finish signal, which this activity observes. The view model is also registered as a lifecycle
 * observer in onCreate.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import androidx.core.widget.seslSetFadingEdgeEnabled
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.view.BaseActivity
import com.samsung.knox.securefolder.provisioning.databinding.ActivitySetSecureScreenLockBinding
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetSecureScreenLockActivityViewModel
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SetSecureScreenLockActivity : BaseActivity() {
    private val tag = "SetSecureScreenLockActivity"
    private val history by inject<History>(
        qualifier = named("provisioningHistory"),
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )
    private val viewModel: SetSecureScreenLockActivityViewModel by viewModels()
    private val binding: ActivitySetSecureScreenLockBinding by lazy {
        ActivitySetSecureScreenLockBinding.inflate(layoutInflater)
    }

    /**
     * Registered as a field initializer so registration happens before the activity is started,
     * which the Activity Result API requires.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { iResult: ActivityResult ->
        viewModel.activityResult(iResult, intent)
    }

    /**
     * Reports RESULT_CANCELED to the caller before closing.
     */
    private fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun initLayout() {
        binding.buttonCancel.setOnClickListener {
            cancel()
        }

        binding.buttonSettings.setOnClickListener {
            // The intent comes from Koin, and its action and extra are set here, so the injected
            // instance is changed in place.
            val lIntent: Intent = get()
            lIntent.action = "com.samsung.android.knox.intent.action.CHANGE_PASSWORD"
            lIntent.putExtra("hide_insecure_options", true)
            activityResultLauncher.launch(lIntent)
        }
        binding.scrollViewer.seslSetFadingEdgeEnabled(true)
    }

    private fun initObserver() {
        viewModel.setSecureScreenSummary.observe(this) {
            binding.setSecureScreenSummary.setText(it)
        }
        // Unlike cancel(), this finish sets no result.
        viewModel.finish.observe(this) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate()")
        setContentView(binding.root)
        initLayout()
        lifecycle.addObserver(viewModel)
        initObserver()
    }
}
