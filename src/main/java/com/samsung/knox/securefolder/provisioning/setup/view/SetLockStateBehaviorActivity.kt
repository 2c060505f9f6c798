/*
 * Shows a setup screen with two selectable options, one for closing all apps and one for allowing
 * background activity, and sends each tap to the view model as index 0 or 1. The view model drives
 * the screen through observed values. A new bottom button label triggers a full resync of the
 * radio buttons and container highlights. A finish event closes the screen with RESULT_OK, and a
 * next-step event launches HideSecureFolderIntroductionActivity. If that screen returns RESULT_OK
 * this one also finishes with RESULT_OK, while the back button finishes with RESULT_CANCELED.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import androidx.core.widget.seslSetFadingEdgeEnabled
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.util.ui.FloatingUiHelper
import com.samsung.knox.securefolder.common.view.BaseActivity
import com.samsung.knox.securefolder.provisioning.databinding.ActivitySetLockStateBehaviorBinding
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetLockStateBehaviorActivityViewModel
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class SetLockStateBehaviorActivity : BaseActivity() {
    private val tag = "SetLockStateBehaviorActivity"

    private val history by inject<History>(qualifier = named("provisioningHistory"))
    private val viewModel: SetLockStateBehaviorActivityViewModel by viewModels()
    private val floatingUiHelper: FloatingUiHelper by inject()
    private val binding by lazy { ActivitySetLockStateBehaviorBinding.inflate(layoutInflater) }
    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires; any result other than RESULT_OK leaves this screen open.
     */
    private val activityResultCallback =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    finishOnResultOk()
                }
            }

    private fun addBackPressedCallback() {
        // Passing this activity as lifecycle owner ties the callback's lifetime to it; back always
        // reports cancellation to the caller.
        onBackPressedDispatcher.addCallback(this) { finishOnResult(RESULT_CANCELED) }
    }

    private fun finishOnResult(result: Int) {
        setResult(result)
        finish()
    }

    private fun finishOnResultOk() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Seeds only the container highlights from the view model; radio check states are filled in
     * later by syncUIWithViewModel when a button name is emitted.
     */
    private fun initLayout() = binding.run {
        containerCloseAllApps.isSelected = viewModel.getCloseAllAppsContainerState()
        containerAllowBackgroundActivity.isSelected =
            viewModel.getAllowBackgroundActivityContainerState()

        setupRadioButtonClickListeners()

        bottomButton.setOnClickListener {
            history.d(tag, "click bottomButton")
            viewModel.onBottomButtonClicked()
        }
        nestedScrollView.seslSetFadingEdgeEnabled(true)
        colorPaddingFrameLayout.backgroundPaddingColor = 0
        // Stores the insets in floatingUiHelper and pads the frame by the system bar insets;
        // returning CONSUMED stops the insets from reaching child views, so this padding alone
        // keeps content clear of the bars.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(android.R.id.content)
        ) { _, windowInsets ->
            floatingUiHelper.updateSystemWindowInsets(windowInsets)

            colorPaddingFrameLayout.setPadding(
                floatingUiHelper.systemBarInsets.left,
                floatingUiHelper.systemBarInsets.top,
                floatingUiHelper.systemBarInsets.right,
                floatingUiHelper.systemBarInsets.bottom
            )
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun initObserver() {
        // Each label emission is also the trigger for refreshing selection state, so selection
        // changes show only after the view model emits a name.
        viewModel.changeBottomButtonName.observe(this) { bottomButtonName ->
            history.d(tag, "bottomButton naem [$bottomButtonName]")
            binding.bottomButton.text = bottomButtonName
            syncUIWithViewModel()
        }
        viewModel.finishOnResultOk.observe(this, EventObserver {
            finishOnResultOk()
        })
        // Launched through activityResultCallback so that a RESULT_OK from the next screen also
        // finishes this one.
        viewModel.startNextActivity.observe(this, EventObserver {
            history.d(tag, "start NextActivity")
            Intent(
                this,
                HideSecureFolderIntroductionActivity::class.java
            ).run {
                activityResultCallback.launch(this)
            }
        })
    }

    /**
     * Each option shares one listener between its radio button and its container row, so tapping
     * either one reports the same index.
     */
    private fun setupRadioButtonClickListeners() {
        val radioButtonCloseAllListener = View.OnClickListener {
            history.d(tag, "click clearAll")
            viewModel.onRadioButtonClicked(0)
        }
        with(binding.radioButtonCloseAll) {
            setOnClickListener(radioButtonCloseAllListener)
        }
        with(binding.containerCloseAllApps) {
            setOnClickListener(radioButtonCloseAllListener)
        }

        val radioBackgroundActivity = View.OnClickListener {
            history.d(tag, "click allowBackground")
            viewModel.onRadioButtonClicked(1)
        }
        with(binding.radioButtonAllowBackground) {
            setOnClickListener(radioBackgroundActivity)
        }
        with(binding.containerAllowBackgroundActivity) {
            setOnClickListener(radioBackgroundActivity)
        }
    }

    /**
     * A radio button is checked only when the current index equals its number; for example, index
     * 1 checks allow-background and unchecks close-all, and any index other than 0 or 1 leaves
     * both unchecked.
     */
    private fun syncUIWithViewModel() {
        binding.run {
            radioButtonCloseAll.isChecked = viewModel.getCurrentRadioButtonState() == 0
            containerCloseAllApps.isSelected = viewModel.getCloseAllAppsContainerState()

            radioButtonAllowBackground.isChecked = viewModel.getCurrentRadioButtonState() == 1
            containerAllowBackgroundActivity.isSelected =
                viewModel.getAllowBackgroundActivityContainerState()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Called before initLayout, which reads the container states from the view model.
        viewModel.init()

        initLayout()

        initObserver()

        addBackPressedCallback()
    }
}
