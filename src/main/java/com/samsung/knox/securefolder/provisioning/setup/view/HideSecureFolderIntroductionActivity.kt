/*
 * Shows the hide-Secure-Folder introduction screen and returns the outcome to its caller as an
 * activity result. onCreate inflates the binding and wires the bottom button and scroll view. It
 * then observes the view model and registers back handling. A button click reaches the view model
 * only when the scroll view allows moving on. The view model's finishOnResultOk event then closes
 * the screen with RESULT_OK, while Back closes it with RESULT_CANCELED.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import androidx.core.widget.seslSetFadingEdgeEnabled
import android.app.Activity
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.view.BaseActivity
import com.samsung.knox.securefolder.provisioning.databinding.ActivityHideSecureFolderIntroductionBinding
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.HideSecureFolderIntroductionActivityViewModel
import com.samsung.knox.securefolder.provisioning.view.canMoveNext
import com.samsung.knox.securefolder.provisioning.view.initLayout
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideSecureFolderIntroductionActivity : BaseActivity() {
    private val tag = "HideSecureFolderIntroductionActivity"
    private val history: History by inject(named("provisioningHistory"))

    val viewModel: HideSecureFolderIntroductionActivityViewModel by viewModels()

    private val binding by lazy {
        ActivityHideSecureFolderIntroductionBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate()")
        setContentView(binding.root)
        initLayout()
        initObserver()
        addBackPressedCallback()
    }

    private fun addBackPressedCallback() {
        onBackPressedDispatcher.addCallback(this) {
            finishOnResult(Activity.RESULT_CANCELED)
        }
    }

    private fun finishOnResult(resultCode: Int) {
        setResult(resultCode)
        finish()
    }
    private fun finishOnResultOk() {
        finishOnResult(Activity.RESULT_OK)
    }


    private fun initLayout() {
        binding.bottomButton.setOnClickListener {
            history.d(tag, "click bottomButton")
            // When canMoveNext returns false, the click is only logged and the view model is not
            // told.
            if (binding.nestedScrollView.canMoveNext()) {
                viewModel.onBottomButtonClicked()
            }
        }
        binding.nestedScrollView.initLayout(binding.bottomButton, "done")
        binding.nestedScrollView.seslSetFadingEdgeEnabled(true)
    }

    private fun initObserver() {
        // Observing with this activity as the lifecycle owner ties delivery of the finish event to
        // the activity's active state.
        viewModel.finishOnResultOk.observe(this, EventObserver {
            finishOnResultOk()
        })
    }
}
