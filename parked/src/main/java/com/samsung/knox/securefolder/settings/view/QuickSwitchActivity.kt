/*
 * Shows a quick switch settings screen whose layout is bound through data binding to
 * QuickSwitchViewModel and topped by a collapsing app bar. onCreate inflates the layout, gives the
 * binding its view model and lifecycle owner, subscribes to toast events, then sets up the
 * toolbar. onResume asks the view model to refresh each time the screen comes back to the
 * foreground. The toolbar navigation icon and the home menu item both close the activity.
 */
package com.samsung.knox.securefolder.settings.view

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.databinding.QuickSwitchActivityBinding
import com.samsung.knox.securefolder.settings.viewmodel.QuickSwitchViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class QuickSwitchActivity : AppCompatActivity(), KoinComponent {

    private val viewModel: QuickSwitchViewModel by viewModels()
    private val saLogging:SALogging by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: QuickSwitchActivityBinding = DataBindingUtil.setContentView(this, R.layout.quick_switch_activity)
        binding.viewModel = viewModel
        // The lifecycle owner lets LiveData used in the layout's binding expressions update the
        // views; without it they keep their first values.
        binding.lifecycleOwner = this
        initObserver()
        initToolbar();
    }

    override fun onResume() {
        super.onResume()
        viewModel.updateViewModel()
    }

    fun initObserver() {
        // Toast messages come from the view model wrapped in events and are shown only while this
        // activity's lifecycle is active.
        viewModel.toastMessage.observe(this, EventObserver { msg -> showToast(msg) })
    }

    private fun showToast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_LONG).show()

    private fun initToolbar() {
        // The toolbar must become the support action bar before supportActionBar is read below, or
        // that value is null and the apply block is skipped.
        setSupportActionBar(findViewById(R.id.action_bar) as Toolbar)
        updateExtendBarHeight()
        val actionBar = supportActionBar
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowTitleEnabled(true)
            setTitle(this@QuickSwitchActivity.title)
        }
        val collapsingActionBar = findViewById(R.id.collapsing_app_bar)
                as CollapsingToolbarLayout
        // The collapsing layout draws its own expanded title, so it gets the activity title as
        // well.
        collapsingActionBar.setTitle(getTitle())
        findViewById<Toolbar>(R.id.action_bar).setNavigationOnClickListener { finish() }
    }

    private fun updateExtendBarHeight() {
        val params = findViewById<AppBarLayout>(R.id.app_bar).layoutParams
        // The height depends on whether the activity is in multi-window mode and is worked out by
        // a UiUtil fetched from Koin at call time.
        params.height = get<UiUtil>().getExtendBarHeight(isInMultiWindowMode)
        findViewById<AppBarLayout>(R.id.app_bar).layoutParams = params
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
