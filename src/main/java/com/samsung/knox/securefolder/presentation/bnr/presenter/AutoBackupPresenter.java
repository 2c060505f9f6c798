package com.samsung.knox.securefolder.presentation.bnr.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.interactors.bnr.AutoBackupUseCase;

import javax.inject.Inject;

/**
 *  This class presenter of the mView layer.
 *  The clients can attach their view and inject their UseCases into this class.
 *  In order to perform data synchronizing, the clients can call @link{backup} APIs.
 * */

public class AutoBackupPresenter
        implements AutoBackupUseCase.Callback {
    private static final String TAG = "BNR::" + AutoBackupPresenter.class.getSimpleName();

    private AutoBackupUseCase mBackupUC;
    private ILogger mLogger;

    private Callback mView;


    @Inject
    public AutoBackupPresenter(AutoBackupUseCase uc
                        , ILogger logger) {
        mBackupUC = uc;
        mLogger = logger;
    }

    /**
     * Stores the view before starting the use case so the result callbacks can reach it. Each call
     * replaces the view from any earlier call.
     */
    public void backup(Callback view) {
        mView = view;
        mBackupUC.backup(this);
    }



    /**
     * Called by the use case when the backup finishes. Without a view it only logs.
     */
    public void onAutoBackupSuccess(){
        mLogger.d(TAG, "success");
        if(mView != null)
            mView.onFinishBackup();
    }

    @Override
    public void onAutoBackupError(Throwable error) {
        mLogger.f(TAG, "error: " + error);
        if(mView != null)
            mView.onErrorBackup(error);
    }

    public interface Callback {
        void onFinishBackup();

        void onErrorBackup(Throwable e);
    }
}
