/*
 * Shows a terms-and-conditions screen inside the shared floating app bar scroll layout. onCreate
 * inflates a separate terms binding, adds its root to the base layout's content area, fills its
 * text from the view model and hides the bottom container. The base class supplies the padding
 * value through updateContentHorizontalPadding, which pads the text at the sides and the content
 * layout at the bottom.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.databinding.FloatingAppBarScrollViewActivityBinding
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.view.FloatingAppBarActivity
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.databinding.TermsAndConditionActivityBinding
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.TermAndConditionActivityViewModel
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class TermAndConditionActivity : FloatingAppBarActivity() {
    override val history: History by inject(named("applicationHistory"))

    /**
     * Kept false because recyclerView below throws when read, so this screen offers only the
     * scroll view.
     */
    override val useRecyclerViewScroll = false

    private val viewModel: TermAndConditionActivityViewModel by viewModels()

    override val screenTitle: String by lazy { resources.getString(R.string.terms_and_conditions) }

    override val activityBinding: FloatingAppBarScrollViewActivityBinding by lazy {
        FloatingAppBarScrollViewActivityBinding.inflate(layoutInflater)
    }

    // This screen scrolls with a NestedScrollView, so there is no RecyclerView to hand out
    override val recyclerView: RecyclerView by lazy { throw IllegalArgumentException() }

    override val scrollView: NestedScrollView by lazy { activityBinding.contentScrollView }

    /**
     * Lazy, so initLayout and updateContentHorizontalPadding share one inflated instance,
     * whichever reads it first.
     */
    private val termsAndConditionActivityBinding: TermsAndConditionActivityBinding by lazy {
        TermsAndConditionActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
    }

    private fun initLayout() {
        activityBinding.contentLayout.addView(termsAndConditionActivityBinding.root)

        termsAndConditionActivityBinding.eulaText.text = viewModel.getTermAndConditionText()

        // Don't display bottomContainer
        hideBottomContainer()
    }

    override fun updateContentHorizontalPadding(horizontalPadding: Int) {
        super.updateContentHorizontalPadding(horizontalPadding)

        val eulaText = termsAndConditionActivityBinding.eulaText
        // Only the side padding is replaced; the text's own top and bottom padding are kept.
        eulaText.setPadding(
            horizontalPadding,
            eulaText.paddingTop,
            horizontalPadding,
            eulaText.paddingBottom,
        )

        // Bottom padding is the system bar inset plus listMarginBottom, so an inset of 48 and a
        // margin of 24 give 72. Start, top and end padding stay as they are.
        activityBinding.contentLayout.apply {
            setPadding(
                paddingStart,
                paddingTop,
                paddingEnd,
                floatingUiHelper.systemBarInsets.bottom + listMarginBottom,
            )
        }
    }
}
