/*
 * Hosts AboutFragment inside a floating app bar layout that scrolls with a NestedScrollView and
 * passes window size changes on to that fragment. onCreate first colours the content container,
 * puts the fragment into the content pane and hides the bottom container, then starts observing
 * the view model. The app info menu item is handed to AboutActivityViewModel, and each Intent the
 * view model emits is started as the main user through AboutUiHelper.
 */
package com.samsung.knox.securefolder.settings.view.activity

import com.google.android.material.appbar.seslGetHeightWithoutTopInset
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.commit
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.databinding.FloatingAppBarScrollViewActivityBinding
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.view.FloatingAppBarActivity
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.helper.AboutUiHelper
import com.samsung.knox.securefolder.settings.view.fragment.AboutFragment
import com.samsung.knox.securefolder.settings.viewmodel.AboutActivityViewModel
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class AboutActivity : FloatingAppBarActivity() {
    override val history: History by inject(named("applicationHistory"), LazyThreadSafetyMode.SYNCHRONIZED)

    private val viewModel: AboutActivityViewModel by viewModels()
    private val aboutUiHelper: AboutUiHelper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    // This screen scrolls with scrollView and has no RecyclerView.
    override val recyclerView: RecyclerView by lazy { throw IllegalArgumentException() }
    override val screenTitle: String by lazy { "" }
    override val useRecyclerViewScroll: Boolean = false
    override val activityBinding by lazy { FloatingAppBarScrollViewActivityBinding.inflate(layoutInflater) }
    override val scrollView: NestedScrollView by lazy { activityBinding.contentScrollView }
    /**
     * Resolved against the current theme, then used for both the padding colour and the rounded
     * corner colour in initContentLayout.
     */
    override val backgroundColor: Int by lazy { resources.getColor(R.color.background_white_color_from_s, theme) }

    /**
     * The same lazy instance is committed in initContentLayout and sent layout updates in
     * onActivityLayoutUpdate, so both calls reach one fragment.
     */
    private val fragment: AboutFragment by lazy { AboutFragment() }

    override fun isGoToTopEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content layout is set up before the observer is attached, so the fragment is already
        // committed when the first event arrives.
        initContentLayout()
        initObserver()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.about_activity_menu, menu)
        return true
    }

    override fun onActivityLayoutUpdate(viewWidth: Int, viewHeight: Int) {
        super.onActivityLayoutUpdate(viewWidth, viewHeight)

        // Example: an app bar of 200 px without its top inset, plus insets of 80 top and 48
        // bottom, gives 328, so a 2000 px view leaves the pane 1672 px.
        val paddingHeight = appBarLayout.seslGetHeightWithoutTopInset().toInt() +
                floatingUiHelper.systemBarInsets.top + floatingUiHelper.systemBarInsets.bottom
        activityBinding.contentPane.layoutParams.height = viewHeight - paddingHeight

        // The fragment gets the full view height, not the reduced pane height.
        fragment.onActivityLayoutUpdate(viewWidth, viewHeight)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.app_info_menu_item -> {
                // Returning true consumes the click; any other item falls through to super.
                viewModel.onAppInfoClick()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initContentLayout() {
        activityBinding.contentLayout.backgroundPaddingColor = backgroundColor
        activityBinding.contentPane.roundedCornerColor = backgroundColor

        // replace rather than add, so the pane holds only this fragment.
        supportFragmentManager.commit {
            replace(activityBinding.contentPane.id, fragment)
        }

        hideBottomContainer(false)
    }

    private fun initObserver() {
        viewModel.startActivityAsUser.observe(this, EventObserver { intent: Intent ->
            aboutUiHelper.startActivityAsMainUser(this@AboutActivity, intent)
        })
    }
}
