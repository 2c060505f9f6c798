/*
 * Floating app bar screen whose content is a single preference fragment. onCreate commits the
 * fragment into the content pane, and each horizontal padding update from the parent class is then
 * applied to the fragment's list. The list gets side padding and a scroll bar offset. The bottom
 * space for the system bar, bottom bar and list margin goes to a DummyPreferenceCategory keyed
 * "empty", so the last rows can scroll clear of them.
 */
package com.samsung.knox.securefolder.common.view

import android.os.Bundle
import androidx.core.widget.NestedScrollView
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.seslSetFillHorizontalPaddingEnabled
import androidx.recyclerview.widget.seslSetScrollBarBottomOffset
import com.google.android.material.appbar.seslSetExpandable
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.databinding.FloatingAppBarFragmentActivityBinding

abstract class FloatingAppBarFragmentActivity : FloatingAppBarActivity() {
    abstract val fragment: PreferenceFragmentCompat

    override val activityBinding: FloatingAppBarFragmentActivityBinding
            by lazy { FloatingAppBarFragmentActivityBinding.inflate(layoutInflater) }

    /**
     * Scrolling is tracked on the fragment's list view; the lazy value is fixed at first read, so
     * it must not be read before the fragment has created its view.
     */
    override val recyclerView: RecyclerView by lazy { fragment.listView }

    /**
     * Reading this throws; this screen reports useRecyclerViewScroll as true and scrolls through
     * recyclerView instead.
     */
    override val scrollView: NestedScrollView by lazy {
        throw IllegalArgumentException()
    }

    override val useRecyclerViewScroll: Boolean = true

    override val backgroundColor by lazy {
        resources.getColor(R.color.background_light_grey_color_from_s, theme)
    }

    /**
     * The transaction is committed asynchronously, so the fragment's views do not exist yet when
     * this returns.
     */
    open fun commitSettingFragment() {
        val fragment = this.fragment
        supportFragmentManager.beginTransaction()
            .replace(activityBinding.contentPane.id,
                fragment, null)
            .commit()

        activityBinding.colorPaddingFrameLayout.backgroundPaddingColor =
            resources.getColor(R.color.background_light_grey_color_from_s, theme)
    }

    private fun updateSystemBarPadding(horizontalPadding: Int) {
        activityBinding.contentPane.drawPadding = horizontalPadding

        val systemBarBottom = floatingUiHelper.systemBarInsets.bottom
        // Example: systemBarBottom 48, bottomLayoutHeight 120 and listMarginBottom 16 give 184;
        // with the bottom bar hidden, the result is 64.
        val bottomBarPadding = if (hideBottomBar) 0 else bottomLayoutHeight
        val bottomPadding = systemBarBottom +
            bottomBarPadding +
            listMarginBottom

        history.d(
            tag,
            "updateSystemBar() - horizontalPadding[" +
                horizontalPadding + "], bottomPadding[" + bottomPadding +
                "], systemBarBottom[" + systemBarBottom +
                "], bottomBarPadding[" + bottomBarPadding + "]")

        recyclerView.also {
            // Vertical list padding is zeroed, and the bottom space is left to the scroll bar
            // offset and the spacer category.
            it.setPadding(horizontalPadding, 0, horizontalPadding, 0)
            it.seslSetScrollBarBottomOffset(bottomPadding)
            it.seslSetFillHorizontalPaddingEnabled(true)
        }

        val category = fragment.findPreference<PreferenceCategory>("empty")
        // A missing key or a plain PreferenceCategory is skipped, which leaves the list with no
        // bottom spacer.
        if (category is DummyPreferenceCategory) {
            category.updateSystemBarPadding(bottomPadding)
        }
    }

    /**
     * The app bar is locked collapsed for this screen.
     */
    override fun initActionBar() {
        super.initActionBar()
        appBarLayout.seslSetExpandable(false)
        appBarLayout.setExpanded(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        commitSettingFragment()
        hideBottomContainer()
    }

    override fun updateContentHorizontalPadding(horizontalPadding: Int) {
        super.updateContentHorizontalPadding(horizontalPadding)
        updateSystemBarPadding(horizontalPadding)
    }

    override fun isGoToTopEnabled(): Boolean {
        return false
    }
}
