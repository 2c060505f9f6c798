/*
 * Drives the backup-and-restore main settings screen by relaying View requests to use cases for
 * cloud usage, last backup times, the Samsung account and OD link status. Each use case reports
 * back through this presenter's callback methods, which pass results on only while a View is
 * attached between attachView and detachView. Click handlers check data connectivity and the
 * shared StateMachine state, and report refusals through onClickError with one of the int codes
 * below. The account flow is chained: onAuthPrefClicked asks whether an account exists, and the
 * answer starts either showing account info or adding one, whose results the View launches as
 * activities.
 */
package com.samsung.knox.securefolder.presentation.bnr.presenter;

import android.content.Context;

import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.domain.abstractions.ICloudCommonSDK;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetCloudStorage;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetLastBackupTimes;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetODLinkedStatus;
import com.samsung.knox.securefolder.domain.interactors.bnr.ManageSamsungAccount;
import com.samsung.knox.securefolder.domain.pojo.bnr.CloudStoragePojo;
import com.samsung.knox.securefolder.domain.pojo.bnr.LastBackupTimesPojo;

import java.util.Set;

import javax.inject.Inject;

public class MainFragmentPresenter extends BasePresenter
        implements GetCloudStorage.Callback, GetLastBackupTimes.Callback, ManageSamsungAccount.Callback, GetODLinkedStatus.Callback {

    private static final String TAG = "BNR::" + MainFragmentPresenter.class.getSimpleName();
    private GetCloudStorage mGetCloudStorageUseCase;
    private GetLastBackupTimes mGetLastBackupTimesUC;
    private GetODLinkedStatus mGetODLinkedStatusUC;
    private View mView;
    private ManageSamsungAccount mManageSAUseCase;
    private ICloudCommonSDK mCloudSDK;
    private StateMachine mBNRState;
    private IPlatform mPlatform;
    private ILogger mLogger;
    /**
     * Error codes sent to View.onClickError; each of the five values 0 to 4 is distinct, so the
     * View can switch on them.
     */
    public static final int NO_INTERNET = 0;
    public static final int CANT_BACKUP_RESTOREINPROGRESS = 1;
    public static final int CANT_RESTORE_BACKUPINPROGRESS = 2;
    public static final int CANT_DELETE_BACUPINPROGRESS = 3;
    public static final int CANT_DELETE_RESTOREINPROGRESS = 4;
    private Context mContext;

    @Inject
    public MainFragmentPresenter(@ApplicationContext Context context, GetCloudStorage GetCloudStorage,
                                 GetLastBackupTimes GetLastBackupTimesUC, GetODLinkedStatus GetODLinkedStatusUC,
                                 ManageSamsungAccount manageSAUseCase, ICloudCommonSDK cloudSDK, StateMachine BNR_STATE, IPlatform platform, ILogger logger) {

        this.mGetCloudStorageUseCase = GetCloudStorage;
        this.mGetLastBackupTimesUC = GetLastBackupTimesUC;
        this.mGetODLinkedStatusUC = GetODLinkedStatusUC;
        this.mManageSAUseCase = manageSAUseCase;
        this.mCloudSDK = cloudSDK;
        this.mBNRState = BNR_STATE;
        this.mPlatform = platform;
        this.mLogger = logger;
        this.mContext = context;
    }

    /**
     * The cached OD_LINKED preference is checked first: if it is true the cloud preference is
     * hidden at once with no query; otherwise the status is fetched and getODLinkedStatusSuccess
     * hides it if linked.
     */
    public void attachView(View view) {
        mView = view;
        if (getODLinkStatusPref()) {
            mView.hideCloudPref();
        } else {
            getODLinkedStatus();
        }
    }

    /**
     * Every callback below checks mView for null, so results that arrive after detaching are
     * dropped instead of touching a gone screen.
     */
    public void detachView() {
        mView = null;
    }

    public void getCloudUsage() {
        mGetCloudStorageUseCase.getCloudUsage(this);
    }

    public void getLastBackupTimes() {
        mGetLastBackupTimesUC.getLastBackupTimes(this, false);
    }

    /**
     * The presenter attaches itself as the account use case's callback before every request,
     * because triggerAccountUseCase drives the same use case; the answer arrives in
     * getAccountIdResult.
     */
    public void getAccountName() {
        mManageSAUseCase.attachCallback(this);
        mManageSAUseCase.getAccountId();
    }

    private void triggerAccountUseCase() {
        mManageSAUseCase.attachCallback(this);
        mManageSAUseCase.isAccountExists();
    }

    public void getODLinkedStatus() {
        mGetODLinkedStatusUC.getODLinkedStatus(this);
    }

    /**
     * Returns true only when a view is attached and a data network is up; without a network the
     * View also gets NO_INTERNET, and without a view the failure is only logged.
     */
    private boolean checkInternetAndInformView() {
        if (mView == null) {
            mLogger.f(TAG, "view is null");
            return false;
        }

        if (!mPlatform.isDataNetworkConnected()) {
            mView.onClickError(NO_INTERNET);
            return false;
        }
        return true;

    }

    /**
     * Backup is refused while a restore is running: with the state at DOWNLOAD and a network, the
     * View gets CANT_BACKUP_RESTOREINPROGRESS and false is returned.
     */
    public boolean onBackupPrefClicked() {
        if (checkInternetAndInformView()) {
            if (mBNRState.getState().equals(Constants.BNRState.DOWNLOAD) ||
                    mBNRState.getState().equals(Constants.BNRState.RESTORE)) {
                mView.onClickError(CANT_BACKUP_RESTOREINPROGRESS);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The mirror of the backup check: UPLOAD or COLLECT means a backup is running, so restore is
     * refused with CANT_RESTORE_BACKUPINPROGRESS.
     */
    public boolean onRestorePrefClicked() {
        if (checkInternetAndInformView()) {
            if (mBNRState.getState().equals(Constants.BNRState.UPLOAD) ||
                    mBNRState.getState().equals(Constants.BNRState.COLLECT)) {
                mView.onClickError(CANT_RESTORE_BACKUPINPROGRESS);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Delete is allowed only in DEFAULT. Any other state returns false, with a backup or restore
     * error for UPLOAD/COLLECT or DOWNLOAD/RESTORE, and with no message for any other state.
     */
    public boolean onDeletePrefClicked() {
        if (checkInternetAndInformView()) {
            if (mBNRState.getState().equals(Constants.BNRState.DEFAULT))
                return true;
            if (mBNRState.getState().equals(Constants.BNRState.UPLOAD) ||
                    mBNRState.getState().equals(Constants.BNRState.COLLECT)) {
                mView.onClickError(CANT_DELETE_BACUPINPROGRESS);
            } else if (mBNRState.getState().equals(Constants.BNRState.DOWNLOAD) ||
                    mBNRState.getState().equals(Constants.BNRState.RESTORE)) {
                mView.onClickError(CANT_DELETE_RESTOREINPROGRESS);
            }
        }
        return false;
    }

    /**
     * Starts the account chain only when online; the result lands in isAccountExistsResult.
     */
    public void onAuthPrefClicked() {
        if (checkInternetAndInformView()) {
            triggerAccountUseCase();
        }
    }

    @Override
    public void onSuccess(CloudStoragePojo result) {
        if (null != mView) {
            mView.loadUsageInfo(result);
        }
    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
        if (null != mView) {
            mView.onErrorGettingStorage(error);
        }
    }

    @Override
    public void onProgress(Void voids) {
    }

    @Override
    public void onGetLastBackupTimesSuccess(LastBackupTimesPojo result) {
        // Finds the newest time across all item types, e.g. {CONTACTS: 100, CALENDAR: 250} gives
        // 250. Long.MIN_VALUE serves as a marker for an empty map, and in that case the View is
        // told nothing.
        Long maxTime = Long.MIN_VALUE;
        Set<Constants.BNRItemType> keys = result.map.keySet();
        for (Constants.BNRItemType key : keys) {
            maxTime = Math.max(maxTime, result.map.get(key));
        }

        if (null != mView) {
            if (!maxTime.equals(Long.MIN_VALUE))
                mView.onGetLastBackupTimeSuccess(maxTime);
        }
    }

    @Override
    public void onNoExistingBackup() {
        if (null != mView) {
            mView.onNoExistingBackup();
        }
    }

    /**
     * A failure to read backup times is shown the same way as having no backup at all.
     */
    @Override
    public void onGetLastBackupTimesError(Throwable error) {
        if (null != mView) {
            mView.onNoExistingBackup();
        }
    }

    @Override
    public void getAccountIdResult(String result) {
        if (mView != null) {
            // A null account id is treated as signed out, so cached backup times, the shown
            // account info and the cloud SDK state are all cleared, and the View shows no backup.
            if (result == null) {
                mGetLastBackupTimesUC.clearBackupTimes();
                mView.clearAccountInfo();
                mView.onNoExistingBackup();
                mCloudSDK.clear();
            } else {
                mView.loadAccountInfo(result);
            }
        }
    }

    @Override
    public void isAccountExistsResult(boolean result) {
        // An existing account opens its info screen, and otherwise the add-account flow starts.
        // Each branch logs its own event pair.
        if (result) {
            mManageSAUseCase.showAccountInfo();
            SALogging.getInstance().insertEventLog("410", "4100");
        } else {
            SALogging.getInstance().insertEventLog("400", "4000");
            mManageSAUseCase.addAccount();
        }
    }


    /**
     * Both account flows end here or in addAccountResult, passing the use case's result on as-is
     * for the View to start an activity with.
     */
    @Override
    public void showAccountInfoResult(Object result) {
        if (mView != null) {
            mView.startActivityWithObject(result);
        }
    }

    @Override
    public void addAccountResult(Object result) {
        if (mView != null) {
            mView.startActivityWithObject(result);
        }
    }

    @Override
    public void getODLinkedStatusSuccess(Boolean isLinked) {
        // Only a true result changes the UI; false leaves the cloud preference visible.
        if (isLinked) {
            if (mView != null) {
                mView.hideCloudPref();
            }
        }
    }

    /**
     * Reads the flag from the private AccountPrefs file. It defaults to false when the key is
     * absent, which makes attachView query the use case.
     */
    public boolean getODLinkStatusPref() {
        return mContext.getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("OD_LINKED", false);
    }

    /**
     * Contract the screen implements; onClickError receives one of the int codes defined above.
     */
    public interface View {

        void loadUsageInfo(CloudStoragePojo result);

        void loadAccountInfo(String result);

        void clearAccountInfo();

        void startActivityWithObject(Object result);

        void onErrorGettingStorage(Throwable result);

        void onGetLastBackupTimeSuccess(long result);

        void onNoExistingBackup();

        void onError(Throwable e);

        void onClickError(int errorID);

        void hideCloudPref();

    }
}
