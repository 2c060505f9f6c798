/*
 * Runs the restore screen, from asking the shared BNRManager for backed-up devices to showing
 * restore progress and its outcome. Devices go into a spinner preference. Picking one fetches
 * per-source sizes, and then one checkable preference is built per restorable source. The restore
 * button goes through confirmation dialogs, connectivity and account checks and a free-space check
 * before BNRManager.startRestore, and a progress dialog follows. Results come back as integer
 * codes to onResponse through StatusReceiver; they update or dismiss the dialog, reset the
 * FrontController action and pick failure dialogs. The FrontController action value and the
 * MetaManager singleton (device list, selected index, selection lists, progress figures) are
 * shared with other screens, and almost every callback branches on them.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragment;
import androidx.preference.PreferenceScreen;

import com.alleno.path_animation.PathLineAnimationView;
import com.alleno.path_animation.PathListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.Controller.ControllerRequest;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.Controller.Request;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.StatusReceiver;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;
import com.samsung.knox.securefolder.backuprestore.ui.appslistdialog.AppsListDialogView;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.animation.NoItemAnimatiorListener;
import com.samsung.knox.securefolder.common.util.animation.ViInterpolator;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the StatusReceiver listener for restore responses, as the per-source checkbox listener
 * through onPreferenceClick, and as the bottom restore button listener through onClick.
 */
public class KnoxRestoreFragment extends PreferenceFragment implements StatusReceiver.ResponseListener, UIPreferenceClickListener, View.OnClickListener {
    private static final String TAG = KnoxRestoreFragment.class.getSimpleName();

    private MetaManager mMetaManager;
    /**
     * Holds the current device position that requestSuccess and onSaveInstanceState read. It is
     * created only in showSelectedRestoreDevice, so several paths treat a null adapter as "no
     * device list shown yet" and keep restore disabled.
     */
    private BackupDetailListAdapter mAdapter;
    private PreferenceScreen prefscreen;
    private FrontController mController;
    /**
     * Kept as fields because onActivityCreated removes these categories from the screen while the
     * device list is fetched, and onResponse code 100 adds the same objects back.
     */
    private PreferenceCategory select_device,content_to_restore;
    private RestoreSpinnerPreference backedupDeviceListPreference;
    private RestoreSummaryPreference restore_desc;
    /**
     * Restore menu item, recreated on each onCreateOptionsMenu call; refreshRestoreButtonEnable
     * mirrors the bottom button's enabled state onto it when it exists.
     */
    private MenuItem button;

    /**
     * Item id given to menu.add, and the id onOptionsItemSelected matches to start the restore
     * checks.
     */
    private static final int MENU_ID = 2;
    /**
     * Bottom restore button, used in portrait; in landscape its bar is hidden and the menu item is
     * shown instead.
     */
    private TextView  restorebutton;
    /**
     * Progress dialog widgets. setupWidgets reassigns them each time a dialog layout is inflated,
     * so they always point into the most recently built dialog.
     */
    private LinearLayout dialogLayout;
    private TextView  countTV;
    private TextView percentageTV;
    private ProgressBar progressBar;


    /**
     * The single progress dialog. Null means none exists; the show methods build one lazily when
     * it is null, while doHide and the completion paths set it back to null.
     */
    AlertDialog mAlertDialog;
    /**
     * Error dialog built by showDialogByID; onResponse codes 11 and 101 skip their own failure UI
     * while this dialog is showing, to avoid stacking two dialogs.
     */
    Dialog mDialog;
    /**
     * Source key to checkbox preference, filled only by showSourceDatails. setEnablePreference
     * toggles these entries, and the APK untick in the dialog listener looks one up.
     * showSelectedRestoreDevice removes them from the screen before rebuilding.
     */
    private final HashMap<String, Preference> sourceCategoryPreferences = new HashMap<String, Preference>();
    BNRManager bnrManager;

    private Context mContext;
    StatusReceiver mReceiver;
    PathLineAnimationView no_item_animation;
    View mainLayout;
    /**
     * Reassigned from MetaManager in several places (setEnablePreference does it as a side
     * effect), so it always reflects the cached list rather than a private copy; indexed by the
     * adapter position.
     */
    List<BackupDetails> mBackupDetailsList = new ArrayList<BackupDetails>();
    /**
     * Cancel button of the progress dialogs. It sets the controller action to 2 before cancelling,
     * so a later onResponse code 11 skips its failure dialogs and onDestroy keeps the receiver
     * registered; then it shows the non-cancellable "cancelling" dialog.
     */
    DialogInterface.OnClickListener cancelButtonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            KnoxLog.f(TAG, "Cancel button click");
            SALogging.getInstance().insertEventLog("440", "4412");
            mController.setAction(2);
            bnrManager.cancelRestore();
            showCancelDialog();
        }
    };
    /**
     * Local set of source keys to restore. Wherever a source is added or removed, its companion
     * keys go with it: APK with APK_LAYOUT, CALENDAR with CAL_SETTINGS, CONTACTS with
     * CONTACT_SETTINGS.
     */
    private RestoreSelection mRestoreSelection = new RestoreSelection();

    /**
     * Id of the spinner the user tapped through the custom click path. onItemSelected compares it
     * with the firing spinner to tell a real user pick from selection callbacks raised without
     * that tap.
     */
    private int touchedSpinnerId = 0;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    View text;

    /**
     * Last toast shown, kept so ShowToast can cancel it and avoid a queue of overlapping messages.
     */
    private Toast mToastMsg = null;
    /**
     * Listener for the request sent by startRestore; FrontController calls back here to either
     * start the restore or report why it could not.
     */
    ControllerRequest controlRequest = new ControllerRequest() {
        @Override
        public void requestSuccess() {
            mMetaManager.setOperationFail(false);
            // With an empty selection nothing starts; the event is only logged and the controller
            // reset so the screen leaves the requesting state.
            if (mRestoreSelection.getSelection().size() > 0) {
                if (getActivity() != null) {
                    // Tells NotificationService to cancel any notification before the new restore
                    // begins.
                    Intent it = new Intent(getActivity(), NotificationService.class);
                    it.setAction("CANCEL_NOTIFICATION");
                    getActivity().startService(it);
                } else {
                    KnoxLog.f(TAG, "getActivity() null");
                }
                long availableSpace = BNRUtils.getAvailableStorage();
                // Sizes are taken from the device at the adapter's position; the loop adds each
                // selected source's size, including companion keys, into totalSize.
                BackupDetails data = mBackupDetailsList.get(mAdapter.getCurPosition());
                long totalSize = 0;
                for (String source : mRestoreSelection.getSelection()) {
                    totalSize += data.getSize(source);
                }
                mMetaManager.setRestoreSelectionList(mRestoreSelection.getSelection());
                KnoxLog.f("KnoxBNR", "Available space :" + availableSpace + " SelectedSpace:" + totalSize);
                // Restore starts only if the free space left after restoring stays above
                // STORAGE_LOW_SIZE. Example: 1,000,000,000 available minus 500,000,000 selected
                // leaves 500,000,000 > 393,216,000, so it starts; with 700,000,000 selected,
                // 300,000,000 remains, the controller resets and the low-storage dialog shows.
                if ((availableSpace - totalSize) > STORAGE_LOW_SIZE) {
                    // The receiver is registered before startRestore so the responses the restore
                    // sends arrive in onResponse.
                    setReceiver();
                    bnrManager.setSelectionRestore(mRestoreSelection);
                    bnrManager.setRestoreDevice(data);
                    mAdapter.notifyDataSetChanged();
                    bnrManager.startRestore();
                    showProgressDialog();
                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                } else {
                    mController.reset();
                    showDialogByID(MSG_LESS_STORAGE_SPACE_DIALOG, 0L);
                }
                // A restore started here runs in foreground mode: the hide handler and hide flag
                // are cleared, and only doHide or onResume set them again.
                mMetaManager.setHandler(null);
                mMetaManager.setHideClicked(false);
            } else {
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] size of selection restore" + mRestoreSelection.getSelection().size());
                mController.reset();
            }
        }

        @Override
        public void requestFailed(String error) {
            // Failure only logs and toasts; the controller state and the preferences are left as
            // they are.
            KnoxLog.f(TAG, "Restore request failed " + error);
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Restore request failed: " + error);
            ShowToast(error);
        }
    };
    private AlertDialog appsListDialog = null;
    /**
     * Callback for every dialog DialogManager shows with an id. Action 1 and action 2 are handled
     * in separate branches, and any other action value is ignored. Dialog 3 comes from the roaming
     * check, 10 from the APK check, 12 from the memo/note check, and 9, 13 and 14 from failure
     * paths.
     */
    private DialogManager.DialogListener listener = new DialogManager.DialogListener() {
        @Override
        public void onAction(final int dialogType, int action) {
            KnoxLog.f(TAG, "onAction, dialogType :" + dialogType + " ,action :" + action);
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Dialog type : " + dialogType + " onAction: " + action);
            // Types 1, 2 and 4 only toast. Type 3 starts the restore if still connected, else
            // shows dialog 9. Types 5 and 7 do nothing. Types 9, 13 and 14 reset the restore state
            // or open the calendar permission or feedback flow.
            if (action == 1) {
                if (dialogType == 1) {
                    ShowToast(SFApplication.getAppContext().getString(R.string.toast_flight_mode_enable));
                } else if (dialogType == 2) {
                    ShowToast(SFApplication.getAppContext().getString(R.string.toast_mobile_data_off));
                } else if (dialogType == 4) {
                    ShowToast(SFApplication.getAppContext().getString(R.string.toast_roaming_disable));
                } else if (dialogType == 3) {
                    if (mBackupDetailsList != null && mAdapter != null) {
                        if (BNRUtils.isConnected(mContext)) {
                            // Records whether the restore goes over mobile data before starting;
                            // onResponse codes 12 and 217 reset this preference to false.
                            BNRUtils.saveMobileDataPreference(SFApplication.getAppContext(), BNRUtils.isConnectedMobile(mContext) ? true : false);
                            startRestore();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isBackup", false);
                            bundle.putString("Title", SFApplication.getAppContext().getString(R.string.could_not_restore));
                            DialogManager.showDialogByID(getActivity(), 9, bundle);
                        }
                    } else {
                        KnoxLog.f(TAG, "Either List or adapter is null");
                    }
                } else if (dialogType == 7 || dialogType == 5) {
                } else if (dialogType == 9) {
                    mMetaManager.setMaxRestoreProgress(0);
                    mMetaManager.resetRestoreFlag();
                    bnrManager.cancelRestore();
                } else if (dialogType == 10) {
                    // Confirming dialog 10 (shown when APK is selected) continues the chain: on
                    // newer devices a missing memo or note app raises dialog 12 first, otherwise
                    // the connectivity and account checks run.
                    if (BNRUtils.isDreamOrAbove()) {
                        if ((mRestoreSelection.getSelection().contains("MEMO") && !BNRUtils.isInstalledApplication("com.samsung.android.app.memo")
                            || (mRestoreSelection.getSelection().contains("SNOTE") && !BNRUtils.isInstalledApplication("com.samsung.android.snote"))) ) {
                            Bundle bundle = new Bundle();
                            // The title is chosen by which of MEMO and SNOTE are selected: both,
                            // MEMO only or SNOTE only; the same three-way choice appears in
                            // checkAppsRestorePermission.
                            if (mRestoreSelection.getSelection().contains("MEMO") && mRestoreSelection.getSelection().contains("SNOTE")) {
                                bundle.putString("title", getString(R.string.install_snote_and_memo_dialog_title));
                                bundle.putString("msg", String.format(SFApplication.getAppContext().getString(R.string.install_snote_and_memo_dialog_message), SFApplication.getAppContext().getString(BNRUtils.getStringId(R.string.samsungnote))));
                            } else if (mRestoreSelection.getSelection().contains("MEMO") && !mRestoreSelection.getSelection().contains("SNOTE")) {
                                bundle.putString("title", getString(R.string.install_memo_dialog_title));
                                bundle.putString("msg", String.format(SFApplication.getAppContext().getString(R.string.install_memo_or_snote_dialog_message), SFApplication.getAppContext().getString(BNRUtils.getStringId(R.string.samsungnote))));
                            } else if (!mRestoreSelection.getSelection().contains("MEMO") && mRestoreSelection.getSelection().contains("SNOTE")) {
                                bundle.putString("title", getString(R.string.install_snote_dialog_title));
                                bundle.putString("msg", String.format(SFApplication.getAppContext().getString(R.string.install_memo_or_snote_dialog_message), SFApplication.getAppContext().getString(BNRUtils.getStringId(R.string.samsungnote))));
                            }
                            DialogManager.showDialogByID(mContext, 12, bundle);
                        } else {
                            checkInitialConditionsAndStartRestore();
                        }
                    } else {
                        checkInitialConditionsAndStartRestore();
                    }
                } else if (dialogType == 12) {
                    checkInitialConditionsAndStartRestore();
                } else if (dialogType == 13) {
                    mMetaManager.setMaxRestoreProgress(0);
                    mMetaManager.resetRestoreFlag();
                    bnrManager.cancelRestore();
                    BNRUtils.getCalendarPermission(mContext);
                } else if (dialogType == 14) {
                    CommonUtils.startFeedbackActivity(SFApplication.getAppContext());
                }
            } else if (action == 2) {
                 // Declining dialog 10 removes apps from the restore: the APK checkbox is unticked
                 // and APK plus APK_LAYOUT leave the selection. The remaining sources continue
                 // through the same memo/note and connectivity checks.
                 if (dialogType == 10) {
                    if (sourceCategoryPreferences != null) {
                        // The cast holds because showSourceDatails only stores
                        // RestoreCategoryPreference instances in this map.
                        RestoreCategoryPreference preference = (RestoreCategoryPreference) sourceCategoryPreferences.get("APK");
                        if (preference != null) {
                            preference.setPreferenceCategoryCheckBox("APK", false);
                        }
                    }
                    if (mRestoreSelection != null) {
                        if (mRestoreSelection.getSelection().contains("APK")) {
                            mRestoreSelection.removeSelection("APK");
                            mRestoreSelection.removeSelection("APK_LAYOUT");
                        }
                        // If APK was the only source, the selection is now empty and nothing
                        // further happens: no restore starts and no message is shown.
                        if (mRestoreSelection.getSelection().size() > 0) {
                            if (BNRUtils.isDreamOrAbove()) {
                                if ((mRestoreSelection.getSelection().contains("MEMO") && !BNRUtils.isInstalledApplication("com.samsung.android.app.memo")
                                        || mRestoreSelection.getSelection().contains("SNOTE") && !BNRUtils.isInstalledApplication("com.samsung.android.snote"))) {
                                    Bundle bundle = new Bundle();
                                    if (mRestoreSelection.getSelection().contains("MEMO") && mRestoreSelection.getSelection().contains("SNOTE")) {
                                        bundle.putString("title", getString(R.string.install_snote_and_memo_dialog_title));
                                        bundle.putString("msg", String.format(SFApplication.getAppContext().getString(R.string.install_snote_and_memo_dialog_message), SFApplication.getAppContext().getString(BNRUtils.getStringId(R.string.samsungnote))));
                                    } else if (mRestoreSelection.getSelection().contains("MEMO") && !mRestoreSelection.getSelection().contains("SNOTE")) {
                                        bundle.putString("title", getString(R.string.install_memo_dialog_title));
                                        bundle.putString("msg", String.format(SFApplication.getAppContext().getString(R.string.install_memo_or_snote_dialog_message), SFApplication.getAppContext().getString(BNRUtils.getStringId(R.string.samsungnote))));
                                    } else if (!mRestoreSelection.getSelection().contains("MEMO") && mRestoreSelection.getSelection().contains("SNOTE")) {
                                        bundle.putString("title", getString(R.string.install_snote_dialog_title));
                                        bundle.putString("msg", String.format(SFApplication.getAppContext().getString(R.string.install_memo_or_snote_dialog_message), SFApplication.getAppContext().getString(BNRUtils.getStringId(R.string.samsungnote))));
                                    }
                                    DialogManager.showDialogByID(mContext, 12, bundle);
                                } else {
                                    checkInitialConditionsAndStartRestore();
                                }
                            } else {
                                checkInitialConditionsAndStartRestore();
                            }
                        }
                    }
                } else if (dialogType == 14) {
                    mMetaManager.setMaxRestoreProgress(0);
                    mMetaManager.resetRestoreFlag();
                    bnrManager.cancelRestore();
                } else if (dialogType == 13) {
                    KnoxLog.f(TAG, "cancelled restore");
                    mMetaManager.setMaxRestoreProgress(0);
                    mMetaManager.resetRestoreFlag();
                    bnrManager.cancelRestore();
                }
            }
        }
    };
    /**
     * Given to MetaManager when the user hides the dialog. Each message rebuilds the menu, and
     * once the controller action is back to 0 it dismisses any dialog and re-enables the
     * preferences and the restore button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            if (mController.getAction() == 0) {
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
                setEnablePreference(true);
                refreshRestoreButtonEnable();
            }
        };

    };
    /**
     * The three hide listeners differ only in the event id they log; all of them delegate to
     * doHide.
     */
    DialogInterface.OnClickListener hideConnectingServerListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            SALogging.getInstance().insertEventLog("440", "4411");
            doHide();
        }
    };
    DialogInterface.OnClickListener hideDownloadingListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            SALogging.getInstance().insertEventLog("440", "4413");
            doHide();
        }
    };
    DialogInterface.OnClickListener hideRestoringListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            SALogging.getInstance().insertEventLog("440", "4414");
            doHide();
        }
    };

    /**
     * Registers under the class's simple name, the same key every removeReceiver call in this
     * class uses, so registration and removal pair up.
     */
    private void setReceiver() {
        bnrManager.setReceiver(getClass().getSimpleName(), mReceiver);
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Set Receiver for " + getClass().getSimpleName());
    }

    /**
     * Sends the restore to the background. Preferences are disabled first. The notification
     * hand-off happens only when a dialog exists and its bar is not full: for example, progress
     * 500 of max 1250 hands off, while 1250 of 1250 only dismisses the dialog.
     */
    public void doHide() {
        setEnablePreference(false);
        if (mAlertDialog != null) {
            KnoxLog.d("KnoxBNR", "Hide button click:Current-" + progressBar.getProgress() + " MAX-" + progressBar.getMax());
            boolean flag = false;
            if (progressBar.getProgress() < progressBar.getMax())
                flag = true;
            mAlertDialog.dismiss();
            mAlertDialog = null;
            if (flag) {
                KnoxLog.d("KnoxBNR", "Starting notification update service");
                if (getActivity() != null) {
                    Intent it = new Intent(getActivity(), NotificationService.class);
                    it.putExtra("is_Backup", false);
                    // The service receives the currently processed source so it can keep showing
                    // the matching progress.
                    it.putExtra("processSource", mMetaManager.getProcessedSource());
                    getActivity().startService(it);
                } else {
                    KnoxLog.f(TAG, "getActivity() null");
                }
                // Installing the handler and hide flag before removing the receiver lets
                // MetaManager drive the screen refresh through handler while responses no longer
                // reach onResponse.
                mMetaManager.setHandler(handler);
                mMetaManager.setHideClicked(true);
                bnrManager.removeReceiver(KnoxRestoreFragment.class.getSimpleName());
            }
        }
    }

    public static final int MSG_SHOW_LOCAL_PRG_DIALOG = 1000;
    /**
     * Case values for showDialogByID; they are separate from the DialogManager ids used elsewhere.
     */
    public static final int MSG_RESTORE_FAILED_DIALOG = 1002;
    public static final int MSG_LESS_STORAGE_SPACE_DIALOG = 1003;
    /**
     * Minimum free space that must remain after the selected sources are restored; it is compared
     * in the same units as BNRUtils.getAvailableStorage and BackupDetails.getSize.
     */
    public static final long STORAGE_LOW_SIZE = 393216000L;
    public static final String DEVICE_LIST = "DEVICE_LIST";
    public static final String POSITION = "POSITION";
    /**
     * Bundle key for the source list delivered with onResponse code 217.
     */
    public static final String SELECTED_APPS_LIST = "SELECTED_APPS_LIST";


    /**
     * Sets up the shared singletons and the static DialogManager listener, loads the preference
     * XML, and marks no device as "same device reselected".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        KnoxLog.i(TAG, "onCreate");
        setHasOptionsMenu(true);
        mMetaManager = MetaManager.getInstance(mContext);
        bnrManager = BNRManager.getInstance(mContext);
        mController = FrontController.getInstance(mContext);
        mMetaManager.setSameDeviceSelected(false);
        DialogManager.setListener(listener);
        addPreferencesFromResource(R.xml.manual_restore_preference);
        // An action of 0 or 5 becomes 4 here, which makes onActivityCreated take the path that
        // fetches the device list from the server instead of reusing a cached one.
        if (mController.getAction() == 0 || mController.getAction() == 5) {
            FrontController.getInstance(getActivity()).setAction(4);
        }
    }

    /**
     * Wraps the preference list inside bnr_baselist_layout's restore_list_layout and installs the
     * layout's toolbar as the activity's action bar. Only a screen that is not the task root shows
     * the up caret.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String title = SFApplication.getAppContext().getString(R.string.pref_restore_title);
        mainLayout = inflater.inflate(R.layout.bnr_baselist_layout, container, false);
        LinearLayout ll = (LinearLayout) mainLayout.findViewById(R.id.restore_list_layout);
        // The list view from the base class is added only when non-null, so a failed inflation
        // leaves the container empty rather than crashing.
        View v = super.onCreateView(inflater, ll, savedInstanceState);
        if (v != null){
            ll.addView(v);
        }
        Toolbar toolbar = (Toolbar) mainLayout.findViewById(R.id.action_bar);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) mainLayout.findViewById(R.id.collapsing_app_bar);
        mAppBarLayout = (AppBarLayout) mainLayout.findViewById(R.id.app_bar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        CommonUtils.setExtendAppBarHeight(mAppBarLayout, getActivity());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);

        if (getActivity().isTaskRoot()) {
            ((AppCompatActivity)getActivity()  ).getSupportActionBar().setHomeButtonEnabled(false); // disable the button
            ((AppCompatActivity)getActivity()  ).getSupportActionBar().setDisplayHomeAsUpEnabled(false); // remove the left caret
        } else {
            ((AppCompatActivity)getActivity()  ).getSupportActionBar().setHomeButtonEnabled(true); // enable the button
            ((AppCompatActivity)getActivity()  ).getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show the left caret
        }
        if (mCollapsingToolbarLayout!=null) {
            mCollapsingToolbarLayout.setTitle(title);
        }
        return mainLayout;
    }

    /**
     * Binds the restore button and the preference objects, registers a fresh StatusReceiver, and
     * then branches on the controller action: 4 hides the device and data sections and requests
     * device details, while 0 or 1 rebuilds from MetaManager's cached list.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        restorebutton = (TextView) mainLayout.findViewById(R.id.restore_button);
        com.samsung.android.widget.SemTextViewMembersKt.semSetButtonShapeEnabled(restorebutton, true);
        prefscreen = (PreferenceScreen) getPreferenceScreen().findPreference("screen");
        restore_desc = (RestoreSummaryPreference) findPreference("restore_description");
        backedupDeviceListPreference = (RestoreSpinnerPreference) findPreference("backedup_device_list_preference");
        select_device = (PreferenceCategory) findPreference("samsung_manualrestore_selectdevice_header");
        content_to_restore = (PreferenceCategory) findPreference("backed_up_data_header");
        // The description shows the current free storage, formatted by BNRUtils.
        restore_desc.setTitle(getContext().getString(BNRUtils.getStringId(R.string.restore_desc),
                BNRUtils.formatFileSize(SFApplication.getAppContext(), BNRUtils.getAvailableStorage())));
        mReceiver = new StatusReceiver(new Handler());
        mReceiver.setReceiver(this);
        bnrManager = BNRManager.getInstance(mContext);
        bnrManager.setReceiver(getClass().getSimpleName(), mReceiver);
        bnrManager.setSelectionBackup(null);
        if (mController.getAction() == 4) {
            bnrManager.setSelectionRestore(null);
            // These three preferences are detached until onResponse code 100 confirms there are
            // devices and adds them back.
            prefscreen.removePreference(backedupDeviceListPreference);
            prefscreen.removePreference(getPreferenceScreen().findPreference("backed_up_data_header"));
            prefscreen.removePreference(getPreferenceScreen().findPreference("samsung_manualrestore_selectdevice_header"));
            bnrManager.getDeviceDetails();
        } else if (mController.getAction() == 0 || mController.getAction() == 1) {
            mBackupDetailsList = mMetaManager.getBackupDetails();
            refreshDevicesList();
        }
        // The base class call comes last, after the screen's preferences are wired up.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Marks the selected device as checked in MetaManager's list and stores its index, so a
     * recreated fragment's showSelectedRestoreDevice reopens the same device.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mAdapter != null) {
            List<BackupDetails> savedList;
            savedList = mMetaManager.getBackupDetails();
            if (savedList != null) {
                int position = mAdapter.getCurPosition();
                for (int i = 0; i < savedList.size(); i++) {
                    savedList.get(i).setItemChecked(position == i ? true : false);
                }
            }
            mMetaManager.setSelectedIndex(SFApplication.getAppContext(),mAdapter.getCurPosition());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Asks the server for one device's per-source sizes. Action 5 keeps the menu's restore item
     * disabled until the reply resets the action to 0.
     */
    private void getSizeForDevice(BackupDetails detail) {
        KnoxLog.f(TAG, "getSizeForDevice");
        if (mReceiver == null) {
            mReceiver = new StatusReceiver(new Handler());
        }
        FrontController.getInstance(getActivity()).setAction(5);
        bnrManager.setReceiver(getClass().getSimpleName(), mReceiver);
        bnrManager.setSelectionBackup(null);
        bnrManager.setSelectionRestore(null);
        bnrManager.getDeviceFullSizeDetails(detail);
    }

    /**
     * Prepares the empty-state drawing animation found in the activity's view tree. Line width is
     * 2 dp (density 3.0 gives 6 px) with round caps. Any exception is only logged, so a missing or
     * failing view never breaks the empty state.
     */
    private void initiateNoItemsAnimation() {
        try {
            if (getActivity() != null) {
                no_item_animation = (PathLineAnimationView) getActivity().findViewById(R.id.no_item_animation);
            }
            if (no_item_animation != null) {
                no_item_animation.setSVG(R.raw.icloud);
                no_item_animation.setOnPathListener(new PathListener() {
                    @Override
                    public int getLineWidth(int part) {
                        return (int) (2 * Resources.getSystem().getDisplayMetrics().density);
                    }

                    @Override
                    public int getLineColor(int part) {
                        return Color.parseColor("#000000");
                    }

                    @Override
                    public Paint.Cap getLineCapStyle(int part) {
                        return Paint.Cap.ROUND;
                    }
                });
                no_item_animation.setOnPathAnimatorListener(new NoItemAnimatiorListener());
                no_item_animation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInitAnimation();
                    }
                });
                // The listener removes itself on the first pre-draw so the intro animation is
                // scheduled once, 200 ms after the view is first laid out; a click replays it.
                no_item_animation.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        no_item_animation.getViewTreeObserver().removeOnPreDrawListener(this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showInitAnimation();
                            }
                        }, 200);
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception="+e);
        }
    }

    /**
     * Shows the device stored in MetaManager. It rebuilds the adapter at that index, shows the
     * spinner progress, removes the old source checkboxes, and then picks one of three paths. A
     * running restore (action 1) re-lists sources disabled; a fresh pick fetches sizes with the
     * preferences disabled; a reselected device reuses the cached source list or shows the empty
     * state.
     */
    private void showSelectedRestoreDevice() {
        mBackupDetailsList = mMetaManager.getBackupDetails();
        int index = mMetaManager.getSelectedDeviceIndex(SFApplication.getAppContext());
        mAdapter = new BackupDetailListAdapter(mBackupDetailsList, getActivity());
        mAdapter.setfoucsPosition(index);
        backedupDeviceListPreference.getAdapter().setSelected(index);
        backedupDeviceListPreference.getAdapter().notifyDataSetChanged();
        getView().findViewById(R.id.knox_restore_fragment_progress).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.no_items_layout).setVisibility(View.GONE);
        // Stack frame 3 is logged to record which caller triggered the rebuild.
        KnoxLog.f(TAG, "showRestoreItems - " + Thread.currentThread().getStackTrace()[3].toString());
        for (Preference pref : sourceCategoryPreferences.values()) {
            prefscreen.removePreference(pref);
        }
        // The screen is set again after the removals so the list reflects them.
        setPreferenceScreen(prefscreen);
        if (mController.getAction() == 1) {
            showSourceDatails(false);
        } else if (mBackupDetailsList != null && mBackupDetailsList.size() > 0 && !mMetaManager.isSameDeviceSelected()) {
            setEnablePreference(false);
            getSizeForDevice(mBackupDetailsList.get(mMetaManager.getSelectedDeviceIndex(SFApplication.getAppContext())));
        } else {
            ArrayList<String> sourceList = mMetaManager.getRestoreSelection();
            if(sourceList != null && !sourceList.isEmpty()) {
                showSourceDatails(true);
            } else {
                // With no cached sources the map is emptied too, so setEnablePreference finds
                // nothing left to toggle.
                sourceCategoryPreferences.clear();
                initiateNoItemsAnimation();
                getView().findViewById(R.id.no_items_layout).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.restore_list_layout).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.knox_restore_fragment_progress).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the path animation and, together, moves text back to translation 0 over 500 ms and
     * fades it to full opacity over 333 ms.
     */
    private void showInitAnimation() {
        no_item_animation.start();
        ObjectAnimator textAnim = ObjectAnimator.ofFloat(text, "translationY", 0).setDuration(500);
        textAnim.setInterpolator(ViInterpolator.getInterploator(35));

        ObjectAnimator textAlpha = ObjectAnimator.ofFloat(text, "alpha", 1).setDuration(333);
        textAlpha.setInterpolator(ViInterpolator.getInterploator(30));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(textAlpha, textAnim);
        set.start();
    }

    /**
     * Re-fetches the spinner preference, enables it and binds mBackupDetailsList with two
     * listeners, then shows the stored device. Selection changes go through onItemSelected; taps
     * go through the click listener.
     */
    private void refreshDevicesList() {
        mainLayout.findViewById(R.id.restore_list_layout).setVisibility(View.VISIBLE);
        prefscreen = (PreferenceScreen) getPreferenceScreen().findPreference("screen");
        backedupDeviceListPreference = (RestoreSpinnerPreference) findPreference("backedup_device_list_preference");
        backedupDeviceListPreference.setEnabled(true);
        backedupDeviceListPreference.setData(mBackupDetailsList, new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mBackupDetailsList != null) {
                    SALogging.getInstance().insertEventLog("440", "4400", mBackupDetailsList.size());
                }

                // A user tap saves the picked position. Any other callback, such as the one raised
                // by binding data, reverts to the stored index so the spinner does not jump back
                // to the first entry.
                if (touchedSpinnerId == parent.getId()) {
                    mMetaManager.setSelectedIndex(SFApplication.getAppContext(), position);
                } else {
                    position = mMetaManager.getSelectedDeviceIndex(SFApplication.getAppContext());
                }

                backedupDeviceListPreference.getAdapter().setSelected(position);
                parent.setSelection(position);
                mMetaManager.setSelectedIndex(SFApplication.getAppContext(), position);

                // Only a real user pick clears the same-device flag and reloads sizes;
                // programmatic callbacks end after restoring the selection.
                if (touchedSpinnerId == parent.getId()) {
                    mMetaManager.setSameDeviceSelected(false);
                    showSelectedRestoreDevice();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KnoxLog.i(TAG, "startBackupList");
                // More than five devices opens a separate list fragment and stops this fragment's
                // responses; five or fewer open the spinner itself. Example: 6 devices goes to the
                // list fragment, 5 opens the spinner.
                if (mBackupDetailsList != null && mBackupDetailsList.size() > 5) {
                    FrameLayout parent = (FrameLayout) v.getParent();
                    mMetaManager.setSameDeviceSelected(true);
                    RestoreDetails.ListPreferenceFragment fragment = new RestoreDetails.ListPreferenceFragment();
                    String backStackName = fragment.getClass().getSimpleName();
                    getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(backStackName).commit();
                    bnrManager.removeReceiver(KnoxRestoreFragment.class.getSimpleName());
                } else {
                    // The spinner is reached as the first child of the first child of the tapped
                    // view's parent frame, so this depends on the preference layout's nesting.
                    LinearLayout spinnerParent = (LinearLayout) ((FrameLayout) v.getParent()).getChildAt(0);
                    Spinner spinner = (Spinner) spinnerParent.getChildAt(0);
                    touchedSpinnerId = spinner.getId();
                    spinner.performClick();
                }
            }
        });
        backedupDeviceListPreference.getAdapter().notifyDataSetChanged();
        showSelectedRestoreDevice();
    }

    /**
     * Without an account the login page opens and nothing else is restored. Otherwise the listener
     * is re-attached, and the screen's state is rebuilt from the controller action, the request
     * type and MetaManager, because the restore may have moved on while the fragment was in the
     * background.
     */
    @Override
    public void onResume() {
        super.onResume();
        KnoxLog.d(TAG, "OnResume");
        if (CommonUtil.getSamsungAccount(mContext) != null) {
            if (mReceiver == null) {
                mReceiver = new StatusReceiver(new Handler());
            }
            mReceiver.setReceiver(this);
            DialogManager.setListener(listener);
            if (!mMetaManager.getHideClicked()) {
                mainLayout.setAlpha(1.0f);
                mainLayout.setEnabled(true);
                KnoxLog.f(TAG, "on Resume, Action: " + mController.getAction() + " ");
                // Action 1 with request type 104 (the type startRestore sends) means this screen's
                // restore is running: re-register, ask the manager to send response 210 if the
                // service is active, and re-show or rebuild the progress dialog.
                if (mController.getAction() == 1 && mController.getRequestType() == 104) {
                    bnrManager.setReceiver(getClass().getSimpleName(), mReceiver);
                    if (mMetaManager.getServiceActive()) {
                        bnrManager.sendResponse(210, null);
                    }
                    if (mAlertDialog != null && !mAlertDialog.isShowing()) {
                        KnoxLog.i(TAG, "onResume: Restore progressdialog not null");
                        mAlertDialog.show();
                    } else if (mAlertDialog == null) {
                        KnoxLog.i(TAG, "onResume: Restore progressdialog + mbuilder null");
                        float maxSize = mMetaManager.getMaxRelativeRestoreProgress();
                        float currentProgress = mMetaManager.getCurrentProgress();
                        // The rebuilt dialog follows the stored figures. A processed source means
                        // the restoring-app dialog; max and current both 0 means connecting;
                        // current at or past max means completed; anything else means download
                        // progress. Example: max 50, current 20 shows 40%.
                        if (mMetaManager.getProcessedSource() != -1) {
                            ShowRestoringData(mMetaManager.getAppNameOnRestoringProgress());
                        } else if (maxSize == 0 && currentProgress == 0) {
                            showProgressDialog();
                        } else if (currentProgress >= maxSize) {
                            showCompletedProgressDialog(maxSize);
                        } else {
                            showCloudProgressDialog(maxSize, currentProgress);
                        }
                    }
                } else if (mController.getAction() == 1 && mController.getRequestType() == 105) {
                    setEnablePreference(false);
                } else if (mController.getAction() == 0) {
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                    }
                    NotificationManager nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.cancel(1);
                    boolean isFailure = MetaManager.getInstance(SFApplication.getAppContext()).getOperationFailValue();
                    KnoxLog.f(TAG, "isFailure " + isFailure);
                    KnoxLog.f(TAG, "mMetaManager.getErrorStatus() " + mMetaManager.getErrorStatus());
                    KnoxLog.f(TAG, "mMetaManager.getFailedAppsRestoreList().size() " + mMetaManager.getFailedAppsRestoreList().size());
                    setEnablePreference(true);
                    if (isFailure) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBackup", false);
                        MetaManager.getInstance(SFApplication.getAppContext()).setOperationFail(false);
                        if (mMetaManager.getNetworkFailState()) {
                            mMetaManager.setNetworkFailState(false);
                            bundle.putString("Title", SFApplication.getAppContext().getString(R.string.restore_failed_dialog_header));
                            KnoxLog.f(TAG, "On Resume , BackupAndRestoreConstant.Dialog.NO_NETWORK");
                            DialogManager.showDialogByID(getActivity(), 9, bundle);
                        } else if (mMetaManager.getErrorStatus() == 325) {
                            KnoxLog.f(TAG, "show calendar restore fail");
                            DialogManager.showDialogByID(mContext, 13, bundle);
                        } else if (mMetaManager.getErrorStatus() == 327) {
                            showDialogByID(MSG_RESTORE_FAILED_DIALOG, 0);
                        } else {
                            Log.i(TAG, "OnResume show Dialog");
                            DialogManager.showDialogByID(getActivity(), 14, bundle);
                        }
                        // The error status is cleared after use so the same dialog is not shown
                        // again on the next resume.
                        mMetaManager.setErrorStatus(0);
                    } else if (mMetaManager.getFailedAppsRestoreList().size() > 0) {
                        ShowFailedAppsDialog();
                        mMetaManager.getFailedAppsRestoreList().clear();
                    }
                }
            } else {
                // Hide mode. While the restore runs, the handler is re-attached so completion
                // refreshes the screen; otherwise only notification 1 is cancelled.
                KnoxLog.f(TAG, "on Resume, getHideClicked is true, Action: " + mController.getAction() + " ");
                if (mController.getAction() == 1) {
                    mMetaManager.setHandler(handler);
                    List<BackupDetails> listbackupdetails = mMetaManager.getBackupDetails();
                    if (listbackupdetails == null || listbackupdetails.size() == 0) {
                        getView().findViewById(R.id.knox_restore_fragment_txt_no_items).setVisibility(View.VISIBLE);
                    }
                } else {
                    NotificationManager nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.cancel(1);
                }
            }
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            hideSoftKeyPad();
        } else {
            KnoxLog.d(TAG, "Launch Samsung Account login Page");
            CommonUtil.addSamsungAccount(getActivity());
        }
        SALogging.getInstance().insertScreenLog("440");
    }

    /**
     * Hides the keyboard for this fragment's window; a null view is only logged.
     */
    private void hideSoftKeyPad() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (getView() != null) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            } else {
                KnoxLog.f(TAG, "View is null");
            }
        }
    }

    /**
     * Keeps mRestoreSelection in step with a source checkbox, adding or removing the companion
     * keys with APK, CALENDAR and CONTACTS (case-insensitive match), then recomputes the restore
     * button state.
     */
    @Override
    public void onPreferenceClick(String source, boolean checked) {
        KnoxLog.f(TAG, "category : " + source + " isChecked :" + checked);
        SALogging.getInstance().insertEventLog("440", "4401", checked ? 1L : 0L, source);
        if (checked) {
            mRestoreSelection.addSelection(source);
            if (source.equalsIgnoreCase("APK")) {
                mRestoreSelection.addSelection("APK_LAYOUT");
            }
            if (source.equalsIgnoreCase("CALENDAR")) {
                mRestoreSelection.addSelection("CAL_SETTINGS");
            }
            if (source.equalsIgnoreCase("CONTACTS")) {
                mRestoreSelection.addSelection("CONTACT_SETTINGS");
            }
        } else {
            mRestoreSelection.removeSelection(source);
            if (source.equalsIgnoreCase("APK")) {
                mRestoreSelection.removeSelection("APK_LAYOUT");
            }
            if (source.equalsIgnoreCase("CALENDAR")) {
                mRestoreSelection.removeSelection("CAL_SETTINGS");
            }
            if (source.equalsIgnoreCase("CONTACTS")) {
                mRestoreSelection.removeSelection("CONTACT_SETTINGS");
            }
        }
        refreshRestoreButtonEnable();
    }

    /**
     * Both restore controls are enabled only for a non-empty selection; disabled, the bottom
     * button is drawn at 40% opacity.
     */
    private void refreshRestoreButtonEnable() {
        restorebutton.setEnabled(mRestoreSelection.getSelection() != null && mRestoreSelection.getSelection().size() > 0);
        restorebutton.setAlpha(restorebutton.isEnabled() ? 1.0f : 0.4f);
        if (button != null) {
            button.setEnabled(mRestoreSelection.getSelection() != null && mRestoreSelection.getSelection().size() > 0);
        } else {
            KnoxLog.f(TAG, "restore menu button - null");
        }
    }

    /**
     * Sends request type 104 to FrontController; its answer arrives on controlRequest, which does
     * the storage check and the actual start.
     */
    private void startRestore() {
        KnoxLog.f(TAG, "startRestore()");
        Request request = new Request(104, 1, false);
        mController.setListener(controlRequest);
        mController.handleRequest(request);
    }

    /**
     * The options menu is rebuilt on rotation because onCreateOptionsMenu picks between the bottom
     * bar and the menu item by orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Replaces any previous toast and shows the new one only while the fragment is attached; a
     * missing activity is only logged.
     */
    private void ShowToast(String message) {
        if (mToastMsg != null)
        {
            mToastMsg.cancel();
        }

        if (getActivity()!=null) {
            mToastMsg = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
            if (mToastMsg != null) {
                if (!mToastMsg.getView().isShown()) {
                    mToastMsg.show();
                }

            }
        } else {
            KnoxLog.f(TAG, "Context is Null");
        }

    }

    /**
     * Last gate before startRestore. When connected, it disables the preferences and then needs a
     * valid account (otherwise password confirmation) and no roaming on mobile data (otherwise
     * dialog 3). A null list or adapter silently does nothing.
     */
    private void checkInitialConditionsAndStartRestore(){
        if (BNRUtils.isConnected(SFApplication.getAppContext())) {
            if (mBackupDetailsList != null && mAdapter != null) {
                setEnablePreference(false);
                Boolean isaccountvalid = CommonUtil.checkAccountValidation(SFApplication.getAppContext());
                KnoxLog.f(TAG,"[SA is valid] : "+ isaccountvalid);
                if (!isaccountvalid) {
                    CommonUtil.confirmPassword(getActivity(), 4);//check valid account
                } else if (BNRUtils.isConnectedMobile(mContext) && CommonUtil.isRoamingOn(SFApplication.getAppContext()) ) { //check roaming connection
                    DialogManager.showDialogByID(getActivity(), 3, null);
                } else {
                    startRestore();
                }
            }
        } else {
            String message = "";
            if (CommonUtil.isFlightMode(SFApplication.getAppContext())) {
                message = SFApplication.getAppContext().getString(R.string.toast_flight_mode_enable);
                ShowToast(message);
            } else if (!CommonUtil.isMobileNetWorkConnected(SFApplication.getAppContext())) {
                message = SFApplication.getAppContext().getString(R.string.toast_mobile_data_off);
                ShowToast(message);
            } else if (CommonUtil.isRoaming(SFApplication.getAppContext()) && !CommonUtil.isRoamingOn(SFApplication.getAppContext())) {
                message = SFApplication.getAppContext().getString(R.string.toast_roaming_disable);
                ShowToast(message);
            } else if (BNRUtils.isReachToDataLimit(SFApplication.getAppContext())) {
                DialogManager.showDialogByID(getActivity(), 5, null);
            } else if (BNRUtils.isNoSignal(SFApplication.getAppContext())) {
                DialogManager.showDialogByID(getActivity(), 7, null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBackup", false);
                bundle.putString("Title", SFApplication.getAppContext().getString(R.string.could_not_restore));
                DialogManager.showDialogByID(getActivity(), 9, bundle);
            }
        }
    }

    /**
     * Hooks the bottom button to onClick and adds the restore menu item. Actions 5, 4 and 1, a
     * missing adapter or an empty device list disable both controls. Action 0 enables them,
     * narrowed by refreshRestoreButtonEnable to a non-empty selection; other actions leave them as
     * they are.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        KnoxLog.i(TAG, "onCreateOptionsMenu");
        
        button = menu.findItem(MENU_ID);
        final LinearLayout linfearlayoutrestore = (LinearLayout) getActivity().findViewById(R.id.bottom_button_area);
        TextView textview = (TextView) getActivity().findViewById(R.id.restore_button);
        textview.setOnClickListener(this);
        button = menu.add(0, MENU_ID, 0, SFApplication.getAppContext().getString(R.string.restore_now));
        button.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        List<BackupDetails> listbackupdetails = MetaManager.getInstance(mContext).getBackupDetails();
        if (mController.getAction() == 5 || mController.getAction() == 4 || mController.getAction() == 1 || mAdapter == null || (listbackupdetails != null && listbackupdetails.size() == 0)) {
            button.setEnabled(false);
            restorebutton.setEnabled(false);
            restorebutton.setAlpha(0.4f);
        } else if (mController.getAction() == 0) {
            button.setEnabled(true);
            restorebutton.setEnabled(true);
            restorebutton.setAlpha(1.0f);
            refreshRestoreButtonEnable();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            } else {
                KnoxLog.f(TAG, "Adpter is null");
            }
        }

        // Landscape shows the menu item and hides the bottom bar; portrait does the reverse.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linfearlayoutrestore.setVisibility(View.GONE);
            button.setVisible(true);
        } else {
            linfearlayoutrestore.setVisibility(View.VISIBLE);
            button.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * The restore menu item runs the same checks as the bottom button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ID) {
            KnoxLog.f(TAG, "onOptionsItemSelected");
            SALogging.getInstance().insertEventLog("440", "4402");
            checkAppsRestorePermission();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the summary for a source checkbox. An uninstalled app gives the "app required" text
     * naming the source, while an installed one gets the description matched by its resource id. A
     * source whose id matches none of these returns an empty string.
     */
    private String getDescText(String source, boolean isInstalled) {
        String description = "";
        if (!isInstalled) {
            description = String.format(SFApplication.getAppContext().getString(R.string.app_required_to_restore),
                    SFApplication.getAppContext().getString(mMetaManager.getResID(source)));
        } else {
            if (mMetaManager.getResID(source) == R.string.documents) {
                description = SFApplication.getAppContext().getString(R.string.documents_desc);
            } else if (mMetaManager.getResID(source) == R.string.contacts) {
                description = SFApplication.getAppContext().getString(R.string.contacts_desc);
            } else if (mMetaManager.getResID(source) == R.string.memo) {
                description = SFApplication.getAppContext().getString(R.string.memo_desc);
            } else if (mMetaManager.getResID(source) == R.string.note) {
                description = SFApplication.getAppContext().getString(R.string.snote_desc);
            } else if (mMetaManager.getResID(source) == R.string.calendar) {
                description = SFApplication.getAppContext().getString(R.string.calendar_desc);
            } else if (mMetaManager.getResID(source) == R.string.photos) {
                description = SFApplication.getAppContext().getString(R.string.photos_desc);
            } else if (mMetaManager.getResID(source) == BNRUtils.getStringId(R.string.samsungnote)) {
                description = SFApplication.getAppContext().getString(R.string.samsung_notes_desc);
            } else if (mMetaManager.getResID(source) == R.string.videos) {
                description = SFApplication.getAppContext().getString(R.string.videos_desc);
            } else if (mMetaManager.getResID(source) == R.string.audio) {
                description = SFApplication.getAppContext().getString(R.string.music_desc);
            } else if (mMetaManager.getResID(source) == R.string.application_list) {
                description = SFApplication.getAppContext().getString(R.string.application_desc);
            } else if (mMetaManager.getResID(source) == R.string.knox_settings) {
                description = SFApplication.getAppContext().getString(BNRUtils.getStringId(R.string.knoxsettings_desc));
            }
        }
        return  description;
    }

    /**
     * Rebuilds one checkbox per source in MetaManager's restore selection that has a package
     * mapping. A source is enabled only if its app counts as installed, and ticked only if it is
     * also in the saved selection list. Each checkbox state is copied into mRestoreSelection with
     * its companion keys.
     */
    private void showSourceDatails(boolean enabledState) {
        sourceCategoryPreferences.clear();
        ArrayList<String> sourceList = mMetaManager.getRestoreSelection();
        List<BackupDetails> list = mMetaManager.getBackupDetails();
        if (list != null) {
            // The stored device index is used without a range check, so it must be valid for
            // MetaManager's list.
            BackupDetails detail = list.get(mMetaManager.getSelectedDeviceIndex(mContext));
            if(detail != null && sourceList != null) {
                KnoxLog.f(TAG, "[SELECTED DEVICE], model : " + detail.getModel() + " KnoxName :" + detail.getKnoxName() + " Total Byte Used :" + detail.getQuotaBytesUsed());
                HashMap<String, String> packageName = mMetaManager.getSourcePackageMap();
                boolean showSource = true;
                // KNOX_SETTINGS is shown only if this is not a secure folder or the chosen
                // backup's name contains "secure" (case-insensitive).
                if (mMetaManager.isSecureFolder()
                        && !detail.getKnoxName().toLowerCase().contains("Secure".toLowerCase())) {
                    showSource = false;
                }
                KnoxLog.f(TAG, " Show Settings : " + showSource);
                for (String source : sourceList) {
                    KnoxLog.f(TAG, source);
                    if (packageName.containsKey(source)) {
                        boolean appState;
                        // APK counts as installed only if MetaManager's source list contains it.
                        // On newer devices MEMO or SNOTE also counts when the notes app is
                        // installed or present in user 0, and that sets the flag to install it.
                        if (source.equalsIgnoreCase("APK") &&
                                !mMetaManager.getSourceList().contains(source)) {
                            appState = false;
                        } else {
                            appState = BNRUtils.isInstalledApplication(packageName.get(source));
                            if (BNRUtils.isDreamOrAbove() && source.equals("MEMO") && !appState && (BNRUtils.isInstalledApplication("com.samsung.android.app.notes")
                                    || BNRUtils.isAppAvailableInUser("com.samsung.android.app.notes", 0))) {
                                appState = true;
                                mMetaManager.settoInstallSamsungNotes(true);
                            } else if (BNRUtils.isDreamOrAbove() && source.equals("SNOTE") && !appState && (BNRUtils.isInstalledApplication("com.samsung.android.app.notes")
                                    || BNRUtils.isAppAvailableInUser("com.samsung.android.app.notes", 0))) {
                                appState = true;
                                mMetaManager.settoInstallSamsungNotes(true);
                            }
                        }
                        // Example: APK missing from the source list gives appState false, so its
                        // checkbox is both unticked and disabled.
                        boolean checkboxstate = appState && mMetaManager.getRestoreSelectionList().contains(source);
                        String title = SFApplication.getAppContext().getString(mMetaManager.getResID(source));
                        String summary = getDescText(source, appState); // appState implies installed state

                        if (!source.equalsIgnoreCase("KNOX_SETTINGS") || showSource) {
                            if(source.equalsIgnoreCase("KNOX_SETTINGS")) {
                                String KnoxName = detail.getKnoxName();
                                if (KnoxName.toLowerCase().contains("Secure".toLowerCase())) {
                                    title = SFApplication.getAppContext().getString(R.string.secure_folder_settings);
                                    summary = SFApplication.getAppContext().getString(R.string.securefolder_desc);
                                } else if (mMetaManager.isSecureFolder() && !KnoxName.toLowerCase().contains("Secure")) {
                                    summary = String.format(SFApplication.getAppContext().getString(R.string.knox_settings_cant_be_applied), KnoxName);
                                    checkboxstate = false;
                                }
                            }
                            RestoreCategoryPreference sourceCategoryPreference = new RestoreCategoryPreference(mContext, source, this, checkboxstate);
                            sourceCategoryPreference.setEnabled(appState);// appState implies installed state
                            if (checkboxstate) {
                                mRestoreSelection.addSelection(source);
                                if (source.equalsIgnoreCase("APK")) {
                                    mRestoreSelection.addSelection("APK_LAYOUT");
                                }
                                if (source.equalsIgnoreCase("CALENDAR")) {
                                    mRestoreSelection.addSelection("CAL_SETTINGS");
                                }
                                if (source.equalsIgnoreCase("CONTACTS")) {
                                    mRestoreSelection.addSelection("CONTACT_SETTINGS");
                                }
                            } else {
                                mRestoreSelection.removeSelection(source);
                                if (source.equalsIgnoreCase("APK")) {
                                    mRestoreSelection.removeSelection("APK_LAYOUT");
                                }
                                if (source.equalsIgnoreCase("CALENDAR")) {
                                    mRestoreSelection.removeSelection("CAL_SETTINGS");
                                }
                                if (source.equalsIgnoreCase("CONTACTS")) {
                                    mRestoreSelection.removeSelection("CONTACT_SETTINGS");
                                }
                            }
                            sourceCategoryPreference.setTitle(title);
                            long date = detail.getBackupTime();
                            // The summary gets a second line with the device's backup time, or
                            // "never" when the time is 0.
                            String fullSummary = summary + "\n" + ((date == 0) ? String.format(SFApplication.getAppContext().getString(R.string.last_backed_up), SFApplication.getAppContext().getString(R.string.never)) : String.format(SFApplication.getAppContext().getString(R.string.last_backed_up), BNRUtils.getDate(date)));
                            sourceCategoryPreference.setSummary(fullSummary);
                            sourceCategoryPreferences.put(source, sourceCategoryPreference);

                            prefscreen.addPreference(sourceCategoryPreference);
                        } else if (source.equalsIgnoreCase("KNOX_SETTINGS") && !showSource) {
                            KnoxLog.f(TAG, " Cant Support Container Settings");
                            mRestoreSelection.removeSelection("KNOX_SETTINGS");
                        }
                    }
                }
                setEnablePreference(enabledState);
            } else {
                KnoxLog.f(TAG, "something is null");
            }
            // The spinner-progress and list visibility are switched only when a device list
            // exists.
            mainLayout.findViewById(R.id.knox_restore_fragment_progress).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.restore_list_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Repoints the dialog widget fields at a newly inflated progress layout; every dialog builder
     * calls it before using those fields.
     */
    private void setupWidgets(View v) {
        dialogLayout = (LinearLayout) v.findViewById(R.id.dialog_layout);
        countTV = (TextView) v.findViewById(R.id.bnr_dialog_count);
        percentageTV = (TextView) v.findViewById(R.id.bnr_dialog_percent);
        progressBar = (ProgressBar) v.findViewById(R.id.cur_file_progressbar);
    }
    /**
     * Shows the per-app restore step, reusing the existing dialog if there is one. The bar is
     * indeterminate with no counts, Hide is enabled and Cancel disabled while an app is being
     * restored.
     */
    public void ShowRestoringData(String appName) {
        KnoxLog.f(TAG, "ShowRestoringData");
        if (getActivity() != null) {
            if (mAlertDialog == null) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View dialogLayout = inflater.inflate(R.layout.bnr_progress_dialog_layout, null);
                setupWidgets(dialogLayout);
                // drop the top padding of the progress layout
                this.dialogLayout.setPadding(this.dialogLayout.getPaddingLeft(), 0, this.dialogLayout.getPaddingRight(), this.dialogLayout.getPaddingBottom());
                dialogBuilder.setView(dialogLayout);
                mAlertDialog = dialogBuilder.create();
            }
            mAlertDialog.setTitle(SFApplication.getAppContext().getString(R.string.restoring_data_local, appName));
            progressBar.setIndeterminate(true);
            countTV.setText("");
            percentageTV.setText("");
            mAlertDialog.setCancelable(false);
            mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    SFApplication.getAppContext().getString(R.string.bnr_hide), hideRestoringListener);
            mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    SFApplication.getAppContext().getString(android.R.string.cancel), cancelButtonListener);
            mAlertDialog.show();
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
        } else {
            KnoxLog.f(TAG, "context is null");
        }
    }

    /**
     * Dispatches every StatusReceiver result code. Each branch updates the progress dialog, the
     * controller action, MetaManager and the preference enablement; codes with no branch are only
     * logged.
     */
    @Override
    public void onResponse(int resultCode, Bundle data) {
        KnoxLog.f(TAG, "onResponse :" + resultCode +" Action :"+mController.getAction());
        // Code 10: re-enable, reset the controller, toast success, close the dialog and stop
        // receiving. MetaManager's restore state is cleared, but failed apps are still reported
        // once.
        if (resultCode == 10) {
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] onResponse :" + resultCode + " Action :" + mController.getAction() + " Failed apps restore list : " + mMetaManager.getFailedAppsRestoreList().size());
            // restore complete msg
            setEnablePreference(true);
            mController.reset();
            ShowToast(SFApplication.getAppContext().getString(R.string.data_restored_toast));
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            if (null != mAlertDialog) {
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
            bnrManager.removeReceiver(getClass().getSimpleName());
            mMetaManager.resetRestoreFlag();
            mMetaManager.clear();
            if (mMetaManager.getFailedAppsRestoreList().size() > 0) {
                ShowFailedAppsDialog();
                mMetaManager.getFailedAppsRestoreList().clear();
            }
        } else if (resultCode == 102) {
            mMetaManager.settoInstallSamsungNotes(false);
            if (mController.getAction() != 4) {
                FrontController.getInstance(getActivity()).setAction(0);
                setEnablePreference(true);
                if (data != null) {
                    ArrayList<String> restoreSelectionList = data.getStringArrayList("RESTORE_SELECTIONS_LIST");
                    ArrayList<String> tmpList = new ArrayList<String>();
                    for (String types : mMetaManager.getSourceRestoreList()) {
                        if (restoreSelectionList != null && restoreSelectionList.contains(types)) {
                            tmpList.add(types);
                        }
                    }

                    mMetaManager.setRestoreSelection(tmpList);
                    mMetaManager.setRestoreSelectionList(tmpList);
                    // mRestoreSelection gets its own copy so its changes do not alter the list
                    // stored in MetaManager.
                    mRestoreSelection.setSelectionList(new ArrayList<String>(tmpList));
                    showSourceDatails(true);

                }
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        } else if (resultCode == 103) {
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] onResponse :" + resultCode + " Action :" + mController.getAction());
            mMetaManager.settoInstallSamsungNotes(false);
            initiateNoItemsAnimation();
            mMetaManager.setRestoreSelection(null);
            mRestoreSelection.clear();
            setEnablePreference(true);
            FrontController.getInstance(getActivity()).setAction(0);
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            if (getView() != null) {
                getView().findViewById(R.id.no_items_layout).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.restore_list_layout).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.knox_restore_fragment_progress).setVisibility(View.GONE);
            }
            ShowToast(SFApplication.getAppContext().getString(R.string.unknown_error_message));
        } else if (resultCode == 11) {
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] onResponse :" + resultCode + " Action :" + mController.getAction());
            if (null != mAlertDialog) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
            setEnablePreference(true);
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            bnrManager.removeReceiver(getClass().getSimpleName());
            if (mController.getAction() != 2) {
                if (mDialog == null || !mDialog.isShowing()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBackup", false);
                    Log.d(TAG, "mMetaManager.getErrorStatus():" + mMetaManager.getErrorStatus()
                            + "BNRutils is network connected ? " + BNRUtils.isConnected(SFApplication.getAppContext()));
                     if (BNRUtils.isConnected(SFApplication.getAppContext()) &&
                            mMetaManager.getErrorStatus() != 323 &&
                            mMetaManager.getErrorStatus() != 418 ) {
                        if (mMetaManager.getErrorStatus() == 325) {
                              DialogManager.showDialogByID(mContext, 13, bundle);
                        } else if (mMetaManager.getErrorStatus() == 327) {
                            showDialogByID(MSG_RESTORE_FAILED_DIALOG, 0);
                        } else {
                            KnoxLog.f(TAG, " [MAX Restore] ? " + mMetaManager.getMaxRestoreProgress() + "   [Downloaded Yet]" + mMetaManager.getTotalDownaloded());
                            mMetaManager.resetRestoreFlag();
                            mMetaManager.clear();
                            Log.i(TAG, "OnRespnse");
                                DialogManager.showDialogByID(getActivity(), 14, bundle);
                        }
                    } else {
                        mMetaManager.resetRestoreFlag();
                        mMetaManager.clear();
                        bundle.putString("Title", SFApplication.getAppContext().getString(R.string.restore_failed_dialog_header));
                        DialogManager.showDialogByID(getActivity(), 9, bundle);
                    }
                    mMetaManager.setErrorStatus(0);
                }
            }
            // Whatever branch ran, the controller returns to idle and the device list and screen
            // are re-enabled.
            mController.setAction(0);
            backedupDeviceListPreference.setEnabled(true);
            prefscreen.setEnabled(true);
        } else if (resultCode == 203) {
            KnoxLog.d(TAG, "Actual cloud progress start");
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.setTitle(SFApplication.getAppContext().getString(R.string.downloading_backup_data));
                mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, SFApplication.getAppContext().getString(R.string.bnr_hide), hideDownloadingListener);
                mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, SFApplication.getAppContext().getString(android.R.string.cancel), cancelButtonListener);
                progressBar.setIndeterminate(false);
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
                float cloudTotal = mMetaManager.getMaxRestoreProgress() / 1024.0f;
                float progressNow = 0;
                float max = mMetaManager.computeMax(cloudTotal, false)[0];
                float percentage = progressNow / max;

                mMetaManager.setMaxRelativeRestoreProgress(max);
                String progressString = mMetaManager.setProgressNumberparams(false);
                NumberFormat numberFormat = NumberFormat.getPercentInstance();
                numberFormat.setMaximumFractionDigits(0);
                percentageTV.setText(numberFormat.format(percentage));
                countTV.setText(progressString);
                progressBar.setMax((int) (max * 100));
                progressBar.setProgress(0);
            }
        } else if (resultCode == 206) {
            KnoxLog.d(TAG, "update restore cloud progress");
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.setTitle(SFApplication.getAppContext().getString(R.string.downloading_backup_data));
                mAlertDialog.setCancelable(false);
                mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, SFApplication.getAppContext().getString(R.string.bnr_hide), hideDownloadingListener);
                mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, SFApplication.getAppContext().getString(android.R.string.cancel), cancelButtonListener);
                mAlertDialog.show();
                float cloudProgress = data.getFloat("current_total") / 1024.0f;
                int type = mMetaManager.getRestoreSizeFlag();
                float progress = mMetaManager.setProgressParams(cloudProgress, type);

                String progressString = mMetaManager.setProgressNumberparams(false);
                float percentage = progress / mMetaManager.getMaxRelativeRestoreProgress();
                NumberFormat numberFormat = NumberFormat.getPercentInstance();
                numberFormat.setMaximumFractionDigits(0);
                percentageTV.setText(numberFormat.format(percentage));
                countTV.setText(progressString);
                progressBar.setMax((int) (mMetaManager.getMaxRelativeRestoreProgress() * 100));
                progressBar.setProgress((int) (progress * 100));
            }
        } else if (resultCode == 204) {
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] onResponse :" + resultCode + " Action :" + mController.getAction());
            KnoxLog.d("KnoxBNR", "Restore 100%");
            if (getActivity() != null && mAlertDialog != null) {
                float maxSize = mMetaManager.getMaxRelativeRestoreProgress();
                if (mController.getAction() == 1) {
                    if (maxSize == 0) {
                        long restoreSize = 0;
                        BackupDetails detail = bnrManager.getRestoreDevice();
                        if (!detail.isSizeMapEmpty()) {
                            for (String source : mRestoreSelection.getSelection()) {
                                long sourceSIze = detail.getSize(source);
                                if (sourceSIze > 0) {
                                    restoreSize += sourceSIze;
                                }
                            }
                        } else {
                            restoreSize = detail.getQuotaBytesUsed();
                        }
                        float cloudTotal = restoreSize / 1024.0f;
                        float max = mMetaManager.computeMax(cloudTotal, false)[0];
                        maxSize = max;
                        mMetaManager.setMaxRelativeRestoreProgress(max);
                        mMetaManager.setCurrentProgress(max);
                    }
                    showCompletedProgressDialog(maxSize);
                }
            }
        } else if (resultCode == 12) {
            setEnablePreference(true);
            mController.setAction(0);
            if (null != mAlertDialog) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            BNRUtils.saveMobileDataPreference(SFApplication.getAppContext(), false);
            List<BackupDetails> listbackupdetails = mMetaManager.getBackupDetails();
            if ((listbackupdetails == null || listbackupdetails.size() == 0) && getView() != null) {
                getView().findViewById(R.id.knox_restore_fragment_txt_no_items).setVisibility(View.VISIBLE);
            }
        } else if (resultCode == 100) {
            // there is Backup items to restore
            if (getView() != null) {
                mBackupDetailsList = mMetaManager.getBackupDetails();
                if (mBackupDetailsList != null && mBackupDetailsList.size() > 0) {
                    mMetaManager.setBackupDetails(mBackupDetailsList);
                    prefscreen.addPreference(select_device);
                    prefscreen.addPreference(backedupDeviceListPreference);
                    prefscreen.addPreference(content_to_restore);
                    mMetaManager.setSelectedIndex(mContext, 0);
                    BNRManager.getInstance(SFApplication.getAppContext()).setRestoreDevice(mBackupDetailsList.get(0));
                    refreshDevicesList();
                } else {
                    initiateNoItemsAnimation();
                    getView().findViewById(R.id.no_items_layout).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.restore_list_layout).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.knox_restore_fragment_progress).setVisibility(View.GONE);
                }
                FrontController.getInstance(getActivity()).setAction(0);
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        } else if (resultCode == 101) {
            if (getView() != null) {
                if (mDialog == null || !mDialog.isShowing()) {
                    initiateNoItemsAnimation();
                    getView().findViewById(R.id.no_items_layout).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.restore_list_layout).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.knox_restore_fragment_progress).setVisibility(View.GONE);
                    if (!BNRUtils.isConnected(SFApplication.getAppContext())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", SFApplication.getAppContext().getString(R.string.restore_failed_dialog_header));
                        bundle.putBoolean("isBackup", false);
                        DialogManager.showDialogByID(getActivity(), 9, bundle);
                    } else {
                        ShowToast(SFApplication.getAppContext().getString(R.string.unknown_error_message));
                    }
                }
                FrontController.getInstance(getActivity()).setAction(0);
                getView().findViewById(R.id.knox_restore_fragment_progress).setVisibility(View.GONE);
            }

        } else if (resultCode == 217) {
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] onResponse :" + resultCode + " Action :" + mController.getAction());
            mController.setAction(0);
            if (null != mAlertDialog) {
                mAlertDialog.dismiss();
            }
            setEnablePreference(true);
            ArrayList<String> restoreSelectionList = data.getStringArrayList(SELECTED_APPS_LIST);
            if (restoreSelectionList != null) {
                showNoAppsAvailableToast(restoreSelectionList);
            }
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            bnrManager.removeReceiver(getClass().getSimpleName());
            mMetaManager.resetRestoreFlag();
            mMetaManager.clear();
            BNRUtils.saveMobileDataPreference(SFApplication.getAppContext(), false);
            NotificationManager nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(1);
        } else if (resultCode == 219) {
            String progressAppName = data.getString("appName");
            if (progressAppName == null || (progressAppName != null && progressAppName.isEmpty()) ){
                int progressAppNameRes = data.getInt("appNameResId");
                progressAppName = SFApplication.getAppContext().getString(progressAppNameRes);
            }
            ShowRestoringData(progressAppName);
        }

        KnoxLog.f(TAG, "onResponse End :" + resultCode +" Action :"+mController.getAction());
    }
    /**
     * Picks the toast for a restore with nothing to restore. Checks run in order: MEMO and SNOTE
     * both listed with neither app installed, then a missing note app, then a missing memo app.
     * Anything else gets the generic no-apps text.
     */
    private void showNoAppsAvailableToast(ArrayList<String> restoreSelectionList){
        if (restoreSelectionList.contains("MEMO")
                && restoreSelectionList.contains("SNOTE")
                && !BNRUtils.isInstalledApplication("com.samsung.android.app.memo")
                && !BNRUtils.isInstalledApplication("com.samsung.android.snote")) {
            StringBuilder sb = new StringBuilder();
            String tempString = SFApplication.getAppContext().getString(R.string.toast_no_memo_and_no_note);
            String note = SFApplication.getAppContext().getString(R.string.note);
            String memo = SFApplication.getAppContext().getString(R.string.memo);
            sb.append(note);
            sb.append(",");
            sb.append(memo);
            String noteMemo = sb.toString();
            sb.append(memo);
            String toastMsg = String.format(tempString, noteMemo, noteMemo);
            Toast.makeText(getActivity(),toastMsg,Toast.LENGTH_SHORT).show();
        } else if (restoreSelectionList.contains("SNOTE")
                && !BNRUtils.isInstalledApplication("com.samsung.android.snote")) {
            String tempString = SFApplication.getAppContext().getString(R.string.toast_no_memo_and_no_note);
            String note = getContext().getResources().getString(R.string.note);
            String toastMsg = String.format(tempString, note, note);
            Toast.makeText(getActivity(),toastMsg,Toast.LENGTH_SHORT).show();
        } else if (restoreSelectionList.contains("MEMO")
                && !BNRUtils.isInstalledApplication("com.samsung.android.app.memo")) {
            String tempString = getContext().getResources().getString(R.string.toast_no_memo_and_no_note);
            String memo = getContext().getResources().getString(R.string.memo);
            String toastMsg = String.format(tempString, memo, memo);
            Toast.makeText(getActivity(),toastMsg,Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(),getContext().getString(R.string.no_apps_available),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the dialog at 100%: the stored current progress is set to the maximum and the bar is
     * filled, for example 1250 of 1250 for a maximum of 12.5. Hide is disabled and the device list
     * and screen are re-enabled.
     */
    private void showCompletedProgressDialog(float maxSize) {
        KnoxLog.f(TAG, "showCompletedProgressDialog");
        if (getActivity() != null) {
            if (mAlertDialog == null) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View dialogLayout = inflater.inflate(R.layout.bnr_progress_dialog_layout, null);
                setupWidgets(dialogLayout);
                this.dialogLayout.setPadding(this.dialogLayout.getPaddingLeft(), 0, this.dialogLayout.getPaddingRight(), this.dialogLayout.getPaddingBottom());
                dialogBuilder.setView(dialogLayout);
                mAlertDialog = dialogBuilder.create();
            }
            mAlertDialog.setTitle(SFApplication.getAppContext().getString(R.string.downloading_backup_data));
            mAlertDialog.setCancelable(false);
            mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    SFApplication.getAppContext().getString(R.string.bnr_hide), hideDownloadingListener);
            mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    SFApplication.getAppContext().getString(android.R.string.cancel), cancelButtonListener);
            mAlertDialog.show();
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(SFApplication.getAppContext().getString(R.string.bnr_hide));
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            mMetaManager.setCurrentProgress(maxSize);
            String progressString = mMetaManager.setProgressNumberparams(false);
            NumberFormat numberFormat = NumberFormat.getPercentInstance();
            numberFormat.setMaximumFractionDigits(0);
            float percentage = maxSize / maxSize;
            percentageTV.setText(numberFormat.format(percentage));
            countTV.setText(progressString);
            progressBar.setMax((int) (maxSize * 100));
            progressBar.setProgress((int) (maxSize * 100));
            backedupDeviceListPreference.setEnabled(true);
            prefscreen.setEnabled(true);
        } else {
            KnoxLog.f(TAG, "context is null");
        }
    }

    /**
     * Restores the download dialog from stored figures, both in the same scale as the relative
     * maximum; value 5 of 12.5 gives 40% and a bar of 500 of 1250.
     */
    private void showCloudProgressDialog(float maxValueMb, float value) {
        KnoxLog.f(TAG, "showCloudProgressDialog");
        if (getActivity() != null) {
            if (mAlertDialog == null) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View dialogLayout = inflater.inflate(R.layout.bnr_progress_dialog_layout, null);
                setupWidgets(dialogLayout);
                this.dialogLayout.setPadding(this.dialogLayout.getPaddingLeft(), 0, this.dialogLayout.getPaddingRight(), this.dialogLayout.getPaddingBottom());
                dialogBuilder.setView(dialogLayout);
                mAlertDialog = dialogBuilder.create();
            }
            mAlertDialog.setTitle(SFApplication.getAppContext().getString(R.string.downloading_backup_data));
            mAlertDialog.setCancelable(false);
            mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    getText(android.R.string.cancel), cancelButtonListener);
            mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    SFApplication.getAppContext().getString(R.string.bnr_hide), hideDownloadingListener);
            mAlertDialog.show();
            mMetaManager.setCurrentProgress(value);
            String progressString = mMetaManager.setProgressNumberparams(false);
            NumberFormat numberFormat = NumberFormat.getPercentInstance();
            numberFormat.setMaximumFractionDigits(0);
            float percentage = value / maxValueMb;
            percentageTV.setText(numberFormat.format(percentage));
            countTV.setText(progressString);
            progressBar.setMax((int) (maxValueMb * 100));
            progressBar.setProgress((int) (value * 100));
        } else {
            KnoxLog.f(TAG, "context is null");
        }
    }

    /**
     * Always builds a new indeterminate dialog. With no processed source (-1) it shows
     * "connecting" and uses the connecting hide listener; otherwise it shows the current app and
     * uses the restoring one. Cancel stays disabled until code 203 enables it.
     */
    private void showProgressDialog() {
        KnoxLog.f(TAG, "showProgressDialog");
        if (getActivity() != null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View dialogLayout = inflater.inflate(R.layout.bnr_progress_dialog_layout, null);
            setupWidgets(dialogLayout);
            this.dialogLayout.setPadding(this.dialogLayout.getPaddingLeft(), 0, this.dialogLayout.getPaddingRight(), this.dialogLayout.getPaddingBottom());
            dialogBuilder.setView(dialogLayout);
            mAlertDialog = dialogBuilder.create();
            if (mMetaManager.getProcessedSource() == -1) {
                mAlertDialog.setTitle(SFApplication.getAppContext().getString(R.string.connecting_to_server));
            } else {
                String progressAppName = mMetaManager.getAppNameOnRestoringProgress();
                mAlertDialog.setTitle(SFApplication.getAppContext().getString(R.string.restoring_data_local, progressAppName));
            }
            progressBar.setIndeterminate(true);
            countTV.setText("");
            percentageTV.setText("");
            mAlertDialog.setCancelable(false);
            mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    SFApplication.getAppContext().getString(R.string.bnr_hide),
                    mMetaManager.getProcessedSource() == -1 ? hideConnectingServerListener : hideRestoringListener);
            mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    SFApplication.getAppContext().getString(android.R.string.cancel), cancelButtonListener);
            mAlertDialog.show();
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
        } else {
            KnoxLog.f(TAG, "context is null");
        }
    }

    /**
     * The dialogs are closed. The receiver is kept while the action is 1 or 2, so a running or
     * cancelling restore stays registered when the fragment goes away.
     */
    @Override
    public void onDestroy() {
        if (mAlertDialog != null) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        }
        DialogManager.cancelDialog();
        if (mController.getAction() != 1 && mController.getAction() != 2) {
            bnrManager.removeReceiver(getClass().getSimpleName());
        }
        super.onDestroy();
        KnoxLog.f("KnoxBNR","KnoxRestoreFragment:onDestroy");
    }

    /**
     * Replaces any showing error dialog. MSG_RESTORE_FAILED_DIALOG with status 327 offers only OK;
     * otherwise it offers "later", which abandons the restore, plus "contact us" when feedback is
     * available. MSG_LESS_STORAGE_SPACE_DIALOG re-enables the preferences on OK.
     */
    private void showDialogByID(int msg, long value) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] show Dialog type " + msg + " space " + value);
        // switch cases for string dialog msgs
        switch (msg) {
            case MSG_RESTORE_FAILED_DIALOG:
                if (mMetaManager.getErrorStatus() == 327) {
                    mDialog = new AlertDialog.Builder(mContext).setTitle(SFApplication.getAppContext().getString(R.string.could_not_restore))
                            .setMessage(SFApplication.getAppContext().getString(R.string.unknow_error_restore))
                            .setPositiveButton(SFApplication.getAppContext().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mDialog.dismiss();
                                }

                            }).create();
                } else {
                    if (BNRUtils.showFeedback()) {
                        mDialog = new AlertDialog.Builder(mContext).setTitle(SFApplication.getAppContext().getString(R.string.could_not_restore))
                                .setMessage(SFApplication.getAppContext().getString(R.string.unknow_error_restore))
                                .setPositiveButton(SFApplication.getAppContext().getString(R.string.contact_us), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        SALogging.getInstance().insertEventLog("440", "4417");
                                        // When offline, feedback cannot open, so the generic
                                        // dialog 9 is shown instead.
                                        if (!BNRUtils.isConnected(SFApplication.getAppContext())) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("Title", SFApplication.getAppContext().getString(R.string.restore_failed_dialog_header));
                                            bundle.putBoolean("isBackup", false);
                                            DialogManager.showDialogByID(getActivity(), 9, bundle);
                                        } else {
                                            CommonUtils.startFeedbackActivity(SFApplication.getAppContext());
                                        }
                                    }
                                }).setNegativeButton(SFApplication.getAppContext().getString(R.string.later_dialog_button), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        SALogging.getInstance().insertEventLog("440", "4416");
                                        mMetaManager.setMaxRestoreProgress(0);
                                        mMetaManager.resetRestoreFlag();
                                        bnrManager.cancelRestore();
                                    }
                                }).create();
                    } else {
                        mDialog = new AlertDialog.Builder(mContext).setTitle(SFApplication.getAppContext().getString(R.string.could_not_restore))
                                .setMessage(SFApplication.getAppContext().getString(R.string.unknow_error_restore))
                                .setNegativeButton(SFApplication.getAppContext().getString(R.string.later_dialog_button), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        SALogging.getInstance().insertEventLog("440", "4416");
                                        mMetaManager.setMaxRestoreProgress(0);
                                        mMetaManager.resetRestoreFlag();
                                        bnrManager.cancelRestore();
                                    }
                                }).create();
                    }
                }
                break;
            case MSG_LESS_STORAGE_SPACE_DIALOG:
                String title = SFApplication.getAppContext().getString(R.string.restore_failed_dialog_header);
                String message = SFApplication.getAppContext().getString(R.string.dialog_less_storage_message);
                mDialog = new AlertDialog.Builder(mContext).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        setEnablePreference(true);
                        SALogging.getInstance().insertEventLog("440", "4415");
                    }
                }).create();
                break;
            default:
                break;
        }
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Replaces the progress dialog with a button-less, non-cancellable "cancelling" dialog; it
     * stays until a response branch such as code 11 dismisses mAlertDialog.
     */
    private void showCancelDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogLayout = inflater.inflate(R.layout.bnr_progress_dialog_layout, null);
        setupWidgets(dialogLayout);
        this.dialogLayout.setPadding(this.dialogLayout.getPaddingLeft(), 0, this.dialogLayout.getPaddingRight(), this.dialogLayout.getPaddingBottom());
        dialogBuilder.setView(dialogLayout);
        mAlertDialog = dialogBuilder.create();
        mAlertDialog.setTitle(SFApplication.getAppContext().getString(R.string.cancelling_message));
        mAlertDialog.setCancelable(false);
        progressBar.setIndeterminate(true);
        mAlertDialog.show();
    }

    /**
     * Like doHide but unconditional. The dialog is dropped, the receiver removed, the handler
     * installed and the notification service started, whatever the progress; the hide flag is left
     * unchanged.
     */
    public void handleHomeKeyEvent() {
        KnoxLog.f(TAG, "Home key - KnoxRestoreFragment - handleHomeKeyEvent!");
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        bnrManager.removeReceiver(KnoxRestoreFragment.class.getSimpleName());
        if (getActivity() != null) {
            mMetaManager.setHandler(handler);
            Intent it = new Intent(getActivity(), NotificationService.class);
            it.putExtra("is_Backup", false);
            it.putExtra("processSource", mMetaManager.getProcessedSource());
            getActivity().startService(it);
        } else {
            KnoxLog.f(TAG, "getActivity() is null");
        }
    }

    /**
     * Copies the failed-apps list first because callers clear MetaManager's list right after this
     * returns. More than one app selects the plural description, exactly one the singular.
     */
    public void ShowFailedAppsDialog(){
        ArrayList<String> failedAppsList = new ArrayList<String>();
        failedAppsList.addAll(mMetaManager.getFailedAppsRestoreList());

        Spanned message = BNRUtils.fromHtml(failedAppsList.size()> 1 ?
                SFApplication.getAppContext().getString(R.string.could_not_restore_apps_desc):SFApplication.getAppContext().getString(R.string.could_not_restore_app_desc_one_app));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        AppsListDialogView appsListDialogView = new AppsListDialogView(mContext);
        alertDialogBuilder
                .setTitle(SFApplication.getAppContext().getString(R.string.could_not_restore_apps))
                .setView(appsListDialogView.makeAppsListDialogView(failedAppsList, message) )
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SALogging.getInstance().insertEventLog("440", "4419");
                        if (appsListDialog != null) {
                            appsListDialog.dismiss();
                        }
                    }
                });
        appsListDialog = alertDialogBuilder.create();
        appsListDialog.setCancelable(true);
        appsListDialog.show();
    }

    /**
     * Left empty because onCreate loads the preferences with addPreferencesFromResource.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    /**
     * First step of a restore request. A selected APK raises dialog 10, whose answer continues the
     * chain. Otherwise, on newer devices, a selected MEMO or SNOTE whose app is missing raises
     * dialog 12. Anything else goes straight to the connectivity and account checks.
     */
    private void checkAppsRestorePermission(){
        if(mRestoreSelection != null){
            if(mRestoreSelection.getSelection().contains("APK")){
                KnoxLog.i(TAG, "App source selected");
                DialogManager.showDialogByID(mContext, 10, null);
            } else if(BNRUtils.isDreamOrAbove() && (mRestoreSelection.getSelection().contains("MEMO")
                    && !BNRUtils.isInstalledApplication("com.samsung.android.app.memo")
                    || mRestoreSelection.getSelection().contains("SNOTE")
                    && !BNRUtils.isInstalledApplication("com.samsung.android.snote") ) ){
                Bundle bundle = new Bundle();
                if (mRestoreSelection.getSelection().contains("MEMO")
                        && mRestoreSelection.getSelection().contains("SNOTE")) {
                    bundle.putString("title", getString(R.string.install_snote_and_memo_dialog_title));
                    bundle.putString("msg", String.format(SFApplication.getAppContext().getString(R.string.install_snote_and_memo_dialog_message), SFApplication.getAppContext().getString(BNRUtils.getStringId(R.string.samsungnote))));
                } else if (mRestoreSelection.getSelection().contains("MEMO")
                        && !mRestoreSelection.getSelection().contains("SNOTE")) {
                    bundle.putString("title", getString(R.string.install_memo_dialog_title));
                    bundle.putString("msg", String.format(SFApplication.getAppContext().getString(R.string.install_memo_or_snote_dialog_message), SFApplication.getAppContext().getString(BNRUtils.getStringId(R.string.samsungnote))));
                } else if (!mRestoreSelection.getSelection().contains("MEMO")
                        && mRestoreSelection.getSelection().contains("SNOTE")) {
                    bundle.putString("title", getString(R.string.install_snote_dialog_title));
                    bundle.putString("msg", String.format(SFApplication.getAppContext().getString(R.string.install_memo_or_snote_dialog_message), SFApplication.getAppContext().getString(BNRUtils.getStringId(R.string.samsungnote))));
                }
                DialogManager.showDialogByID(mContext, 12, bundle);
            } else {
                checkInitialConditionsAndStartRestore();
            }
        }
    }

    /**
     * Enables or disables the existing source checkboxes and the device spinner. Only sources
     * whose app is installed, or on newer devices MEMO/SNOTE covered by the notes app, are
     * touched, so checkboxes for missing apps keep the disabled state showSourceDatails gave them.
     */
    private void setEnablePreference(Boolean state) {
        ArrayList<String> sourceList = mMetaManager.getRestoreSelection();
        mBackupDetailsList = mMetaManager.getBackupDetails();
        if (sourceList != null) {
            HashMap<String, String> packageName = mMetaManager.getSourcePackageMap();
            boolean showSource = true;
            // On a secure folder, an empty device list or a chosen backup whose name lacks
            // "secure" keeps KNOX_SETTINGS from being toggled.
            if (mMetaManager.isSecureFolder()) {
                if (mBackupDetailsList == null || mBackupDetailsList.size() <= 0) {
                    showSource = false;
                } else {
                    BackupDetails detail = mBackupDetailsList.get(mMetaManager.getSelectedDeviceIndex(SFApplication.getAppContext()));
                    if (!detail.getKnoxName().toLowerCase().contains("Secure".toLowerCase())) {
                        showSource = false;
                    }
                }
            }
            for (String source : sourceList) {
                if (sourceCategoryPreferences != null && sourceCategoryPreferences.get(source) != null) {
                    if (BNRUtils.isInstalledApplication(packageName.get(source))) {
                        if (source.equalsIgnoreCase("KNOX_SETTINGS")) {
                            KnoxLog.f(TAG, "Show settings Source :"+showSource);
                            if (showSource) {
                                sourceCategoryPreferences.get(source).setEnabled(state);
                            }
                        }  else if (source.equalsIgnoreCase("APK")) {
                                // APK is forced off when MetaManager's source list lacks it,
                                // whatever state was requested.
                                if (mMetaManager.getSourceList().contains(source)) {
                                    sourceCategoryPreferences.get(source).setEnabled(state);
                                } else {
                                    sourceCategoryPreferences.get(source).setEnabled(false);
                                }
                        } else if (source.equalsIgnoreCase("SAMSUNGNOTE")) {
                            // SAMSUNGNOTE also gets its summary refreshed with the installed
                            // description and the selected device's backup time.
                            String desc = getDescText(source, true);
                            long date = mMetaManager.getBackupDetails().get(mMetaManager.getSelectedDeviceIndex(mContext)).getBackupTime();
                            String last = (date == 0) ? String.format(SFApplication.getAppContext().getString(R.string.last_backed_up), SFApplication.getAppContext().getString(R.string.never)) : String.format(SFApplication.getAppContext().getString(R.string.last_backed_up), BNRUtils.getDate(date));
                            sourceCategoryPreferences.get(source).setSummary(desc + "\n" + last);
                            sourceCategoryPreferences.get(source).setEnabled(state);
                        } else {
                            sourceCategoryPreferences.get(source).setEnabled(state);
                        }
                    } else if (BNRUtils.isDreamOrAbove() && source.equalsIgnoreCase("MEMO")
                            && !BNRUtils.isInstalledApplication("com.samsung.android.app.memo") &&
                            ( BNRUtils.isInstalledApplication("com.samsung.android.app.notes")
                                    || BNRUtils.isAppAvailableInUser("com.samsung.android.app.notes", 0))) {
                        sourceCategoryPreferences.get(source).setEnabled(state);
                    } else if (BNRUtils.isDreamOrAbove() && source.equalsIgnoreCase("SNOTE")
                            && !BNRUtils.isInstalledApplication("com.samsung.android.snote") &&
                            ( BNRUtils.isInstalledApplication("com.samsung.android.app.notes")
                                    || BNRUtils.isAppAvailableInUser("com.samsung.android.app.notes", 0))) {
                        sourceCategoryPreferences.get(source).setEnabled(state);
                    }
                }
            }
        }
        if (backedupDeviceListPreference != null) {
            backedupDeviceListPreference.setEnabled(state);
        }
    }

    /**
     * The bottom restore button takes the same path as the menu item.
     */
    @Override
    public void onClick(View v) {
        KnoxLog.f(TAG, "[clicked Restore now]");
        SALogging.getInstance().insertEventLog("440", "4402");
        checkAppsRestorePermission();
    }
}
