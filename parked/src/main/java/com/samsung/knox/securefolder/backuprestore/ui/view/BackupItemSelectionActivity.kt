/*
 * Lets the user pick items to back up for a Smart Switch request, then finishes with a result
 * action. onCreate picks a theme, clears the SmartSwitchData preferences, binds the layout to the
 * shared view model and hands it the launching intent. The view model then drives the screen
 * through three one-shot events: the select-all checkbox state, completion with an item count, and
 * the request bundle to pass on. The canceled action is set first and is replaced with success
 * only when completion reports a positive count.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.ui.viewmodel.BackupItemSelectionActivityViewModel
import com.samsung.knox.securefolder.backuprestore.ui.widget.SmartSwitchBackupBaseActivity
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.util.ThemeUtil
import com.samsung.knox.securefolder.databinding.SmartswitchItemSelectionActivityBinding
import com.samsung.knox.securefolder.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupItemSelectionActivity : SmartSwitchBackupBaseActivity(), KoinComponent {

    private val smartSwitchPref: Preference by inject(qualifier = named(name = "SmartSwitchData"))
    private val saLogging: SALogging by inject()
    private val viewModel: BackupItemSelectionActivityViewModel by lazy {
        ViewModelProvider(this).get(BackupItemSelectionActivityViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so the inflated views pick it up.
        val theme = if (get<ThemeUtil>().needWindowLightAttribute()) {
            R.style.ExtendedAppBarSupport_ColorPalette
        } else {
            R.style.ExtendedAppBarSupport
        }
        setTheme(theme)

        // Stored data from an earlier selection is cleared before the view model reads the new
        // request.
        smartSwitchPref.clear()
        DataBindingUtil.setContentView<SmartswitchItemSelectionActivityBinding>(
                this, R.layout.smartswitch_item_selection_activity
        ).apply {
            lifecycleOwner = this@BackupItemSelectionActivity
            viewModel = this@BackupItemSelectionActivity.viewModel
        }
        viewModel.setSmartSwitchRequestIntent(intent)
        supportFragmentManager.beginTransaction().replace(R.id.fragment, BackupItemSelectionFragment()).commit()
        // Default result, which stands if the user leaves without completing; actionDone may
        // replace it.
        setUserAction("ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED")

        setToolBar()
        setObserver()
    }

    private fun setToolBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_container))
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        }
        setAllButton()
    }

    private fun setObserver() {
        viewModel.allButtonChange.observe(this, EventObserver {
            // The checkbox is written only when it differs from the event value, so a state the
            // user already sees is left alone.
            if (findViewById<View>(R.id.toolbar).findViewById<CheckBox>(R.id.all_check_box).isChecked != it) {
                findViewById<View>(R.id.toolbar).findViewById<CheckBox>(R.id.all_check_box).isChecked = it
            }
        })

        viewModel.done.observe(this, EventObserver {
            actionDone(it)
        })

        viewModel.smartSwitchRequestBundle.observe(this, EventObserver {
            setSmartSwitchRequest(it)
        })
    }

    private fun setAllButton() {
        findViewById<View>(R.id.toolbar).findViewById<CheckBox>(R.id.all_check_box).setOnClickListener {
            // The listener runs after the toggle, so isChecked is already the new state passed to
            // the view model.
            viewModel.onClickAllCheck((it as CheckBox).isChecked)
            saLogging.insertEventLog("480", "4800")
        }
    }

    private fun actionDone(itemCount: Long) {
        saLogging.insertEventLog("480", "4802")

        // A count of 0 finishes with the canceled action still set, while a count of 3 switches to
        // success first.
        if (itemCount > 0) {
            setUserAction("ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_SUCCESS")
        }
        finish()
    }
}
