/*
 * Drives the backup settings screen: it loads the stored backup preference, pushes the auto backup
 * switch, checked item types and last backup times into the attached view, and writes the user's
 * choices back. The preference use case calls onPrefLoadSuccess, which checks mView and
 * mRefreshOnlyTime to decide what to refresh. attachView must come before onResume or savePrefs
 * for the view to receive updates, and detach stops later results from reaching it.
 */
package com.samsung.knox.securefolder.presentation.bnr.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine;
import com.samsung.knox.securefolder.domain.interactors.bnr.BackupPreference;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackupPreferencePojo;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 *  This class presenter of the mView layer.
 *  The clients can attach their view and inject their UseCases into this class.
 *  In order to perform data synchronizing, the clients can call @link{backup} APIs.
 * */

public class BackupPresenter extends BasePresenter
implements BackupPreference.Callback {

    private static final String TAG = "BNR::" + BackupPresenter.class.getSimpleName();

    private Callback mView;
    private StateMachine mStateMachine;
    private BackupPreference mBackupPrefUC;
    private ILogger mLogger;

    /**
     * When true, onPrefLoadSuccess refreshes only the last backup times and leaves the switch and
     * checkboxes as the user set them; set by onBackupSuccess and reset by attachView.
     */
    private boolean mRefreshOnlyTime;

    @Inject
    public BackupPresenter(StateMachine stateMachine, BackupPreference uc, ILogger logger){
        mLogger = logger;
        mStateMachine = stateMachine;
        mBackupPrefUC = uc;
    }

    /**
     * Resets the refresh-only flag so the first load after attaching fills every control, then
     * requests the preference with this presenter as callback.
     */
    public void attachView(Callback view){
        mView = view;
        mRefreshOnlyTime = false;
        mBackupPrefUC.loadPref(this);
        mLogger.d(TAG, "state: "+mStateMachine.getState().toString());

    }

    public void detach(){
        mView = null;
    }

    /**
     * Backup options are editable only while the state machine is in DEFAULT; any other state
     * disables them.
     */
    public void onResume(){
        if(mView != null) {
            if (mStateMachine.getState().equals(Constants.BNRState.DEFAULT)) {
                mView.enableBackupOptions();
            } else {
                mView.disableBackupOptions();
            }
        }
    }

    /**
     * This API save the user's selections to preference.
     * @param selectedItems: selected item types
     * @param isSwitchChecked: the state of the switch: on/off
     * */
    public void savePrefs(Set<Constants.BNRItemType> selectedItems, boolean isSwitchChecked){
        BackupPreferencePojo pojo;
        // Starts from the stored preference when one exists, so fields this method does not set,
        // such as the last backup times, are kept.
        if(mBackupPrefUC.exists()){
            pojo = mBackupPrefUC.loadPref();
        } else {
            pojo = new BackupPreferencePojo();
        }

        pojo.selectedItemTypes = selectedItems;

        pojo.autoBackupEnabled = isSwitchChecked;
        // Once this is saved as false, later loads show the stored selections instead of the
        // default full set.
        pojo.firstBackupFragLaunch = false;
        mBackupPrefUC.save(pojo);

        if(mView != null){
            if(isSwitchChecked){
                mView.scheduleAutoBackupJob();
            } else {
                mView.cancelAutoBackupJob();
            }
        }
    }

    @Override
    public void onPrefLoadSuccess(BackupPreferencePojo backupPref) {
        if(mView == null || backupPref == null) {
            return;
        }

        //after a backup only the last backup times are refreshed
        if(!mRefreshOnlyTime) {
            mView.setCheckedAutoBackupSwitch(backupPref.autoBackupEnabled);
            Set<Constants.BNRItemType> pojoSelections = new HashSet<>();
            // On first launch every user-selectable type is checked by default; afterwards the
            // saved selection is shown.
            if (backupPref.firstBackupFragLaunch) {
                pojoSelections.addAll(Constants.getUserSelectableItemTypes());
            } else {
                pojoSelections.addAll(backupPref.selectedItemTypes);
            }

            mView.setCheckedOptions(pojoSelections);
        }

        // An empty times map is reported to the view as no existing backup.
        if(backupPref.lastBackupTimes.size()>0){
            mView.onGetLastBackupTimeSuccess(backupPref.lastBackupTimes);

        }else {
            mView.onNoExistingBackup();
        }

    }

    public void onBackupSuccess(){
        mRefreshOnlyTime = true;
        mBackupPrefUC.loadPref(this);

    }

    public interface Callback {

        void setCheckedAutoBackupSwitch(boolean enabled);

        void disableBackupOptions();

        void enableBackupOptions();

        void onNoExistingBackup();

        void scheduleAutoBackupJob();

        void cancelAutoBackupJob();

        void onGetLastBackupTimeSuccess(Map<Constants.BNRItemType, Long> times);

        void setCheckedOptions(Set<Constants.BNRItemType> checks);
    }
}
