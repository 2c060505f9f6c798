/*
 * Shows the terms and conditions screen: onCreate inflates the layout with data binding, sets up
 * the collapsing app bar and fills one text view with the terms. Sections 1 to 8 are always shown,
 * and sections 9 and 10 are added only in the EUR region. The extended bar height is recalculated
 * on resume and on each configuration change, and the Up button closes the screen.
 */
package com.samsung.knox.securefolder.setup.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.DeviceUtilImpl
import com.samsung.knox.securefolder.common.util.SfwLinkMovementMethod
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TermAndConditionActivity : SecureFolderActivity(), KoinComponent {
    private val linkMovementMethod: SfwLinkMovementMethod by inject()

    /**
     * Appended twice between sections, which leaves a blank line between paragraphs.
     */
    val lineSeparator: String = System.lineSeparator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The returned binding is not kept, and views are found with findViewById afterwards,
        // which needs the layout to be set first.
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.terms_and_condition_activity)

        val toolbar = findViewById<Toolbar>(R.id.action_bar)
        val appBar = findViewById<AppBarLayout>(R.id.app_bar)
        val collapsingToolbar = findViewById<CollapsingToolbarLayout>(R.id.collapsing_app_bar)
        initActionBar(toolbar, appBar, collapsingToolbar)

        updateTermAndConditionText()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up item finishes this activity and marks the event as consumed; other items go to
        // the superclass.
        return when (item.getItemId()) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Recomputed on each resume as well as on configuration change, so the bar is refreshed
     * whenever the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        val appBar = findViewById<AppBarLayout>(R.id.app_bar)
        updateExtendBarHeight(appBar)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val appBar = findViewById<AppBarLayout>(R.id.app_bar)
        updateExtendBarHeight(appBar)
    }

    private fun updateTermAndConditionText() {
        // The injected movement method is set first so it handles touches on the text; setText
        // with section 1 then replaces any earlier content before the other sections are appended.
        findViewById<TextView>(R.id.eula_text1).movementMethod = linkMovementMethod
        findViewById<TextView>(R.id.eula_text1).setText(R.string.term_and_condition_1)
        // Example: outside the EUR region the text reads section 1, blank line, section 2, and so
        // on up to section 8, with nothing after it.
        findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
        findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
        findViewById<TextView>(R.id.eula_text1).append(getString(R.string.term_and_condition_2))
        findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
        findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
        findViewById<TextView>(R.id.eula_text1).append(getString(R.string.term_and_condition_3))
        findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
        findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
        findViewById<TextView>(R.id.eula_text1).append(getString(R.string.term_and_condition_4))
        findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
        findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
        findViewById<TextView>(R.id.eula_text1).append(getString(R.string.term_and_condition_5))
        findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
        findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
        findViewById<TextView>(R.id.eula_text1).append(getString(R.string.term_and_condition_6))
        findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
        findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
        findViewById<TextView>(R.id.eula_text1).append(getString(R.string.term_and_condition_7))
        findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
        findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
        findViewById<TextView>(R.id.eula_text1).append(getString(R.string.term_and_condition_8))
        addTermAnConditionTextInEurRegion()
    }

    /**
     * A new DeviceUtilImpl is created on each call; in the EUR region sections 9 and 10 follow
     * with the same spacing, making ten sections.
     */
    private fun addTermAnConditionTextInEurRegion() {
        if(DeviceUtilImpl().isEurRegion()) {
            findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
            findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
            findViewById<TextView>(R.id.eula_text1).append(getString(R.string.term_and_condition_9))
            findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
            findViewById<TextView>(R.id.eula_text1).append(lineSeparator)
            findViewById<TextView>(R.id.eula_text1).append(getString(R.string.term_and_condition_10))
        }
    }
}
