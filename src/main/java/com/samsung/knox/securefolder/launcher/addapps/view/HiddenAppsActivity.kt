/*
 * Runs the picker screen for hidden apps, keeping selection state in HiddenAppsViewModel, with no
 * parent id and no store header. Each single or select-all change goes to the view model and then
 * re-evaluates the Done item. The view model decides whether Done is enabled, using the layout's
 * current appDataList. The selectedCount observer also keeps the select-all checkbox in step.
 * Tapping Done passes the whole appDataList to onClickAdd.
 */
package com.samsung.knox.securefolder.launcher.addapps.view

import androidx.picker.model.AppInfo
import androidx.picker.widget.SeslAppPickerSelectLayout
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.HiddenAppsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HiddenAppsActivity : AppPickerActivity() {

    override val history: History by inject(named("launcherHistory"))
    override val screenTitle: String by lazy { resources.getString(R.string.add_apps) }

    override val appPickerViewModel: HiddenAppsViewModel by viewModel()
    override val stateChangedListener: SeslAppPickerSelectLayout.OnStateChangeListener by lazy {
        object : SeslAppPickerSelectLayout.OnStateChangeListener {
            override fun onStateChanged(info: AppInfo, state: Boolean) {
                appPickerViewModel.updateSelect(info, state)
                updateDoneMenu()
            }

            override fun onStateAllChanged(state: Boolean) {
                appPickerViewModel.updateSelectAll(state)
                updateDoneMenu()
            }
        }
    }

    override fun updateSelectLayoutMainTitle() {
        appPickerSelectLayout.selectedViewTitle = getString(R.string.hidden_apps)
    }

    override fun setObservers() {
        super.setObservers()
        appPickerViewModel.selectedCount.observe(this) { count ->
            itemSelectAllLayoutBinding.selectAllCheckBox.isChecked =
                count == appPickerViewModel.totalCount.value
            updateDoneMenu()
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            appPickerViewModel.onClickAdd(appPickerSelectLayout.appDataList)
            return true
        }
        return super.onMenuItemSelected(item)
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.hidden_apps_menu, menu)
        // Sets the enabled state of Done as soon as the menu exists, before any selection change
        // has happened.
        updateDoneMenu()
        initSearchMenu()
    }

    private fun updateDoneMenu() {
        toolbar.menu.findItem(R.id.action_done)?.isEnabled =
            appPickerViewModel.isButtonEnabled(appPickerSelectLayout.appDataList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Uses the same timer type as AddAppsActivity, so both screens record their launch time
        // under AddAppsLaunchingTime.
        RecordedTimeType.AddAppsLaunchingTime.start(tag)
        super.onCreate(savedInstanceState)
        RecordedTimeType.AddAppsLaunchingTime.recordTime(tag,"onCreate() - end")
    }
}
