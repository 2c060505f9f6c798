/*
 * Drives the creation of the secure-folder user and reports the outcome to a Provision callback.
 * startProvisioningController runs ProvisioningController on its own HandlerThread, while
 * countDownTimer polls once a second for up to 150 seconds until the new user is unlocked and
 * initialized, then runs ContainerCreator. Completion, timeout and controller errors pass through
 * finishCreation, which posts DISMISS to the main-looper handler built by creationHandler. That
 * handler checks the user and, for a secure folder id, posts FINISH two seconds later, which ends
 * in creationSuccess; other paths end in creationFailed. creationHandler and attachCallback must
 * run before any result arrives.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.UserHandle;
import android.os.UserManager;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.ContainerCreationParams;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.securefolder.fwwrapper.UserInfoWrapper;
import com.samsung.android.securefolder.fwwrapper.UserManagerWrapper;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.common.provider.DbHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.postprovisioningtask.AbstractTask;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.provisioningtasks.ProvisioningController;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.provisioningtasks.ProvisioningControllerCallback;

import javax.inject.Inject;

public class ProvisioningModel implements SamsungAccountTaskModel.ISamsungAccoutTask {
    public static final String TAG = "ProvisioningModel";
    /**
     * Set by countDownTimer; the controller error callback reports a failure only when this timer
     * exists.
     */
    private CountDownTimer pd_timer = null;
    /**
     * Main-looper handler set by creationHandler; finishCreation and the delayed FINISH post both
     * depend on it.
     */
    private Handler initHandler = null;
    private ILogger mLogger;
    /**
     * FAIL is also the creation result reported for failures and the default when a DISMISS Bundle
     * carries no result.
     */
    private static final int FAIL = -1;
    private static final int SHOW = 1;
    /**
     * DISMISS carries the result in its data Bundle, FINISH carries it in arg1.
     */
    private static final int DISMISS = 2;
    private static final int FINISH = 3;
    private SamsungAccountTaskModel samsungAccountTaskModel;
    /**
     * Worker thread for ProvisioningController; every report path calls quitSafely on it, which
     * lets messages that are already due run before the looper stops.
     */
    private HandlerThread mHandlerThread;
    private Provision mProvision;


    /**
     * Reached only from initHandler, so both methods run on the main thread.
     */
    public interface Provision {
        void creationSuccess(Context context, int creationResult);
        void creationFailed(Context context, int creationResult);
    }
    @Inject
    public ProvisioningModel(ILogger logger, SamsungAccountTaskModel samsungAccountTaskModel) {
        this.mLogger = logger;
        this.samsungAccountTaskModel = samsungAccountTaskModel;
    }

    public void attachCallback(Provision provision) {
        this.mProvision = provision;
    }


    public void onMessageShow(Context context) {
    }

    private void onMessageDismiss(Context context, int creationResult) {
        // A negative result counts as a failed creation: the pending container creation is
        // cancelled, the partial user is removed, and the code still falls through to the id check
        // below.
        if (creationResult < 0) {
            KnoxContainerManager.cancelCreateContainer(null);
            UserManagerWrapper.removePartialUser(context);
        } else {
            try {
                mLogger.d(TAG, "checking Secure folder user state after creation " + creationResult);
                UserManager manager = (UserManager) context.getSystemService("user");
                // For a non-negative id, a user that is not running counts as a broken creation:
                // it is removed and failure is reported at once, without the FINISH step.
                if (manager != null
                        && (!manager.isUserRunning(UserHandleWrapper.semOf(creationResult)))) {
                    mLogger.d(TAG, "SecureFolder is not running state due to exception"
                            + " in creation, so removing");
                    UserManagerWrapper.removeUser(context, creationResult);
                    reportProvisionFailed(context, creationResult);
                    return;
                }
            } catch (Exception err) {
                // Errors during the check are only logged, and processing continues to the id
                // check.
                mLogger.e(TAG, "Exception in Create SecureFolder: " + err.getMessage());
                err.printStackTrace();
            }
        }

        // Example: if 150 is recognized as a secure folder id, FINISH with arg1 150 is sent two
        // seconds later; for any other value failure is reported now.
        if (SemPersonaManager.isSecureFolderId(creationResult)) {
            // Deliver the finish message after a short delay.
            if (initHandler!= null) {
                Handler handler = initHandler;
                // The runnable runs on the main looper and sends FINISH through initHandler; when
                // initHandler is null nothing is scheduled and no report follows.
                handler.postDelayed(() -> {
                    Message msg = initHandler.obtainMessage(FINISH);
                    msg.arg1 = creationResult;
                    initHandler.sendMessage(msg);

                }, 2000L);
            }
        } else {
            reportProvisionFailed(context, creationResult);
        }
    }

    private void onMessageFinish(Context context, int creationResult) {
        mLogger.i(TAG, "Creation Success, Provisioning is finished");
        reportProvisionSuccess(context, creationResult);
    }

    private void finishCreation(int creationResult) {
        mLogger.d(TAG, "finishCreation: " + creationResult);
        // The Bundle carries the result to the main-looper handler, which runs onMessageDismiss.
        // Stopping the worker thread afterwards requires startProvisioningController to have
        // created it.
        Bundle bundle = new Bundle();
        bundle.putInt("creationResult", creationResult);

        Message message = initHandler.obtainMessage(DISMISS);
        message.setData(bundle);
        initHandler.sendMessage(message);
        mHandlerThread.quitSafely();
    }

    @Override
    public void onSATaskSuccess(AbstractTask task, int creationResult) {
        // Success and error of the account task end creation the same way and pass the result on.
        mLogger.d(TAG, "onSATaskSuccess: " + creationResult);
        finishCreation(creationResult);
    }

    @Override
    public void onSATaskError(AbstractTask task, int creationResult) {
        // Here creationResult holds the code that the task passed to onError, not the container
        // id.
        mLogger.d(TAG, "onSATaskError: "+ creationResult);
        finishCreation(creationResult);

    }


    private void reportProvisionSuccess(Context context, int creationResult) {
        // Requires attachCallback to have been called; the worker thread is stopped after the
        // report.
        mProvision.creationSuccess(context, creationResult);
        mHandlerThread.quitSafely();
    }

    private void reportProvisionFailed(Context context, int creationResult) {
        mProvision.creationFailed(context, creationResult);
        mHandlerThread.quitSafely();
    }

    public void startProvisioningController(Context context, ContainerCreationParams params, int userId) {
        // The thread must be started before getLooper, which blocks until the thread's looper
        // exists, and the controller then runs its work on that looper.
        mHandlerThread = new HandlerThread("SecureFolder creation worker");
        mHandlerThread.start();
        new ProvisioningController(context, params, userId, new ProvisioningControllerCallback() {
            @Override
            public void cleanUpCompleted() {
                mLogger.d(TAG, "cleanUpCompleted: ");
            }

            @Override
            public void provisioningTasksCompleted() {
                mLogger.d(TAG, "provisioningTasksCompleted: ");

                // Completing the tasks only stops the worker thread; no result is reported from
                // here.
                mHandlerThread.quitSafely();
            }

            @Override
            public void error(int i, int i1, boolean b) {
                mLogger.d(TAG, "error: " + "provisioningTaskError" );
                // A controller error becomes a FAIL result only when the timer exists; cancelling
                // it first keeps onFinish from reporting a second failure.
                if (pd_timer!=null) {
                    pd_timer.cancel();
                    finishCreation(FAIL);
                }
            }

        @Override
        public void progressUpdate(int i) {
            mLogger.d(TAG, "progressUpdate: ");
        }

        @Override
        public void preFinalizationCompleted() {
            mLogger.d(TAG, "preFinalizationCompleted: ");

        }
    }).start(mHandlerThread.getLooper());
    }

    public void countDownTimer(Context context, boolean fromService) {
        // Runs for at most 150000 ms with a tick every 1000 ms, so the user state is checked about
        // 150 times before onFinish reports a timeout.
        pd_timer = new CountDownTimer(150000, 1000) {
            int tick = 0;
            // Both fields belong to this timer instance; tick only counts calls for the logs.
            int secureFolderId = -1;
            public void onTick(long millisUntilFinished) {
                mLogger.d(TAG, "pd_timer's onTick is called. tick="+ tick++);
                try {
                    secureFolderId = PersonaAdapter.getInstance(context).getSecureFolderId();
                    UserHandle secureFolderHandle = UserHandleWrapper.semOf(secureFolderId);
                    UserManager um = (UserManager) context.getSystemService("user");
                    // The user must have a positive id, be unlocked and be reported as
                    // initialized; if any check fails, the next tick tries again.
                    if (secureFolderId > 0 && um.isUserUnlocked(secureFolderHandle) && UserInfoWrapper.isInitiailized(context, secureFolderId)) {
                        mLogger.d(TAG, "PersonaAdapter isSecureFolderExist() return true");
                        DbHelper.writeLog(context, TAG, "waiting user creation done " + secureFolderHandle);
                        ContainerCreator creator = new ContainerCreator(context.getApplicationContext(), new ContainerCreator.CreationCallback() {
                            @Override
                            public void onCreationComplete(int creationResult) {
                                mLogger.d(TAG, "onCreationComplete: " + creationResult);
                                // From a service, completion is only written to the backup log
                                // table. Otherwise this model registers for the account task
                                // callbacks and the account is saved first. In both cases
                                // finishCreation then runs.
                                if (fromService) {
                                    DBHelper.getInstance(context).insertToBnrLogTable(System.currentTimeMillis(), "[ProvisioningModel] Secure Folder Creation Completed");
                                } else {
                                    samsungAccountTaskModel.attachCallback(ProvisioningModel.this);
                                    samsungAccountTaskModel.saveSamsungAccountToDb(context, creationResult, false);
                                }
                                finishCreation(creationResult);
                            }
                        });
                        creator.execute();
                        // Cancelling right after starting the creator stops further ticks and the
                        // timeout, so the creator is started only once.
                        if (pd_timer != null)
                            pd_timer.cancel();
                    } else {
                        mLogger.d(TAG, "PersonaAdapter isSecureFolderExist() return false.");
                    }
                } catch (Exception e2) {
                    // Errors are printed and the next tick tries again.
                    e2.printStackTrace();
                }
            }

            public void onFinish() {
                // Reached only if no tick cancelled the timer; the failure result then takes the
                // normal DISMISS path.
                mLogger.e(TAG, "timeout createContainer()");
                DbHelper.writeLog(context,  TAG, "CountDownTimer:onFinish() timeout:"+tick);
                finishCreation(FAIL);
            }
        }.start();
    }

    public final void creationHandler(Context context) {
    // Bound to the main looper, so onMessageDismiss, onMessageFinish and the Provision callbacks
    // run on the UI thread, and every report uses the context captured here.
    initHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS:
                    Bundle bundle = msg.getData();
                    int creationResult = bundle.getInt("creationResult", FAIL);
                    onMessageDismiss(context, creationResult);
                    break;
                case FINISH:
                    int creationResult1 = msg.arg1;
                    onMessageFinish(context,creationResult1);
                    // After success, anything still queued on this handler is removed.
                    initHandler.removeCallbacksAndMessages(null);
                    break;
            }
        }


    };
    }

}
