/*
 * Gets an access token in two stages. prepare binds the account app's token service by an explicit
 * package, registers a callback and sends the token request. The callback writes the answer as
 * extras into the very Intent that was passed to prepare, then unregisters, unbinds and calls
 * trigger.prepared with that Intent. doJob later reads those extras into a TaskResult. That Intent
 * is the only state the two stages share. Per-request state lives in each call's connection and
 * callback objects, not in fields, so one instance serves every command.
 */
package com.samsung.knox.securefolder.backuprestore.auth.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.knox.securefolder.backupandrestore.cloud.wrapper.ISAServiceWrapperImpl;
import com.samsung.knox.securefolder.backuprestore.auth.common.RelayConstants;
import com.samsung.knox.securefolder.backuprestore.auth.core.ITaskHandler;
import com.samsung.knox.securefolder.backuprestore.auth.core.ITaskOption;
import com.samsung.knox.securefolder.backuprestore.auth.core.ITaskTrigger;
import com.samsung.knox.securefolder.backuprestore.auth.core.TaskResult;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import aidl.AccessTokenService;
import aidl.ISACallbackStub;

/**
 * Command 0: asks the account app's token service for the signed-in account's access token, user
 * id and country code ("expired_access_token" in the intent asks for a fresh one). prepare binds
 * the service and sends the request; the answer comes back on the callback and goes to doJob.
 */
public class TokenTask implements ITaskHandler {

    private static final String TAG = "TokenTask";

    /**
     * The timeout is 60 * 1000 = 60000 with zero retries. onTimeout only logs.
     */
    public static final ITaskOption RequestTokenTask_OPTION = new ITaskOption() {
        @Override
        public long getTimeout() {
            return 60 * 1000;
        }

        @Override
        public int getMaxRetryCount() {
            return 0;
        }
    };

    private static final TokenTask INSTANCE = new TokenTask();

    /**
     * The command is ignored: every caller gets the same instance. Sharing works because the class
     * keeps no per-request fields.
     */
    public static TokenTask getInstance(int command) {
        return INSTANCE;
    }

    @Override
    public boolean hasPrepare() {
        // Returns true because the result only exists after the service's callback fires and calls
        // trigger.prepared.
        return true;
    }

    @Override
    public boolean prepare(final String taskUuid, final ITaskTrigger trigger, final Context context, final Intent intent) {
        // An explicit package is set because Android rejects implicit intents in bindService.
        Intent service = new Intent("com.solvalor.action.samsungaccount.REQUEST_SERVICE");
        service.setPackage("com.osp.app.signin");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The connection is kept in a local because inside the anonymous callback below,
                // this means the callback. The callback still has to unbind this connection.
                final ServiceConnection self = this;
                // The account service runs in its own process and is reached through its proxy.
                final AccessTokenService tokenService = new ISAServiceWrapperImpl().asInterface(binder);
                // If the binder can't be wrapped, the code unbinds and returns. trigger.prepared
                // is not called on this path.
                if (tokenService == null) {
                    context.unbindService(self);
                    return;
                }
                // This is a one-element holder because the registration id is only known after the
                // callback object exists, yet the callback must read it. A captured local would
                // have to be effectively final.
                final String[] registration = new String[1];
                ISACallbackStub callback = new ISACallbackStub() {
                    @Override
                    public void onReceiveAccessToken(int requestID, boolean isSuccess, Bundle resultData) {
                        // The answer goes into the prepare Intent, which later reaches doJob. On
                        // failure, or when resultData is null, only "succeeded" is set, so doJob
                        // stores null token strings.
                        intent.putExtra("succeeded", isSuccess);
                        if (isSuccess && resultData != null) {
                            intent.putExtra("access_token", resultData.getString("access_token"));
                            intent.putExtra("user_id", resultData.getString("user_id"));
                            intent.putExtra("country_code", resultData.getString("cc"));
                        }
                        // A failed unregister is only logged, so the unbind and the prepared
                        // signal still happen.
                        try {
                            tokenService.unregisterCallback(registration[0]);
                        } catch (RemoteException e) {
                            KnoxLog.e(TAG, "unregister: " + e);
                        }
                        context.unbindService(self);
                        // This is called last, so the Intent already holds every extra when the
                        // task moves on.
                        trigger.prepared(taskUuid, context, intent);
                    }

                    // Only an access token is requested, so the remaining callback kinds need no
                    // handling.
                    @Override
                    public void onReceiveAuthCode(int requestID, boolean isSuccess, Bundle resultData) {
                    }

                    @Override
                    public void onReceiveSCloudAccessToken(int requestID, boolean isSuccess, Bundle resultData) {
                    }

                    @Override
                    public void onReceiveDisclaimerAgreement(int requestID, boolean isSuccess, Bundle resultData) {
                    }

                    @Override
                    public void onReceivePasswordConfirmation(int requestID, boolean isSuccess, Bundle resultData) {
                    }

                    @Override
                    public void onReceiveChecklistValidation(int requestID, boolean isSuccess, Bundle resultData) {
                    }
                };
                Bundle data = new Bundle();
                // "additional" asks for the user id and the country code ("cc") along with the
                // token. The callback stores "cc" as "country_code".
                data.putStringArray("additional", new String[]{"user_id", "cc"});
                // The expired token is sent only when REQUEST_NEW_TOKEN is true. Its value is read
                // from the Intent's own "expired_access_token" extra.
                if (intent.getBooleanExtra(RelayConstants.REQUEST_NEW_TOKEN, false)) {
                    data.putString("expired_access_token", intent.getStringExtra("expired_access_token"));
                }
                try {
                    // A null registration id or a false request result falls through to the log
                    // and unbind below. Returning early keeps the binding open until the callback
                    // unbinds it.
                    registration[0] = tokenService.registerCallback(RelayConstants.APPID, RelayConstants.APP_KEY,
                            context.getPackageName(), callback);
                    if (registration[0] != null && tokenService.requestAccessToken(0, registration[0], data)) {
                        return;
                    }
                } catch (RemoteException e) {
                    KnoxLog.e(TAG, "token request: " + e);
                }
                KnoxLog.e(TAG, "token request not taken");
                context.unbindService(self);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // A true result only means the bind was started. The token arrives later through the
        // connection above.
        return context.bindService(service, connection, Context.BIND_AUTO_CREATE);
    }

    /** Succeeded (code -1) with the token values, or 1006 when the account app refused. */
    @Override
    public TaskResult doJob(Context context, Intent intent) {
        TaskResult result = new TaskResult();
        // A missing "succeeded" extra counts as failure, so doJob yields code 1006 with null
        // strings.
        boolean succeeded = intent.getBooleanExtra("succeeded", false);
        result.setSucceeded(succeeded);
        result.setRcode(succeeded ? -1 : 1006);
        result.setStringData("access_token", intent.getStringExtra("access_token"));
        result.setStringData("user_id", intent.getStringExtra("user_id"));
        result.setStringData("country_code", intent.getStringExtra("country_code"));
        return result;
    }

    @Override
    public void onTimeout(Intent intent) {
        KnoxLog.e(TAG, "no answer from the account app");
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
