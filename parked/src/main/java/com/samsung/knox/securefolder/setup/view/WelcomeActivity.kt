/*
 * Shows the welcome screen at the start of provisioning and turns events from WelcomeViewModel
 * into Android actions. onCreate binds the layout to the view model, registers the view model as a
 * lifecycle observer, and subscribes to three event streams: finish, start an activity, and start
 * an activity for a result. Results from an activity launched for a result go back to the view
 * model through onActivityResult. Leaving the screen reports RESULT_OK or RESULT_CANCELED before
 * finishing.
 */
package com.samsung.knox.securefolder.setup.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.databinding.WelcomeActivityBinding
import com.samsung.knox.securefolder.debug.ObneNo
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.setup.viewmodel.WelcomeViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Activity displaying the welcome screen at the start of provisioning.
 */
class WelcomeActivity : SecureFolderActivity(), KoinComponent {

    private val tag: String = this::class.java.simpleName

    val viewModel: WelcomeViewModel by viewModels()

    val obneNo: ObneNo by inject()

    private val history: History by inject(named("provisioningHistory"))

    /**
     * The launcher is registered as a field initializer because the Activity Result API requires
     * registration before the activity is started. Every returned ActivityResult is passed
     * unchanged to the view model.
     */
    private val requestSamsungAccountActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            viewModel.onActivityResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.i(tag, "onCreate()")

        val binding = DataBindingUtil.setContentView<WelcomeActivityBinding>(this, R.layout.welcome_activity)
        binding.viewModel = viewModel
        // With a lifecycle owner set, the binding can observe the view model's LiveData and
        // refresh the layout as the values change.
        binding.lifecycleOwner = this
        lifecycle.addObserver(viewModel)

        get<UiUtil>().updateWindow(this)

        initObserver()
    }

    private fun initObserver() {
        // The payload of this event is ignored, and the screen always finishes with RESULT_OK.
        viewModel.finishOnResult.observe(this, EventObserver {
            finishOnResult(Activity.RESULT_OK)
        })

        viewModel.startActivityForResult.observe(this, EventObserver {
            performStartActivityForResult(it)
        })

        viewModel.startActivity.observe(this, EventObserver {
            performStartActivity(it)
        })
    }

    private fun performStartActivity(intent: Intent) {
        history.d(tag, "performStartActivity - ${intent.action}")
        // When no activity matches the intent, the exception is logged to history and the welcome
        // screen stays open.
        try {
            startActivity(intent)
        } catch (anf: ActivityNotFoundException) {
            history.t(anf)
        }
    }

    private fun performStartActivityForResult(intent: Intent) {
        history.d(tag, "performStartActivityForResult - ${intent.action}")
        try {
            // Launching through the registered launcher routes the result back to the view model's
            // onActivityResult.
            requestSamsungAccountActivity.launch(intent)
        } catch (anf: ActivityNotFoundException) {
            history.t(anf)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        history.i(tag, "onBackPressed()")
        // A back press reports RESULT_CANCELED to the caller.
        finishOnResult(Activity.RESULT_CANCELED)
    }

    private fun finishOnResult(result: Int) {
        // The result must be set before finish() so that the caller receives it.
        setResult(result)
        finish()
    }

}
