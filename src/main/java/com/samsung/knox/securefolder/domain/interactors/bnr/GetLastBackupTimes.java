/*
 * Works out the latest backup time for each item type of this device and caches the result in a
 * backup preference. doInBackground either returns the cached map or, when a refresh is requested
 * or no preference exists, fetches the device's items through GetItemsListInDevice. It then folds
 * settings and layout entries into their parent type, keeps the maximum time per type and saves
 * the map back. getLastBackupTimes runs this asynchronously and reports to a Callback, while
 * refreshLastBackupTimes runs it on the calling thread only for its effect on the preference.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.interactors.BaseAsyncUseCase;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackupPreferencePojo;
import com.samsung.knox.securefolder.domain.pojo.bnr.LastBackupTimesPojo;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

public class GetLastBackupTimes extends BaseAsyncUseCase<LastBackupTimesPojo, Void> {
    private static final String TAG = "BNR::" + GetLastBackupTimes.class.getSimpleName();
    private List<Item> mItemsInServer;
    private Callback mPresenter;
    private GetItemsListInDevice mGetItemsUC;
    private IPlatform mPlatform;
    private ILogger mLogger;
    /**
     * Set from the argument of getLastBackupTimes and forced true by refreshLastBackupTimes; it
     * stays true until the next getLastBackupTimes call.
     */
    private boolean mRefreshData;
    private BackupPreference mBackupPreferenceUC;

    @Inject
    public GetLastBackupTimes(@Named("bg_exec") Executor bgExecutor,
                              @Named("main_exec") Executor mainExecutor,
                              GetItemsListInDevice getItemsUC,
                              IPlatform platform,
                              ILogger logger,
                              BackupPreference backupPreferenceUC) {
        super(bgExecutor, mainExecutor);
        mLogger = logger;
        mPlatform = platform;
        mGetItemsUC = getItemsUC;
        mBackupPreferenceUC = backupPreferenceUC;
    }

    /**
     * refreshItem sets mRefreshData; when true the cached preference is bypassed and the server is
     * queried.
     */
    public void getLastBackupTimes(Callback callback, boolean refreshItem) {
        mPresenter = callback;
        mRefreshData = refreshItem;
        super.attachCallBack(new BaseAsyncUseCase.Callback<LastBackupTimesPojo, Void>() {
            @Override
            public void onSuccess(LastBackupTimesPojo result) {
                // An empty map, whether cached or from a device with no items on the server, is
                // reported as no existing backup rather than as success.
                if (result.map.size() == 0) {
                    mPresenter.onNoExistingBackup();
                } else {
                    mPresenter.onGetLastBackupTimesSuccess(result);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                mPresenter.onGetLastBackupTimesError(throwable);
            }

        });
        super.execute();
    }

    public void clearBackupTimes() {
        mBackupPreferenceUC.clear();
    }

    /**
     * The result is discarded; the useful effect is the preference saved at the end of
     * doInBackground, and any failure is only logged.
     */
    protected void refreshLastBackupTimes() {
        mRefreshData = true;
        try {
            doInBackground();
        } catch (Throwable e) {
            mLogger.d(TAG, "error in getLastBackupTime");
        }
    }

    @Override
    protected LastBackupTimesPojo doInBackground() throws Throwable {

        // With refresh off, the server is not contacted, so the returned map is whatever was last
        // saved.
        if(!mRefreshData && mBackupPreferenceUC.exists()) {
            LastBackupTimesPojo lastBackupTImesPojo = new LastBackupTimesPojo();
            BackupPreferencePojo pojo = mBackupPreferenceUC.loadPref();
            lastBackupTImesPojo.map = pojo.lastBackupTimes;
            return lastBackupTImesPojo;
        }
        // The blocking variant is used because this code is already inside doInBackground. The
        // device id is generated by the platform on each run.
        mItemsInServer = mGetItemsUC.getItemsBlocking(mPlatform.generateDeviceId());
        LastBackupTimesPojo pojo = new LastBackupTimesPojo();
        // Keep the latest backup time per item type, folding settings and layout items into their parent type.
        for (Item item : mItemsInServer) {
            Constants.BNRItemType itemType = item.getItemType();
            Long backupTime = item.getBackupTime();
            if (Constants.BNRItemType.CAL_SETTINGS.equals(itemType)) {
                itemType = Constants.BNRItemType.CALENDAR;
            } else if (Constants.BNRItemType.APK_LAYOUT.equals(itemType)) {
                itemType = Constants.BNRItemType.APK;
            } else if (Constants.BNRItemType.CONTACT_SETTINGS.equals(itemType)) {
                itemType = Constants.BNRItemType.CONTACTS;
            }
            // putIfAbsent seeds the first time seen for a type, so the max below never reads null.
            // For example, CALENDAR at 100 then CAL_SETTINGS at 250 leaves CALENDAR at 250. A null
            // backup time throws NullPointerException when unboxed.
            pojo.map.putIfAbsent(itemType, backupTime);
            pojo.map.put(itemType, Math.max(backupTime, pojo.map.get(itemType)));
        }
        // Only lastBackupTimes is replaced on the loaded preference, so its other stored fields
        // survive the save.
        BackupPreferencePojo pojo1 = mBackupPreferenceUC.loadPref();
        pojo1.lastBackupTimes = pojo.map;
        mBackupPreferenceUC.save(pojo1);
        return pojo;
    }

    public interface Callback {
        void onGetLastBackupTimesSuccess(LastBackupTimesPojo result);

        void onGetLastBackupTimesError(Throwable error);

        void onNoExistingBackup();
    }
}
