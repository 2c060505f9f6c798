/*
 * Lists the devices that have a backup, lets the user pick some and delete their backups, then
 * loads the list again. onCreate binds the views and calls loadDevices, which shows the progress
 * layout and asks the injected presenter for devices. The presenter answers through the Callback
 * methods, and onGetDevicesSuccess builds a new adapter on each load. The adapter reports
 * selection counts to onBackupItemsSelected, which stores mSelectedCount and rebuilds the menu so
 * the delete item follows it. A confirmed delete shows progress and hands the selection to the
 * presenter; success clears the count and loads again, while errors hide progress and show a
 * toast.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackedupDevice;
import com.samsung.knox.securefolder.presentation.bnr.presenter.DeleteBackupActivityPresenter;

import java.util.List;

import javax.inject.Inject;

/**
 * The "delete backups" screen of the backup settings: lists the devices that have a backup in the
 * cloud, lets the user select some and deletes their backups, then lists what is left.
 */
public class DeleteBackupActivity extends AppCompatActivity
        implements DeleteBackupActivityPresenter.Callback, DeleteBackupActivityAdapter.OnBackupItemSelectedListener {

    /**
     * Filled by the BNR component in onCreate, so it is null until that injection has run.
     */
    @Inject
    DeleteBackupActivityPresenter mPresenter;
    @Inject
    IPlatform mPlatform;

    private RecyclerView mRecyclerView;
    private View mNoDataView;
    private View mProgressLayout;
    private DeleteBackupActivityAdapter mAdapter;
    /**
     * Number of selected rows as last reported by the adapter; onPrepareOptionsMenu enables delete
     * only when it is above zero.
     */
    private int mSelectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before loadDevices, so mPresenter is set when it is first used.
        SFApplication.getBNRComponent().inject(this);
        setContentView(R.layout.manage_cloud_storage_fragment);
        mRecyclerView = findViewById(R.id.manage_storage_items);
        mNoDataView = findViewById(R.id.manage_storage_txt_no_items);
        mProgressLayout = findViewById(R.id.manage_storage_layout_progress);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadDevices();
    }

    /**
     * Shared by onCreate and a successful delete. The progress layout stays visible until one of
     * the get-devices callbacks hides it.
     */
    private void loadDevices() {
        mProgressLayout.setVisibility(View.VISIBLE);
        mPresenter.getBackupDevices(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manage_storage_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem delete = menu.findItem(R.id.menu_manage_storage_delete);
        // The delete item is hidden until a device list has arrived and while that list is empty,
        // and it is disabled while nothing is selected; for example, 3 devices with 0 selected
        // show it greyed out.
        delete.setVisible(mAdapter != null && mAdapter.getDevicesCount() > 0);
        delete.setEnabled(mSelectedCount > 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_manage_storage_delete) {
            // The selection is captured now, so the confirm button deletes what was selected when
            // the dialog opened.
            final List<BackedupDevice> selected = mAdapter.getSelectedDevice();
            // Two or more selected devices pick the message formatted with the count; otherwise
            // the single-item message is used.
            new AlertDialog.Builder(this)
                    .setMessage(selected.size() > 1
                            ? getString(R.string.delete_package, selected.size())
                            : getString(R.string.delete_single_package))
                    .setPositiveButton(R.string.manage_storage_menu_delete, (dialog, which) -> {
                        mProgressLayout.setVisibility(View.VISIBLE);
                        mPresenter.deleteBackupDevices(this, selected);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackupItemsSelected(int numberOfItems) {
        mSelectedCount = numberOfItems;
        invalidateOptionsMenu();
    }

    @Override
    public void onDeleteBackupSuccess() {
        Toast.makeText(this, getString(R.string.manage_storage_selected_backup_pkg_deleted), Toast.LENGTH_SHORT).show();
        // The count is cleared before the reload so that delete stays disabled until the new
        // adapter reports a selection.
        mSelectedCount = 0;
        loadDevices();
    }

    @Override
    public void onDeleteBackupError(Throwable e) {
        mProgressLayout.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.not_connect_to_server), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGetDevicesError(Throwable e) {
        mProgressLayout.setVisibility(View.GONE);
        // With no list loaded, the empty-state view is shown instead of results.
        mNoDataView.setVisibility(View.VISIBLE);
        Toast.makeText(this, getString(R.string.network_fail), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGetDevicesSuccess(List<BackedupDevice> devices) {
        mProgressLayout.setVisibility(View.GONE);
        // A new adapter is made on each load, and this activity receives its selection events.
        mAdapter = new DeleteBackupActivityAdapter(devices, this, this);
        mRecyclerView.setAdapter(mAdapter);
        mNoDataView.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        // Rebuilds the menu so the delete item's visibility matches the new device count.
        invalidateOptionsMenu();
    }
}
