/*
 * Screen that lists the backups stored on the server and lets the user select some or all of them
 * for deletion. On each resume with an account present, reinitiate shows the progress view and
 * asks BNRManager for device details through a StatusReceiver registered under this class's simple
 * name. Replies arrive in onResponse, whose request code decides whether to rebuild the list from
 * MetaManager's backup details, show the empty view or finish. Selections come from the list
 * adapter or the select-all box; both fill deletableItems and isDataPresent, which drive the title
 * count and the delete menu item. Deleting checks the network, asks for confirmation, sets
 * MetaManager's delete-in-progress flag and hands the list to BNRManager; the reply handlers for
 * codes 100, 213, 101 and 309 clear that flag again.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.util.SeslRoundedCorner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.StatusReceiver;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements four listener interfaces so the list adapter, the status receiver, the select-all box
 * and the app bar all call back into this one activity.
 */
public class ManageStorageActivity extends AppCompatActivity
        implements ManageStorageListAdapter.OnBackupItemSelectedListener,
        StatusReceiver.ResponseListener, CompoundButton.OnCheckedChangeListener, AppBarLayout.OnOffsetChangedListener{
    private static final String TAG = ManageStorageActivity.class.getSimpleName();

    private RecyclerView mRecyclerView;
    /**
     * True only while the selection is non-empty; it controls the delete menu item and whether the
     * title shows a count.
     */
    private boolean isDataPresent = false;
    private ManageStorageListAdapter mAdapter;
    /**
     * Current selection to delete and the list passed to BNRManager.deleteServerItems; reinitiate
     * sets it to null until a selection callback fills it.
     */
    private List<BackupDetails> deletableItems = null;
    /**
     * Created on the first resume that finds an account, then reused; it is registered with
     * BNRManager so that replies reach onResponse.
     */
    private StatusReceiver receiver = null;
    private View noDataView = null;
    private CheckBox selectAllBox;
    private TextView titleTextView;
    private TextView allTxtView;
    /**
     * Delete confirmation dialog; each resume dismisses and clears it.
     */
    private Dialog mDialog;
    /**
     * Application context set in onCreate, used for toasts, connectivity checks and MetaManager
     * lookups.
     */
    private Context mContext;
    private LinearLayout selectAllLayout;
    private BNRManager bnrManager;
    private View progressLayout;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Receives button presses from DialogManager dialogs and acts only on action 1. Types 1, 2 and
     * 4 only show a toast. Type 3 is the dialog opened from the delete menu on roaming mobile
     * data, so confirming it leads to the same delete confirmation as the direct path.
     */
    private DialogManager.DialogListener listener = new DialogManager.DialogListener() {
        @Override
        public void onAction(int dialogType, int action) {
            KnoxLog.f(TAG, "onAction, dialogType :" + dialogType + " ,action :" + action);
            if (action == 1) {
                if (dialogType == 1) {
                    ShowToast(getString(R.string.toast_flight_mode_enable));
                } else if (dialogType == 2) {
                    ShowToast(getString(R.string.toast_mobile_data_off));
                } else if (dialogType == 4) {
                    ShowToast(getString(R.string.toast_roaming_disable));
                } else if (dialogType == 3) {
                    // Connectivity can change while the dialog is open, so it is checked again
                    // before deletion is offered.
                    if (BNRUtils.isConnected(mContext)) {
                        showAlert();
                    } else {
                        ShowToast(getString(R.string.toast_mobile_data_off));
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_cloud_storage_fragment);

        Toolbar toolbar = (Toolbar)findViewById(R.id.action_bar);
        mCollapsingToolbarLayout = findViewById(R.id.collapsing_app_bar);
        mAppBarLayout = findViewById(R.id.app_bar);
        mAppBarLayout.addOnOffsetChangedListener(this);
        setSupportActionBar(toolbar);
        CommonUtils.setExtendAppBarHeight((AppBarLayout)findViewById(R.id.app_bar), this);
        bnrManager = BNRManager.getInstance(this);
        mContext = getApplicationContext();
        mRecyclerView = (RecyclerView) findViewById(R.id.manage_storage_items);
        noDataView = findViewById(R.id.manage_storage_txt_no_items);
        progressLayout = findViewById(R.id.manage_storage_layout_progress);
        TextView textView = findViewById(R.id.manage_storage_header);
        textView.setText(String.format(getString(R.string.backup_packages), BNRUtils.getTranslatedContainerName()));

        // Binds selectAllBox and the title views that onResume uses right afterwards; it needs the
        // support action bar set above to apply its flags.
        setCustomView();
        DialogManager.setListener(listener);
    }

    /**
     * Prepares the list's rounded-corner decoration and linear layout; refreshData calls it before
     * it attaches each new adapter.
     */
    private void setUpDeleteItemList() {
        SeslRoundedCorner seslListRoundedCorner = new SeslRoundedCorner(this);

        RecyclerView.ItemDecoration item = new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas canvas, RecyclerView parent,
                                           RecyclerView.State state) {
                super.onDrawOver(canvas, parent, state);
                // Draw the rounded corners last so they mask the list content.
                seslListRoundedCorner.drawRoundedCorner(canvas);
            }
        };

        seslListRoundedCorner.setRoundedCorners(3);
        mRecyclerView.addItemDecoration(item);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManger = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManger);
        androidx.recyclerview.widget.SeslRecyclerViewMembersKt.seslSetFillBottomEnabled(mRecyclerView, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflator = getMenuInflater();
        menuInflator.inflate(R.menu.manage_storage_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Without an account it starts the account-adding flow, whose result comes back in
     * onActivityResult. With one it reuses the receiver and reloads. In both cases the title, the
     * select-all box and any open confirmation are reset.
     */
    @Override
    public void onResume() {
        super.onResume();
        KnoxLog.d(TAG, "OnResume");
        CommonUtils.measureContentFrame(this);
        if (CommonUtil.getSamsungAccount(this) != null) {
            if (receiver == null)
                receiver = new StatusReceiver(new Handler());
            receiver.setReceiver(this);
            // Registered again on each resume as well as in onCreate, so dialogs shown after
            // returning report to this screen.
            DialogManager.setListener(listener);
            reinitiate();
        } else {
            CommonUtil.addSamsungAccount(this);
        }
        titleTextView.setText(getString(R.string.manage_storage_select_backup_items));
        selectAllBox.setChecked(false);
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
        SALogging.getInstance().insertScreenLog("450");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The delete item is visible and enabled only while something is selected; code that
        // changes isDataPresent calls invalidateOptionsMenu to run this again.
        if (menu != null) {
            menu.findItem(R.id.menu_manage_storage_delete).setEnabled(isDataPresent);
            menu.findItem(R.id.menu_manage_storage_delete).setVisible(isDataPresent);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        KnoxLog.f(TAG, "on back pressed");
        bnrManager.removeReceiver(this.getClass().getSimpleName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CommonUtils.measureContentFrame(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menu_manage_storage_delete) {
            // Delete is ignored unless there is a selection, the activity is not finishing and no
            // delete is already running. When online on roaming mobile data, dialog 3 is shown
            // first; when online otherwise, the confirmation opens directly; when offline,
            // checkOtherStatusOfMobileNetwork reports the reason.
            if (isDataPresent && deletableItems != null && !isFinishing()
                    && !MetaManager.getInstance(mContext).isDeleteInProgess()) {
                SALogging.getInstance().insertEventLog("450", "4501", deletableItems.size());
                if (BNRUtils.isConnected(SFApplication.getAppContext())){
                    if (BNRUtils.isConnectedMobile(mContext) && CommonUtil.isRoamingOn(SFApplication.getAppContext())){
                        DialogManager.showDialogByID(this, 3, null);
                    } else {
                        showAlert();
                    }
                } else {
                    checkOtherStatusOfMobileNetwork();
                }
            }
        } else if (item.getItemId() == android.R.id.home) {
            // Up navigation cancels and unregisters the receiver before finishing.
            setResult(RESULT_CANCELED);
            bnrManager.removeReceiver(this.getClass().getSimpleName());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the confirmation with the plural message when more than one item is selected; for
     * example, 3 items format delete_package with 3, while 1 item uses the single-item text.
     */
    private void showAlert(){
        String alertMessage = (deletableItems.size() > 1) ?
                getString(R.string.delete_package, deletableItems.size()) :
                getString(R.string.delete_single_package);
        AlertDialog.Builder builder = new AlertDialog.Builder(ManageStorageActivity.this);
        mDialog = builder.setMessage(alertMessage)
                .setPositiveButton(R.string.manage_storage_menu_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SALogging.getInstance().insertEventLog("450", "4504");
                        mDialog.dismiss();
                        // The in-progress flag is set before the request is sent, so the menu
                        // guard rejects a second delete until a reply clears it; progress hides
                        // the list, and select-all is disabled meanwhile.
                        MetaManager.getInstance(mContext).setDeleteInProgess(true);
                        showProgress();
                        selectAllBox.setEnabled(false);
                        selectAllBox.setClickable(false);
                        if (deletableItems != null)
                            bnrManager.deleteServerItems(deletableItems);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mDialog.dismiss();
                        SALogging.getInstance().insertEventLog("450", "4503");
                    }
                }).create();
        mDialog.show();
    }

    /**
     * Reports a single reason for being offline, checked in order: flight mode, mobile data off,
     * roaming while roaming is disabled, then dialog 5 for the data-limit check and dialog 7 for
     * no signal. Only the first match is shown; if none matches, nothing happens.
     */
    protected void checkOtherStatusOfMobileNetwork() {
        if (CommonUtil.isFlightMode(SFApplication.getAppContext())) {
            ShowToast(this.getString(R.string.toast_flight_mode_enable));
        } else if (!CommonUtil
                .isMobileNetWorkConnected(SFApplication.getAppContext())) {
            ShowToast(this.getString(R.string.toast_mobile_data_off));
        } else if (CommonUtil.isRoaming(SFApplication.getAppContext()) && !CommonUtil.isRoamingOn(SFApplication.getAppContext())) {
            ShowToast(this.getString(R.string.toast_roaming_disable));
        } else if (BNRUtils.isReachToDataLimit(SFApplication.getAppContext())) {
            DialogManager.showDialogByID(this, 5, null);
        } else if (BNRUtils.isNoSignal(SFApplication.getAppContext())) {
            DialogManager.showDialogByID(this, 7, null);
        }
    }

    private void ShowToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Swaps the list for the progress view; onResponse hides the progress again for each request
     * code it handles.
     */
    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 2) {
            switch (resultCode) {
                case 0:
                    KnoxLog.d(TAG, "Samsung Account Login : cancelled");
                    this.finish();
                    break;
                case -1:
                    KnoxLog.d(TAG, "Samsung Account added");
                    break;
                default:
                    KnoxLog.d(TAG, "Samsung Account Login : other reasons requestCode "
                            + requestCode + " resultCode " + resultCode);
                    this.finish();
                    break;
            }
        }
    }

    @Override
    public void onResponse(int requestCode, Bundle resultData) {
        boolean toHide = true;
        // Code 212 shows a toast based on DeleteListSize: 1 gives the single-item message, and any
        // other value, for example 4, is formatted into the plural message. The screen then
        // finishes with RESULT_OK.
        if (requestCode == 212) {
            noDataView.setVisibility(View.GONE);
            if (null != resultData) {
                int deleteListSize = resultData.getInt("DeleteListSize");
                if (deleteListSize == 1) {
                    Toast.makeText(ManageStorageActivity.this, getString(R.string.manage_storage_selected_backup_pkg_deleted), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ManageStorageActivity.this, getString(R.string.manage_storage_selected_backup_multiple_pkgs_deleted, deleteListSize), Toast.LENGTH_SHORT).show();
                }
            }
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 213) {
            boolean isEmpty = false;
            if (resultData != null) {
                isEmpty = resultData.getBoolean("isEmpty", false);
            }
            if (isEmpty) {
                mRecyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                selectAllLayout.setVisibility(View.GONE);
                selectAllBox.setVisibility(View.GONE);
                allTxtView.setVisibility(View.GONE);
                isDataPresent = false;
                if (deletableItems != null) {
                    deletableItems.clear();
                }
                invalidateOptionsMenu();
            } else {
                reinitiate();
            }
            showErrorToast();
        } else if (requestCode == 100) {
            MetaManager.getInstance(mContext).setDeleteInProgess(false);
            isDataPresent = false;
            if (deletableItems != null) {
                deletableItems.clear();
            }
            refreshData();
        } else if (requestCode == 101 || requestCode == 309) {
            isDataPresent = false;
            mRecyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            selectAllLayout.setVisibility(View.GONE);
            selectAllBox.setVisibility(View.GONE);
            allTxtView.setVisibility(View.GONE);
            showErrorToast();
        } else {
            toHide = false;
        }
        // For every handled code the progress view is hidden and the title is recomputed from the
        // current selection.
        if(toHide) {
            progressLayout.setVisibility(View.GONE);
            setTitleText();
        }
    }

    @Override
    public void onBackupItemsSelected(List<BackupDetails> items) {
        isDataPresent = false;
        deletableItems = items;
        isDataPresent = (deletableItems != null && deletableItems.size() > 0);
        if (!isSelectAllVisible()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            selectAllLayout.setVisibility(View.VISIBLE);
            selectAllBox.setVisibility(View.VISIBLE);
            selectAllBox.setClickable(true);
            selectAllBox.setEnabled(true);
            selectAllBox.setFocusable(true);
        }
        if (mRecyclerView != null) {
            View firstView = mRecyclerView.getLayoutManager().findViewByPosition(0);
            int offset = firstView == null ? 0 : firstView.getTop();
            mRecyclerView.scrollToPosition(offset);
        }

        int totalPkgCount = 0;
        List<BackupDetails> backupDetails = MetaManager.getInstance(mContext).getBackupDetails();
        if (backupDetails != null) {
            totalPkgCount = backupDetails.size();

            SALogging.getInstance().insertStatusLog("4001", totalPkgCount);
        }
        // Syncs the select-all box with the selection. If the selection size equals the total
        // backup count, for example 5 of 5, the box is checked; for a partial selection, for
        // example 2 of 5, it is unchecked. In both cases the listener is detached around the
        // change so that onCheckedChanged does not rewrite every item.
        if (deletableItems != null) {
            if (totalPkgCount == deletableItems.size()) {
                selectAllBox.setOnCheckedChangeListener(null);
                selectAllBox.setChecked(true);
                selectAllBox.setOnCheckedChangeListener(this);
            } else if (deletableItems.size() == 0) {
                selectAllBox.setChecked(false);
            } else if (deletableItems.size() > 0) {
                selectAllBox.setOnCheckedChangeListener(null);
                selectAllBox.setChecked(false);
                selectAllBox.setOnCheckedChangeListener(this);
            }
        }
        setTitleText();
        invalidateOptionsMenu();
    }

    /**
     * Shows the selection size as plain digits, for example "3", or the select prompt when nothing
     * is selected; the collapsing toolbar copies the same text.
     */
    private void setTitleText() {
        String changedText;
        if (isDataPresent && deletableItems != null && deletableItems.size() > 0) {
            changedText = "" + deletableItems.size();
        } else {
            changedText = getString(R.string.manage_storage_select_backup_items);
        }
        titleTextView.setText(changedText);
        if (mCollapsingToolbarLayout != null) {
            mCollapsingToolbarLayout.setTitle(titleTextView.getText());
        }
    }

    /**
     * Clears the selection and disables the title and select-all box while progress shows, then
     * registers the receiver and requests device details; the reply comes back through onResponse.
     */
    private void reinitiate() {
        showProgress();
        isDataPresent = false;
        deletableItems = null;
        invalidateOptionsMenu();
        selectAllBox.setEnabled(false);
        selectAllBox.setClickable(false);
        titleTextView.setClickable(false);
        titleTextView.setEnabled(false);
        BNRManager bnrManager = BNRManager.getInstance(this);
        bnrManager.setReceiver(this.getClass().getSimpleName(), receiver);
        bnrManager.getDeviceDetails();
    }

    /**
     * Rebuilds the list from MetaManager's backup details. A non-empty list enables the select-all
     * controls, clears the delete flag and attaches a new adapter over a shallow copy of the list.
     * Every item is unchecked first, which also changes the objects MetaManager returned. A null
     * or empty list shows the empty view and detaches the adapter.
     */
    private void refreshData() {
        List<BackupDetails> backupDetailsList = MetaManager.getInstance(this).getBackupDetails();
        if (backupDetailsList != null && backupDetailsList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            selectAllLayout.setVisibility(View.VISIBLE);
            selectAllBox.setVisibility(View.VISIBLE);
            selectAllBox.setEnabled(true);
            selectAllBox.setClickable(true);
            selectAllBox.setFocusable(true);
            titleTextView.setEnabled(true);
            titleTextView.setClickable(true);
            allTxtView.setVisibility(View.VISIBLE);
            MetaManager.getInstance(mContext).setDeleteInProgess(false);
            selectAllBox.setOnCheckedChangeListener(this);
            ArrayList allItems = new ArrayList<BackupDetails>(MetaManager.getInstance(this).getBackupDetails());
            for (BackupDetails details : (List<BackupDetails>) allItems) {
                details.setItemChecked(false);
            }

            setUpDeleteItemList();
            mAdapter = new ManageStorageListAdapter(allItems, ManageStorageActivity.this,
                    R.layout.manage_storage_list_item, this);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            selectAllLayout.setVisibility(View.GONE);
            selectAllBox.setVisibility(View.GONE);
            allTxtView.setVisibility(View.GONE);
            mAdapter = null;
        }
        setTitleText();
        mRecyclerView.setAdapter(mAdapter);
        invalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        DialogManager.cancelDialog();
        bnrManager.removeReceiver(this.getClass().getSimpleName());
        super.onDestroy();
        KnoxLog.i(TAG, "ManageStorageActivity:onDestroy");
    }

    /**
     * Acts only when a delete was pending, and clears that flag. It shows a network-failure toast
     * when offline and a server-connection toast otherwise.
     */
    private void showErrorToast() {
        if (MetaManager.getInstance(mContext).isDeleteInProgess()){
            MetaManager.getInstance(mContext).setDeleteInProgess(false);
            if (!BNRUtils.isConnected(mContext)) {
                Toast.makeText(mContext, getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, getString(R.string.not_connect_to_server), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Binds the custom title and select-all views and turns off the action bar's own title, so the
     * custom title and the collapsing toolbar title are shown instead.
     */
    private void setCustomView() {
        selectAllLayout = (LinearLayout) findViewById(R.id.select_all_layout);
        selectAllBox = (CheckBox) findViewById(R.id.manage_storage_item_check_box);
        titleTextView = (TextView) findViewById(R.id.manage_storage_action_bar_title);
        allTxtView = (TextView) findViewById(R.id.manage_storage_select_all_txt);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (mCollapsingToolbarLayout != null) {
            mCollapsingToolbarLayout.setTitle(titleTextView.getText());
        }
        selectAllBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final List<BackupDetails> items = MetaManager.getInstance(mContext).getBackupDetails();
        // Created here because reinitiate leaves it null until a selection arrives.
        if (deletableItems == null) {
            deletableItems = new ArrayList<BackupDetails>();
        }
        if (buttonView.getId() == selectAllBox.getId()) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setItemChecked(isChecked);

                SALogging.getInstance().insertEventLog("450", "4500", isChecked ? 1L : 0L);

                if (isChecked) {
                    if (!deletableItems.contains(items.get(i)))
                        deletableItems.add(items.get(i));
                } else {
                    deletableItems.remove(items.get(i));
                }
                isDataPresent = deletableItems.size() > 0 ? true : false;
                mAdapter = new ManageStorageListAdapter(items, this,
                        R.layout.manage_storage_list_item, this);
                mRecyclerView.setAdapter(mAdapter);
                invalidateOptionsMenu();
            }
        }
        // The count appears only when checking leaves a non-empty selection; for example, checking
        // with 4 backups shows "4", while unchecking always shows the prompt.
        String changedText;
        if ((isChecked && isDataPresent && deletableItems != null
                && deletableItems.size() > 0)) {
            changedText = "" + deletableItems.size();
        } else {
            changedText = getString(R.string.manage_storage_select_backup_items);
        }
        titleTextView.setText(changedText);
        if (mCollapsingToolbarLayout != null) {
            mCollapsingToolbarLayout.setTitle(titleTextView.getText());
        }
        SALogging.getInstance().insertEventLog("450", "4502", deletableItems.size());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with select-all unchecked and nothing selected cancels and finishes. Otherwise,
        // while the select-all row is showing, back leaves selection mode instead: unchecking the
        // box runs onCheckedChanged to deselect every item, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!selectAllBox.isChecked() && !isDataPresent) {
                setResult(RESULT_CANCELED);
                finish();
            } else if (isSelectAllVisible()) {
                selectAllBox.setChecked(false);
                isDataPresent = false;
                deletableItems.clear();
                refreshData();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Visibility of the select-all box serves as the marker for selection mode.
     */
    private boolean isSelectAllVisible() {
        return selectAllBox.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int collapseTotalScrollRange = appBarLayout.getTotalScrollRange();
        float titleAlpha = (float) Math.abs(verticalOffset) / collapseTotalScrollRange;
        titleTextView.setAlpha(titleAlpha);
    }
}
