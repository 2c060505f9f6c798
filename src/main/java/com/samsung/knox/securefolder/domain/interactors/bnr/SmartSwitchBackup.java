/*
 * Runs a backup as an asynchronous use case: backup stores the parameters and caller callback,
 * attaches an adapter to the base class and starts execution, after which doInBackground calls
 * startBackup. startBackup initialises both repositories, obtains collectors from the factory,
 * gathers each collector's items while reporting progress to the remote repository, hands the
 * combined list to the local repository to write at the path from the parameters, and finally
 * reports the summed item size. A collector failure is reported remotely and rethrown; outcomes
 * reach the caller through the Callback methods.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.entities.bnr.BNRParam;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.CollectorFactory;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.ICollector;
import com.samsung.knox.securefolder.domain.interactors.BaseAsyncUseCase;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackupProgressPojo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONException;

public class SmartSwitchBackup extends BaseAsyncUseCase<Boolean, BackupProgressPojo> {
    private static final String TAG = "BNR::" + SmartSwitchBackup.class.getSimpleName();
    private ILogger mLogger;
    private CollectorFactory mFactory;
    private StateMachine mStateMachine;
    private LocalRepository mDeviceRepo;
    private RemoteRepository mSSRepo;
    /**
     * mParams and mCallback are set by backup just before execute because startBackup reads both;
     * a second backup call while one is running replaces what the running task sees.
     */
    private BNRParam mParams;
    private Callback mCallback;

    @Override
    protected Boolean doInBackground() throws Throwable {
        // The result is fixed at true; failure shows only as an exception escaping startBackup.
        startBackup();
        return true;
    }

    public interface Callback {
        void started();
        void fail(Throwable error);
        void success();
    }

    private void startBackup() throws JSONException, IOException{
        mLogger.f(TAG, "startBackup()");
        mDeviceRepo.init();
        // The remote side is initialised with the session key and encoded code before any progress
        // or result is sent to it.
        mSSRepo.init(mParams.getSessionKey(), mParams.getEncodedCode());
        mCallback.started();
        List<ICollector> collectors = mFactory.getCollectors(mParams);

        List<Item> allItems = new ArrayList<>();
        // The progress denominator is the number of item types in the parameters, not the number
        // of collectors; with 3 types, the first finished collector reports updateProgress(1, 3).
        int totalTypes = mParams.itemTypes.size();
        int collected = 0;

        for(ICollector collector : collectors){
            List<Item> qualified;
            try {
                qualified = collector.collectItems();
            } catch (Exception e){
                mSSRepo.reportError();
                throw new RuntimeException(e);
            }
            mSSRepo.updateProgress(++collected, totalTypes);
            allItems.addAll(qualified);
        }

        // The write happens once, only after every collector succeeded; a JSONException or
        // IOException from it propagates without reportError being called.
        mDeviceRepo.createAllSFFile(allItems, mParams.getSSPath());

        // A long sum is used, so totals above the int range still add up; items of 100 and 250
        // bytes give reportSuccess(350).
        long totalBytes = 0;
        for(Item i : allItems){
            totalBytes += i.getSize();
        }

        mSSRepo.reportSuccess(totalBytes);
    }

    public interface LocalRepository{
        void init();
        void createAllSFFile(List<Item> items, String path)throws JSONException, IOException;
    }

    public interface RemoteRepository {
        void init(String sessionKey, String encodedCode);
        void updateProgress(int collected, int totalItems);
        void reportError();
        void reportSuccess(long size);
    }

    @Inject
    public SmartSwitchBackup(@Named("bg_exec") Executor bgExecutor, @Named("main_exec") Executor mThread, CollectorFactory factory, StateMachine stateMachine, ILogger logger, LocalRepository deviceRepo, RemoteRepository SSRepository) {
        super(bgExecutor, mThread);
        mLogger = logger;
        mFactory = factory;
        mStateMachine = stateMachine;
        mDeviceRepo = deviceRepo;
        mSSRepo = SSRepository;
    }

    public void backup(BNRParam params, Callback callback){
        mParams = params;
        mCallback = callback;
        // Maps the base-class onSuccess and onError onto success and fail of the caller's
        // Callback; the Boolean result is not passed on.
        super.attachCallBack(new BaseAsyncUseCase.Callback() {
            @Override
            public void onSuccess(Object result) {
                mCallback.success();
            }

            @Override
            public void onError(Throwable t) {
                mCallback.fail(t);
            }
        });
        super.execute();
    }
}
