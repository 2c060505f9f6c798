/*
 * Supplies the home screen's activity-scoped HomeViewModel to HomeFragmentBase and adds a tip card
 * driven by a fragment-scoped TipViewModel. onCreateView runs the base setup, then registers
 * observers for tip dismissal and launch intents, and inflates the tip stub only when the tip is
 * enabled. Dismissing the tip slides the tip and the list container up together, then hides the
 * tip and resets both offsets. onResume re-syncs the tip's visibility, but only after the stub has
 * been inflated.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.samsung.knox.securefolder.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.securefolder.common.ext.autoCleared
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.databinding.GuideFingerPrintBinding
import com.samsung.knox.securefolder.launcher.home.viewmodel.HomeViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.HomeViewModelBase
import com.samsung.knox.securefolder.launcher.home.viewmodel.TipViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class HomeFragment : HomeFragmentBase() {

    /**
     * Shared with the hosting activity, so other screens of that activity see the same instance.
     */
    private val homeViewModel: HomeViewModel by activityViewModel()
    private val tipViewModel: TipViewModel by viewModels()
    /**
     * Assigned only from the stub's inflate listener, so code reading it depends on the tip having
     * been inflated.
     */
    private var guideFingerPrintBinding by autoCleared<GuideFingerPrintBinding>()

    override val homeViewModelBase: HomeViewModelBase
        get() = homeViewModel

    private fun initEventObservers() {
        initTipCardEventObservers()
    }

    private fun initTip() {
        if (!tipViewModel.isEnabledHomeTip()) {
            return
        }

        with(viewBinding) {
            // The listener is registered before inflate() so the binding is captured during that
            // same call.
            stubGuideFingerPrint.setOnInflateListener { _, inflated ->
                guideFingerPrintBinding = GuideFingerPrintBinding.bind(inflated)
            }

            // A ViewStub removes itself from its parent when inflated, so a null parent means this
            // already happened and a second inflate is skipped.
            if (stubGuideFingerPrint.parent != null) {
                stubGuideFingerPrint.inflate()
            }
        }

        guideFingerPrintBinding.fingerPrintTip.visibility = View.VISIBLE
        with(guideFingerPrintBinding.helpPager) {
            overScrollMode = View.OVER_SCROLL_NEVER
            adapter = TipViewPagerAdapter(tipViewModel)
        }
    }

    private fun initTipCardEventObservers() {
        tipViewModel.dismissTip.observe(viewLifecycleOwner, EventObserver {
            startTipAnimation(
                guideFingerPrintBinding.fingerPrintTip,
                (viewBinding.homeItemRecyclerView.parent as View)
            )
        })
        // The optional second element supplies launch options as a Bundle, or null when absent.
        tipViewModel.intentEvent.observe(viewLifecycleOwner, EventObserver { intentPair ->
            requireActivity().startActivity(
                intentPair.first,
                intentPair.second?.toBundle()
            )
        })
    }

    /**
     * Worked example: tip height 200 px and margin 24 px give an offset of 224, so at animated
     * value 0.5 both views sit at -112 px.
     */
    private fun startTipAnimation(tipView: View, recyclerContainer: View) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIMATION_DURATION
            // Slide both views up by the tip's height plus its bottom margin
            val offset =
                (tipView.height + resources.getDimensionPixelSize(R.dimen.tip_layout_margin_bottom))
            addUpdateListener {
                tipView.translationY = -offset * it.animatedValue as Float
                recyclerContainer.translationY = -offset * it.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    tipView.translationY = 0f
                }

                // Once the tip is GONE, layout reflows, and the container resets to zero
                // translation where the tip used to be.
                override fun onAnimationEnd(animation: Animator) {
                    tipView.translationY = 0f
                    tipView.visibility = View.GONE
                    recyclerContainer.translationY = 0f
                }
            })
            start()
        }
    }

    /**
     * Tip visibility can change while paused, so it is rechecked whenever the fragment resumes.
     */
    private fun updateVisibleFingerPrintTip() {
        if (viewBinding.stubGuideFingerPrint.parent == null) {
            guideFingerPrintBinding.fingerPrintTip.visibility = if (tipViewModel.isEnabledHomeTip()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The timed span covers base view creation and observer setup; initTip runs after the end
        // mark.
        RecordedTimeType.LauncherLaunchingTime.recordTime(
            fragmentTag,
            "onCreateView - start()"
        )
        super.onCreateView(inflater, container, savedInstanceState)
        initEventObservers()
        RecordedTimeType.LauncherLaunchingTime.recordTime(
            fragmentTag,
            "onCreateView - end()"
        )
        initTip()
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        updateVisibleFingerPrintTip()
    }

    companion object {
        private const val ANIMATION_DURATION = 300L
    }
}
