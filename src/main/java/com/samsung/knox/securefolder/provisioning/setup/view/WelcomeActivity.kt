/*
 * Shows the Secure Folder welcome screen inside a floating app bar layout with a bottom continue
 * button, and passes user actions to WelcomeViewModel. onCreate registers the back handler, builds
 * the layout, adds the view model as a lifecycle observer and then subscribes to its LiveData. The
 * observers push text, visibility and button-enabled state into the two bindings, and turn
 * navigation events into activity starts or a finish. Results from the activity launched for
 * result go back to the view model through onActivityResult. Each finish in this class goes
 * through finishOnResult, and only the view model's finishOnResult event reports RESULT_OK.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.databinding.FloatingAppBarScrollViewBottomButtonBinding
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.view.FloatingAppBarActivity
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.databinding.WelcomeActivityContentBinding
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.WelcomeViewModel
import com.samsung.knox.securefolder.provisioning.view.canMoveNext
import com.samsung.knox.securefolder.provisioning.view.initLayout as initScrollViewLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.h
import androidx.core.widget.seslSetFadingEdgeEnabled
import com.google.android.material.appbar.seslAppBarState
import com.google.android.material.appbar.seslSetExpandable
import com.google.android.material.oneui.floatingactioncontainer.FloatingLayout
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class WelcomeActivity : FloatingAppBarActivity() {

    /**
     * Logger resolved by Koin under the provisioningHistory qualifier; each message below is
     * written with the tag value.
     */
    override val history: History by inject(named("provisioningHistory"))
    /**
     * Inflated lazily on first use; initLayout adds its root into contentLayout, so later observer
     * updates change views that are already attached.
     */
    private val welcomeContentBinding: WelcomeActivityContentBinding by lazy { WelcomeActivityContentBinding.inflate(layoutInflater) }

    /**
     * Registered as a field initializer, during construction, which meets the rule that result
     * launchers be registered before the activity is started; each returned ActivityResult goes
     * unchanged to the view model.
     */
    private val requestSamsungAccountActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.onActivityResult(it)
    }

    val viewModel: WelcomeViewModel by viewModels()

    override fun initActionBar() {
        super.initActionBar()
        // The app bar is kept expanded and cannot be collapsed by the user, and no up arrow is
        // shown, so leaving the screen is handled by the back callback and the dialog.
        appBarLayout.seslSetExpandable(false)
        appBarLayout.setExpanded(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    private fun initLayoutObservers() {
        // tablet layout
        viewModel.isTablet.observe(this) {
            history.d(tag, "Layout: isTablet updated to [${it}]")
            // Example: isTablet true centers the terms line, and false aligns it to the start.
            welcomeContentBinding.welcomeTermsAndConditions.gravity = when {
                (it) -> Gravity.CENTER
                else -> Gravity.START
            }
        }
    }

    /**
     * Called after initLayout in onCreate, so every view these observers touch is already in the
     * hierarchy.
     */
    private fun initObserver() {
        initNavigationObservers()
        initDialogObservers()
        initUIStateObservers()
        initLayoutObservers()
    }

    private fun initNavigationObservers() {

        viewModel.finishOnResult.observe(this, EventObserver {
            history.d(tag, "Navigation: finishOnResult received")
            finishOnResult(Activity.RESULT_OK)
        })

        // the logged action is the one of this activity's own intent
        viewModel.startActivity.observe(this, EventObserver {
            history.d(tag, "Navigation: startActivity received - ${intent.action}")
            performStartActivity(it)
        })
        viewModel.startActivityForResult.observe(this, EventObserver {
            history.d(tag, "Navigation: startActivityForResult received - ${intent.action}")
            performStartActivityForResult(it)
        })
    }

    private fun initDialogObservers() {
        viewModel.showFailedDialog.observe(this) {
            history.w(tag, "Dialog: showFailedDialog received - messageId[$it]")
            showFailedDialog(it)
        }
    }

    private fun initUIStateObservers() {
        viewModel.firstSummary.observe(this) {
            history.d(tag, "UI State: firstSummary updated")
            welcomeContentBinding.firstSummary.text = it
        }

        // Enables the primary bottom button; clicks on an enabled button are still filtered by
        // canMoveNext in initLayout.
        viewModel.continueButtonClickable.observe(this) {
            history.d(tag, "UI State: continueButtonClickable updated to [${it}]")
            binding.primaryBottomButton.isEnabled = it
        }

        // One flag drives both header and summary, so they are never shown apart; GONE also
        // removes the space they take.
        viewModel.forthSummaryViewsVisible.observe(this) { isVisible ->
            history.d(tag, "Visibility: forthViewsVisible updated to [${isVisible}]")
            welcomeContentBinding.forthHeader.visibility = if (isVisible) View.VISIBLE else View.GONE
            welcomeContentBinding.forthSummary.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        // Only hides continueSummary, and nothing in this class shows it again.
        viewModel.termAndConditionVisible.observe(this, EventObserver {
            history.d(tag, "Visibility: termAndConditionVisible received")
            welcomeContentBinding.continueSummary.visibility = View.GONE
        })

    }

    private fun showFailedDialog(messageId : Int) {

        history.w(tag, "showFailedDialog() - error message[${resources.getString(messageId)}]")
        // create fail dialog
        AlertDialog.Builder(this).apply {
            setTitle(R.string.securefolder_creation_failed_title)
            setMessage(messageId)
            setPositiveButton(R.string.ok) { _, _ -> finishOnResult(Activity.RESULT_CANCELED) }
        }.apply {
            // Any dismissal of the dialog, including back press while it is shown, ends the
            // activity with RESULT_CANCELED.
            setOnDismissListener(DialogInterface.OnDismissListener { finishOnResult(Activity.RESULT_CANCELED) })
        }.create().run {
            h()
            // Taps outside the dialog do not close it.
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    override val screenTitle: String by lazy { resources.getString(R.string.title_secure_folder) }

    override val recyclerView: RecyclerView by lazy { throw IllegalArgumentException() }
    override val useRecyclerViewScroll: Boolean = false

    /**
     * Scroll container from the activity binding; initLayout links it to the continue button and
     * the app bar.
     */
    override val scrollView: NestedScrollView by lazy { binding.contentScrollView }

    override val activityBinding: FloatingAppBarScrollViewBottomButtonBinding by lazy { FloatingAppBarScrollViewBottomButtonBinding.inflate(layoutInflater) }

    private val binding: FloatingAppBarScrollViewBottomButtonBinding
        get() = activityBinding

    /**
     * Resolved with the current theme; initLayout uses this one color for the content padding and
     * the rounded corners of both panes.
     */
    override val backgroundColor by lazy { resources.getColor(R.color.background_white_color_from_s, theme) }

    private fun initLayout() {
        binding.contentLayout.backgroundPaddingColor = backgroundColor
        // Additional Rounded Corner Color
        binding.contentPane.roundedCornerColor = backgroundColor
        binding.secondPane.roundedCornerColor = backgroundColor
        // Append description body into container
        val pad = true
        binding.contentLayout.addView(welcomeContentBinding.root)
        // LinkMovementMethod lets link spans in the terms text react to taps, while the click
        // listener reports taps on the view itself to the view model.
        welcomeContentBinding.welcomeTermsAndConditions.movementMethod = LinkMovementMethod.getInstance()
        welcomeContentBinding.welcomeTermsAndConditions.setOnClickListener {
            viewModel.onClickTermsAndConditions()
        }
        welcomeContentBinding.welcomeTermsAndConditions.text = viewModel.termsAndConditions

        showBottomContainer()
        floatingBottomLayout.setState(pad, pad)
        FloatingLayout.applyLayout(floatingBottomLayout, pad, 6)

        // continue button
        val continueButton = binding.primaryBottomButton

        scrollView.seslSetFadingEdgeEnabled(true)

        // isExpanded compares the app bar's current state with 1, and collapse animates the app
        // bar closed; both are passed to the scroll helpers so they can read and change the app
        // bar state.
        val isExpanded = { appBarLayout.seslAppBarState.currentState == 1 }
        val collapse = { appBarLayout.setExpanded(false, true) }

        scrollView.initScrollViewLayout(continueButton, "continue", floatingBottomLayout, collapse, isExpanded, appBarLayout)

        continueButton.setOnClickListener {
            // onClickContinue runs only when canMoveNext returns true; otherwise the click does
            // nothing further here.
            if (scrollView.canMoveNext(floatingBottomLayout, collapse, isExpanded)) { viewModel.onClickContinue() }
        }
    }

    private fun addBackPressedCallback() {
        // handle activity back press
        onBackPressedDispatcher.addCallback(this) {
            history.i(tag, "onBackPressed()")
            finishOnResult(Activity.RESULT_CANCELED)
        }
    }

    private fun finishOnResult(resultCode: Int) {
        // The result is set before finish so the caller receives this code.
        setResult(resultCode)
        finish()
    }

    private fun performStartActivity(intent: Intent) {
        history.d(tag, "performStartActivity - ${intent.action}")
        // A missing target is only logged; the activity stays open and the view model is not told.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            history.t(e)
        }
    }

    private fun performStartActivityForResult(intent: Intent) {
        history.d(tag, "performStartActivityForResult - ${intent.action}")
        try {
            // Launched through the registered launcher with no options, so the result comes back
            // to viewModel.onActivityResult.
            requestSamsungAccountActivity.launch(intent, null)
        } catch (e: ActivityNotFoundException) {
            history.t(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.i(tag, "onCreate()")
        // The back handler comes first, then the layout so the bindings are attached; the view
        // model becomes a lifecycle observer before its LiveData observers are registered.
        addBackPressedCallback()
        initLayout()
        lifecycle.addObserver(viewModel)
        initObserver()
    }
}
