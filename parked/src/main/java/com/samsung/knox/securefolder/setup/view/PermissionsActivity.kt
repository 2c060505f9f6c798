/*
 * Shows the permissions screen. It inflates the data-bound layout, puts a PermissionsAdapter on
 * the recycler view, and gives the launching intent to PermissionsActivityViewModel. Two observers
 * then drive the screen. isFromAboutPage decides whether the title goes into a toolbar action bar
 * or stays in the layout's own title view. The finishOnResultOk event closes the activity with
 * RESULT_OK.
 */
package com.samsung.knox.securefolder.setup.view

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.databinding.PermissionActivityLayoutBinding
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.setup.viewmodel.PermissionsActivityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PermissionsActivity : SecureFolderActivity(), KoinComponent {
    private val tag: String = javaClass.simpleName
    private val history: History by inject(named("provisioningHistory"))

    /**
     * Lazy creation defers ViewModelProvider until first use in onCreate, when the activity can
     * supply a ViewModelStore; the provider returns the same instance across configuration
     * changes.
     */
    private val viewModel: PermissionsActivityViewModel by lazy {
        ViewModelProvider(this).get(PermissionsActivityViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate()")
        val binding =
            DataBindingUtil.setContentView<PermissionActivityLayoutBinding>(
                this, R.layout.permission_activity_layout
            )

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = PermissionsAdapter()

        val uiUtil: UiUtil = get()
        uiUtil.updateWindow(this)

        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData-backed expressions in the layout would not refresh
        // the views.
        binding.lifecycleOwner = this
        // init runs before the observers attach, but LiveData hands its latest value to a new
        // observer, so a title flag set during init still reaches initTitle.
        viewModel.init(intent)
        initObserver()
    }

    private fun initObserver() {
        viewModel.isFromAboutPage.observe(this,
            Observer { isFromAboutPage ->
                initTitle(isFromAboutPage)
            })

        viewModel.finishOnResultOk.observe(
            this,
            EventObserver {
                finishOnResultOk()
            }
        )
    }

    private fun initTitle(isFromAboutPage: Boolean) {
        if (isFromAboutPage) {
            initActionBar()
        } else {
            initPermissionTitle()
        }
    }

    private fun initActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        // If no support action bar was installed, the title styling is skipped entirely.
        val actionBar = supportActionBar ?: return
        actionBar.setBackgroundDrawable(getDrawable(R.drawable.content_area_background))
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        actionBar.setCustomView(R.layout.permission_actionbar_title_layout)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
        val actionBarTitle = actionBar.customView.findViewById<TextView>(R.id.action_title)
        // The title is copied once; later changes to titleText do not update this custom view.
        actionBarTitle.text = viewModel.titleText.value
        get<UiUtil>().updateMaxLinesOnActionBarTitle(actionBarTitle)
    }

    private fun initPermissionTitle() {
        // The layout's own title view gets the same max-lines treatment as the action bar title,
        // so both title paths behave alike.
        get<UiUtil>().updateMaxLinesOnActionBarTitle(findViewById<TextView>(R.id.permission_title))
    }

    private fun finishOnResultOk() {
        // The result is set before finish so the caller receives RESULT_OK instead of the default
        // cancelled result.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
