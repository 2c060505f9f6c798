/*
 * Shows a backup screen with one selectable preference per installed source, an auto-backup
 * switch, and a Backup control that is a bottom-bar button in portrait and an action-bar item in
 * landscape. A backup first passes network checks, then goes to FrontController with
 * controlRequest as listener; on success the fragment registers its StatusReceiver with BNRManager
 * so onResponse can move one progress AlertDialog through its stages. Progress, error status and
 * the hide flag live in the MetaManager singleton, and the FrontController action tells callbacks
 * whether a run is ongoing (-1) or cancelled (2). Hiding the dialog hands updates to a Handler and
 * a notification service, and onResume rebuilds the dialog from the saved progress.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragment;
import androidx.preference.TwoStatePreference;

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
import com.samsung.knox.securefolder.backuprestore.autobackup.AutoBackupUtil;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Most state lives in shared singletons (MetaManager, BNRManager, FrontController), so progress,
 * the hide flag and the error status outlast this fragment being recreated. The fields here mostly
 * cache views, dialogs and the per-source preferences.
 */
public class KnoxBackupFragment extends PreferenceFragment implements
        StatusReceiver.ResponseListener, UIPreferenceClickListener {
    private static final String TAG = "KnoxBackupFragment";
    private static final String BACKUP_ITEM_KEY = "backup_item";
    /**
     * Bottom-bar backup button. Its alpha, 1.0 or 0.4, shows whether a backup can start; the menu
     * item with MENU_ID plays the same role in landscape.
     */
    TextView backupButton;
    /**
     * The listeners act only while this is non-null, and onCreate casts it to TwoStatePreference,
     * so the XML entry must be a two-state preference.
     */
    Preference mAutoBackup;
    /**
     * The one progress dialog, reused across stages by onResponse. Null means none exists. Paths
     * that end a run also clear it, so that onResume builds a fresh dialog instead of showing the
     * old one again.
     */
    AlertDialog mAlertDialog;
    PreferenceCategory prefCategory;
    Context mContext;
    BNRManager bnrManager;
    private FrontController mController;
    private Dialog mDialog;
    private MetaManager mMetaManager;
    /**
     * Maps a source key to its preference. initUI fills it only for sources whose app is
     * installed, so lookups for other keys return null; that is why every loop over mSourceList
     * checks for null.
     */
    private HashMap<String, CustomBackupItemPreference> mSourcePreferenceMap;
    /**
     * All source keys from MetaManager, including keys that have no preference in
     * mSourcePreferenceMap.
     */
    private List<String> mSourceList;
    /**
     * Created once in onResume and registered with BNRManager under this class's simple name;
     * every removeReceiver call uses that same name.
     */
    StatusReceiver mReceiver;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    /**
     * The action is set to 2 before cancelBackup so the responses that follow see a cancel. Result
     * 3 then shows the cancelled toast instead of the error dialog, and result 1 does not call
     * cancelBackup a second time.
     */
    DialogInterface.OnClickListener cancelButtonListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    KnoxLog.f(TAG, "Cancel button click");
                    SALogging.getInstance().insertEventLog("430", "4308");

                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[KnoxBackupFragment]" +
                            " Dialog Cancel for Action " + mController.getAction());

                    mController.setAction(2);

                    bnrManager.cancelBackup();

                    // showCancelDialog puts a non-cancelable spinner with no buttons into
                    // mAlertDialog. It stays up until a later response dismisses mAlertDialog.
                    showCancelDialog();
                }

            };
    private LinearLayout dialogLayout;
    private TextView countTV;
    private TextView percentageTV;
    private ProgressBar progressBar;
    /**
     * These three values come from the fragment arguments in onCreate and are read only by
     * onResume to choose which failure dialog to show.
     */
    private boolean isNetworkFailed = false;
    private boolean isMemoryError = false;
    private Long serverSpace = 0L;
    private LinearLayout backupButtonLayout;
    private Toast mToastMsg = null;
    /**
     * MetaManager gets this handler while the dialog is hidden, so messages still reach the
     * fragment after the receiver is removed. Every message refreshes the menu. Once the action is
     * no longer -1, the run has left its running state, so the sources are enabled again and their
     * last-backup times are redrawn.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            if (mController.getAction() != -1) {
                setEnablePreference(true);
                setLastBackupTime();
            }
        }
    };
    ControllerRequest controlRequest = new ControllerRequest() {

        @Override
        public void requestSuccess() {
            // Clears the failure flag and progress data left by an earlier run before the new
            // run's dialog reads them.
            mMetaManager.setOperationFail(false);
            mMetaManager.resetBackupFlag();
            mMetaManager.clear();
            // A source counts only if its app is installed and it is selected in saved settings.
            // If none qualify, the controller is reset and no receiver or dialog is set up.
            BackupSelection sourceMap = new BackupSelection();
            for (String key : mSourceList) {
                if (BNRUtils.isInstalledApplication(mMetaManager.getSourcePackageMap().get(key))) {
                    if (BNRUtils.getSelectionBackup(mContext, key)) {
                        sourceMap.setSelection(key);
                    }
                }
            }
            if (sourceMap.getSelection().size() > 0) {
                // The receiver is registered before the dialog is shown so that BNRManager
                // responses reach onResponse, which drives the dialog created just after.
                setReceiver();
                getActivity().invalidateOptionsMenu();
                showInitialProgressDialog();
            } else {
                mController.reset();
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[KnoxBackupFragment]" +
                                                                    " Selection backup " + sourceMap.getSelection().size());
            }
            // Removes any handler left by an earlier hidden run, so updates for this run come only
            // through the receiver.
            mMetaManager.setHandler(null);
        }

        @Override
        public void requestFailed(String failureReason) {
            // On failure nothing was registered and no dialog was built, so logging and a toast
            // with the reason are all that happen.
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[KnoxBackupFragment]" +
                    " Request failed from controller " + ", reason " + failureReason);
            KnoxLog.f(TAG, "Backup request failed " + failureReason);
            ShowToast(failureReason);
        }
    };
    /**
     * The three Hide listeners differ only in the event they record. The collecting-data one also
     * records the id that BNRUtils.getStringId returns for the source being processed. All three
     * then call doHide.
     */
    DialogInterface.OnClickListener hideBackingUpDataListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SALogging.getInstance().insertEventLog("430", "4309");
                    doHide();
                }
            };
    DialogInterface.OnClickListener hideConnectingServerButtonListener
            = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SALogging.getInstance().insertEventLog("430", "4306");
            doHide();
        }
    };
    DialogInterface.OnClickListener hideCollectingDataButtonListener
            = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SALogging.getInstance().insertEventLog("430", "4307", BNRUtils.getStringId(mMetaManager.getProcessedSource()));
            doHide();
        }
    };
    View mainLayout;
    /**
     * Id of the action-bar backup item; it is added in onCreateOptionsMenu and looked up in
     * onPrepareOptionsMenu and onOptionsItemSelected.
     */
    private static final int MENU_ID = 2;
    private MenuItem button;
    private static final int MSG_REMOVE_LOCAL_PRG_DIALOG = 1000;
    /**
     * Ids accepted by showDialogByID: 1004 builds the server-storage dialog and 1005 builds the
     * backup-failed dialog.
     */
    private static final int MSG_SHOW_SERVER_STORAGE_DIALOG = 1004;
    private static final int MSG_SHOW_BACKUP_FAILED_DIALOG = 1005;
    /**
     * Handles button presses on dialogs shown through DialogManager. Every call is logged to the
     * backup log table first.
     */
    private DialogManager.DialogListener listener = new DialogManager.DialogListener() {

        @Override
        public void onAction(int dialogType, int action) {
            KnoxLog.f(TAG, "onAction, dialogType :" + dialogType
                    + " ,action :" + action);
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[KnoxBackupFragment]" +
                    " Dialog onAction, dialogType :" + dialogType
                    + " ,action :" + action);
            // Action 1 runs the step for the given dialog type: types 1, 2 and 4 show a toast, and
            // 3 and 13 are handled below. Action 2 only logs and returns.
            if (action == 1) {
                if (dialogType == 1) {
                    ShowToast(SFApplication.getAppContext().getString(R.string.toast_flight_mode_enable));
                } else if (dialogType == 2) {
                    ShowToast(SFApplication.getAppContext().getString(R.string.toast_mobile_data_off));
                } else if (dialogType == 4) {
                    ShowToast(SFApplication.getAppContext().getString(R.string.toast_roaming_disable));
                } else if (dialogType == 3) {
                    // Dialog 3 is the one checkInitialConditionsAndStartBackup shows on mobile
                    // data with roaming on. Confirming it checks the connection again. If still
                    // connected, it stores whether mobile data is in use and starts the backup; if
                    // the connection dropped in the meantime, it shows dialog 9 instead.
                    if (BNRUtils.isConnected(mContext)) {
                        BNRUtils.saveMobileDataPreference(SFApplication.getAppContext(), BNRUtils.isConnectedMobile(mContext) ? true : false);
                        startBackup();
                    } else {
                        Bundle args = new Bundle();
                        args.putBoolean("isBackup", true);
                        args.putString("Title", SFApplication.getAppContext().getString(
                                R.string.could_not_backup));
                        DialogManager.showDialogByID(getActivity(), 9, args);
                    }
                } else if (dialogType == 13) {
                    // Dialog 13 is the one shown for error status 325. Confirming it calls
                    // BNRUtils.getCalendarPermission.
                    BNRUtils.getCalendarPermission(mContext);
                }
            } else if (action == 2) {
                KnoxLog.d(TAG, "cancelled backup");
                return;
            }
        }

    };

    /**
     * Shared by every Hide button. The bar counts as in progress while its progress is below its
     * max. showCompletedProgressDialog sets the two equal, so hiding a finished dialog only
     * dismisses it and starts nothing.
     */
    public void doHide() {
        if (mAlertDialog != null) {
            KnoxLog.f(TAG, "Hide button click:" + progressBar.getProgress());
            boolean isInProgress = progressBar.getProgress() < progressBar.getMax();
            mAlertDialog.dismiss();
            mAlertDialog = null;
            if (isInProgress) {
                // Continue the running backup in the background with a notification
                if (getActivity() != null) {
                    KnoxLog.d("KnoxBNR", "starting notification service - Backup");
                    Intent intent = new Intent(getActivity(), NotificationService.class);
                    intent.putExtra("is_Backup", true);
                    intent.putExtra("processSource", mMetaManager.getProcessedSource());
                    getActivity().startService(intent);
                } else {
                    KnoxLog.f(TAG, "context null");
                }
                // With the hide flag set, onResume skips rebuilding the dialog. The receiver is
                // removed, so onResponse stops running for this fragment and updates reach it only
                // through handler.
                mMetaManager.setHideClicked(true);
                mMetaManager.setHandler(handler);
                bnrManager.removeReceiver(KnoxBackupFragment.class.getSimpleName());
            }
        }
    }

    /**
     * Order matters here. The preference XML must be loaded before findPreference and initUI,
     * because initUI adds the source preferences into the category found by key. mContext and the
     * singletons must also be set before initUI uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KnoxLog.i(TAG, "onCreate");
        setHasOptionsMenu(true);
        mContext = getActivity();
        mMetaManager = MetaManager.getInstance(mContext);
        bnrManager = BNRManager.getInstance(mContext);
        mController = FrontController.getInstance(mContext);
        addPreferencesFromResource(R.xml.backup_preference);
        DialogManager.setListener(listener);
        prefCategory = (PreferenceCategory) findPreference(BACKUP_ITEM_KEY);
        initUI();
        // The arguments are set when the screen opens after a failure. Missing keys default to
        // false and 0.
        if(getArguments() != null){
            isNetworkFailed = getArguments().getBoolean("isNetworkFail", false);
            isMemoryError = getArguments().getBoolean("isMemoryError", false);
            serverSpace = getArguments().getLong("server_available_space", 0);
        }

        mAutoBackup = findPreference("pref_autobackup");
        // The summary's format string takes the backup interval as text. DecimalFormat("0") turns
        // 1L into "1", and String.format puts it into the message.
        String title = SFApplication.getAppContext().getString(BNRUtils.getStringId(R.string.auto_backup_dialog_message));
        DecimalFormat formatter = new DecimalFormat("0");
        String intervals = formatter.format(1L);
        String autobackupMessage = String.format(title, intervals);

        mAutoBackup.setSummary(autobackupMessage);
        ((TwoStatePreference) mAutoBackup).setChecked(BNRUtils.getAutoBackupStatus(SFApplication.getAppContext()));

        // Records the stored auto-backup state as a status value, 1 or 0, each time the fragment
        // is created.
        SALogging.getInstance().insertStatusLog("4300", BNRUtils.getAutoBackupStatus(SFApplication.getAppContext())?1:0);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // do nothing
    }

    /**
     * Inflates the custom layout and inserts the list view made by the superclass into its
     * backup_list_layout panel, then sets up the toolbar, title and bottom backup button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String title = SFApplication.getAppContext().getString(R.string.pref_backup_title);
        String containerName = BNRUtils.getTranslatedContainerName();
        // The title resource has one format argument, the translated container name. The same text
        // is used for the action bar and for the collapsing toolbar.
        title = String.format(title, containerName);
        mainLayout = inflater.inflate(R.layout.knox_backup_data_select_layout, container, false);
        LinearLayout linepreferencepanel = (LinearLayout) mainLayout.findViewById(R.id.backup_list_layout);
        View preferenceview = super.onCreateView(inflater, linepreferencepanel, savedInstanceState);
        if(preferenceview != null)
            linepreferencepanel.addView( preferenceview );

        Toolbar mToolbar = (Toolbar) mainLayout.findViewById(R.id.action_bar);
        mCollapsingToolbarLayout =  (CollapsingToolbarLayout) mainLayout.findViewById(R.id.collapsing_app_bar);
        mAppBarLayout = (AppBarLayout) mainLayout.findViewById(R.id.app_bar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        CommonUtils.setExtendAppBarHeight(mAppBarLayout, getActivity());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        // No up navigation when this screen is the root of its task
        if (getActivity().isTaskRoot()) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (mCollapsingToolbarLayout != null) {
            mCollapsingToolbarLayout.setTitle(title);
        }

        backupButtonLayout = (LinearLayout) mainLayout.findViewById(R.id.bottom_bar);
        backupButton = (TextView) mainLayout.findViewById(R.id.backup_restore_button);

        backupButton.setText(getString(R.string.backup_now));
        com.samsung.android.widget.SemTextViewMembersKt.semSetButtonShapeEnabled(backupButton, true);
        // Before each attempt the bottom button sets the mobile-data preference back to false, so
        // only a confirmed roaming dialog sets it true. If the account check fails,
        // CommonUtil.confirmPassword is called with 4 and no backup starts.
        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KnoxLog.f(TAG, "[Button Clicked] ? startBackup");

                SALogging.getInstance().insertEventLog("430", "4302");
                BNRUtils.saveMobileDataPreference(SFApplication.getAppContext(), false);
                Boolean isValid = CommonUtil.checkAccountValidation(SFApplication.getAppContext());
                KnoxLog.f(TAG, "[SA is valid] : " + isValid);
                if (!isValid) {
                    CommonUtil.confirmPassword(getActivity(), 4);
                } else {
                    checkInitialConditionsAndStartBackup();
                }
        }});

        return mainLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Called from AutoBackupCheckedChangeListener. Turning the switch on stores true and starts
     * the auto-backup manager through startAutoBackup; turning it off stores false and stops the
     * manager. The event is logged only in the on branch, so the logged value there is always 1.
     */
    protected void switchStateChanged(boolean isChecked) {
        if (isChecked) {
            SALogging.getInstance().insertEventLog("430", "4300", isChecked ? 1L : 0L);
            startAutoBackup();
        } else {
            BNRUtils.setAutoBackupStatus(SFApplication.getAppContext(), false);
            AutoBackupUtil.stopAutoBackupManager(SFApplication.getAppContext());
        }
    }

    /**
     * Builds a source's description by comparing the resource id that MetaManager gives for the
     * key against a fixed set of strings. A key that matches none returns an empty string. Two
     * branches compare against BNRUtils.getStringId of a resource rather than the resource itself,
     * so they match whatever id that call returns.
     */
    public String getDescText(String key) {
        StringBuilder prefSummaryBuilder = new StringBuilder();
        if (mMetaManager.getResID(key) == R.string.documents) {
            prefSummaryBuilder.append(SFApplication.getAppContext().getString(R.string.documents_desc));
        } else if (mMetaManager.getResID(key) == R.string.contacts) {
            prefSummaryBuilder.append(SFApplication.getAppContext().getString(R.string.contacts_desc));
        } else if (mMetaManager.getResID(key) == R.string.memo) {
            prefSummaryBuilder.append(SFApplication.getAppContext().getString(R.string.memo_desc));
            // When both BNRUtils checks hold, a second line names the app that needs an update.
            // setEnablePreference deselects and disables this source under the same condition.
            if (BNRUtils.isDreamOrAbove() && !BNRUtils.isMemoSupported()) {
                prefSummaryBuilder.append("\n").append(String.format(SFApplication.getAppContext().getString(R.string.update_memo_description),
                        BNRUtils.getAppName("com.samsung.android.app.memo")));
            }
        } else if (mMetaManager.getResID(key) == R.string.note) {
            prefSummaryBuilder.append(SFApplication.getAppContext().getString(R.string.snote_desc));
        } else if (mMetaManager.getResID(key) == R.string.calendar) {
            prefSummaryBuilder.append(SFApplication.getAppContext().getString(R.string.calendar_desc));
        } else if (mMetaManager.getResID(key) == R.string.photos) {
            prefSummaryBuilder.append(SFApplication.getAppContext().getString(R.string.photos_desc));
        } else if (mMetaManager.getResID(key) == BNRUtils.getStringId(R.string.samsungnote)) {
            prefSummaryBuilder.append(SFApplication.getAppContext().getString(R.string.samsung_notes_desc)).
                    append("\n").append(SFApplication.getAppContext().getString(R.string.locked_notes_description));
        } else if (mMetaManager.getResID(key) == R.string.videos) {
            prefSummaryBuilder.append(SFApplication.getAppContext().getString(R.string.videos_desc));
        } else if (mMetaManager.getResID(key) == R.string.audio) {
            prefSummaryBuilder.append(SFApplication.getAppContext().getString(R.string.music_desc));
        } else if (mMetaManager.getResID(key) == R.string.knox_settings) {
            // One of two descriptions is picked by a MetaManager flag; the chosen text is also
            // written to the log.
            if (mMetaManager.isSecureFolder()) {
                prefSummaryBuilder.append(SFApplication.getAppContext().getString(R.string.securefolder_desc));
            } else {
                prefSummaryBuilder.append(SFApplication.getAppContext().getString(BNRUtils.getStringId(R.string.knoxsettings_desc)));
            }
            KnoxLog.f(TAG, prefSummaryBuilder.toString());
        } else if (mMetaManager.getResID(key) == R.string.application_list){
            prefSummaryBuilder.append(SFApplication.getAppContext().getString(R.string.application_desc));
        }
        return prefSummaryBuilder.toString();
    }

    /**
     * Colours the locked-notes line red. The summary is built as first description, newline,
     * locked-notes text, newline, last-backup line, so the span starts one past the first string's
     * length. Example: a 20-character description and a 30-character locked-notes text give a span
     * from index 21 to 51. If the summary is shorter than the computed end, setSpan throws.
     */
    private Spannable getLockedNotesSummary(String prefSummary) {
        Spannable spanRange = new SpannableString(prefSummary);
        int lockedPrefStartIndex = SFApplication.getAppContext().getString(R.string.samsung_notes_desc).length() + 1;
        int availableSpaceSpanLength =
                SFApplication.getAppContext().getString(R.string.locked_notes_description).length();
        int colorRedId = R.color.red_color;

        ForegroundColorSpan availableSpaceSpan =
                new ForegroundColorSpan(SFApplication.getAppContext().getColor(colorRedId));
        spanRange.setSpan(availableSpaceSpan, lockedPrefStartIndex, lockedPrefStartIndex
                + availableSpaceSpanLength, 0);
        return spanRange;
    }

    /**
     * Creates one CustomBackupItemPreference for each installed source, adds it to the category
     * and to mSourcePreferenceMap, and sets its summary to the description plus a last-backup
     * line. It runs from onCreate before the view exists.
     */
    private void initUI() {
        mMetaManager.initValidEntryList();
        mSourceList = mMetaManager.getSourceList();
        String lastBackupMsg = SFApplication.getAppContext().getString(R.string.last_backed_up);
        mSourcePreferenceMap = new HashMap<>();
        for (String key : mSourceList) {
            if (BNRUtils.isInstalledApplication(mMetaManager.getSourcePackageMap().get(key))) {
                KnoxLog.f(TAG, "Init UI, Key :" + key);
                CustomBackupItemPreference pref = new CustomBackupItemPreference(mContext, 0);
                pref.setData(this, key);
                String name = SFApplication.getAppContext().getString(mMetaManager.getResID(key));
                // For the settings key, a container name that contains "secure" in any case
                // selects a separate title. Otherwise the fixed word in the default title is
                // replaced by the translated container name.
                if (key.equalsIgnoreCase("KNOX_SETTINGS")) {
                    String containerName = BNRUtils.getKnoxName();
                    KnoxLog.f(TAG, "Container Name " + containerName);
                    if (containerName.toLowerCase().contains("secure")) {
                        name = SFApplication.getAppContext().getString(R.string.secure_folder_settings);
                    } else {
                        name = name.replace("Knox", BNRUtils.getTranslatedContainerName());
                    }
                }
                pref.setTitle(name);
                long completionTime = BNRUtils.getBackupCompletionTime(mContext, key);
                // A stored completion time of 0 means the source was never backed up and shows the
                // never string; any other value is formatted by BNRUtils.getDate.
                String lastBackupTime = completionTime == 0 ? SFApplication.getAppContext().getString(R.string.never) :
                        BNRUtils.getDate(completionTime);
                String prefSummary = getDescText(key);
                pref.setData(this, key);
                prefCategory.addPreference(pref);
                mSourcePreferenceMap.put(key, pref);
                // The summary is always description, newline, then last_backed_up formatted with
                // the time. getLockedNotesSummary relies on this layout to find its span.
                String summary = prefSummary.toString() + '\n' + String.format(lastBackupMsg, lastBackupTime);
                KnoxLog.f(TAG, "summary" + summary);
                if (mSourcePreferenceMap.get(key) != null) {
                    if (mMetaManager.getResID(key) == BNRUtils.getStringId(R.string.samsungnote)) {
                        Spannable spanRange = getLockedNotesSummary(summary);
                        mSourcePreferenceMap.get(key).setSummary(spanRange);
                    } else {
                        mSourcePreferenceMap.get(key).setSummary(summary);
                    }
                }
                // The map is handed to the MetaManager singleton after each insert, so it always
                // holds every preference created so far.
                MetaManager.getInstance(SFApplication.getAppContext()).setSourcePreferenceMap(mSourcePreferenceMap);
            }
        }
        getActivity().invalidateOptionsMenu();

    }

    /**
     * Redraws the summary of every existing source preference with the current completion times,
     * in the same layout initUI uses. It does nothing once the fragment has no activity, because
     * it reads the format string from the activity's resources.
     */
    private void setLastBackupTime() {
        if (getActivity() != null) {
            String backupCompletionMessage = getActivity().getResources().getString(R.string.last_backed_up);
            for (String key : mSourceList) {
                String prefSummary = getDescText(key);
                long completionTime = BNRUtils.getBackupCompletionTime(mContext, key);
                String lastBackupTime = completionTime == 0 ? SFApplication.getAppContext().getString(R.string.never) :
                        BNRUtils.getDate(completionTime);
                String summary = prefSummary.toString() + '\n' + String.format(backupCompletionMessage, lastBackupTime);
                if (mSourcePreferenceMap.get(key) != null) {
                    if (mMetaManager.getResID(key) == BNRUtils.getStringId(R.string.samsungnote)) {
                        Spannable spanRange = getLockedNotesSummary(summary);
                        mSourcePreferenceMap.get(key).setSummary(spanRange);
                    } else {
                        mSourcePreferenceMap.get(key).setSummary(summary);
                    }
                }
            }
        }
    }

    /**
     * Enables or disables every source preference that exists. MEMO is the exception: when both
     * BNRUtils checks hold, it is deselected in saved settings and stays disabled whatever
     * enableState is.
     */
    private void setEnablePreference(Boolean enableState) {
        for (String key : mSourceList) {
            if (mSourcePreferenceMap.get(key) != null) {
                if (key.equalsIgnoreCase("MEMO")) {
                    if (BNRUtils.isDreamOrAbove() && !BNRUtils.isMemoSupported()) {
                        BNRUtils.saveSelectionBackup(mContext, key, false);
                        mSourcePreferenceMap.get(key).setEnabled(false);
                    } else {
                        mSourcePreferenceMap.get(key).setEnabled(enableState);
                    }
                } else {
                    mSourcePreferenceMap.get(key).setEnabled(enableState);
                }
            }
        }
    }

    /**
     * Sets the bottom button's alpha to 0.4 when no source is selected and to 1.0 otherwise. The
     * work is posted to the button's queue, so it runs on the UI thread after the current pass and
     * overrides the alpha set just before by handleBackupButtonVisibility.
     */
    private void refreshBackupVisibility() {
        if (backupButton != null) {
            backupButton.post(new Runnable() {
                @Override
                public void run() {
                    boolean enabled = areItemsSelected();
                    backupButton.setAlpha(enabled ? 1.0f : 0.4f);
                }
            });
        }
    }

    /**
     * Returns true as soon as one source that has a preference is selected in saved settings. It
     * returns false for an empty list, or when the only selected sources have no preference.
     */
    private boolean areItemsSelected() {
        boolean result = false;
        for (String key : mSourceList) {
            if (mSourcePreferenceMap.get(key) != null && BNRUtils.getSelectionBackup(mContext, key)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * With no account, it only starts the add-account flow. Otherwise it reattaches the receiver
     * and the DialogManager listener and restores the screen from shared state. A running backup
     * gets its progress dialog back, a finished run shows any pending failure dialog, and a hidden
     * run keeps using the handler. A screen log is recorded in every case.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(CommonUtil.getSamsungAccount(mContext)!= null) {

            if (mReceiver == null)
                mReceiver = new StatusReceiver(new Handler());
            mReceiver.setReceiver(this);
            DialogManager.setListener(listener);

            // When the run was not hidden, the dialog and the source list are rebuilt from the
            // controller's action and request type.
            if (!mMetaManager.getHideClicked()) {
                KnoxLog.f(TAG, "on Resume, Action: " + mController.getAction() + " ");
                // Action -1 with request type 100, the same values that startBackup's request
                // carries, means the backup is still running. In that case the receiver is
                // registered again and the sources are locked.
                if (mController.getAction() == -1 &&
                        mController.getRequestType() == 100) {
                    bnrManager.setReceiver(getClass().getSimpleName(), mReceiver);
                    setEnablePreference(false);

                    if (mMetaManager.getServiceActive()) {
                        bnrManager.sendResponse(210, null);
                    }
                    if (mAlertDialog != null && !mAlertDialog.isShowing()) {
                        KnoxLog.i(TAG, "onResume:mMetaManager.getAction()=BACKUP:progressdialog not null");
                        mAlertDialog.show();
                    } else if (mAlertDialog == null) {
                        KnoxLog.i(TAG, "onResume:mMetaManager.getAction()=BACKUP:progressdialog + mbuilder null");
                        // The saved progress picks the dialog. If both values are 0, the initial
                        // spinner is shown; if current is at or above max, the completed view;
                        // otherwise the cloud progress view. Example: max 50.0 and current 50.0
                        // give the completed dialog, while max 50.0 and current 12.5 give the
                        // cloud view at 25%.
                        float maxBackupPrg = mMetaManager.getMaxRelativeBackupProgress();
                        float currentProgress = mMetaManager.getCurrentProgress();
                        if ((maxBackupPrg == 0) && (currentProgress == 0)) {
                            showInitialProgressDialog();
                        } else {
                            if (currentProgress >= maxBackupPrg) {
                                showCompletedProgressDialog(maxBackupPrg);
                            } else {
                                showCloudProgressDialog();
                            }
                        }
                    }
                } else if (mController.getAction() == -1 &&
                        (mController.getRequestType() == 102
                                || mController.getRequestType() == 103)) {
                    // Request types 102 and 103 only keep the source list disabled.
                    setEnablePreference(false);
                } else if (mController.getAction() == 0) {
                    ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
                    // With action 0, notification 1 is cancelled and the sources are enabled
                    // again. The failure flag then decides between a failure dialog and a plain
                    // refresh of the backup times.
                    boolean isFailure = MetaManager.getInstance(SFApplication.getAppContext()).getOperationFailValue();
                    setEnablePreference(true);
                    KnoxLog.d("KnoxBNR", "KnoxBackupFragment- on Resume - isFailure:" + isFailure);
                    // The flag is cleared first so the dialog appears only once. The first match
                    // wins: a memory error from the arguments, then a network failure from the
                    // arguments or from MetaManager, then error status 325. Anything else gets the
                    // generic failure dialog. The status is reset to 0 afterwards.
                    if (isFailure) {
                        MetaManager.getInstance(SFApplication.getAppContext()).setOperationFail(false);
                        if(isMemoryError){
                            Bundle args = new Bundle();
                            args.putLong("server_available_space",serverSpace);
                            KnoxLog.f(TAG,"serverSpace is: " + serverSpace);
                            showDialogByID(MSG_SHOW_SERVER_STORAGE_DIALOG, args);
                        }else if (isNetworkFailed || mMetaManager.getNetworkFailState()) {
                            mMetaManager.setNetworkFailState(false);
                            Bundle args = new Bundle();
                            args.putString("Title", SFApplication.getAppContext().getString(
                                    R.string.backup_failed_dialog_header));
                            args.putBoolean("isBackup", true);
                            DialogManager.showDialogByID(getActivity(), 9, args);
                        } else if (mMetaManager.getErrorStatus() == 325) {
                            KnoxLog.f(TAG, "show calendar backup fail");
                            Bundle args = new Bundle();
                            args.putBoolean("isBackup", true);
                            DialogManager.showDialogByID(mContext, 13, args);
                        } else if (mMetaManager.getErrorStatus() == 327) {
                            showDialogByID(MSG_SHOW_BACKUP_FAILED_DIALOG, null);
                        } else {
                            showDialogByID(MSG_SHOW_BACKUP_FAILED_DIALOG, null);
                        }
                        mMetaManager.setErrorStatus(0);
                    } else {
                        setLastBackupTime();
                    }
                }
            } else {
                // For a hidden run: while the action is still -1, the handler is attached again
                // and the sources stay disabled. Otherwise the notification is cancelled and the
                // sources are enabled.
                KnoxLog.f(TAG, "on Resume getHideClicked is true , Action: " + mController.getAction() + " ");
                if (mController.getAction() == -1) {
                    mMetaManager.setHandler(handler);
                    setEnablePreference(false);
                } else {
                    ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
                    setEnablePreference(true);
                }
            }
            getActivity().invalidateOptionsMenu();
            hideSoftKeyPad();
        }
        else{
            // Without an account, no receiver or listener is registered and only the add-account
            // flow starts.
            CommonUtil.addSamsungAccount(getActivity());
        }

        SALogging.getInstance().insertScreenLog("430");
    }

    /**
     * Hides the soft keyboard for this fragment's window. It is skipped when the input service or
     * the view is not available.
     */
    private void hideSoftKeyPad() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getView() != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * The registration name must match the one passed to removeReceiver in the other methods,
     * which also use this class's simple name.
     */
    private void setReceiver() {
        bnrManager.setReceiver(getClass().getSimpleName(), mReceiver);
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[KnoxBackupFragment]" +
                " Set Receiver for " + getClass().getSimpleName());
    }

    /**
     * Stores the enabled state before starting the manager, and starts it with the activity as
     * context.
     */
    private void startAutoBackup() {
        BNRUtils.setAutoBackupStatus(SFApplication.getAppContext(), true);
        AutoBackupUtil.startAutoBackupManager(getActivity());
    }

    /**
     * controlRequest is set as the listener before handleRequest so the result reaches
     * requestSuccess or requestFailed. The request's 100 and -1 are the values that onResume and
     * handleHomeKeyEvent later compare with getRequestType and getAction.
     */
    private void startBackup() {
        KnoxLog.f(TAG, "[Start Backup], KnoxBnR App version 1.2.42");
        Request request = new Request(100, -1, false);
        mController.setListener(controlRequest);
        mController.handleRequest(request);
    }

    /**
     * Caches the views of a freshly inflated progress layout. Each dialog builder calls it, so
     * these fields always point into the most recently built dialog. Later updates to progressBar
     * and the text views therefore change that dialog only.
     */
    private void setupWidgets(View view) {
        dialogLayout = (LinearLayout) view.findViewById(R.id.dialog_layout);
        countTV = (TextView) view.findViewById(R.id.bnr_dialog_count);
        percentageTV = (TextView) view.findViewById(R.id.bnr_dialog_percent);
        progressBar = (ProgressBar) view.findViewById(R.id.cur_file_progressbar);
    }

    /**
     * Always builds a new dialog with an indeterminate bar and puts it in mAlertDialog. A
     * processed source of -1 selects the connecting title and its Hide listener; any other value
     * is used as a string resource naming the source being collected.
     */
    private void showInitialProgressDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext);

        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final View addLayout = inflater.inflate(R.layout.bnr_progress_dialog_layout, null);
        setupWidgets(addLayout);
        dialogLayout.setPadding(dialogLayout.getPaddingLeft(), 0, dialogLayout.getPaddingRight(),
                dialogLayout.getPaddingBottom());
        builder.setView(addLayout);
        mAlertDialog = builder.create();
        progressBar.setIndeterminate(true);
        if (mMetaManager.getProcessedSource() == -1) {
            mAlertDialog.setTitle(SFApplication.getAppContext()
                    .getString(R.string.connecting_to_server));
        } else {
            mAlertDialog.setTitle(SFApplication.getAppContext().getString(R.string.collecting_data,
                    SFApplication.getAppContext().getString(mMetaManager.getProcessedSource())));
        }
        mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                SFApplication.getAppContext().getString(R.string.bnr_hide), mMetaManager.getProcessedSource() == -1 ?
                        hideConnectingServerButtonListener : hideCollectingDataButtonListener);
        mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                SFApplication.getAppContext().getString(android.R.string.cancel),
                cancelButtonListener);
        // getButton returns the buttons only after show has created them, so the enable calls must
        // follow show. Cancel starts disabled, and result 203 enables it when the upload starts.
        mAlertDialog.show();
        KnoxLog.f(TAG, "showInitialProgressDialog");
        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Runs after each invalidateOptionsMenu. The item is enabled only when a source is selected,
     * then handleBackupButtonVisibility applies the ongoing-backup state to both controls.
     */
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem bakBtn = menu.findItem(MENU_ID);
        if (bakBtn != null) {
            bakBtn.setEnabled(areItemsSelected());
        }
        handleBackupButtonVisibility();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflator) {
        // Adds the backup item each time the menu is created. In landscape the item shows in the
        // action bar and the bottom bar is hidden; in portrait it is the other way round.
        // backupButtonLayout is used here, so onCreateView must already have run.
        KnoxLog.f(TAG, "[onCreateOptionsMenu], Action" + mController.getAction());
        button = menu.findItem(MENU_ID);
        button = menu.add(0, MENU_ID, 0, SFApplication.getAppContext().getString(R.string.backup_now));
        button.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        handleBackupButtonVisibility();
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backupButtonLayout.setVisibility(View.GONE);
            button.setVisible(true);
        } else {
            backupButtonLayout.setVisibility(View.VISIBLE);
            button.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflator);
    }

    /**
     * During a backup both controls are disabled or dimmed. Otherwise both are enabled, and
     * refreshBackupVisibility then dims the bottom button again if nothing is selected. It uses
     * button and backupButton, so it expects both the menu and the view to exist.
     */
    private void handleBackupButtonVisibility() {
        if (mController.isBackupOnGoing()) {
            button.setEnabled(false);
            backupButton.setAlpha(0.4f);
        } else {
            button.setEnabled(true);
            backupButton.setAlpha(1.0f);
            refreshBackupVisibility();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar item logs the same event as the bottom button and then goes straight to
        // the network checks.
        if (item.getItemId() == MENU_ID) {
            KnoxLog.f(TAG, "onOptionsItemSelected");
            SALogging.getInstance().insertEventLog("430", "4302");
            checkInitialConditionsAndStartBackup();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives BNRManager status codes through StatusReceiver. Codes 0, 4, 2 and 3 end the run and
     * unregister the receiver. Code 1 clears the run's state. Codes 218, 203, 202 and 211 move the
     * progress dialog through its stages and do nothing unless it is showing. Every branch reads
     * mController, so the controller must stay set.
     */
    @Override
    public void onResponse(int result, Bundle resultData) {
        KnoxLog.f(TAG, "onResponse :" + result
                + " Action :" + mController.getAction());
        if (result == 0) {
            // Choosing the toast: locked notes plus the notes source selected plus the large-file
            // flag gives the plural message that mentions both. Locked notes alone gives the
            // plural locked-notes message, the large-file flag alone gives the files message, and
            // anything else gives the plain complete message. Example: 3 locked notes, the notes
            // source selected and the flag set select the first message with count 3 and "1".
            String toastMessage = SFApplication.getAppContext().getString(R.string.backup_complete_toast);
            if (BNRUtils.getLockedNotes() > 0 && BNRUtils.getSelectionBackup(mContext, "SAMSUNGNOTE")
                    && mMetaManager.isBackupFileGreaterXGb()) {
                toastMessage =
                        getResources().getQuantityString(
                                R.plurals.backup_complete_except_locked_notes_and_files,
                                BNRUtils.getLockedNotes(), BNRUtils.getLockedNotes(),
                                "1");
            } else if (BNRUtils.getLockedNotes() > 0 && BNRUtils.getSelectionBackup(mContext, "SAMSUNGNOTE")
                    && !mMetaManager.isBackupFileGreaterXGb()) {
                toastMessage = getResources().getQuantityString(
                        R.plurals.backup_complete_except_locked_notes, BNRUtils.getLockedNotes(),
                        BNRUtils.getLockedNotes());
            } else if ((BNRUtils.getLockedNotes() <= 0 || !BNRUtils.getSelectionBackup(mContext, "SAMSUNGNOTE"))
                    && mMetaManager.isBackupFileGreaterXGb()) {
                toastMessage = getString(R.string.backup_complete_except_files_greater_than_1gb,
                        "1");
            }
            // The large-file flag is cleared after use so it does not carry over into the next
            // run's toast.
            mMetaManager.setBackupFileGreaterXGb(false);
            ShowToast(toastMessage);
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[KnoxBackupFragment]" +
                    " onResponse :" + result + " Action :" + mController.getAction());
            // The controller is reset before the menu refresh so that handleBackupButtonVisibility
            // sees no ongoing backup. mAlertDialog is cleared so onResume builds a new dialog for
            // the next run. The internal backup cache directory is emptied last.
            mController.reset();
            getActivity().invalidateOptionsMenu();
            if (mAlertDialog != null) {
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
            bnrManager.removeReceiver(getClass().getSimpleName());
            mMetaManager.clear();
            mMetaManager.resetBackupFlag();
            setEnablePreference(true);
            setLastBackupTime();
            BNRUtils.saveMobileDataPreference(SFApplication.getAppContext(), false);
            BNRUtils.clearDirectory(BNRUtils.BACKUP_CACHE_PATH_INTERNAL);
        } else if (result == 4) {
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[KnoxBackupFragment]" +
                    " onResponse :" + result + " Action :" + mController.getAction());
            mController.reset();
            mMetaManager.clear();
            mMetaManager.resetBackupFlag();
            setEnablePreference(true);
            getActivity().invalidateOptionsMenu();
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
            bnrManager.removeReceiver(getClass().getSimpleName());
            BNRUtils.saveMobileDataPreference(SFApplication.getAppContext(), false);
        } else if (result == 1) {
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[KnoxBackupFragment]" +
                    " onResponse :" + result + " Action :" + mController.getAction());
            mMetaManager.clear();
            mMetaManager.resetBackupFlag();
            setEnablePreference(true);
            if (mController.getAction() != 2) {
                BNRManager.getInstance(SFApplication.getAppContext()).cancelBackup();
                setLastBackupTime();
            }
        } else if (result == 202) {
            KnoxLog.d("KnoxBNR", "update backup cloud progress");
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.setTitle(SFApplication.getAppContext().getString(R.string.backup_progress_msg));
                mAlertDialog.setCancelable(false);
                progressBar.setIndeterminate(false);
                mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        SFApplication.getAppContext().getString(R.string.bnr_hide), hideBackingUpDataListener);
                mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        SFApplication.getAppContext().getString(android.R.string.cancel),
                        cancelButtonListener);
                long cur_keyvalue = resultData.getLong("current_total");
                float currentTotal = cur_keyvalue / 1024f;
                float currentProgress = mMetaManager.setProgressParams(currentTotal,
                        mMetaManager.getBackupSizeFlag());
                String progressNumberFormat = mMetaManager.setProgressNumberparams(true);
                float progressFloat = currentProgress / mMetaManager.getMaxRelativeBackupProgress();
                NumberFormat percentformatter = NumberFormat.getPercentInstance();
                percentformatter.setMaximumFractionDigits(0);
                String progressPerFormat = percentformatter.format(progressFloat);
                percentageTV.setText(progressPerFormat);
                countTV.setText(progressNumberFormat);
                progressBar.setProgress((int) (currentProgress * 100));
                progressBar.setMax((int) (mMetaManager.getMaxRelativeBackupProgress() * 100));
            }
        } else if (result == 203) {
            KnoxLog.d("KnoxBNR", "Actual cloud progress start");
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.setTitle(SFApplication.getAppContext().getString(R.string.backup_progress_msg));
                progressBar.setIndeterminate(false);
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                // Both buttons are enabled here, including the Cancel button that
                // showInitialProgressDialog and result 218 leave disabled.
                mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
                int calculateOverHead;
                // The upload is starting, so the maximum gets about 1% headroom, with at least 1
                // unit added. Example: getMaxBackupProgress of 204800 gives 200 with overhead 2,
                // so 202; 51200 gives 50, the overhead truncates to 0, and 1 is added for 51.
                // computeMax then turns this into the relative max that the later stages divide
                // by.
                float perNumber = mMetaManager.getMaxBackupProgress() / 1024f;
                calculateOverHead = (int) (perNumber * 0.01f);
                perNumber += calculateOverHead > 0 ? calculateOverHead : 1;
                float currentMaxFloat = mMetaManager.computeMax(perNumber, true)[0];
                mMetaManager.setMaxRelativeBackupProgress(currentMaxFloat);
                float progressFloat = 0 / currentMaxFloat;
                String progressNumberFormat = mMetaManager.setProgressNumberparams(true);
                NumberFormat percentformatter = NumberFormat.getPercentInstance();
                percentformatter.setMaximumFractionDigits(0);
                String progressPerFormat = percentformatter.format(progressFloat);
                percentageTV.setText(progressPerFormat);
                countTV.setText(progressNumberFormat);
                progressBar.setMax((int) (currentMaxFloat * 100));
                progressBar.setProgress(0);
            }
        } else if (result == 218) {
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                int appNameResId = resultData.getInt("appNameResId");
                KnoxLog.f(TAG, "collect-data" + SFApplication.getAppContext().getString(appNameResId));
                String collectingData = SFApplication.getAppContext().getString(R.string.collecting_data,
                        SFApplication.getAppContext().getString(appNameResId));
                mAlertDialog.setTitle(collectingData);
                progressBar.setIndeterminate(true);
                mAlertDialog.setCancelable(false);
                mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        SFApplication.getAppContext().getString(R.string.bnr_hide),
                        hideCollectingDataButtonListener);
                mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        SFApplication.getAppContext().getString(android.R.string.cancel),
                        cancelButtonListener);
                KnoxLog.f(TAG, "showInitialProgressDialog");
                mAlertDialog.show();
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
            }
        } else if (result == 211) {

            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[KnoxBackupFragment]" +
                    " onResponse :" + result + " Action :" + mController.getAction());
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                if (mController.getAction() == -1) {
                    showCompletedProgressDialog(mMetaManager.getMaxRelativeBackupProgress());
                }
            }
        } else if (result == 2) {
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[KnoxBackupFragment]" +
                    " onResponse :" + result + " Action :" + mController.getAction());
            setEnablePreference(true);
            mController.setAction(0);
            getActivity().invalidateOptionsMenu();
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
            bnrManager.removeReceiver(getClass().getSimpleName());
            showDialogByID(MSG_SHOW_SERVER_STORAGE_DIALOG, resultData);
        } else if (result == 3) {
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[KnoxBackupFragment]" +
                    " onResponse :" + result + " Action :" + mController.getAction());
            KnoxLog.d("KnoxBackupFragment", "KnoxBackupFragment Backup fail- Cancel completed : " +
                    FrontController.getInstance(SFApplication.getAppContext()).getAction());
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
            mMetaManager.clear();
            mMetaManager.resetBackupFlag();
            setEnablePreference(true);
            if (mController.getAction() == 2) {
                ShowToast(SFApplication.getAppContext().getString(R.string.toast_backup_cancelled));
            } else {
                KnoxLog.f(TAG, "[Backup Failed] :( , ShowErrorDialog");
                showErrorDialog();
            }
            getActivity().invalidateOptionsMenu();
            bnrManager.removeReceiver(getClass().getSimpleName());
            BNRUtils.saveMobileDataPreference(SFApplication.getAppContext(), false);
            mController.reset();
        }

        KnoxLog.f(TAG, "onResponse End :" + result
                + " Action :" + mController.getAction());
    }

    /**
     * No connection, or status 323 or 418, shows DialogManager dialog 9; status 325 shows dialog
     * 13; anything else shows the local failure dialog. The status is reset only after
     * showDialogByID, which reads it to tell 327 apart.
     */
    private void showErrorDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        Bundle args = new Bundle();
        args.putBoolean("isBackup", true);

        if (!BNRUtils.isConnected(SFApplication.getAppContext()) ||
                (mMetaManager.getErrorStatus() == 323)
                || (mMetaManager.getErrorStatus() == 418)) {
            args.putString("Title", SFApplication.getAppContext().getString(
                    R.string.could_not_backup));
            DialogManager.showDialogByID(getActivity(), 9, args);
        } else if(mMetaManager.getErrorStatus() == 325){
            KnoxLog.f(TAG, "backup failed due to cal permission error");
            DialogManager.showDialogByID(mContext, 13, args);
        }else if(mMetaManager.getErrorStatus() == 327){
            showDialogByID(MSG_SHOW_BACKUP_FAILED_DIALOG, null);
        }else {
            showDialogByID(MSG_SHOW_BACKUP_FAILED_DIALOG, null);
        }
        mMetaManager.setErrorStatus(0);
    }

    /**
     * Builds a local dialog into mDialog after dismissing any that is showing, logs the request
     * together with the current error status, and shows the result.
     */
    private void showDialogByID(int dialogType, Bundle resultData){
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
        KnoxLog.f(TAG, "[dialogType] ? " + dialogType);
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[KnoxBackupFragment]" +
                " [dialogType] ? " + dialogType + " mMetaManager.getErrorStatus() " + mMetaManager.getErrorStatus());
        if (dialogType == MSG_SHOW_BACKUP_FAILED_DIALOG) {
            // Status 327 gets a dialog with only OK. For other statuses, BNRUtils.showFeedback
            // decides whether a contact button is added next to Later.
            if(mMetaManager.getErrorStatus() == 327) {
                mDialog = new AlertDialog.Builder(mContext).
                        setTitle(SFApplication.getAppContext().getString(R.string.could_not_backup)).
                        setMessage(SFApplication.getAppContext().getString(R.string.unknow_error)).
                        setPositiveButton(SFApplication.getAppContext().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDialog.dismiss();
                            }
                        }).create();
            } else {
                if(BNRUtils.showFeedback()){
                    mDialog = new AlertDialog.Builder(mContext).
                            setTitle(SFApplication.getAppContext().getString(R.string.could_not_backup)).
                            setMessage(SFApplication.getAppContext().getString(R.string.unknow_error)).
                            setPositiveButton(SFApplication.getAppContext().getString(R.string.contact_us), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SALogging.getInstance().insertEventLog("430", "4311");
                                    mDialog.dismiss();
                                    // The contact button needs a connection. Without one, the
                                    // backup-failed network dialog is shown instead of the
                                    // feedback screen.
                                    if(!BNRUtils.isConnected(SFApplication.getAppContext())) {
                                        Bundle args = new Bundle();
                                        args.putString("Title", SFApplication.getAppContext().getString(R.string.backup_failed_dialog_header));
                                        args.putBoolean("isBackup", true);
                                        DialogManager.showDialogByID(getActivity(), 9, args);
                                    }else{
                                        CommonUtils.startFeedbackActivity(SFApplication.getAppContext());
                                    }
                                }
                            }
                            ).setNegativeButton(SFApplication.getAppContext().getString(R.string.later_dialog_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mDialog.dismiss();
                                    SALogging.getInstance().insertEventLog("430", "4310");
                                }
                            }).create();
                }else{
                    mDialog = new AlertDialog.Builder(mContext).
                            setTitle(SFApplication.getAppContext().getString(R.string.could_not_backup)).
                            setMessage(SFApplication.getAppContext().getString(R.string.unknow_error)).
                            setNegativeButton(
                                    SFApplication.getAppContext().getString(R.string.later_dialog_button), new
                                    DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mDialog.dismiss();
                                            SALogging.getInstance().insertEventLog("430", "4310");
                                        }
                                    }).create();
                }
            }
        } else if (dialogType == MSG_SHOW_SERVER_STORAGE_DIALOG) {
            // The formatted size is split at the last space: "1.50 GB" gives "1.50" and "GB", and
            // "0 B" gives "0" and "B".
            if (resultData != null) {
                // The dialog compares the size needed, which is the sum of the backup items from
                // DBHelper, with the free server space. The number and the unit of the free space
                // are passed as separate format arguments.
                long server_available_space = resultData.getLong("server_available_space");
                long backupsize = DBHelper.getInstance(getActivity()).getAllBackupItemSize();
                String format = BNRUtils.formatFileSize(mContext, server_available_space);
                int sep = format.lastIndexOf(' ');
                String CloudAvailableAsString = sep < 0 ? format : format.substring(0, sep);
                String CloudAvailableUnitAsString = sep < 0 ? "" : format.substring(sep + 1);
                String BackupSizeinStringFormat = BNRUtils.formatFileSize(mContext, backupsize);
                KnoxLog.i(TAG, "showDialog : 1004" + "Server space is :" + server_available_space +"backup size is " + BackupSizeinStringFormat);
                String str = SFApplication.getAppContext().getString(R.string.unable_to_backup_dialog_body, BackupSizeinStringFormat, getString(R.string.app_real_name), CloudAvailableAsString, CloudAvailableUnitAsString);
                mDialog = new AlertDialog.Builder(mContext).
                        setTitle(SFApplication.getAppContext().getString(R.string.could_not_backup))
                        .setMessage(str)
                        .setPositiveButton(SFApplication.getAppContext().getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SALogging.getInstance().insertEventLog("430", "4312");
                                    }
                                }).create();
            } else {
                ShowToast(SFApplication.getAppContext().getString(R.string.unknow_error));
            }
        }
        if(mDialog != null && !mDialog.isShowing()){
            mDialog.show();
        }
    }

    /**
     * Shows the finished state, reusing mAlertDialog or building a new one. Current progress is
     * set equal to maxBackupPrg and stored in MetaManager, so the bar is full and the label reads
     * 100%.
     */
    private void showCompletedProgressDialog(float maxBackupPrg) {
        KnoxLog.d("KnoxBNR", "showCompletedProgressDialog");

        if (mAlertDialog == null) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(mContext);
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            final View addLayout = inflater.inflate(R.layout.bnr_progress_dialog_layout, null);
            setupWidgets(addLayout);
            dialogLayout.setPadding(dialogLayout.getPaddingLeft(), 0, dialogLayout.getPaddingRight(),
                    dialogLayout.getPaddingBottom());
            builder.setView(addLayout);
            mAlertDialog = builder.create();
        }
        mAlertDialog.setTitle(SFApplication.getAppContext().getString(R.string.backup_progress_msg));
        mAlertDialog.setCancelable(false);
        progressBar.setIndeterminate(false);
        mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                SFApplication.getAppContext().getString(R.string.bnr_hide), hideBackingUpDataListener);
        mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                SFApplication.getAppContext().getString(android.R.string.cancel),
                cancelButtonListener);
        float currentProgress = maxBackupPrg;
        mMetaManager.setCurrentProgress(maxBackupPrg);
        String progressNumberFormat = mMetaManager.setProgressNumberparams(true);
        float progressFloat = currentProgress / maxBackupPrg;
        NumberFormat percentformatter = NumberFormat.getPercentInstance();
        percentformatter.setMaximumFractionDigits(0);
        String progressPerFormat = percentformatter.format(progressFloat);
        percentageTV.setText(progressPerFormat);
        countTV.setText(progressNumberFormat);
        progressBar.setMax((int) (maxBackupPrg * 100));

        // show must come before getButton. Cancel is then made invisible, which keeps its space,
        // and the positive button becomes a disabled OK. The non-cancelable dialog closes only
        // when a later response dismisses it.
        mAlertDialog.show();
        progressBar.setProgress((int) (currentProgress * 100));
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(
                SFApplication.getAppContext().getString(android.R.string.ok));
        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * Restores the upload view from the current and max progress saved in MetaManager, reusing
     * mAlertDialog or building one. Both buttons keep their Hide and Cancel listeners. Example:
     * current 10.0 of max 40.0 shows 25% with bar progress 1000 of 4000.
     */
    private void showCloudProgressDialog() {
        if (mAlertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mContext);
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            final View addLayout = inflater.inflate(R.layout.bnr_progress_dialog_layout, null);
            setupWidgets(addLayout);
            dialogLayout.setPadding(dialogLayout.getPaddingLeft(), 0, dialogLayout.getPaddingRight(),
                    dialogLayout.getPaddingBottom());
            builder.setView(addLayout);
            mAlertDialog = builder.create();
        }
        mAlertDialog.setTitle(SFApplication.getAppContext().getString(R.string.backup_progress_msg));
        progressBar.setIndeterminate(false);
        mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                SFApplication.getAppContext().getString(android.R.string.cancel),
                cancelButtonListener);
        mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                SFApplication.getAppContext().getString(R.string.bnr_hide), hideBackingUpDataListener);
        mAlertDialog.show();
        KnoxLog.f(TAG, "showCloudProgressDialog");
        String progressNumberFormat = mMetaManager.setProgressNumberparams(true);
        float progressFloat = mMetaManager.getCurrentProgress()
                / mMetaManager.getMaxRelativeBackupProgress();
        NumberFormat percentformatter = NumberFormat.getPercentInstance();
        percentformatter.setMaximumFractionDigits(0);
        String progressPerFormat = percentformatter.format(progressFloat);
        percentageTV.setText(progressPerFormat);
        countTV.setText(progressNumberFormat);
        progressBar.setMax((int) (mMetaManager.getMaxRelativeBackupProgress() * 100));
        progressBar.setProgress((int) (mMetaManager.getCurrentProgress() * 100));
    }

    /**
     * Removes the receiver and the MetaManager handler so no later response or message reaches
     * this destroyed fragment. A showing mAlertDialog is dismissed, but the field is not cleared.
     */
    @Override
    public void onDestroy() {
        DialogManager.cancelDialog();
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        DialogManager.cancelDialog();
        KnoxLog.f(TAG, "onDestroy");
        bnrManager.removeReceiver(getClass().getSimpleName());
        mMetaManager.setHandler(null);
        super.onDestroy();
    }

    /**
     * Reached from the Cancel button, whose press has already closed the previous dialog. It fills
     * mAlertDialog with a new non-cancelable spinner without buttons while the cancel completes.
     */
    private void showCancelDialog() {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext);
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final View addLayout = inflater.inflate(R.layout.bnr_progress_dialog_layout, null);
        setupWidgets(addLayout);
        dialogLayout.setPadding(dialogLayout.getPaddingLeft(), 0, dialogLayout.getPaddingRight(),
                dialogLayout.getPaddingBottom());
        builder.setView(addLayout);
        mAlertDialog = builder.create();
        mAlertDialog.setTitle(SFApplication.getAppContext().getString(R.string.cancelling_message));
        mAlertDialog.setCancelable(false);
        progressBar.setIndeterminate(true);

        mAlertDialog.show();
    }

    /**
     * Saves the source's selection and refreshes the menu, which runs areItemsSelected again for
     * the action-bar item and the bottom button.
     */
    @Override
    public void onPreferenceClick(String key, boolean value) {
        SALogging.getInstance().insertEventLog("430", "4301",
                value ? 1L : 0L, key);
        BNRUtils.saveSelectionBackup(mContext, key, value);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Like doHide, but it always drops the dialog and removes the receiver, whatever the progress.
     * The notification service starts only when the request type is 100.
     */
    public void handleHomeKeyEvent() {
        KnoxLog.d("KnoxBNR", "Home key - KnoxBackupFragment - handleHomeKeyEvent!");
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        bnrManager.removeReceiver(KnoxBackupFragment.class.getSimpleName());
        if (mController.getRequestType() == 100) {
            KnoxLog.d("KnoxBNR", "starting notification service - Backup");
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(),
                        NotificationService.class);
                intent.putExtra("is_Backup", true);
                intent.putExtra("processSource", mMetaManager.getProcessedSource());
                getActivity().startService(intent);
            } else {
                KnoxLog.f(TAG, "getActivity() null");
            }
        }
    }

    /**
     * Checks the network before a backup starts. An ongoing backup first switches the controls to
     * their running state; the checks below still run.
     */
    private void checkInitialConditionsAndStartBackup() {

        if (mController.isBackupOnGoing()) {
            KnoxLog.f(TAG, "Backup On going in initial conditions");
            setEnablePreference(false);
            handleBackupButtonVisibility();
        }

        // When connected, mobile data with roaming on asks through dialog 3, and confirming that
        // dialog in listener starts the backup; any other connection starts at once.
        if (BNRUtils.isConnected(SFApplication.getAppContext())) {
            if (BNRUtils.isConnectedMobile(mContext) &&
                    CommonUtil.isRoamingOn(SFApplication.getAppContext()))
                DialogManager.showDialogByID(getActivity(), 3, null);
            else
                startBackup();
        } else {
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[KnoxBackupFragment]" +
                    " No data connected");
            // With no connection, a device that is not voice capable gets dialog 9 straight away.
            if (!CommonUtil.isVoiceCapable(SFApplication.getAppContext())) {
                Bundle args = new Bundle();
                args.putBoolean("isBackup", true);
                args.putString("Title", SFApplication.getAppContext().getString(
                        R.string.could_not_backup));
                DialogManager.showDialogByID(getActivity(), 9, args);
                return;
            }
            // The first matching cause wins: flight mode, mobile data off, roaming disabled, data
            // limit reached (dialog 5), no signal (dialog 7), and otherwise dialog 9.
            if (CommonUtil.isFlightMode(SFApplication.getAppContext())) {
                ShowToast(SFApplication.getAppContext().getString(R.string.toast_flight_mode_enable));
            } else if (!CommonUtil.isMobileNetWorkConnected(SFApplication.getAppContext())) {
                ShowToast(SFApplication.getAppContext().getString(R.string.toast_mobile_data_off));
            } else if (CommonUtil.isRoaming(SFApplication.getAppContext()) &&
                    !CommonUtil.isRoamingOn(SFApplication.getAppContext())) {
                ShowToast(SFApplication.getAppContext().getString(R.string.toast_roaming_disable));
            } else if (BNRUtils.isReachToDataLimit(SFApplication.getAppContext())) {
                DialogManager.showDialogByID(getActivity(), 5, null);
            } else if (BNRUtils.isNoSignal(SFApplication.getAppContext())) {
                DialogManager.showDialogByID(getActivity(), 7, null);
            } else {
                Bundle args = new Bundle();
                args.putBoolean("isBackup", true);
                args.putString("Title", SFApplication.getAppContext().getString(
                        R.string.could_not_backup));
                DialogManager.showDialogByID(getActivity(), 9, args);
            }
        }
    }

    /**
     * Puts a new short toast built on the application context into mToastMsg and shows it only if
     * its view is not already on screen.
     */
    private void ShowToast(String msg) {
        mToastMsg = Toast.makeText(SFApplication.getAppContext(),
                msg, Toast.LENGTH_SHORT);
        if(mToastMsg!=null && !mToastMsg.getView().isShown()) {
            mToastMsg.show();
        }
    }
}
