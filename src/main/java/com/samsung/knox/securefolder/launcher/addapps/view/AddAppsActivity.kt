/*
 * Runs the app picker used to add apps, handing selection state and the Add action to
 * AddAppsViewModel, which is built with the parentId read from the launching intent. onCreate
 * stores parentId before calling super.onCreate, so the parameter is set before the lazily created
 * view model can be requested. Each selection change from the picker layout updates the view model
 * both per item and per group, keyed by packageName + activityName, then refreshes the matching
 * group row and the Add menu item. The selectedCount observer keeps the select-all checkbox and
 * the Add item in step, and the view model's launchAppStore event is turned into an activity start
 * here.
 */
package com.samsung.knox.securefolder.launcher.addapps.view

import androidx.picker.model.AppInfo
import androidx.picker.widget.SeslAppPickerSelectLayout
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AddAppsActivity : AppPickerActivity() {

    override val history: History by inject(named("launcherHistory"))
    override val screenTitle: String by lazy { resources.getString(R.string.add_apps) }
    /**
     * Int.MIN_VALUE means no ParentId extra was supplied; initStoreButton tests for this value to
     * decide whether to show the store header.
     */
    private var parentId = Int.MIN_VALUE

    /**
     * The factory lambda reads parentId only when the view model is first created, so it sees
     * whatever value onCreate has assigned by then.
     */
    override val appPickerViewModel: AddAppsViewModel by viewModel { parametersOf(parentId) }
    override val stateChangedListener: SeslAppPickerSelectLayout.OnStateChangeListener by lazy {
        object : SeslAppPickerSelectLayout.OnStateChangeListener {
            override fun onStateChanged(info: AppInfo, state: Boolean) {
                appPickerViewModel.updateSelect(info, state)
                // The group is looked up by the same info.packageName + info.activityName key passed to
                // updateGroupSelect.
                appPickerViewModel.updateGroupSelect(info.packageName + info.activityName, state)
                val appGroup = appPickerViewModel.getGroupAppData(info.packageName + info.activityName)
                appGroup?.let {
                    appPickerSelectLayout.appPickerStateView.refreshItem(it)
                }
                // Falls back to 0 while selectedCount has no value yet, which leaves Add disabled.
                updateAddMenu(appPickerViewModel.selectedCount.value ?: 0)
            }

            override fun onStateAllChanged(state: Boolean) {
                appPickerViewModel.updateSelectAll(state)
                appPickerViewModel.updateGroupSelectAll(state)
                // Every group row is refreshed, because a select-all can change the state of any
                // of them.
                appPickerViewModel.getGroupList().forEach { group ->
                    appPickerSelectLayout.appPickerStateView.refreshItem(group)
                }
                updateAddMenu(appPickerViewModel.selectedCount.value ?: 0)
            }
        }
    }

    override fun updateSelectLayoutMainTitle() {
        if (appPickerViewModel.searchQuery.isEmpty()) {
            appPickerSelectLayout.mainViewTitle = ""
        } else {
            appPickerSelectLayout.mainViewTitle = null
        }
    }


    override fun setObservers() {
        super.setObservers()

        appPickerViewModel.launchAppStore.observe(this, EventObserver { intent ->
            launchAppStore(intent)
        })
        appPickerViewModel.selectedCount.observe(this) { count ->
            itemSelectAllLayoutBinding.selectAllCheckBox.isChecked =
                count > 0 && count == appPickerViewModel.totalCount.value
            updateAddMenu(count)
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add) {
            appPickerViewModel.onClickAdd()
            return true
        }
        return super.onMenuItemSelected(item)
    }

    private fun launchAppStore(intent: Intent) {
        try {
            startActivity(intent)
            history.i(tag, "Launch app store (${intent.`package`}")
        } catch (e: Exception) {
            history.t(e)
        }
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.add_apps_menu, menu)
        // The menu can be created after the count has already changed, so the current value is
        // applied straight away.
        val count = appPickerViewModel.selectedCount.value ?: 0
        updateAddMenu(count)
        initSearchMenu()
    }

    private fun updateAddMenu(count: Int) {
        toolbar.menu.findItem(R.id.action_add)?.isEnabled = count > 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Starts the launch timer that AddAppsGridLayoutManager also records into when a layout
        // pass completes.
        RecordedTimeType.AddAppsLaunchingTime.start(tag)
        // Read before super.onCreate so that the view model factory gets the real id rather than
        // the sentinel.
        parentId = intent.getIntExtra("ParentId", Int.MIN_VALUE)
        super.onCreate(savedInstanceState)
        initStoreButton()
        history.i(tag, "onCreate() - parentId[$parentId]")
        RecordedTimeType.AddAppsLaunchingTime.recordTime(tag,"onCreate() - end")
    }

    // The store header is shown only when no parent id was passed in
    private fun initStoreButton(){
        if(parentId == Int.MIN_VALUE) {
            appPickerSelectLayout.let { view ->
                StoreViewHolder.create(view).apply {
                    bind(appPickerViewModel)
                    view.header = this.itemView
                }
            }
        }
    }
}
