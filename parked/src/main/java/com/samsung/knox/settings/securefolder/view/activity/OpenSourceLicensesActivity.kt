/*
 * Displays the bundled NOTICE.txt asset in a WebView under a collapsing app bar. onCreate binds
 * the layout, sets up the toolbar, sizes the app bar and then loads the text. Loading reads the
 * asset line by line, wraps it in a pre-formatted HTML page coloured from a resource colour,
 * URL-encodes the page and hands it to loadData. The WebView is stopped and destroyed in onDestroy
 * before the base class tears down, and the toolbar home item finishes the activity.
 */
package com.samsung.knox.settings.securefolder.view.activity

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.ui.ExpandableAppBarHeightUtil
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.databinding.OpenSourceLicensesActivityBinding
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern

class OpenSourceLicensesActivity : BaseActivity() {
    // region Commons

    private val tag = OpenSourceLicensesActivity::class.java.simpleName
    private val history: History by inject(named("applicationHistory"), mode = LazyThreadSafetyMode.SYNCHRONIZED)

    // endregion Commons

    private val expandableAppBarHeightUtil: ExpandableAppBarHeightUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val binding by lazy {
        OpenSourceLicensesActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        history.d(tag, "onCreate")
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val actionBar = binding.actionBar
        initActionBar(actionBar)
        updateExtendBarHeight()

        setWebSetting()
    }

    override fun onDestroy() {
        destroyWebView()
        super.onDestroy()
    }

    /**
     * Runs before super.onDestroy so the WebView is released while the activity is still intact.
     */
    private fun destroyWebView() {
        binding.webViewLicense.apply {
            stopLoading()
            destroy()
        }
    }

    @Throws(UnsupportedEncodingException::class)
    private fun encodeHtmlText(stringColor: String?): String {
        // URLEncoder applies form encoding, turning spaces into '+'; the replacement makes them
        // %20 so loadData shows spaces. For example "a b+c" encodes to "a+b%2Bc" and becomes
        // "a%20b%2Bc"; a literal '+' is already %2B and is not touched.
        var encodeHtmlResult = URLEncoder.encode(getHtmlFormatText(stringColor), "utf-8")
        val p = Pattern.compile("\\+")
        var m = p.matcher(encodeHtmlResult)
        encodeHtmlResult = m.replaceAll("%20")
        return encodeHtmlResult
    }

    private fun getHtmlFormatText(stringColor: String?): String {
        // The colour is inserted by the string template, and only the notice text fills the %s
        // argument, so characters in the notice are not parsed as format specifiers.
        return String.format(
            "<font color = $stringColor>" +
                    "<html>" +
                    "<head></head>" +
                    "<meta name='viewport' " +
                    "content='width=device-width, user-scalable=yes'/>" +
                    "<body><pre>" +
                    "%s" +
                    "</pre></body></html>" +
                    "</font>",
            readTextFromAsset()
        )
    }

    private fun initActionBar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            this.setDisplayHomeAsUpEnabled(true)
            this.setHomeButtonEnabled(true)
            this.setDisplayShowTitleEnabled(true)
            this.title = this@OpenSourceLicensesActivity.title
        }
        binding.collapsingAppBar.title = title
    }

    private fun readTextFromAsset(): String {
        val sb = StringBuilder()

        BufferedReader(
            InputStreamReader(
                application.assets.open("NOTICE.txt"),
                StandardCharsets.UTF_8
            )
        ).use { reader ->
            var line = reader.readLine()
            // Each line is prefixed with '\n', so the result starts with a newline and has no
            // trailing one; an empty asset gives an empty string.
            while (line != null) {
                sb.append('\n').append(line)
                line = reader.readLine()
            }
        }
        return sb.toString()
    }

    private fun setWebSetting() {
        binding.webViewLicense.apply {
            this.setBackgroundColor(Color.TRANSPARENT)
            // Masking drops the alpha byte so only RGB remains, e.g. 0xFF336699 becomes 0x336699
            // and formats as "#336699".
            val colorPrefix = 0x00FFFFFF and getColor(R.color.web_text_color)
            val stringColor = String.format("#%06X", colorPrefix)
            try {
                // The page is loaded before the zoom and viewport settings below are applied.
                loadData(encodeHtmlText(stringColor), "text/html", "utf-8")
                settings.apply {
                    // Set whether the WebView should use a wide viewport
                    setUseWideViewPort(true)
                    // Set whether the WebView should support zooming using its on-screen zoom controls and gestures.
                    // The particular zoom mechanisms that should be used can be set with setBuiltInZoomControls(boolean).
                    setSupportZoom(true)
                    // Set whether the WebView should use its built-in zoom mechanisms.
                    setBuiltInZoomControls(true)
                    // Set whether the on-screen zoom controls should be displayed to the user.
                    setDisplayZoomControls(false)
                    // Fit the width into window
                    setLoadWithOverviewMode(true)
                }
            } catch (e: UnsupportedEncodingException) {
                // If encoding fails, nothing is loaded, and the WebView stays empty with its
                // transparent background.
                e.printStackTrace()
            }
        }
    }

    private fun updateExtendBarHeight() {
        val layoutParams = binding.appBar.layoutParams
        layoutParams.height = expandableAppBarHeightUtil.getExpandableAppBarHeight()
        // Reassigning the params makes the app bar apply the new height.
        binding.appBar.layoutParams = layoutParams
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
