/*
 * Base activity that locks the screen to portrait when desktop mode is active at creation, and
 * helps subclasses set up a collapsing app bar: initActionBar installs the toolbar, collapses the
 * bar, sizes it via UiUtil and titles it with the activity title; updateExtendBarHeight can be
 * called alone to resize.
 */
package com.samsung.knox.securefolder.common.widget

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.common.wrapper.android.DesktopModeWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

open class SecureFolderActivity : AppCompatActivity, KoinComponent {
    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDexOrientation()
    }

    private fun setDexOrientation() {
        // Checked only from onCreate, so a mode change afterwards isn't handled here.
        val desktopModeWrapper: DesktopModeWrapper = get()
        if (desktopModeWrapper.isDesktopMode) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    protected fun initActionBar(
        toolbar: Toolbar, appBar: AppBarLayout,
        collapsingToolbarLayout: CollapsingToolbarLayout
    ) {
        // Must come before reading supportActionBar below, so that it wraps this toolbar.
        setSupportActionBar(toolbar)
        appBar.setExpanded(false)
        updateExtendBarHeight(appBar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.title = title
        }
        collapsingToolbarLayout.title = title
    }

    protected fun updateExtendBarHeight(appBar: AppBarLayout) {
        val layoutParams = appBar.layoutParams
        val uiUtil = get<UiUtil>()
        // Height depends on isInMultiWindowMode; reassigning layoutParams makes the view lay out
        // again with it.
        layoutParams.height = uiUtil.getExtendBarHeight(isInMultiWindowMode)
        appBar.layoutParams = layoutParams
    }
}
