/*
 * Shows a looping guide animation while provisioning runs, and returns a result to the caller once
 * the view model reports success or failure. onCreate inflates the binding, applies system bar
 * insets as padding, registers a one-time layout listener that centres the content, and starts a
 * Timer. It then observes the view model and starts a foreground service in this package with a
 * creation-start action. Each Timer tick posts a fade-in to the UI thread that shows the next
 * guide page, and queues a fade-out for when the fade-in ends. onDestroy cancels the timer and
 * removes the layout listener.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelStore
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.ui.FloatingUiHelper
import com.samsung.knox.securefolder.common.view.BaseActivity
import com.samsung.knox.securefolder.common.wrapper.android.TypedValueWrapper
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.databinding.ProvisioningActivityBinding
import com.samsung.knox.securefolder.provisioning.setup.util.AnimationHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.ProvisioningViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.get
import org.koin.core.component.inject
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max

internal class ProvisioningActivity : BaseActivity() {
    private val tag = ProvisioningActivity::class.java.simpleName

    private val history: History by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        qualifier = org.koin.core.qualifier.named("provisioningHistory")
    )

    /**
     * viewModel() looks up ProvisioningViewModel through this injected store, so the view model's
     * lifetime follows that store and not only this activity.
     */
    override val viewModelStore: ViewModelStore by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        qualifier = org.koin.core.qualifier.named(ViewModelStoreType.Provisioning)
    )

    private val viewModel: ProvisioningViewModel by viewModel()

    private val floatingUiHelper: FloatingUiHelper by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    private val typedValueWrapper: TypedValueWrapper by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    private val binding by lazy {
        ProvisioningActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate()")
        // Must come before initLayout, which looks up android.R.id.content and the binding's
        // views.
        setContentView(binding.root)
        initLayout()
        initObserver()
        performProvisioning()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAnimation()
        // stopAnimation cancels the running Timer but then creates a fresh one through
        // replaceAnimation; this second cancel ends that fresh Timer's thread.
        animationTimer.cancel()
        binding.colorPaddingFrameLayout.viewTreeObserver.removeOnGlobalLayoutListener(
            activityContentsViewTreeObserver
        )
    }

    private fun initLayout() {
        // Keeps the screen on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Puts the system bar insets on colorPaddingFrameLayout as padding. Returning CONSUMED
        // stops child views from applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
            floatingUiHelper.updateSystemWindowInsets(insets)
            binding.colorPaddingFrameLayout.setPadding(
                floatingUiHelper.systemBarInsets.left,
                floatingUiHelper.systemBarInsets.top,
                floatingUiHelper.systemBarInsets.right,
                floatingUiHelper.systemBarInsets.bottom
            )
            WindowInsetsCompat.CONSUMED
        }

        // Removed inside its own callback, so onContentLayoutUpdate runs only once, after the
        // first layout has given the frame a measured width.
        binding.colorPaddingFrameLayout.viewTreeObserver.addOnGlobalLayoutListener(
            activityContentsViewTreeObserver
        )

        startAnimation()
    }

    private fun initObserver() {
        // Both handlers set a result and finish the activity.
        viewModel.getCreationSuccess().observe(this) { creationSuccess(it) }
        viewModel.getCreationFailed().observe(this) { creationFailed(it) }
        viewModel.guideTitleVisibility.observe(this) { binding.guideTitleText.visibility = it }
        // Lets the view model receive this activity's lifecycle events.
        lifecycle.addObserver(viewModel)
    }

    private fun performProvisioning() {
        // The Intent comes from Koin and is limited to this app's package. A service started with
        // startForegroundService has to call startForeground soon after it starts.
        val startCreationIntent = get<Intent>().apply {
            setPackage(packageName)
            action = "com.samsung.knox.securefolder.action.CREATION_START"
        }
        startForegroundService(startCreationIntent)
    }

    private fun startAnimation() {
        history.d(tag, "startAnimation()")
        // Runs at once and then every fade-in time plus 1000 ms. For a fade-in of 500 ms, ticks
        // come at 0, 1500 and 3000 ms. Each tick fades in for 500 ms, then fades out for 1000 ms,
        // so one cycle ends just as the next one begins.
        animationTimer.schedule(
            animationTimerTask,
            0,
            viewModel.fadeInTimeByPrivateMode() + 1000L
        )
    }

    private fun stopAnimation() {
        history.d(tag, "stopAnimation()")
        // A cancelled Timer cannot be scheduled again, and a TimerTask cannot be scheduled twice,
        // so fresh ones are made for any later startAnimation.
        animationTimer.cancel()
        replaceAnimation()
    }

    private fun replaceAnimation() {
        animationTimer = Timer()
        animationTimerTask = createAnimationTimerTask()
    }

    /**
     * Initialised when the activity is constructed, so it already exists when onCreate calls
     * startAnimation.
     */
    private var animationTimer = Timer()

    private var animationTimerTask: TimerTask = createAnimationTimerTask()

    private fun createAnimationTimerTask() = object : TimerTask() {
        override fun run() {
            // TimerTask runs on the Timer's background thread, and views may only be changed on
            // the UI thread.
            runOnUiThread {
                animateFadeIn()
                binding.guideTextLayout.postDelayed(
                    {
                        animateFadeOut()
                    },
                    viewModel.fadeInTimeByPrivateMode()
                )
            }
        }
    }

    private val animationHelper: AnimationHelper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private fun animateFadeIn() {
        animationHelper.animateCommonFadeIn(
            view = binding.guideTextLayout,
            delay = FADE_IN_DELAY_TIME,
            duration = viewModel.fadeInTimeByPrivateMode(),
            listener = fadeInListener
        )
        animateTitleOnFadeIn()
        binding.guideTitleText.text = viewModel.getGuideTitle()
        binding.guideDescriptionText.text = viewModel.getGuideDescription()
        binding.guideImage.setImageDrawable(viewModel.getGuideImage())
        // Advanced after the current guide has been read, so the next tick shows the next page.
        viewModel.increaseUpdateIndex()
    }

    private val fadeInListener by lazy {
        createFadeInListener()
    }

    private fun createFadeInListener() = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            // Fixes the end state at fully visible and not shifted, whatever the animation left.
            binding.guideTextLayout.alpha = 1.0f
            binding.guideImage.translationX = 0.0f
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    private fun animateTitleOnFadeIn() {
        viewModel.animateTitleFrom(
            binding.guideImage,
            FADE_IN_DELAY_TIME,
            ANIMATION_DURATION_TIME
        )
    }

    private fun animateFadeOut() {
        animationHelper.animateCommonFadeOut(
            binding.guideTextLayout,
            FADE_OUT_DELAY_TIME,
            ANIMATION_DURATION_TIME,
            fadeOutListener
        )
        viewModel.animateTitleTo(
            binding.guideImage,
            FADE_OUT_DELAY_TIME,
            ANIMATION_DURATION_TIME
        )
    }

    private val fadeOutListener by lazy {
        createFadeOutListener()
    }

    private fun createFadeOutListener() = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            // Leaves the text hidden and the image moved FADE_OUT_TRANSITION_VALUE pixels along X.
            binding.guideTextLayout.alpha = 0.0f
            binding.guideImage.translationX = FADE_OUT_TRANSITION_VALUE
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Sends failReason back under CREATE_PERSONA_FAIL with RESULT_CANCELED.
     */
    private fun creationFailed(failReason: Int) {
        history.e(tag, "creationFailed( $failReason)")
        Intent().apply {
            this.putExtra("CREATE_PERSONA_FAIL", failReason)
            this.putExtra("COMPLETE_SETUP_WORK", "SetName")
            setResult(RESULT_CANCELED, this)
            finish()
        }
    }

    /**
     * Uses the same extras as creationFailed, and the value is also put under CREATE_PERSONA_FAIL,
     * but the result code is RESULT_OK.
     */
    private fun creationSuccess(failReason: Int) {
        history.d(tag, "creationSuccess( $failReason)")
        Intent().apply {
            this.putExtra("CREATE_PERSONA_FAIL", failReason)
            this.putExtra("COMPLETE_SETUP_WORK", "SetName")
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    // Centres the content by adding equal padding to both sides of the outer parent.
    private fun onContentLayoutUpdate(frameLayoutWidth: Int) {
        // widthRatio is a fraction read from a dimen resource.
        val widthRatio = typedValueWrapper.getValue(
            R.dimen.provisioning_outer_parent_width
        )

        // The content width is the larger of the scaled frame width and the fixed layout width.
        // For example, with a 1000 px frame, a ratio of 0.8 and a 600 px layout width, it is 800.
        val maximumWidth = max(
            (frameLayoutWidth * widthRatio).toInt(),
            resources.getDimensionPixelSize(R.dimen.provisioning_layout_width)
        )

        // In that example, each side gets 100 px. If the fixed width were larger than the frame,
        // for example 1200, the value would be -100 and the padding would shrink.
        val sidePadding = (frameLayoutWidth - maximumWidth) / 2

        // The amount is added to the padding already there. Because the listener runs only once,
        // it is added only once.
        with(binding.outerParent) {
            setPadding(
                paddingStart + sidePadding,
                paddingTop,
                paddingEnd + sidePadding,
                paddingBottom
            )
        }
    }

    private val activityContentsViewTreeObserver = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed first, so later layout passes do not add the side padding again.
            binding.colorPaddingFrameLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            onContentLayoutUpdate(binding.colorPaddingFrameLayout.width)
        }
    }

    companion object {
        /**
         * The delays are zero, so fades start as soon as they are requested. Durations are in
         * milliseconds, and the transition value is a translationX in pixels.
         */
        private const val FADE_IN_DELAY_TIME: Long = 0L
        private const val FADE_OUT_DELAY_TIME: Long = 0L
        private const val ANIMATION_DURATION_TIME: Long = 1000L
        private const val FADE_OUT_TRANSITION_VALUE: Float = -300.0f
    }
}
