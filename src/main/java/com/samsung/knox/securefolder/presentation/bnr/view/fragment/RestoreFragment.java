/*
 * Runs the restore screen: the user picks a backed-up device and the item types to restore, then
 * watches progress while a bound RestoreService does the work. Creating the preferences puts the
 * screen in a busy state and asks the presenter for devices. The answer arrives in showDevices,
 * which fills the spinner and selects the first device. selectDevice then asks for item details,
 * which come back to showItemsDetailsInDevice as checkboxes. buttonClicked checks the network and
 * gathers the checked types, the presenter hands the resolved items to startRestore, and the
 * service reports back through the progress, success, error and cancel callbacks. mService and
 * mBound are shared by all of these and are set by the service connection across onStart and
 * onStop.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.fragment;

import androidx.preference.SeslPreferenceMembersKt;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudRestore;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackedupDevice;
import com.samsung.knox.securefolder.presentation.bnr.presenter.RestorePresenter;
import com.samsung.knox.securefolder.presentation.bnr.presenter.RestoreServicePresenter;
import com.samsung.knox.securefolder.presentation.bnr.view.Utility;
import com.samsung.knox.securefolder.presentation.bnr.view.preference.CustomSpinnerPreference;
import com.samsung.knox.securefolder.presentation.bnr.view.service.RestoreService;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Serves two callback interfaces: the presenter reports devices, item details and the resolved
 * restore list, and the service reports download progress, per-item restore progress, success,
 * errors and cancellation.
 */
public class RestoreFragment extends PreferenceFragmentCompat implements RestorePresenter.Callback,
        RestoreServicePresenter.Callback {
    private static final String TAG = "BNR::" + RestoreFragment.class.getSimpleName();

    @Inject
    RestorePresenter mPresenter;
    Preference restoreDescription;
    CustomSpinnerPreference spinnerPref;
    @Inject
    StateMachine mStateMachine;
    @Inject
    IPlatform mPlatform;
    @Inject
    ILogger mLogger;
    PreferenceCategory itemTypeCategory;
    PreferenceCategory deviceListCategory;
    GetDeviceProgressFragment getDeviceProgressFragment;
    /**
     * Cleared at the start of every buttonClicked and set when any checked checkbox maps to the
     * APK type; it decides whether the install prompt is shown first.
     */
    private boolean isApkSelected = false;
    /**
     * Filled in showItemsDetailsInDevice with each checkbox and its item type; buttonClicked and
     * removeApkAndStartRestore look types up by checkbox here.
     */
    private Map<Preference, Constants.BNRItemType> prefItemTypeMap;
    /**
     * Assigned in onServiceConnected and not cleared on unbind, so code that must know whether the
     * connection is live checks mBound instead.
     */
    private RestoreService mService;
    /**
     * Created by setupDialog; mRootView is its inflated content, and the progress callbacks find
     * the bar and text views inside it.
     */
    private AlertDialog mRestoreDialog;
    private AlertDialog mCancelDialog;
    private View mRootView;
    /**
     * Set by showDevices when it has already selected the first device itself, so the spinner's
     * onItemSelected that follows does not load the same details a second time.
     */
    private boolean showedDetailsFromShowDevices = false;
    /**
     * The device and spinner position last picked, kept so onResume can reload that device's
     * details after the fragment was stopped.
     */
    private BackedupDevice currentDevice = null;
    private int currentDevicePos = 0;
    private FragmentCallback mCallback;
    /**
     * True from onCreatePreferences until onStop; onResume reloads the current device only when it
     * is false, that is, when the screen resumes after a stop without rebuilding its preferences.
     */
    private boolean isPreferenceCreated = false;
    /**
     * Number of devices in the last non-empty list; only passed to the event log on each spinner
     * selection.
     */
    private int deviceCount = 0;

    private boolean mBound = false;
    private Context mContext;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Kept for building dialogs and toasts; onDetach clears it, and onDownloadProgress returns
        // early when it is null.
        mContext = context;
        // The host activity must implement FragmentCallback, or this cast throws
        // ClassCastException.
        mCallback = (FragmentCallback) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        if (getDeviceProgressFragment != null) {
            // Takes the progress or no-devices panel out of the host's bottom area so it does not
            // outlive this fragment.
            mCallback.removeBottomFragment(getDeviceProgressFragment);
        }

        mContext = null;
        mCallback = null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection has to run before super.onCreate, because PreferenceFragmentCompat calls
        // onCreatePreferences from there, and that method already uses mPresenter and mPlatform.
        SFApplication.getBNRComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        setPreferencesFromResource(R.xml.restore_preference, rootKey);
        restoreDescription = (Preference) findPreference("restore_description");

        // Fills the description with the free storage reported by the platform, formatted as a
        // file size.
        restoreDescription.setSummary(mContext.getString(Utility.getStringId(R.string.restore_desc),
                Utility.formatFileSize(SFApplication.getAppContext(), mPlatform.getAvailableStorage())));
        SeslPreferenceMembersKt.seslSetSummaryColor(restoreDescription, mContext.getColor(R.color.text_gray_color));
        spinnerPref = (CustomSpinnerPreference) findPreference("device_info_pref");

        spinnerPref.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                    final long id) {
                SALogging.getInstance().insertEventLog("440", "4400", deviceCount);
                final BackedupDevice deviceSelected = (BackedupDevice) parent.getSelectedItem();
                currentDevice = deviceSelected;
                currentDevicePos = position;
                // Example: showDevices selects position 0 and sets the flag, so when the spinner
                // then fires for position 0 only currentDevice and currentDevicePos are recorded.
                // The flag is cleared afterwards, so a later user pick runs selectDevice.
                if (!showedDetailsFromShowDevices) {
                    selectDevice(deviceSelected, position);
                }
                showedDetailsFromShowDevices = false;
            }

            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {

            }
        });
        itemTypeCategory = (PreferenceCategory) findPreference("categories");
        deviceListCategory = (PreferenceCategory) findPreference("devicelist_category");
        // One panel instance is reused for the loading and no-devices states and for every device
        // selection.
        getDeviceProgressFragment = new GetDeviceProgressFragment();
        prefItemTypeMap = new HashMap<>();
        // The categories are hidden and the button disabled until the presenter answers through
        // showDevices, noDeviceExists or onErrorDuringDeviceRetrieval.
        setInProgressState();
        mPresenter.getBackedUpDevices(this);
        isPreferenceCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the activity was opened with the from_notification extra and a service is already
        // known, the client is reattached with the same false flag used when binding.
        boolean updateProgress = getActivity().getIntent().getBooleanExtra("from_notification", false);
        if (mService != null && updateProgress) {
            mService.attachClient(this, false);
        }
        showedDetailsFromShowDevices = false;
        mCallback.onFragmentResumed(getClass());
        // After a stop and restart the preferences are not rebuilt, so the remembered device's
        // details are requested again here.
        if (currentDevice != null && !isPreferenceCreated) {
            selectDevice(currentDevice, currentDevicePos);
        }
    }

    /**
     * Clears the old checkboxes and shows the progress panel while the presenter fetches details;
     * the result lands in showItemsDetailsInDevice or onGetItemsDetailsError.
     */
    private void selectDevice(final BackedupDevice device, final int pos) {
        mPresenter.getItemsDetailsInDevice(device);
        spinnerPref.setSelectedDevicePos(pos);
        itemTypeCategory.removeAll();
        getDeviceProgressFragment.setState(GetDeviceProgressFragment.STATE_PROGRESS);
        mCallback.showBottomFragment(getDeviceProgressFragment);
    }

    /**
     * Disables the action button through the host and hides both categories, leaving only the
     * progress panel visible.
     */
    private void setInProgressState() {
        mCallback.enableButton(getClass(), false);
        deviceListCategory.setVisible(false);
        itemTypeCategory.setVisible(false);
        getDeviceProgressFragment.setState(GetDeviceProgressFragment.STATE_PROGRESS);
        mCallback.showBottomFragment(getDeviceProgressFragment);
    }

    @Override
    public void showDevices(final List<BackedupDevice> devices) {

        // On a null or empty list only a log line is written, and the screen stays in its busy
        // state.
        if (devices == null || devices.size() == 0) {
            mLogger.f(TAG, "device null or empty");
            return;
        }

        deviceCount = devices.size();
        deviceListCategory.setVisible(true);
        itemTypeCategory.setVisible(true);
        spinnerPref.setDevices(devices);

        // Only the first list received selects a device automatically, and the flag also makes the
        // next spinner callback skip its own selectDevice.
        if (!showedDetailsFromShowDevices) {
            showedDetailsFromShowDevices = true;
            selectDevice(devices.get(0), 0);
        }
    }

    @Override
    public void noDeviceExists() {
        // The action button stays disabled, as setInProgressState left it, because nothing can be
        // restored.
        deviceListCategory.setVisible(false);
        itemTypeCategory.setVisible(false);
        getDeviceProgressFragment.setState(GetDeviceProgressFragment.STATE_NO_DEVICES);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The service is started as well as bound, so by Android's service rules it keeps running
        // after onStop unbinds it and a restore can continue in the background.
        Intent intent = new Intent(mContext, RestoreService.class);
        mContext.startService(intent);
        mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        // A leftover progress dialog is dismissed; the next progress callback from the service
        // builds a new one through setupDialog.
        if (mRestoreDialog != null) {
            mRestoreDialog.dismiss();
        }

        // A service that is still bound is reattached here. Otherwise mBound is false and
        // onServiceConnected attaches once binding completes.
        if (mBound) {
            mService.attachClient(this, false);
        }
    }

    @Override
    public void onStop() {
        // The client is detached only while the connection is live, so the service stops calling
        // back into a stopped fragment.
        if (mBound) {
            mService.detachClient();
        }
        mContext.unbindService(connection);
        mBound = false;
        super.onStop();
        // Cleared so that onResume reloads the current device's details, because the preferences
        // will not be recreated.
        isPreferenceCreated = false;
    }

    /**
     * Stores the service and attaches this fragment as its client once binding completes; a
     * disconnect only clears mBound.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            if (service == null)
                return;

            // We've bound to RestoreService, cast the IBinder and get
            // RestoreService instance
            RestoreService.LocalBinder binder = (RestoreService.LocalBinder) service;
            // Gives the service the host activity's class.
            mService = binder.getService(mCallback.getActivityClass());

            mService.attachClient(RestoreFragment.this, false);
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            mBound = false;
        }
    };

    @Override
    public void showItemsDetailsInDevice(final Map<Constants.BNRItemType, Long> dataInfoInDevice) {
        mCallback.removeBottomFragment(getDeviceProgressFragment);
        Set<Constants.BNRItemType> previouslyCheckedItemTypes = null;
        if (mService != null) {
            previouslyCheckedItemTypes = mService.getPreviouslyCheckedItemTypes();
        } else {
            mLogger.d(TAG, "Service is null");
        }

        // A single listener is shared by every checkbox, so it sees every selection change on this
        // screen.
        SelectionListener listener = new SelectionListener(this.getClass(), mCallback);

        for (Constants.BNRItemType itemType : dataInfoInDevice.keySet()) {
            Integer itemNameResID = Utility.getTitleResId(itemType);
            if (itemNameResID == null)
                continue;

            Integer itemName = Utility.getStringId(itemNameResID);
            Integer summary = Utility.getSummaryResId(itemType);

            CheckBoxPreference prefCategory = new CheckBoxPreference(mContext);
            prefCategory.setKey(Utility.getRestorePreferenceKey(itemType));
            prefCategory.setLayoutResource(R.layout.category_checkbox_preference_layout);
            prefCategory.setTitle(itemName.intValue());

            String lastBackup = getString(R.string.last_backed_up,
                    Utility.getDate(dataInfoInDevice.get(itemType).longValue()));
            prefCategory.setSummary(getString(summary.intValue()).concat("\n" + lastBackup));
            SeslPreferenceMembersKt.seslSetSummaryColor(prefCategory, mContext.getColor(R.color.text_gray_color));
            prefCategory.setOnPreferenceChangeListener(listener);

            if (itemType.equals(Constants.BNRItemType.SAMSUNGNOTE)
                    && !PackageManagerHelper.isPackageEnabledAsUser("com.samsung.android.app.notes",
                    UserHandleWrapper.semGetMyUserId())) {
                prefCategory.setSummary(String.format(SFApplication.getAppContext()
                        .getString(R.string.app_required_to_restore),
                        SFApplication.getAppContext().getString(
                                R.string.samsungnote)).concat("\n" + lastBackup));
                prefCategory.setEnabled(false);
                prefCategory.setChecked(false);
            } else if (previouslyCheckedItemTypes != null &&
                    !previouslyCheckedItemTypes.contains(itemType)) {
                prefCategory.setChecked(false);
            } else {
                prefCategory.setChecked(true);
            }
            // setChecked does not call the change listener, so the shared listener is told about
            // each new checkbox directly.
            prefCategory.getOnPreferenceChangeListener()
                    .onPreferenceChange(prefCategory, true);

            itemTypeCategory.addPreference(prefCategory);
            prefItemTypeMap.put(prefCategory, itemType);
        }

        // While the state machine is in DOWNLOAD or RESTORE the button stays disabled, so a second
        // restore cannot be started during one already running.
        if (mStateMachine.getState().equals(Constants.BNRState.DOWNLOAD) ||
                mStateMachine.getState().equals(Constants.BNRState.RESTORE)) {
            mCallback.enableButton(getClass(), false);
        } else {
            mCallback.enableButton(getClass(), true);
        }
    }

    @Override
    public void onErrorDuringDeviceRetrieval(final Throwable throwable) {
        // A failure while listing devices is shown as the same no-devices state.
        noDeviceExists();
    }

    @Override
    public void onGetItemsDetailsError(final String errorMessage) {
        // Only the panel state changes; the checkboxes were already cleared by selectDevice.
        getDeviceProgressFragment.setState(GetDeviceProgressFragment.STATE_NO_DEVICES);
        mLogger.d(TAG, "onGetItemsDetailsError: " + errorMessage);
    }

    @Override
    public void onRestoreSuccess() {
        Toast.makeText(mContext, R.string.data_restored_toast, Toast.LENGTH_SHORT).show();

        if (mRestoreDialog != null) {
            mRestoreDialog.dismiss();
        }
        // The host is told the operation ended before the button is enabled again for another
        // restore.
        mCallback.onBNREnded();
        mCallback.enableButton(getClass(), true);
    }

    @Override
    public void startUI(final Object startObject) {
        // Only an Intent payload is acted on; any other object is ignored.
        if (startObject instanceof Intent) {
            final Intent startNextIntent = (Intent) startObject;
            mLogger.f(TAG, "Contacts Activity is started: com.samsung.android.contacts" +
                    ".legacy.vcard.ImportVCardActivity");
            startActivity(startNextIntent);
        }
    }

    @Override
    public void onDownloadProgress(final long downloaded, final long total) {
        // A total of zero would make the ratio below NaN, so such a call is dropped, as is any
        // call after detach.
        if (mContext == null || total == 0) {
            return;
        }

        // A dialog that is missing or hidden, for example after Hide, is built again by
        // setupDialog, which also shows it.
        if (mRestoreDialog == null || !mRestoreDialog.isShowing()) {
            setupDialog();
        }

        if (!mRestoreDialog.isShowing()) {
            mRestoreDialog.show();
        }

        // Cancel is enabled only while bytes remain; once downloaded reaches total it is disabled.
        if (downloaded < total) {
            mRestoreDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
        } else {
            mRestoreDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
        }

        mRestoreDialog.setTitle(R.string.downloading_backup_data);
        ProgressBar mCurMemberProgressBar = (ProgressBar) mRootView.findViewById(R.id.cur_file_progressbar);

        mCurMemberProgressBar.setIndeterminate(false);

        mRootView.findViewById(R.id.bnr_dialog_percent).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.bnr_dialog_count).setVisibility(View.VISIBLE);

        // Example: 5 MB of 20 MB gives a ratio of 0.25, a bar at 25 and a label of "25%", with no
        // fraction digits.
        float ratio = (float) downloaded / total;
        mCurMemberProgressBar.setProgress((int) (100 * ratio));
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(0);
        String percent = nf.format(ratio);
        TextView progressTV = (TextView) mRootView.findViewById(R.id.bnr_dialog_percent);
        progressTV.setText(percent);

        String size = Formatter.formatShortFileSize(mContext, downloaded) +
                "/" + Formatter.formatShortFileSize(mContext, total);
        progressTV = (TextView) mRootView.findViewById(R.id.bnr_dialog_count);
        progressTV.setText(size);
    }

    /**
     * Switches the dialog to an indeterminate bar titled with the item being restored, and hides
     * the percent and byte count used while downloading.
     */
    @Override
    public void onRestoreProgress(final String message) {
        String source = message;

        if (mRestoreDialog == null || !mRestoreDialog.isShowing()) {
            setupDialog();
        }

        if (!mRestoreDialog.isShowing()) {
            mRestoreDialog.show();
        }

        /*
          Check for any apk files and set the source to be the name of the
           apk
         */
        if (message.startsWith(Constants.BNRItemType.APK.toString()) &&
                !message.equals(Constants.BNRItemType.APK_LAYOUT.toString())) {
            // For an app entry the message is the APK type's string followed by a name, and the
            // title shows whatever follows that prefix. APK_LAYOUT's own string is sent to the
            // resource lookup instead.
            source = message.substring(Constants.BNRItemType.APK.toString().length());
        } else {
            Integer sourceID = Utility.getSourceResId(message);
            if (sourceID == null) {
                mLogger.f(TAG, "onRestoreProgress name " + message);
                // A message with no matching source resource only gets logged, and the dialog
                // keeps its previous title.
                return;
            } else {
                source = getString(sourceID);
            }
        }

        mRestoreDialog.setTitle(getString(R.string.restoring_data_local, source));

        ProgressBar mCurMemberProgressBar = (ProgressBar) mRootView.findViewById(R.id.cur_file_progressbar);
        mCurMemberProgressBar.setIndeterminate(true);

        mRootView.findViewById(R.id.bnr_dialog_percent).setVisibility(View.GONE);
        mRootView.findViewById(R.id.bnr_dialog_count).setVisibility(View.GONE);
    }

    @Override
    public void onRestoreStarted() {
        // Unlike the progress callbacks, this builds a dialog only when none exists; an existing
        // hidden one is shown again.
        if (mRestoreDialog == null) {
            setupDialog();
        }

        if (!mRestoreDialog.isShowing()) {
            mRestoreDialog.show();
        }

        mRestoreDialog.setTitle(R.string.connecting_to_server);
        ProgressBar mCurMemberProgressBar = (ProgressBar) mRootView.findViewById(R.id.cur_file_progressbar);
        mCurMemberProgressBar.setIndeterminate(true);
        mRootView.findViewById(R.id.bnr_dialog_percent).setVisibility(View.GONE);
        mRootView.findViewById(R.id.bnr_dialog_count).setVisibility(View.GONE);
    }

    /**
     * Builds the progress dialog that cannot be dismissed by tapping outside or pressing back, so
     * only its two buttons close it. Hide dismisses it and reattaches this client with true.
     * Cancel asks the service to stop and swaps in the cancelling dialog. The placeholder title is
     * always replaced by the caller before the user sees it.
     */
    private void setupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        mRootView = LayoutInflater.from(mContext).inflate(R.layout.bnr_progress_dialog_layout, null);
        builder.setView(mRootView).setTitle("Dummy Title").setPositiveButton(R.string.bnr_hide,
                (dialog, which) -> {
                    SALogging.getInstance().insertEventLog("440", "4414");
                    mRestoreDialog.dismiss();
                    mService.attachClient(this, true);
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                    SALogging.getInstance().insertEventLog("440", "4412");
                    mService.cancelRestore();
                    showCancelDialog();
                });

        mRestoreDialog = builder.create();

        mRestoreDialog.setCanceledOnTouchOutside(false);
        mRestoreDialog.setCancelable(false);
        mRestoreDialog.show(); //Dialog needs to be shown for the negative button to be present
        // Cancel starts disabled; onDownloadProgress enables it while bytes remain to download.
        mRestoreDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
    }

    /**
     * Replaces the progress dialog with a non-cancelable "cancelling" dialog that reuses the same
     * layout, with an indeterminate bar and no top padding. It stays open until onCancelSuccess
     * dismisses it.
     */
    private void showCancelDialog() {
        mRestoreDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.bnr_progress_dialog_layout, null);
        LinearLayout dialogLayout = (LinearLayout) view.findViewById(R.id.dialog_layout);
        ProgressBar mCurMemberProgressBar = (ProgressBar) view.findViewById(R.id.cur_file_progressbar);
        mCurMemberProgressBar.setIndeterminate(true);
        dialogLayout.setPadding(dialogLayout.getPaddingLeft(), 0,
                dialogLayout.getPaddingRight(), dialogLayout.getPaddingBottom());
        builder.setView(view);
        mCancelDialog = builder.create();
        mCancelDialog.setTitle(SFApplication.getAppContext().getString(R.string.cancelling_message));
        mCancelDialog.setCancelable(false);
        mCancelDialog.show();
    }

    /**
     * The three network checks run in order and only the first failing one shows a toast.
     * Otherwise every checked type is gathered, and the restore goes ahead only while the service
     * is bound. If the app type is among them, the install prompt comes first.
     */
    public void buttonClicked() {
        SALogging.getInstance().insertEventLog("440", "4402");
        isApkSelected = false;

        if (!mPlatform.isDataNetworkConnected()) {
            Toast.makeText(mContext, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else if (mPlatform.isConnectedToMobileHotspot()) {
            Toast.makeText(mContext, R.string.restore_toast_hotspot_enabled, Toast.LENGTH_SHORT).show();
        } else if (mPlatform.isRoamingAndDataRoamingOff()) {
            Toast.makeText(mContext, R.string.toast_roaming_disable, Toast.LENGTH_SHORT).show();
        } else {
            Set<Constants.BNRItemType> selectedList = new HashSet<>();
            // Each child can be cast to CheckBoxPreference because showItemsDetailsInDevice adds
            // nothing else to this category.
            for (int i = 0; i < itemTypeCategory.getPreferenceCount(); i++) {
                CheckBoxPreference preference =
                        (CheckBoxPreference) itemTypeCategory.getPreference(i);
                if (preference.isChecked()) {
                    if (Constants.BNRItemType.APK.equals(prefItemTypeMap.get(preference))) {
                        isApkSelected = true;
                    }
                    selectedList.add(prefItemTypeMap.get(preference));
                }
            }

            // The button is left enabled when the service is not bound and nothing starts; each
            // path that starts a restore disables it just before calling the presenter.
            mCallback.enableButton(getClass(), true);

            if (mBound) {
                if (isApkSelected) {
                    showSkipAppsDialog(selectedList);
                } else {
                    mCallback.enableButton(getClass(), false);
                    mPresenter.restore(selectedList);
                }
            }
        }
    }

    /**
     * Allow restores the whole selection, app type included; Deny drops the app type and restores
     * the rest.
     */
    private void showSkipAppsDialog(final Set<Constants.BNRItemType> selectedList) {
        new AlertDialog.Builder(mContext).setMessage(mContext.getString(R.string.app_install_message))
                .setPositiveButton(mContext.getString(R.string.allow_button_title), (dialog, which) -> {
                    SALogging.getInstance().insertEventLog("440", "4407");
                    mCallback.enableButton(getClass(), false);
                    mPresenter.restore(selectedList); // Proceed with APK restore
                }).setNegativeButton(mContext.getString(R.string.deny_button_title),
                (dialog, which) -> {
                    SALogging.getInstance().insertEventLog("440", "4406");
                    removeApkAndStartRestore(selectedList);
                }).show();
    }

    /**
     * Changes the caller's set in place and unchecks every app checkbox, telling the shared
     * listener as setChecked does not. Example: a selection of only the app type ends up empty, so
     * no restore starts and the button stays enabled.
     */
    private void removeApkAndStartRestore(final Set<Constants.BNRItemType> selectedList) {
        selectedList.remove(Constants.BNRItemType.APK);
        for (int i = 0; i < itemTypeCategory.getPreferenceCount(); i++) {
            CheckBoxPreference preference =
                    (CheckBoxPreference) itemTypeCategory.getPreference(i);
            if (Constants.BNRItemType.APK.equals(prefItemTypeMap.get(preference))) {
                preference.setChecked(false);
                preference.getOnPreferenceChangeListener().onPreferenceChange(preference, false);
            }
        }
        if (selectedList.size() > 0) {
            mCallback.enableButton(getClass(), false);
            mPresenter.restore(selectedList);
        }
    }

    @Override
    public void onRestoreError(final SamsungCloudRestore.RestoreException exception) {
        Toast.makeText(mContext, R.string.restore_failed_dialog_header, Toast.LENGTH_SHORT).show();
        if (mRestoreDialog != null) {
            mRestoreDialog.dismiss();
            // Cleared so the next progress callback builds a fresh dialog rather than reusing the
            // dismissed one.
            mRestoreDialog = null;
        }
        mCallback.onBNREnded();
        // OK needs no action beyond closing the dialog.
        DialogInterface.OnClickListener listener = (dialog, whichButton) -> {

        };
        String title = getString(R.string.restore_failed_dialog_header);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        // Each known error code picks the dialog's message. For app failures the title is replaced
        // and the failed app names are listed below a header. An unknown code shows only the
        // title.
        switch (exception.getError()) {
            case "error_network":
                builder.setMessage(getString(R.string.network_fail));
                break;
            case "error_app_restore":
                ArrayAdapter<String> appsAdapter = new ArrayAdapter<>(mContext,
                        R.layout.apps_layout_list_item, R.id.applist_text, exception.getFailedApps());
                View viewApps = LayoutInflater.from(mContext)
                        .inflate(R.layout.apps_list_body, null);
                View headerApps = LayoutInflater.from(mContext)
                        .inflate(R.layout.apps_header_view, null);
                TextView headerTextView = (TextView) headerApps.findViewById(R.id.applist_body);
                ListView listViewApps = (ListView) viewApps.findViewById(R.id.apps_list);
                headerTextView.setText(Html.fromHtml(getString(R.string.could_not_restore_apps_desc)));
                listViewApps.addHeaderView(headerApps);
                listViewApps.setAdapter(appsAdapter);
                builder.setTitle(getString(R.string.could_not_restore_apps));
                builder.setView(viewApps);
                break;
            case "error_general":
                builder.setMessage(getString(R.string.unknow_error_restore));
                break;
            case "error_insufficient_local_storage":
                builder.setMessage(getString(R.string.delete_restore_data_from_phone));
                break;
            default:
                break;
        }
        builder.setPositiveButton(android.R.string.ok, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
        mCallback.enableButton(getClass(), true);
    }

    @Override
    public void onCancelSuccess() {
        // The cancelling dialog is dismissed only if it exists and is showing, and the button is
        // enabled again in any case.
        if (mCancelDialog != null && mCancelDialog.isShowing()) {
            mCancelDialog.dismiss();
        }
        mCallback.enableButton(getClass(), true);
    }

    @Override
    public void startRestore(final Set<Constants.BNRItemType> selectedList,
                             final List<Item> toBeRestored, final BackedupDevice device) {
        // The presenter calls this only after buttonClicked or a prompt button passed the mBound
        // check, so mService has already been set by the connection.
        mService.startRestore(selectedList, toBeRestored, device);
    }
}
