/*
 * Links a restore use case to a view. restore() adds companion types to the chosen item types,
 * builds the operation parameters, filters the items and starts the use case with this presenter
 * as its callback. The use case reports back through the callback methods, which forward to the
 * attached view when there is one. The latest progress event is cached so a view attached
 * mid-restore catches up at once. The cache is cleared on success, error or cancel.
 */
package com.samsung.knox.securefolder.presentation.bnr.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.entities.bnr.BNRParam;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudRestore;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackedupDevice;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackupProgressPojo;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;

public class RestoreServicePresenter implements SamsungCloudRestore.Callback {
    private final String TAG = "BNR::" + RestoreServicePresenter.class.getSimpleName();
    /**
     * Null until attachView is called, and every callback checks it before forwarding, so events
     * that arrive without a view are only logged or cached.
     */
    private Callback mView;
    private ILogger mLogger;
    private SamsungCloudRestore mRestoreUseCase;
    private StateMachine mStateMachine;
    private Set<Constants.BNRItemType> mCheckedItemTypes;
    /**
     * Most recent progress event, replayed by attachView, and null when no restore is running or
     * after one ends.
     */
    private BackupProgressPojo lastRestoreProgressPojo;


    @Inject
    public RestoreServicePresenter(ILogger logger,
                                   SamsungCloudRestore restoreUseCase, StateMachine stateMachine){
        mLogger = logger;
        mRestoreUseCase = restoreUseCase;
        mStateMachine = stateMachine;
    }

    public void attachView(Callback view){
        mView = view;

        // Replaying the cached event lets a view attached after the restore began show the current
        // stage without waiting for the next event.
        if (lastRestoreProgressPojo != null) {
            onProgress(lastRestoreProgressPojo);
        }
    }

    /**
     * Calls setItemType once per selected type, in the set's iteration order, on a builder already
     * set up for a cloud operation.
     */
    private BNRParam getParamFromSelection(Set<Constants.BNRItemType> itemTypes){
        BNRParam.Builder builder = new BNRParam.Builder();
        builder.setBackupOp(true);
        builder.setOpType(Constants.BNROpType.CLOUD);

        for(Constants.BNRItemType itemType: itemTypes){
            mLogger.d(TAG, "itemType: " + itemType);
            builder.setItemType(itemType);
        }

        return builder.build();
    }

    /**
     * The passed set is changed in place and then kept as mCheckedItemTypes, so the caller sees
     * the added companion types, for example {APK, CONTACTS} becomes {APK, APK_LAYOUT, CONTACTS,
     * CONTACT_SETTINGS}.
     */
    public void restore(Set<Constants.BNRItemType> itemTypes, List<Item> allItems, BackedupDevice backedupDevice){
        if(itemTypes.contains(Constants.BNRItemType.APK)){
            itemTypes.add(Constants.BNRItemType.APK_LAYOUT);
        }
        if(itemTypes.contains(Constants.BNRItemType.CALENDAR)){
            itemTypes.add(Constants.BNRItemType.CAL_SETTINGS);
        }
        if(itemTypes.contains(Constants.BNRItemType.CONTACTS)){
            itemTypes.add(Constants.BNRItemType.CONTACT_SETTINGS);
        }
        BNRParam params = getParamFromSelection(itemTypes);
        mCheckedItemTypes = itemTypes;

        // Filtering uses the expanded set, so items of the companion types are restored along with
        // the types that were picked.
        List<Item> selectedItems = allItems.stream().filter(p->itemTypes.contains(p.getItemType())).collect(Collectors.toList());

        mRestoreUseCase.restore(selectedItems, backedupDevice.getDeviceId(), params, this);

    }

    public void cancel() {
        mRestoreUseCase.cancel();
    }

    @Override
    public void startUI(Object backupInfo) {
        mLogger.d(TAG, "starting ui");
        if(mView != null){
            mView.startUI(backupInfo);
        }
    }

    @Override
    public void onSuccess(Boolean restored) {
        lastRestoreProgressPojo = null;
        mLogger.f(TAG, "restore success");

        // The cache is cleared before the view check so a later attachView does not replay a
        // finished restore, and a false result reaches no view method.
        if(mView == null){
            return;
        }

        if(restored) {
            mView.onRestoreSuccess();
        }
    }

    @Override
    public void onError(Throwable t) {
        lastRestoreProgressPojo = null;
        t.printStackTrace();
        mLogger.d(TAG, "restore error");
        if(mView == null){
            mLogger.d(TAG, "view is null. can not pass error");
            return;
        }
        SamsungCloudRestore.RestoreException error;
        // Exceptions of any other type are wrapped in a general RestoreException, so the view
        // always receives the same type.
        if(t instanceof SamsungCloudRestore.RestoreException){
            error = (SamsungCloudRestore.RestoreException)t;
        } else {
            error = new SamsungCloudRestore.RestoreException("error_general");
        }
        mLogger.f(TAG, "error: "+error.getError());
        mView.onRestoreError(error);
    }

    @Override
    public void onProgress(BackupProgressPojo restoreProgressPojo) {
        // Cached before the view check so a view attached later is replayed this event.
        lastRestoreProgressPojo = restoreProgressPojo;
        mLogger.d(TAG, "restore progress: " + restoreProgressPojo.toString());
        if(mView == null){
            return;
        }
        // Any other stage falls through the switch and reaches no view method.
        switch(restoreProgressPojo.getStage()){
            case COLLECT:
                mView.onRestoreStarted();
                break;
            case RESTORE:
                mView.onRestoreProgress(restoreProgressPojo.getName());
                break;
            case DOWNLOAD:
                mView.onDownloadProgress(restoreProgressPojo.getUploadedSized(), restoreProgressPojo.getTotalSize());
                break;
        }
    }

    @Override
    public void onCancelSuccess() {
        lastRestoreProgressPojo = null;
        if(mView != null){
            mView.onCancelSuccess();
        }
    }


    public Set<Constants.BNRItemType> getPreviouslyCheckedItemTypes() {
        // The selection is only returned while the state machine is in RESTORE.
        if (!mStateMachine.getState().equals(Constants.BNRState.RESTORE))
            return null;

        // This is the same set that was passed to restore, companion types included, or null if
        // restore has not yet been called.
        return mCheckedItemTypes;
    }

    public interface Callback {
        void onRestoreSuccess();
        void onRestoreStarted();
        void onRestoreError(SamsungCloudRestore.RestoreException error);
        void onRestoreProgress(String name);
        void onDownloadProgress(long uploadedSize, long totalSize);
        void onCancelSuccess();
        void startUI(Object backupInfo);
    }
}
