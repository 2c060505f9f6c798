/*
 * Shows the open-source license text in a WebView under a collapsing app bar, with an up button
 * that closes the screen. onCreate sets the layout first, because the toolbar setup, the app bar
 * sizing and the WebView loading all look up views from it. The app bar height comes from UiUtil
 * and depends on multi-window mode, so it is recomputed on create, on resume and on every
 * configuration change.
 */
package com.samsung.knox.securefolder.settings.view

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.util.WebTextUtil
import com.samsung.knox.securefolder.settings.widget.OpenSourceWebViewClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class OpenSourceLicensesActivity : SecureFolderActivity(), KoinComponent {

    /**
     * Tag passed with each history log entry; it takes the runtime class name, so a subclass logs
     * under its own name.
     */
    val tag: String = this.javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))

    override fun onCreate(savedInstanceState: Bundle?) {
        history.d(tag, "onCreate")
        super.onCreate(savedInstanceState)
        // Must run before the calls below, since each of them uses findViewById on this layout and
        // would get null without it.
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.open_source_licenses_activity)
        initActionBar()
        updateExtendBarHeight()
        updateWebViewLicense()
    }

    override fun onResume() {
        super.onResume()
        // Multi-window mode can change while the activity is paused, so the bar height is
        // refreshed when it becomes visible again.
        updateExtendBarHeight()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        history.d(tag, "onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        updateExtendBarHeight()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow enabled in initActionBar; finishing the activity
        // returns to the previous screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun updateWebViewLicense() {
        // The HTML is built from this context and loaded with no base URL and no history URL.
        findViewById<WebView>(R.id.web_view_license).loadDataWithBaseURL(
            null,
            WebTextUtil().getHtmlStringOnOpenSourceLicense(this),
            "text/html",
            "utf-8",
            null
        )
        findViewById<WebView>(R.id.web_view_license).setBackgroundColor(Color.TRANSPARENT)
        findViewById<WebView>(R.id.web_view_license).webViewClient = OpenSourceWebViewClient()
        // Returning true consumes the long press, so the WebView's default long-press handling
        // such as text selection never starts; haptics are turned off so the press gives no
        // vibration either.
        findViewById<WebView>(R.id.web_view_license).setOnLongClickListener { true }
        findViewById<WebView>(R.id.web_view_license).isHapticFeedbackEnabled = false
    }

    private fun updateExtendBarHeight() {
        val params = findViewById<AppBarLayout>(R.id.app_bar).layoutParams
        params.height = get<UiUtil>().getExtendBarHeight(isInMultiWindowMode)
        // Assigning the params back triggers a new layout pass, so the changed height takes
        // effect.
        findViewById<AppBarLayout>(R.id.app_bar).layoutParams =
            params
    }

    private fun initActionBar() {
        setSupportActionBar(findViewById(R.id.action_bar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowTitleEnabled(true)
            title = this@OpenSourceLicensesActivity.title
        }
        // The collapsing toolbar draws its own title, so the activity title is set on both it and
        // the action bar.
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_app_bar).title = title
    }
}
