/*
 * Runs the screen for choosing which items to back up: the layout binds to a view model, a
 * BackupItemSelectionFragment fills the content frame, and the toolbar's select-all checkbox feeds
 * the view model. onCreate first clears the stored preference and records a canceled user action;
 * actionDone sets a success action only when at least one item was chosen, then finishes. Events
 * from the view model come back through setObserver: the select-all state, done, and a request
 * bundle handed to setSmartSwitchRequest.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

import android.os.Bundle
import android.widget.CheckBox

import androidx.appcompat.app.ActionBar
import androidx.databinding.g_2

import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.util.ui.ThemeUtil
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.databinding.SmartswitchItemSelectionActivityBinding
import com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.BackupItemSelectionActivityViewModel
import com.samsung.knox.securefolder.backupandrestore.ui.widget.SmartSwitchBackupBaseActivity

import m3.v_2

import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupItemSelectionActivity : SmartSwitchBackupBaseActivity() {

    private lateinit var binding: SmartswitchItemSelectionActivityBinding
    private val smartSwitchPref: Preference by inject(named("SmartSwitchData"))
    private val saLogging: SALogging by inject()
    private val viewModel: BackupItemSelectionActivityViewModel by lazy {
        v_2(this).f(BackupItemSelectionActivityViewModel::class.java)
    }

    /**
     * Read anew on each access, and the palette variant is chosen when needWindowLightAttribute
     * returns true.
     */
    private val themeResource
        get() = if (get<ThemeUtil>().needWindowLightAttribute()
        ) R.style.ExtendedAppBarSupport_ColorPalette else R.style.ExtendedAppBarSupport


    /**
     * With zero items only the canceled action from onCreate has been set; with 3 items the
     * success action is set as well.
     */
    private fun actionDone(noOfItems: Long) {
        saLogging.insertEventLog(
            "480",
            "4802"
        )
        if (noOfItems > 0) setUserAction("ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_SUCCESS")
        finish()
    }

    private fun setAllButton() {
        binding.toolbar.allCheckBox.setOnClickListener {
            // The box toggles before the click listener runs, so isChecked already holds the new
            // state.
            val onClickAllCheck = (it as CheckBox).isChecked
            viewModel.onClickAllCheck(onClickAllCheck)

            saLogging.insertEventLog(
                "480",
                "4800"
            )
        }
    }

    private fun setObserver() {
        viewModel.allButtonChange.e(
            this,
            EventObserver { allButtonChange ->
                if (binding.toolbar.allCheckBox.isChecked != allButtonChange) {
                    binding.toolbar.allCheckBox.isChecked = allButtonChange
                }
            }
        )
        viewModel.done.e(this, EventObserver(::actionDone))
        viewModel.smartSwitchRequestBundle.e(
            this, EventObserver(::setSmartSwitchRequest)
        )
    }

    private fun setToolBar() {
        setSupportActionBar(binding.toolbarContainer)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        }

        setAllButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before the layout is inflated below, so the views pick up this style.
        setTheme(themeResource)
        // Wiped at the start so that each selection session begins from empty stored data.
        smartSwitchPref.clear()
        binding = g_2.d(
            this,
            R.layout.smartswitch_item_selection_activity
        )

        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        viewModel.smartSwitchRequestIntent = intent

        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.content_frame,
                BackupItemSelectionFragment(),
                null
            )
            .commit()

        setUserAction("ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED")
        setToolBar()
        setObserver()
    }
}
