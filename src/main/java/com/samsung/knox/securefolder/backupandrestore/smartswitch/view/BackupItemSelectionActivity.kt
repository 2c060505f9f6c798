/*
 * Activity that hosts a preference fragment for choosing backup items, with a select-all checkbox
 * placed in the toolbar and a done item in the bottom menu. onCreate registers the cancel
 * receiver, clears the shared preference, passes the launching intent to the view model and sets
 * the default outcome to canceled. The view model sends events back: the select-all state,
 * completion with a count, the request bundle and the checked count. Each onDestroy unregisters
 * the receiver and broadcasts the current userAction with the latest bundle.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.databinding.SmartSwitchItemSelectionActivityBinding
import com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.BackupItemSelectionActivityViewModel
import com.samsung.knox.securefolder.common.databinding.ItemSelectAllLayoutBinding
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.EventObserver
import androidx.preference.PreferenceFragmentCompat
import com.samsung.knox.securefolder.common.view.FloatingAppBarFragmentActivity
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupItemSelectionActivity : FloatingAppBarFragmentActivity() {

    override val history: History by inject<History>(named("backupRestoreHistory"))

    private val smartSwitchPref by inject<Preference>(named("SmartSwitchData"))

    private val viewModel: BackupItemSelectionActivityViewModel by viewModels()

    private val saLogging by inject<SALogging>()

    private val itemSelectAllLayoutBinding by lazy {
        ItemSelectAllLayoutBinding.inflate(layoutInflater)
    }

    private val smartSwitchItemSelectionActivityBinding by lazy {
        SmartSwitchItemSelectionActivityBinding.inflate(layoutInflater)
    }

    override val fragment: PreferenceFragmentCompat by lazy {
        BackupItemSelectionFragment()
    }

    override val screenTitle: String by lazy {
        ""
    }

    /**
     * Starts empty and is replaced each time the view model emits a bundle. If no bundle arrives
     * before destroy, the empty one is broadcast.
     */
    private var smartSwitchRequest = Bundle()

    /**
     * onDestroy broadcasts whatever value this holds at that moment.
     */
    private var userAction: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver property is built when the activity is constructed, so it already exists
        // here even though it is declared later in the class.
        registerActionCompleteReceiver(history, actionCompleteReceiver)

        // Cleared before the view model gets the intent, so the request is handled against an
        // empty preference store.
        smartSwitchPref.clear()

        val intent = intent
        viewModel.setSmartSwitchRequestIntent(intent)

        // Canceled stays the outcome unless actionDone gets a positive size. Back navigation and
        // the cancel broadcast leave it unchanged.
        userAction = "ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED"
        initLayout()
        setObserver()
    }

    override fun onDestroy() {
        history.d(tag, "onDestroy()")
        unregisterActionCompleteReceiver(history, actionCompleteReceiver)
        // Runs on every destroy, so the outcome is reported whichever path finished the activity.
        sendIntent(history, userAction, smartSwitchRequest)
        super.onDestroy()
    }

    override fun initActionBar() {
        super.initActionBar()
        val action = supportActionBar
        if (action != null) {
            // The up arrow is hidden, so the toolbar offers no home navigation.
            action.setDisplayHomeAsUpEnabled(false)
            action.show()
        }
    }

    private fun initLayout() {
        activityBinding.contentPane.addView(smartSwitchItemSelectionActivityBinding.root)

        val layout = activityBinding.dividerButtonLayout
        layout.inflateMenu(R.menu.backup_selection_menu)
        layout.setOnMenuItemClickListener { menuItem ->
            menuItemClick(menuItem)
        }

        showBottomContainer()
        itemSelectAllLayoutBinding.selectAllCheckBox.setOnClickListener {
            // By the time the click listener runs, the checkbox has already toggled, so isChecked
            // is its new state.
            viewModel.onClickAllCheck((it as CheckBox).isChecked)
            saLogging.insertEventLog("480", "4800")
        }

        val toolbar = toolbar

        val layoutPadding = toolbar.resources.getDimensionPixelSize(R.dimen.select_all_layout_padding_side)
        val endPadding = toolbar.contentInsetEnd

        // Left inset makes room for the select-all layout, right inset stays as it was
        toolbar.setContentInsetsAbsolute(layoutPadding, endPadding)

        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Index 0 places the select-all layout before every existing toolbar child.
        toolbar.addView(itemSelectAllLayoutBinding.selectAllLayout, 0, layoutParams)
    }

    private fun setObserver() {
        viewModel.allButtonChange.observe(this@BackupItemSelectionActivity,
            EventObserver {
                // The checkbox is written only when its state differs from the event, which avoids
                // redundant updates.
                if (itemSelectAllLayoutBinding.selectAllCheckBox.isChecked != it) {
                    itemSelectAllLayoutBinding.selectAllCheckBox.isChecked = it
                }
            })

        viewModel.done.observe(this@BackupItemSelectionActivity, EventObserver {
            actionDone(it)
        })

        viewModel.smartSwitchRequestBundle.observe(this@BackupItemSelectionActivity,
            EventObserver {
                smartSwitchRequest = it
            })

        // This is a plain observer rather than an EventObserver, so the latest count is shown
        // again whenever observation resumes.
        viewModel.checkCount.observe(this@BackupItemSelectionActivity) {
            itemSelectAllLayoutBinding.selectAllCountText.text = it.toString()
        }
    }

    private fun actionDone(size: Long) {
        saLogging.insertEventLog("480", "4802")
        // For example, size 3 switches the outcome to success, while size 0 leaves it as canceled.
        if (size > 0) {
            userAction = "ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_SUCCESS"
        }
        // finish leads to onDestroy, which broadcasts the outcome chosen above.
        finish()
    }

    private fun menuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_done -> {
                return onClickDone()
            }
        }
        // Any menu item other than done is reported as unhandled.
        return false
    }

    private fun onClickDone(): Boolean {
        viewModel.onClickDone()
        return true
    }

    override fun commitSettingFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // contentFrame belongs to the layout that initLayout adds to the content pane. The
        // fragment is added without a tag.
        transaction.replace(smartSwitchItemSelectionActivityBinding.contentFrame.id, fragment, null)
        transaction.commit()
    }

    private val actionCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL" -> {
                    history.d(
                        tag,
                        "onReceive : INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL"
                    )
                    // This finishes without touching userAction, so a cancel that arrives before
                    // done is reported as canceled.
                    finish()
                }
            }
        }
    }
}
