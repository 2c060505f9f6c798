/*
 * Shows the backup screen: a checkbox per data category plus an auto-backup switch, with progress,
 * cancel and result dialogs while a backup runs in BackupService. onCreate injects dependencies,
 * attaches the fragment to BackupPresenter and requires the host activity to implement
 * FragmentCallback, which owns the backup button. onStart starts and binds the service, and the
 * connection attaches the fragment as the service's client; onStop saves the selection and
 * unbinds. Callback methods fill in saved selections, last-backup times and the auto-backup state,
 * and report collecting, upload progress, success, error and cancel. mBound, mService, the two
 * dialogs and isBackupCancelled carry state between these callbacks.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.fragment;

import androidx.preference.SeslPreferenceMembersKt;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudBackup;
import com.samsung.knox.securefolder.presentation.bnr.presenter.BackupPresenter;
import com.samsung.knox.securefolder.presentation.bnr.presenter.BackupServicePresenter;
import com.samsung.knox.securefolder.presentation.bnr.view.Utility;
import com.samsung.knox.securefolder.backuprestore.util.AutoBackupSchedulerImpl;
import com.samsung.knox.securefolder.presentation.bnr.view.service.BackupService;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class BackupFragment extends PreferenceFragmentCompat implements BackupPresenter.Callback,
        BackupServicePresenter.Callback {

    private static final String TAG = "BNR::" + BackupFragment.class.getSimpleName();

    SwitchPreference    autoBackupPref;
    /**
     * Nine category checkboxes; getItemTypesFromSelection, disableBackupOptions and
     * enableBackupOptions each treat all nine together.
     */
    CheckBoxPreference  contactPref, imagePref, videoPref, audioPref, appPref,
                        docPref, sfSettingsPref, calPref, notesPref;
    Context             mContext;
    /**
     * Host activity cast in onCreate and cleared in onDetach, so callbacks check it for null
     * before using it.
     */
    FragmentCallback    mCallback;
    private SelectionListener   mSelectionListener;
    @Inject BackupPresenter mPresenter;
    @Inject ILogger mLogger;
    @Inject IPlatform mPlatform;

    private BackupService mService;
    /**
     * Progress dialog built by setupDialog; collecting and uploadProgress rebuild it whenever it
     * is null or not showing.
     */
    private AlertDialog mBackupDialog;
    /**
     * Content view of the progress dialog, looked up by collecting and uploadProgress to update
     * the bar, percent and size texts.
     */
    private View mRootView;
    private AlertDialog mCancelDialog;
    /**
     * Set when the user presses Cancel so the next onBackupSuccess report is swallowed instead of
     * showing a completion toast.
     */
    private boolean isBackupCancelled = false;

    // Indicates whether the fragment is bound to BackupService
    private boolean mBound = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
        mCallback = null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection must happen before attachView, because mPresenter is null until then.
        SFApplication.getBNRComponent().inject(this);
        mPresenter.attachView(this);
        // Throws ClassCastException if the host activity does not implement FragmentCallback.
        mCallback = (FragmentCallback) getActivity();
        // The backup button starts disabled; callers of enableButton turn it back on later.
        mCallback.enableButton(this.getClass(), false); //disable backup button

        mSelectionListener = new SelectionListener(this.getClass(), mCallback);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the activity was opened with the from_notification extra, the fragment re-attaches
        // itself as client so the service can report the running backup again.
        boolean showDialog = getActivity().getIntent().getBooleanExtra("from_notification", false);

        if (mService != null && showDialog) {
            mService.attachClient(this, false);
        }

        // notify Activity which fragment is currently resumed.
        mCallback.onFragmentResumed(this.getClass());
        mPresenter.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Starting the service as well as binding keeps it running after onStop unbinds, so a
        // backup can continue while the screen is hidden.
        Intent serviceInt = new Intent(mContext, BackupService.class);
        mContext.startService(serviceInt);
        mContext.bindService(serviceInt,
                mConnection,
                Context.BIND_AUTO_CREATE);

        // A dialog left over from an earlier start is closed; collecting and uploadProgress
        // recreate it when the service reports again.
        if (mBackupDialog != null) {
            mBackupDialog.dismiss();
        }


        // A service that is still bound is reattached here. Otherwise mBound is false and
        // onServiceConnected attaches the client instead.
        if (mBound) {
            mService.attachClient(this, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The current checkbox state and switch are persisted on every stop, so reopening the
        // screen can restore them through setCheckedOptions and setCheckedAutoBackupSwitch.
        Set<Constants.BNRItemType> backupTypes = new HashSet<>();
        backupTypes.addAll(getItemTypesFromSelection());
        mPresenter.savePrefs(backupTypes, autoBackupPref.isChecked());
        if (mBound) {
            mService.detachClient();
        }
        // unbindService is called even when mBound is false, which covers a bind whose connection
        // has not yet been reported.
        mContext.unbindService(mConnection);
        mBound = false;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        setPreferencesFromResource(R.xml.backup_preference, null);

        autoBackupPref = (SwitchPreference) findPreference("pref_autobackup");
        String summary = getString(R.string.auto_backup_dialog_message);
        // The message has a placeholder filled with "1".
        autoBackupPref.setSummary(String.format(summary, "1"));
        SeslPreferenceMembersKt.seslSetSummaryColor(autoBackupPref, mContext.getColor(R.color.text_gray_color));

        // Every category starts with a "last backed up: never" line; onGetLastBackupTimeSuccess
        // later replaces it with a date.
        String endOfString = "\n" + getString(R.string.last_backed_up,
                getString(R.string.never));
        contactPref = (CheckBoxPreference) findPreference("contacts_pref");
        contactPref.setSummary(getString(R.string.contacts_desc)
                .concat(endOfString));
        // All checkboxes share one SelectionListener, which receives the host activity callback in
        // onCreate.
        contactPref.setOnPreferenceChangeListener(mSelectionListener);
        SeslPreferenceMembersKt.seslSetSummaryColor(contactPref, mContext.getColor(R.color.text_gray_color));

        imagePref = (CheckBoxPreference) findPreference("image_pref");
        imagePref.setSummary(getString(R.string.photos_desc)
                .concat(endOfString));
        imagePref.setOnPreferenceChangeListener(mSelectionListener);
        SeslPreferenceMembersKt.seslSetSummaryColor(imagePref, mContext.getColor(R.color.text_gray_color));

        videoPref = (CheckBoxPreference) findPreference("video_pref");
        videoPref.setSummary(getString(R.string.videos_desc)
                .concat(endOfString));
        videoPref.setOnPreferenceChangeListener(mSelectionListener);
        SeslPreferenceMembersKt.seslSetSummaryColor(videoPref, mContext.getColor(R.color.text_gray_color));

        audioPref = (CheckBoxPreference) findPreference("audio_pref");
        audioPref.setSummary(getString(R.string.music_desc)
                .concat(endOfString));
        audioPref.setOnPreferenceChangeListener(mSelectionListener);
        SeslPreferenceMembersKt.seslSetSummaryColor(audioPref, mContext.getColor(R.color.text_gray_color));

        docPref = (CheckBoxPreference) findPreference("doc_pref");
        docPref.setSummary(getString(R.string.documents_desc)
                .concat(endOfString));
        docPref.setOnPreferenceChangeListener(mSelectionListener);
        SeslPreferenceMembersKt.seslSetSummaryColor(docPref, mContext.getColor(R.color.text_gray_color));

        appPref = (CheckBoxPreference) findPreference("app_pref");
        appPref.setSummary(getString(R.string.application_desc)
                .concat(endOfString));
        appPref.setOnPreferenceChangeListener(mSelectionListener);
        SeslPreferenceMembersKt.seslSetSummaryColor(appPref, mContext.getColor(R.color.text_gray_color));

        sfSettingsPref = (CheckBoxPreference) findPreference("sfsettings_pref");
        sfSettingsPref.setSummary(getString(R.string.securefolder_desc)
                .concat(endOfString));
        sfSettingsPref.setOnPreferenceChangeListener(mSelectionListener);
        SeslPreferenceMembersKt.seslSetSummaryColor(sfSettingsPref, mContext.getColor(R.color.text_gray_color));

        calPref = (CheckBoxPreference) findPreference("cal_pref");
        calPref.setSummary(getString(R.string.calendar_desc)
                .concat(endOfString));
        calPref.setOnPreferenceChangeListener(mSelectionListener);
        SeslPreferenceMembersKt.seslSetSummaryColor(calPref, mContext.getColor(R.color.text_gray_color));

        notesPref = (CheckBoxPreference) findPreference("notes_pref");
        // The notes summary is a Spannable from getNotesSummary so the locked-notes line can be
        // coloured.
        notesPref.setTitle(Utility.getStringId(R.string.samsungnote));
        notesPref.setSummary(getNotesSummary(endOfString));
        notesPref.setOnPreferenceChangeListener(mSelectionListener);
        SeslPreferenceMembersKt.seslSetSummaryColor(notesPref, mContext.getColor(R.color.text_gray_color));
    }

    /**
     * Maps each checked box to one item type; returns an empty set when nothing is checked.
     * CONTACT_SETTINGS and CAL_SETTINGS are never produced here.
     */
    private Set<Constants.BNRItemType> getItemTypesFromSelection() {
        Set<Constants.BNRItemType> checkedItemTypes = new HashSet<>();
        if (contactPref.isChecked()) {
            checkedItemTypes.add(Constants.BNRItemType.CONTACTS);
        }

        if (imagePref.isChecked()) {
            checkedItemTypes.add(Constants.BNRItemType.IMAGE);
        }

        if (videoPref.isChecked()) {
            checkedItemTypes.add(Constants.BNRItemType.VIDEO);
        }

        if (audioPref.isChecked()) {
            checkedItemTypes.add(Constants.BNRItemType.AUDIO);
        }

        if (appPref.isChecked()) {
            checkedItemTypes.add(Constants.BNRItemType.APK);
        }

        if (docPref.isChecked()) {
            checkedItemTypes.add(Constants.BNRItemType.DOCUMENTS);
        }

        if (sfSettingsPref.isChecked()) {
            checkedItemTypes.add(Constants.BNRItemType.KNOX_SETTINGS);
        }

        if (calPref.isChecked()) {
            checkedItemTypes.add(Constants.BNRItemType.CALENDAR);
        }

        if (notesPref.isChecked()) {
            checkedItemTypes.add(Constants.BNRItemType.SAMSUNGNOTE);
        }
        return checkedItemTypes;
    }

    public void buttonClicked() {
        // Logs an analytics event before any network check.
        SALogging.getInstance().insertEventLog("430",
                "4302");
       // Checks run in order and only the first failing one shows a toast: no data network, then
       // mobile hotspot, then roaming with data roaming off.
       if (!mPlatform.isDataNetworkConnected()) {
           Toast.makeText(mContext, R.string.network_fail, Toast.LENGTH_SHORT).show();
       } else if (mPlatform.isConnectedToMobileHotspot()) {
           Toast.makeText(mContext, R.string.toast_hotspot_enabled, Toast.LENGTH_SHORT).show();
       } else if (mPlatform.isRoamingAndDataRoamingOff()) {
            Toast.makeText(mContext, R.string.toast_roaming_disable, Toast.LENGTH_SHORT).show();
       } else {
           // If the service is not yet bound, the click does nothing and no message is shown.
           if (mBound) {
               mService.startBackup(getItemTypesFromSelection());
               // The button stays disabled during the backup; onBackupSuccess, onBackupError and
               // onCancelSuccess re-enable it.
               mCallback.enableButton(this.getClass(), false);
           }
       }
    }

    @Override
    public void disableBackupOptions() {
        contactPref.setEnabled(false);
        imagePref.setEnabled(false);
        docPref.setEnabled(false);
        videoPref.setEnabled(false);
        appPref.setEnabled(false);
        audioPref.setEnabled(false);
        calPref.setEnabled(false);
        notesPref.setEnabled(false);
        sfSettingsPref.setEnabled(false);
        // Unlike enableBackupOptions, this also disables the activity's backup button.
        mCallback.enableButton(this.getClass(), false);
    }

    @Override
    public void enableBackupOptions() {
        contactPref.setEnabled(true);
        imagePref.setEnabled(true);
        docPref.setEnabled(true);
        videoPref.setEnabled(true);
        appPref.setEnabled(true);
        audioPref.setEnabled(true);
        calPref.setEnabled(true);
        notesPref.setEnabled(true);
        // The backup button is not touched here; each caller enables it separately.
        sfSettingsPref.setEnabled(true);
    }

    @Override
    public void onNoExistingBackup() {
        // Resets the contacts, images, documents, videos, apps and music summaries to the "never"
        // text.
        String endOfString = "\n" + getString(R.string.last_backed_up,
                getString(R.string.never));

        contactPref.setSummary(getString(R.string.contacts_desc)
                .concat(endOfString));

        imagePref.setSummary(getString(R.string.photos_desc)
                .concat(endOfString));

        docPref.setSummary(getString(R.string.documents_desc)
                .concat(endOfString));

        videoPref.setSummary(getString(R.string.videos_desc)
                .concat(endOfString));

        appPref.setSummary(getString(R.string.application_desc)
                .concat(endOfString));

        audioPref.setSummary(getString(R.string.music_desc)
                .concat(endOfString));
    }

    @Override
    public void onGetLastBackupTimeSuccess(Map<Constants.BNRItemType, Long> backupInfo) {

        // Only categories present in the map are updated; the others keep their current summary
        // text.
        for (Constants.BNRItemType key : backupInfo.keySet()) {
            String endOfString = "\n" + getString(R.string.last_backed_up,
                    Utility.getDate(backupInfo.get(key)));

            switch (key) {
                case CONTACTS:
                    contactPref.setSummary(getString(R.string.contacts_desc)
                            .concat(endOfString));
                    break;
                case IMAGE:
                    imagePref.setSummary(getString(R.string.photos_desc)
                            .concat(endOfString));
                    break;
                case DOCUMENTS:
                    docPref.setSummary(getString(R.string.documents_desc)
                            .concat(endOfString));
                    break;
                case VIDEO:
                    videoPref.setSummary(getString(R.string.videos_desc)
                            .concat(endOfString));
                    break;
                case AUDIO:
                    audioPref.setSummary(getString(R.string.music_desc)
                            .concat(endOfString));
                    break;
                case APK:
                    appPref.setSummary(getString(R.string.application_desc)
                            .concat(endOfString));
                    break;
                case SAMSUNGNOTE:
                    // Notes go through getNotesSummary so the red locked-notes line is kept.
                    notesPref.setSummary(getNotesSummary(endOfString));
                    break;
                case CALENDAR:
                    calPref.setSummary(getString(R.string.calendar_desc)
                            .concat(endOfString));
                    break;
                case KNOX_SETTINGS:
                    sfSettingsPref.setSummary(getString(R.string.securefolder_desc)
                            .concat(endOfString));
                    break;
            }
        }
    }

    /**
     * Schedule the job that starts AutoBackupService
     */
    @Override
    public void scheduleAutoBackupJob() {
        new AutoBackupSchedulerImpl().schedule();
    }

    /**
     * Cancel the pending job that starts AutoBackupService
     */
    @Override
    public void cancelAutoBackupJob() {
        new AutoBackupSchedulerImpl().cancel();
    }

    @Override
    public void setCheckedAutoBackupSwitch(boolean autobackupOn) {
        // Logs the switch state as 1 or 0 along with the event.
        SALogging.getInstance().insertEventLog("430",
                "4300", autobackupOn ? 1L : 0L);
        autoBackupPref.setChecked(autobackupOn);
    }

    /**
     * Checks the CheckBoxPreference and calls it's callback.
     * @param checkBoxPreference - CheckBoxPref to check and call callback
     */
    private void checkAndCallListener(CheckBoxPreference checkBoxPreference) {
        checkBoxPreference.setChecked(true);
        Preference.OnPreferenceChangeListener onChangeListener = checkBoxPreference
                .getOnPreferenceChangeListener();
        onChangeListener.onPreferenceChange(checkBoxPreference,true);
    }

    @Override
    public void setCheckedOptions(Set<Constants.BNRItemType> checkedOptions) {

        // Only checks boxes; boxes whose types are absent stay as they are. A repeated type calls
        // the listener again.
        for (Constants.BNRItemType key : checkedOptions) {
            switch (key) {
                case CONTACTS:
                // CONTACT_SETTINGS restores the same box as CONTACTS, and CAL_SETTINGS the same
                // box as CALENDAR.
                case CONTACT_SETTINGS:
                    checkAndCallListener(contactPref);
                    break;
                case IMAGE:
                    checkAndCallListener(imagePref);
                    break;
                case DOCUMENTS:
                    checkAndCallListener(docPref);
                    break;
                case VIDEO:
                    checkAndCallListener(videoPref);
                    break;
                case AUDIO:
                    checkAndCallListener(audioPref);
                    break;
                case APK:
                    checkAndCallListener(appPref);
                    break;
                case SAMSUNGNOTE:
                    checkAndCallListener(notesPref);
                    break;
                case CAL_SETTINGS:
                case CALENDAR:
                    checkAndCallListener(calPref);
                    break;
                case KNOX_SETTINGS:
                    checkAndCallListener(sfSettingsPref);
                    break;
            }
        }

        // Keep the backup button disabled while the options are disabled.
        if (!contactPref.isEnabled()) {
            mCallback.enableButton(this.getClass(), false);
        }
    }

    private void showCancelDialog(){
        // Replaces the progress dialog with an indeterminate, non-cancellable "cancelling" dialog
        // that stays until onCancelSuccess dismisses it.
        mBackupDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater factory =
                LayoutInflater.from(mContext);
        final View progressDialogView = factory.inflate(R.layout.bnr_progress_dialog_layout, null);
        LinearLayout dialogLayout = progressDialogView.findViewById(R.id.dialog_layout);
        ProgressBar progressbar = progressDialogView.findViewById(R.id.cur_file_progressbar);
        progressbar.setIndeterminate(true);
        // Top padding is set to zero; the other sides keep the layout's values.
        dialogLayout.setPadding(dialogLayout.getPaddingLeft(), 0, dialogLayout.getPaddingRight(),
                dialogLayout.getPaddingBottom());
        builder.setView(progressDialogView);
        mCancelDialog = builder.create();
        mCancelDialog.setTitle(SFApplication.getAppContext().getString(R.string.cancelling_message));
        mCancelDialog.setCancelable(false);
        mCancelDialog.show();
    }

    private void setupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater factory =
                LayoutInflater.from(mContext);
        mRootView = factory.inflate(R.layout.bnr_progress_dialog_layout, null);
        builder.setView(mRootView);
        builder.setTitle("Dummy Title");
        // Hide closes the dialog and attaches the fragment again with true, where every other
        // attach call passes false.
        builder.setPositiveButton(R.string.bnr_hide, (dialog, which) -> {
            SALogging.getInstance().insertEventLog("430",
                    "4309");
           //hide dialog
            mBackupDialog.dismiss();
            mService.attachClient(this, true);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            SALogging.getInstance().insertEventLog("430",
                    "4308");
            // Marks the cancel so the next onBackupSuccess is ignored, and shows the cancelling
            // dialog until onCancelSuccess arrives.
            mService.cancelBackup();
            showCancelDialog();
            isBackupCancelled = true;
        });
        mBackupDialog = builder.create();
        mBackupDialog.setCanceledOnTouchOutside(false);
        // Back and outside touches cannot close the dialog, so only Hide or Cancel can close it.
        mBackupDialog.setCancelable(false);
        mBackupDialog.show();
        // Cancel stays disabled until upload progress is reported
        Button negativeButton = mBackupDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setEnabled(false);
    }

    @Override
    public void collecting(String collectorName) {
        // setupDialog also shows the dialog, so after this block it is normally showing.
        if (mBackupDialog == null || !mBackupDialog.isShowing())  {
            setupDialog();
        }
        if (!mBackupDialog.isShowing()) {
            mBackupDialog.show();
        }
        // A collector name with no known resource leaves the previous title in place.
        Integer resId = Utility.getCollectorResId(collectorName);
        if (resId != null) {
            mBackupDialog.setTitle(mContext.getString(R.string.collecting_data,
                    getString(resId)));
        }

        ProgressBar progressbar = mRootView.findViewById(R.id.cur_file_progressbar);
        progressbar.setIndeterminate(true);
    }

    @Override
    public void uploadProgress(long bytesTransmitted, long bytesTotal) {
        // Reports that arrive after onDetach are dropped, because mContext is needed to build and
        // format the dialog.
        if (mContext == null) {
            return;
        }

        if (mBackupDialog == null || !mBackupDialog.isShowing()) {
            setupDialog();
        }
        if (!mBackupDialog.isShowing()) {
            mBackupDialog.show();
        }
        // Cancel is offered only while the upload is unfinished: 40 of 100 bytes enables it, 100
        // of 100 disables it.
        if (bytesTransmitted < bytesTotal) {
            mBackupDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
        } else {
            mBackupDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
        }
        mBackupDialog.setTitle(mContext.getString(R.string.backup_progress_msg));
        ProgressBar progressbar = mRootView.findViewById(R.id.cur_file_progressbar);
        progressbar.setIndeterminate(false);

        mRootView.findViewById(R.id.bnr_dialog_percent).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.bnr_dialog_count).setVisibility(View.VISIBLE);
        // Float division gives the fraction, e.g. 25 MB of 100 MB gives 0.25, bar value 25 and
        // text "25%". With bytesTotal 0 the fraction is NaN (or Infinity), which the int cast
        // turns into 0 (or Integer.MAX_VALUE).
        float progress = (float) bytesTransmitted / bytesTotal;
        progressbar.setProgress((int) (progress * 100));

        NumberFormat format = NumberFormat.getPercentInstance();
        // Percent text is rounded to whole numbers, so 0.256 shows as "26%".
        format.setMaximumFractionDigits(0);
        String progressText = format.format(progress);
        TextView progressView = mRootView.findViewById(R.id.bnr_dialog_percent);
        progressView.setText(progressText);

        // Shows transferred and total sizes in short form, such as "12 MB/48 MB".
        String countText = Formatter.formatShortFileSize(mContext, bytesTransmitted)
                .concat("/")
                .concat(Formatter.formatShortFileSize(mContext, bytesTotal));
        TextView countView = mRootView.findViewById(R.id.bnr_dialog_count);
        countView.setText(countText);

    }

    /**
     * Show toast and reset UI upon successful backup.
     */
    @Override
    public void onBackupSuccess(final boolean error) {

        // One report after a user cancel is swallowed and the flag is cleared, so the next backup
        // behaves normally.
        if (isBackupCancelled) {
            isBackupCancelled = false;
            return;
        }
        // Ignored while detached, since mCallback is null after onDetach.
        if (mCallback == null) {
            return;
        }
        mCallback.onBNREnded();
        String msg;
        mLogger.d(TAG, "success backup");

        // error is true when files over 1 GB were skipped; the message placeholder is filled with
        // "1".
        if (error) {
            msg = getString(
                    R.string.backup_complete_except_files_greater_than_1gb,
                    "1");
        } else {
            msg = getString(R.string.backup_complete_toast);
        }

        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                .show();
        if (mBackupDialog != null) {
            mBackupDialog.dismiss();
        }

        // The presenter is told first, then the options and button are enabled for another backup.
        mPresenter.onBackupSuccess();
        enableBackupOptions();
        mCallback.enableButton(this.getClass(), true);
    }

    @Override
    public void onBackupError(SamsungCloudBackup.BackupException exception) {
        // Ignored while detached, since mCallback is null after onDetach.
        if (mCallback == null) {
            return;
        }
        mCallback.onBNREnded();
        if (mBackupDialog != null) {
            mBackupDialog.dismiss();
            // Nulling the dialog makes the next collecting or uploadProgress build a fresh one.
            mBackupDialog = null;
        }

        String title;
        String msg;

        title = getString(R.string.backup_failed_dialog_header);

        android.app.AlertDialog.Builder dialogBuilder =
                new android.app.AlertDialog.Builder(mContext);
        dialogBuilder.setTitle(title);

        String error = exception.getError();
        // Every error except the over-1 GB one gets a generic toast; that one gets its own toast
        // below.
        if (!"error_greater_than_1gb_file_present".equals(error)) {
            Toast.makeText(mContext, R.string.could_not_backup, Toast.LENGTH_SHORT).show();
        }
        boolean showDialog = true;
        switch (error) {
            case "error_insufficient_storage_space": {
                long freeRemote = exception.getAvailableCloudSpace();
                long usedBySF = exception.getUploadSize();

                String usedString = Formatter.formatShortFileSize(mContext, usedBySF);
                String freeString = Formatter.formatShortFileSize(mContext, freeRemote);
                // The arguments are the upload size, the app name, the free cloud space and an
                // empty string, in that order.
                msg = getString(R.string.unable_to_backup_dialog_body, usedString, getString(R.string.app_real_name), freeString, "");
                dialogBuilder.setMessage(msg);
                break;
            }

            case "error_network":
                dialogBuilder.setMessage(getString(R.string.network_fail));
                break;
            case "error_greater_than_1gb_file_present":
                Toast.makeText(mContext, mContext.getString(R.string.greater_than_x_gb, "1"), Toast.LENGTH_SHORT).show();
                // The over-1 GB error ends with a toast only; no dialog is shown.
                showDialog = false;
                break;
            case "error_general":
                dialogBuilder.setMessage(getString(R.string.unknow_error_restore));
                break;
            // Unrecognised errors still show a dialog, with a title and no message.
            default:
                break;
        }
        if (showDialog) {
            dialogBuilder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {});
            // Create and show the AlertDialog
            dialogBuilder.create()
                    .show();
        }
        // Options and button are enabled again whether or not a dialog was shown.
        enableBackupOptions();
        mCallback.enableButton(this.getClass(), true);
    }

    @Override
    public void onCancelSuccess() {
        // Closes the cancelling dialog from showCancelDialog if it is still up.
        if (mCancelDialog != null && mCancelDialog.isShowing()) {
            mCancelDialog.dismiss();
        }

        enableBackupOptions();
        mCallback.enableButton(this.getClass(), true);
        Toast.makeText(mContext, R.string.toast_backup_cancelled, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds notes text, a newline, locked-notes text and endOfString, and colours only the
     * locked-notes line red.
     */
    private Spannable getNotesSummary(String endOfString) {
        String notesAndLockedNotes = getString(R.string.samsung_notes_desc) + "\n" +
                getString(R.string.locked_notes_description);
        String entireString = notesAndLockedNotes + endOfString;
        Spannable description = new SpannableString(entireString);
        // Start skips the notes text and its newline: a 10-character notes text gives start 11,
        // and a 20-character locked text gives end 31.
        int start = getString(R.string.samsung_notes_desc).length() + 1;
        int end = getString(R.string.locked_notes_description).length() + start;
        ForegroundColorSpan span = new ForegroundColorSpan(
                SFApplication.getAppContext().getColor(R.color.red_color));
        description.setSpan(span, start, end, 0);
        return description;
    }

    /**
     * Provides a connection to the Backup Service
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Cast the IBinder and get the BackupService instance
            if (service == null) {
                return;
            }

            BackupService.LocalBinder binder = (BackupService.LocalBinder) service;
            // The service receives the host activity class when it hands out its instance.
            mService = binder.getService(mCallback.getActivityClass());
            mService.attachClient(BackupFragment.this, false);
            // mBound is set only after attaching, so onStart, onStop and buttonClicked see a
            // service that already has a client.
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the flag is cleared; mService keeps its old reference.
            mBound = false;
        }
    };
}
