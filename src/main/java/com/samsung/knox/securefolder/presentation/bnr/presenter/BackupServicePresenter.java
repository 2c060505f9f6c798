/*
 * Runs a cloud backup of the user-selected item types and relays its progress, success, error and
 * cancellation to an attached view. backup turns the selection into a BNRParam and hands it to the
 * backup use case with this presenter as callback. The use case then calls onProgress, onSuccess,
 * onError or onCancelSuccess. The latest progress is kept in lastProgressPojo, so a view that
 * attaches mid-run is brought up to date at once.
 */
package com.samsung.knox.securefolder.presentation.bnr.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.entities.bnr.BNRParam;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudBackup;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackupProgressPojo;

import java.util.Set;

import javax.inject.Inject;

/**
 *  This class presenter of the mView layer.
 *  The clients can attach their view and inject their UseCases into this class.
 *  In order to perform data synchronizing, the clients can call @link{backup} APIs.
 * */

public class BackupServicePresenter extends BasePresenter
implements SamsungCloudBackup.Callback{
    private final String TAG = "BNR::" + BackupServicePresenter.class.getSimpleName();

    private SamsungCloudBackup mBackupUseCase;
    private ILogger mLogger;

    private Callback mView;


    @Inject
    public BackupServicePresenter(SamsungCloudBackup backup, ILogger logger){
        mBackupUseCase = backup;
        mLogger = logger;
    }

    /**
     * Builds a backup-operation parameter with the CLOUD op type and passes every selected type to
     * the builder; an empty selection adds no item type.
     */
    private BNRParam getParamFromSelection(Set<Constants.BNRItemType> selection){
        BNRParam.Builder builder = new BNRParam.Builder();
        builder.setBackupOp(true);
        builder.setOpType(Constants.BNROpType.CLOUD);

        for(Constants.BNRItemType type: selection){
            mLogger.d(TAG, "itemType: "+type);
            builder.setItemType(type);
        }

        return builder.build();
    }

    /**
     * The backup starts only when a view is attached; with mView null the call does nothing beyond
     * building the parameter.
     */
    public void backup(Set<Constants.BNRItemType> selection){
        getParamFromSelection(selection);
        if(mView != null)
            mBackupUseCase.backup(getParamFromSelection(selection), this);
    }

    public void cancelBackup(){
        mBackupUseCase.cancel();
    }

    /**
     * Last progress report of the running backup. It is null before the first report and after
     * success, error or cancel, so a finished run is never replayed to a new view.
     */
    private BackupProgressPojo lastProgressPojo;

    public void attachView(Callback view){
        mView = view;
        if(lastProgressPojo != null)
            onProgress(lastProgressPojo);
    }

    /**
     * Caches the report even without a view so attachView can replay it. COLLECT passes the item
     * name, UPLOAD passes the uploaded and total sizes, and other stages are ignored.
     */
    @Override
    public void onProgress(BackupProgressPojo pojo) {
        lastProgressPojo = pojo;
        mLogger.d(TAG, "onProgress: " + pojo.toString());

        if(mView == null) {
            return;
        }


        switch (pojo.getStage()){
            case COLLECT:
                mView.collecting(pojo.getName());
                break;
            case UPLOAD:
                mView.uploadProgress(pojo.getUploadedSized(), pojo.getTotalSize());
                break;
        }
    }

    @Override
    public void onSuccess(Boolean done) {
        lastProgressPojo = null;
        mLogger.f(TAG, "onsuccess");
        if(mView != null)
            mView.onBackupSuccess(done);


    }

    @Override
    public void onError(Throwable e) {
        lastProgressPojo = null;


        mLogger.d(TAG, "onerror");
        e.printStackTrace();

        if(mView == null) {
            mLogger.d(TAG, "view is null. can not pass error");
            return;
        }

        // Errors that are not a BackupException are wrapped as one with "error_general", so the
        // view always receives a single error type.
        SamsungCloudBackup.BackupException bexcpt;
        if(e instanceof SamsungCloudBackup.BackupException){
            bexcpt = (SamsungCloudBackup.BackupException) e;
        } else {
            bexcpt = new SamsungCloudBackup.BackupException("error_general");
        }

        mLogger.f(TAG, "error: " + bexcpt.getError());
        mView.onBackupError(bexcpt);
    }

    @Override
    public void onCancelSuccess() {
        lastProgressPojo = null;
        if(mView != null)
            mView.onCancelSuccess();
    }

    public interface Callback {

        void onBackupSuccess(boolean done);

        void onCancelSuccess();

        void onBackupError(SamsungCloudBackup.BackupException error);

        void collecting(String rawName);

        void uploadProgress(long upSize, long totalSize);

    }
}
