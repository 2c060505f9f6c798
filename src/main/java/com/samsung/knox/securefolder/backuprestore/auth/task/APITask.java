/*
 * Builds a cloud SDK ApiClient from the user id and access token held by AuthDataManager. It then
 * activates it with the app id, the CID from MetaManager and the account's country code. There is
 * no asynchronous prepare stage, so the whole job runs inside doJob. The outcome is reported as a
 * TaskResult.
 */
package com.samsung.knox.securefolder.backuprestore.auth.task;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.scloud.client.ApiClient;
import com.samsung.android.sdk.scloud.decorator.activate.SamsungCloudActivate;
import com.samsung.android.sdk.scloud.exception.SamsungCloudException;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.auth.common.RelayConstants;
import com.samsung.knox.securefolder.backuprestore.auth.core.ITaskHandler;
import com.samsung.knox.securefolder.backuprestore.auth.core.ITaskOption;
import com.samsung.knox.securefolder.backuprestore.auth.core.ITaskTrigger;
import com.samsung.knox.securefolder.backuprestore.auth.core.TaskResult;
import com.samsung.knox.securefolder.backuprestore.auth.data.AuthDataManager;
import com.samsung.knox.securefolder.common.util.KnoxLog;

/**
 * Command 5: activates the cloud SDK for the signed-in account (its token and user id), which
 * registers this device with the cloud. Succeeded is code -1; a refused activation 1007, so the
 * caller refreshes the token and tries once more.
 */
public class APITask implements ITaskHandler {

    private static final String TAG = "APITask";

    /**
     * Options for this task: a timeout of 60 * 1000 = 60000 and a maximum retry count of 0. Trying
     * again after a refused activation is left to whoever reads the 1007 code.
     */
    public static final ITaskOption APITask_OPTION = new ITaskOption() {
        @Override
        public long getTimeout() {
            return 60 * 1000;
        }

        @Override
        public int getMaxRetryCount() {
            return 0;
        }
    };

    /**
     * Returns false because nothing must happen before doJob. Unlike TokenTask, prepare here does
     * no work and simply reports true.
     */
    @Override
    public boolean hasPrepare() {
        return false;
    }

    @Override
    public boolean prepare(String taskUuid, ITaskTrigger trigger, Context context, Intent intent) {
        return true;
    }

    @Override
    public TaskResult doJob(Context context, Intent intent) {
        TaskResult result = new TaskResult();
        AuthDataManager auth = AuthDataManager.getInstance();
        // The ApiClient carries only the two account values copied below. Country code and CID go
        // straight into the activation call.
        ApiClient apiClient = new ApiClient();
        apiClient.uid = auth.getUserId();
        apiClient.accessToken = auth.getAccessToken();
        try {
            // activate() reports a refusal by throwing SamsungCloudException, which is the only
            // exception caught. Any other runtime exception leaves doJob without a result.
            new SamsungCloudActivate(context, RelayConstants.APPID, MetaManager.getInstance(context).getCID(),
                    auth.getCountryCode(), apiClient).activate();
            result.setSucceeded(true);
            result.setRcode(-1);
        } catch (SamsungCloudException e) {
            KnoxLog.e(TAG, "activation refused: " + e.getMessage());
            result.setSucceeded(false);
            result.setRcode(1007);
        }
        return result;
    }

    /**
     * Only logs. No TaskResult is built on this path.
     */
    @Override
    public void onTimeout(Intent intent) {
        KnoxLog.e(TAG, "activation timed out");
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
