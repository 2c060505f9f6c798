/*
 * Shows the user's cloud backup devices so they can select some and delete them. CloudViewModel
 * fetches and deletes the backups, and DeleteBackupDeviceActivityViewModel tracks the selection,
 * the delete menu state and dialog requests. onResume asks the cloud model for the list, and its
 * LiveData results are passed on to the activity model. That model's deleteMenuVisible and dialog
 * events then drive the toolbar's delete item and a confirmation AlertDialog. Confirming the
 * dialog starts the deletion, and a deleteSuccess emission tells the activity model and then
 * finishes the activity.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.cloud.CloudViewModel
import com.samsung.knox.securefolder.backuprestore.ui.viewmodel.DeleteBackupDeviceActivityViewModel
import com.samsung.knox.securefolder.backuprestore.ui.widget.DeleteBackupDeviceAdapter
import com.samsung.knox.securefolder.backuprestore.ui.widget.DeleteBackupDeviceDialogAction
import com.samsung.knox.securefolder.backuprestore.ui.widget.DeleteBackupDeviceItemClickListener
import com.samsung.knox.securefolder.backuprestore.ui.widget.RoundedCornerItemDecoration
import com.samsung.knox.securefolder.common.util.ThemeUtil
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.databinding.DeleteBackupDeviceActivityBinding
import com.samsung.knox.securefolder.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DeleteBackupDeviceActivity : SecureFolderActivity(), KoinComponent {
    val tag: String = javaClass.simpleName
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val activityViewModel: DeleteBackupDeviceActivityViewModel by viewModels()
    private val cloudViewModel: CloudViewModel by viewModels()
    /**
     * Item clicks go to the activity view model; the cast throws ClassCastException on first
     * access if that model does not implement DeleteBackupDeviceItemClickListener.
     */
    private val adapter: DeleteBackupDeviceAdapter by lazy {
        DeleteBackupDeviceAdapter(activityViewModel as DeleteBackupDeviceItemClickListener)
    }
    /**
     * Null until onCreateOptionsMenu stores it, so earlier visibility changes are only logged.
     */
    var menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applied before setContentView so the inflated layout uses the chosen theme.
        setTheme(getThemeResource())

        val binding = DataBindingUtil.setContentView<DeleteBackupDeviceActivityBinding>(
            this,
            R.layout.delete_backup_device_activity)

        // Both helpers look up views with findViewById, so they must run after setContentView.
        updateExtendBarHeight()
        initActionBar()
        initObserver()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        binding.apply {
            activityViewModel = this@DeleteBackupDeviceActivity.activityViewModel
            roundedItemDecoration = RoundedCornerItemDecoration()

            // Lets the binding observe the view model's LiveData for this activity's lifetime.
            lifecycleOwner = this@DeleteBackupDeviceActivity
        }

        // Gives the activity view model this activity's lifecycle events.
        lifecycle.addObserver(activityViewModel)
    }

    private fun getThemeResource() =
            if (get<ThemeUtil>().needWindowLightAttribute()) {
                R.style.ExtendedAppBarSupport_ColorPalette
            } else {
                R.style.ExtendedAppBarSupport
            }

    override fun onResume() {
        super.onResume()
        // The list is fetched again on every resume, so changes made while the screen was away
        // show up here.
        cloudViewModel.getBackupDataList()
        // Rebuilds the menu, and onCreateOptionsMenu then hides the delete item again.
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.delete_backup_device_menu, menu)
        this.menu = menu
        // The delete item starts hidden until deleteMenuVisible emits true.
        setMenuVisible(false)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.delete -> {
                activityViewModel.onDeleteMenuSelected()
            }
            else -> throw IllegalArgumentException("item is not matched on menu")
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initObserver() {
        cloudViewModel.apply {
            backupDevices.observe(this@DeleteBackupDeviceActivity) { list ->
                activityViewModel.onGetDevicesSuccess(list)
            }

            // Any emission is treated as a failure, whatever the code's value.
            resultCode.observe(this@DeleteBackupDeviceActivity) {
                activityViewModel.onGetDevicesError()
            }

            deleteSuccess.observe(this@DeleteBackupDeviceActivity) {
                this@DeleteBackupDeviceActivity.onDeleteBackupSuccess()
            }
        }

        activityViewModel.apply {
            deleteMenuVisible.observe(this@DeleteBackupDeviceActivity) {
                setMenuVisible(it)
            }

            showDeleteBackupDeviceDialog.observe(this@DeleteBackupDeviceActivity) {
                // A null content means the event was already handled, so no dialog is shown.
                it.getContentIfNotHandled()?.let { content ->
                    this@DeleteBackupDeviceActivity.showDeleteBackupDeviceDialog(content as DeleteBackupDeviceDialogAction)
                }
            }
        }
    }

    private fun onDeleteBackupSuccess() {
        activityViewModel.onDeleteBackupSuccess()

        finish()
    }

    private fun showDeleteBackupDeviceDialog(dialogAction: DeleteBackupDeviceDialogAction) {
        val dialog = AlertDialog.Builder(this).apply {
            setMessage(dialogAction.message)
            // Dismisses the dialog, then notifies the action, then deletes the checked ids through
            // the cloud model. The result comes back through deleteSuccess, which finishes the
            // activity.
            setPositiveButton(R.string.delete) { dialog, _ ->
                dialog.dismiss()
                dialogAction.onPositiveButtonClicked()
                cloudViewModel.deleteBackupWithId(dialogAction.checkedDeleteBackupDeviceIds)
            }
            setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                dialogAction.onNegativeButtonClicked()
            }

        }.create()

        dialog.show()
    }

    fun setMenuVisible(isVisible: Boolean) {
        // Happens when a deleteMenuVisible emission arrives before the options menu has been
        // created.
        if (menu == null) {
            history.w(tag, "setMenuVisible : menu is null")
        } else {
            menu!!.findItem(R.id.delete).isVisible = isVisible
        }
    }

    private fun updateExtendBarHeight() {
        val appBarLayoutParams = findViewById<AppBarLayout>(R.id.app_bar).layoutParams
        // The height depends on whether the activity is in multi-window mode. The params are
        // assigned back so the app bar lays out again with the new height.
        val extendedBarHeight = get<UiUtil>().getExtendBarHeight(isInMultiWindowMode)
        appBarLayoutParams.height = extendedBarHeight
        findViewById<AppBarLayout>(R.id.app_bar).layoutParams = appBarLayoutParams
    }

    private fun initActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayShowHomeEnabled(false)
            setDisplayShowTitleEnabled(false)
        }

        // Copies the count label's text once, at setup time. Later changes to that TextView do not
        // update the collapsing title.
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_app_bar).title = findViewById<TextView>(R.id.select_backups_count).text
    }
}
