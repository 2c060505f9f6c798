/*
 * Shows the bundled NOTICE.txt asset as plain text inside the floating app bar's scroll layout.
 * onCreate runs the base setup first, then initLayout adds the license view into the shared
 * content layout, starts a lifecycle-scoped coroutine that reads the asset into the text view, and
 * hides the bottom container. Padding updates from the base class are copied onto the text view's
 * left and right edges and onto the content layout's bottom, so the text clears the bottom system
 * bar.
 */
package com.samsung.knox.securefolder.settings.view.activity

import android.os.Bundle
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.databinding.FloatingAppBarScrollViewActivityBinding
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.view.FloatingAppBarActivity
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.databinding.OpenSourceLicensesActivityBinding
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class OpenSourceLicensesActivity: FloatingAppBarActivity() {
    override val history: History by inject(named("applicationHistory"))

    override val useRecyclerViewScroll = false // Content scrolls in scrollView, not in a RecyclerView

    private val openSourceLicensesActivityBinding by lazy {
        OpenSourceLicensesActivityBinding.inflate(layoutInflater)
    }

    override val screenTitle: String by lazy { resources.getString(R.string.open_source_licenses) }

    override val activityBinding by lazy {
        FloatingAppBarScrollViewActivityBinding.inflate(layoutInflater)
    }

    // Throw exception in case the base class refers to its recyclerView member property
    override val recyclerView: RecyclerView by lazy { throw IllegalArgumentException() }

    /**
     * The base class scrolls this view, so the license text scrolls inside contentScrollView.
     */
    override val scrollView: NestedScrollView by lazy { activityBinding.contentScrollView }

    override fun onCreate(savedInstanceState: Bundle?) {
        history.d(tag, "onCreate")
        super.onCreate(savedInstanceState)
        initLayout()
    }

    private fun initLayout() {
        activityBinding.contentLayout.addView(openSourceLicensesActivityBinding.root)
        loadLicence()
        hideBottomContainer()
    }

    private fun loadLicence() {
        // lifecycle.coroutineScope runs on the main dispatcher and is cancelled when the activity
        // is destroyed, so the asset read happens on the main thread.
        lifecycle.coroutineScope.launch {
            openSourceLicensesActivityBinding.textViewLicense.text = readTextFromAsset()
        }
    }

    private fun readTextFromAsset(): String {
        val sb = StringBuilder()
        // use closes the reader even if reading throws; an IOException from assets.open, such as
        // for a missing asset, is passed on to the caller.
        BufferedReader(InputStreamReader(application.assets.open("NOTICE.txt"), StandardCharsets.UTF_8)).use { reader ->
            reader.lineSequence().forEach { line ->
                sb.append(System.lineSeparator())
                sb.append(line)
            }
        }
        return sb.toString()
    }

    override fun updateContentHorizontalPadding(horizontalPadding: Int) {
        super.updateContentHorizontalPadding(horizontalPadding)
        openSourceLicensesActivityBinding.textViewLicense.run {
            // Left and right get the same value from the base class, while the top and bottom
            // padding are kept.
            setPadding(
                horizontalPadding,
                paddingTop,
                horizontalPadding,
                paddingBottom
            )
        }

        activityBinding.contentLayout.run {
            // The bottom padding is the system bar inset plus listMarginBottom; for example, an
            // inset of 48 and a margin of 24 give 72.
            setPadding(
                paddingStart,
                paddingTop,
                paddingEnd,
                floatingUiHelper.systemBarInsets.bottom + listMarginBottom
            )
        }
    }
}
