/*
 * Builds the home screen fragment on HomeFragmentBase and adds a fingerprint tip card that exists
 * only on secure-folder devices, inflated on demand from a ViewStub. onCreateView wires the
 * learn-more dialog and tip observers, then inflates the tip when TipViewModel enables it.
 * Dismissing the tip slides it and the item list's container upward, then hides it. onResume and
 * layout updates keep the tip's visibility and side margins in step with the ViewModel and the
 * current width.
 */
package com.samsung.knox.launcher.home.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.samsung.knox.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.common.ext.autoCleared
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.databinding.GuideFingerPrintBinding
import com.samsung.knox.launcher.databinding.HomeFragmentBinding
import com.samsung.knox.launcher.home.view.learnmore.LearnMoreDialogFragment
import com.samsung.knox.launcher.home.viewmodel.HomeViewModel
import com.samsung.knox.launcher.home.viewmodel.HomeViewModelBase
import com.samsung.knox.launcher.home.viewmodel.TipViewModel
import androidx.fragment.app.viewModels
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.get

class HomeFragment : HomeFragmentBase() {
    /**
     * Scoped to the host activity, so fragments of that activity share one instance; TipViewModel
     * below is scoped to this fragment.
     */
    private val homeViewModel by activityViewModel<HomeViewModel>()
    private val tipViewModel by viewModels<TipViewModel>()

    private var guideFingerPrintBinding: GuideFingerPrintBinding by autoCleared()

    /**
     * Queried once on first access and then cached; every tip-related path checks it first, so
     * other devices never touch the tip views.
     */
    private val isSecureFolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<PersonaManagerUtil>().isSecureFolder()
    }

    override val homeViewModelBase: HomeViewModelBase
        get() = homeViewModel

    private fun initEventObservers() {
        homeViewModelBase.showLearnMoreDialogFragment.observe(viewLifecycleOwner, EventObserver { it: Unit ->
            LearnMoreDialogFragment().show(childFragmentManager, LearnMoreDialogFragment::class.simpleName)
        })
        initTipCardEventObservers()
    }

    private fun initTip() {
        // The inflate listener is set before inflate() so the binding is captured from the
        // inflated view.
        if (isSecureFolder && tipViewModel.isEnabledHomeTip) {
            (viewBinding as HomeFragmentBinding).stubGuideFingerPrint.setOnInflateListener { _, inflated ->
                guideFingerPrintBinding = GuideFingerPrintBinding.bind(inflated)
            }

            // A ViewStub is detached from its parent once inflated, so a null parent means the tip
            // already exists and inflating again is skipped.
            if ((viewBinding as HomeFragmentBinding).stubGuideFingerPrint.parent != null) {
                (viewBinding as HomeFragmentBinding).stubGuideFingerPrint.inflate()
            }
            guideFingerPrintBinding.fingerPrintTip.isVisible = true
            guideFingerPrintBinding.helpPager.overScrollMode = View.OVER_SCROLL_NEVER
            guideFingerPrintBinding.helpPager.adapter = TipViewPagerAdapter(tipViewModel)
        }
    }

    private fun initTipCardEventObservers() {
        if (isSecureFolder.not()) return
        tipViewModel.dismissTip.observe(viewLifecycleOwner, EventObserver { it: Unit ->
            val fingerTipView = guideFingerPrintBinding.fingerPrintTip
            // The list's parent container is shifted together with the tip.
            val recyclerViewParent = (viewBinding as HomeFragmentBinding).homeItemRecyclerView.parent as View
            startTipAnimation(fingerTipView, recyclerViewParent)
        })
        tipViewModel.intentEvent.observe(viewLifecycleOwner, EventObserver { intentPair ->
            requireActivity().startActivity(intentPair.first, intentPair.second.toBundle())
        })
    }

    private fun startTipAnimation(tipView: View, recyclerContainer: View) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300L
            // The distance is the tip's height plus its bottom margin: a 200 px tip with a 24 px
            // margin gives 224, so at animatedValue 0.5 both views sit at -112 px and at 1.0 at
            // -224 px.
            val translationYStart = tipView.height + resources.getDimensionPixelSize(R.dimen.tip_layout_margin_bottom)
            addUpdateListener { value ->
                tipView.translationY = -(translationYStart * value.animatedValue as Float)
                recyclerContainer.translationY = -(translationYStart * value.animatedValue as Float)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    tipView.translationY = 0f
                }

                // When the slide ends the tip is hidden and both offsets reset to 0, so the list
                // drops into the space the tip freed instead of staying shifted.
                override fun onAnimationEnd(animation: Animator) {
                    tipView.run {
                        translationY = 0f
                        isVisible = false
                    }
                    recyclerContainer.translationY = 0f
                }
            })
        }.start()
    }

    private fun updateVisibleFingerPrintTip() {
        // Acts only after inflation, when the stub's parent is null, because
        // guideFingerPrintBinding is assigned only when the stub inflates; each resume re-applies
        // the ViewModel's enabled flag.
        if (isSecureFolder && (viewBinding as HomeFragmentBinding).stubGuideFingerPrint.parent == null) {
            guideFingerPrintBinding.fingerPrintTip.isVisible = tipViewModel.isEnabledHomeTip
        }
    }

    override fun onCoordinatorLayoutUpdate(width: Int, height: Int) {
        super.onCoordinatorLayoutUpdate(width, height)
        if (isSecureFolder.not()) return
        val padding = layoutViewModel.getRecyclerViewPaddingHorizontal(width, height)
        // Before inflation the margins go on the stub, whose layout params ViewStub passes to the
        // inflated view, so the tip gets the same horizontal padding either way; the bottom margin
        // is kept.
        if ((viewBinding as HomeFragmentBinding).stubGuideFingerPrint.parent == null) {
            (guideFingerPrintBinding.fingerPrintTip.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(padding, 0, padding, this.bottomMargin)
            }
        } else {
            ((viewBinding as HomeFragmentBinding).stubGuideFingerPrint.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(padding, 0, padding, this.bottomMargin)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        RecordedTimeType.LauncherLaunchingTime.recordTime(fragmentTag, "onCreateView - start()")
        super.onCreateView(inflater, container, savedInstanceState)
        initEventObservers()
        RecordedTimeType.LauncherLaunchingTime.recordTime(fragmentTag, "onCreateView - end()")
        // Runs after super.onCreateView because it reads viewBinding; the dismiss observer set up
        // above touches the tip binding only when its event fires.
        initTip()
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        updateVisibleFingerPrintTip()
    }
}
