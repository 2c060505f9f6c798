/*
 * Lets the user pick cloud backup devices and delete them. onCreate asks CloudViewModel for the
 * backup list, and its observer passes the devices to DeleteBackupDeviceActivityViewModel, which
 * then controls the delete menu's visibility and requests the confirm dialog. Confirming sends the
 * checked IDs to CloudViewModel.deleteBackupWithId. When deleteSuccess fires, the activity tells
 * the view model and finishes. Binding must be set before the app bar, action bar and observers
 * are set up, because they all read its views.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.ui.ExpandableAppBarHeightUtil
import com.samsung.knox.common.util.ui.ThemeUtil
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.CloudViewModel
import com.samsung.knox.securefolder.backupandrestore.databinding.DeleteBackupDeviceActivityBinding
import com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.DeleteBackupDeviceActivityViewModel
import com.samsung.knox.securefolder.backupandrestore.ui.widget.DeleteBackupDeviceAdapter
import com.samsung.knox.securefolder.backupandrestore.ui.widget.DeleteBackupDeviceDialogAction
import com.samsung.knox.securefolder.backupandrestore.ui.widget.RoundedCornerItemDecoration
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DeleteBackupDeviceActivity : BaseActivity() {
    private val tag = DeleteBackupDeviceActivity::class.java.simpleName

    /**
     * Koin resolves this by the "backupRestoreHistory" qualifier, so it logs to the backup/restore
     * history rather than a default History.
     */
    private val history: History by inject(named("backupRestoreHistory"))
    private val expandableAppBarHeightUtil: ExpandableAppBarHeightUtil by inject()

    private lateinit var binding: DeleteBackupDeviceActivityBinding
    private val activityViewModel by viewModels<DeleteBackupDeviceActivityViewModel>()
    private val cloudViewModel: CloudViewModel by viewModels()
    private var menu: Menu? = null

    /**
     * Built lazily on first access in onCreate, when activityViewModel can be used; the adapter
     * shares that view model with the data-bound layout.
     */
    private val adapter: DeleteBackupDeviceAdapter by lazy {
        DeleteBackupDeviceAdapter(activityViewModel)
    }

    private fun getThemeResource(): Int {
        return if (get<ThemeUtil>().needWindowLightAttribute()) {
            R.style.ExtendedAppBarSupport_ColorPalette
        } else {
            R.style.ExtendedAppBarSupport
        }
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
           u()
            s()
            t(false)
        }
        // The collapsing bar title is copied from the selection count view's text as it stands
        // now, not bound to later changes.
        binding.collapsingAppBar.title = binding.selectBackupsCount.text
    }

    private fun initObserver() {
        cloudViewModel.backupDevices.observe(this) {
            activityViewModel.onGetDevicesSuccess(it)
        }
        cloudViewModel.deleteSuccess.observe(this) {
            onDeleteBackupSuccess()
        }
        activityViewModel.deleteMenuVisible.observe(this) {
            setMenuVisible(it)
        }
        // getContentIfNotHandled marks the action handled, so the dialog is shown only once.
        activityViewModel.showDeleteBackupDeviceDialog.observe(this) {
            it.getContentIfNotHandled()?.let { action -> showDeleteBackupDeviceDialog(action) }
        }
    }

    /**
     * The view model is notified before finish() so it can act while the activity still exists.
     */
    private fun onDeleteBackupSuccess() {
        activityViewModel.onDeleteBackupSuccess()
        finish()
    }

    private fun showDeleteBackupDeviceDialog(action: DeleteBackupDeviceDialogAction) {
        AlertDialog.Builder(this)
            .setMessage(action.message)
            .setPositiveButton(R.string.delete) { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed before the callbacks run, so a later finish() from
                // deleteSuccess does not leave it showing.
                action.onPositiveButtonClicked()
                cloudViewModel.deleteBackupWithId(
                    action.checkedDeleteBackupDeviceIds
                )
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                action.onNegativeButtonClicked()
            }
            .show()
    }

    private fun updateExtendBarHeight() {
        val params = binding.appBar.layoutParams
        params.height = expandableAppBarHeightUtil.getExpandableAppBarHeight()
        binding.appBar.layoutParams = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        history.d(tag, "onCreate")
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so the inflated layout uses the chosen app
        // bar style.
        setTheme(getThemeResource())
        binding = DataBindingUtil.setContentView(this, R.layout.delete_backup_device_activity)
        updateExtendBarHeight()
        initActionBar()
        initObserver()

        binding.recyclerView.adapter = adapter
        binding.let {
            it.activityViewModel = activityViewModel
            it.roundedItemDecoration = RoundedCornerItemDecoration()
            // Setting the lifecycle owner lets LiveData expressions in the layout update while the
            // activity is active.
            it.lifecycleOwner = this
        }

        // Registering as a lifecycle observer lets the view model react to this activity's
        // lifecycle events.
        lifecycle.addObserver(activityViewModel)

        cloudViewModel.getBackupDataList()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.delete_backup_device_menu, menu)
        this.menu = menu
        // The delete item starts hidden. After that, only deleteMenuVisible emissions change it.
        setMenuVisible(false)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.delete -> activityViewModel.onDeleteMenuSelected()
            else -> throw IllegalArgumentException("item is not matched on menu")
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The menu is null until onCreateOptionsMenu runs. A visibility change that arrives earlier is
     * only logged as a warning and is not applied.
     */
    fun setMenuVisible(visible: Boolean) {
        menu?.let { it.findItem(R.id.delete).isVisible = visible }
            ?: history.w(tag, "setMenuVisible : menu is null")
    }
}
