/*
 * Each broadcast becomes a one-time WorkManager job for BroadcastWorker, so the handling runs
 * outside onReceive. The job input carries the intent action, plus the removed user handle for
 * USER_REMOVED, and the work is tagged receiver_work.
 */
package com.samsung.knox.securefolder.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.samsung.knox.securefolder.common.handler.BroadcastWorker;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.TestHelper;

public class CommonReceiver extends BroadcastReceiver {
    private static final String TAG = TestHelper.isRoboUnitTest() ?
            "CommonReceiver" :
            CommonUtils.isShipMode() ?
                    CommonReceiver.class.getSimpleName() :
                    "SF_" + CommonReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an action has nothing to pass on, so it is dropped.
        if(intent == null || intent.getAction() == null)
            return;

        String action = intent.getAction();
        Data.Builder dataBuilder =  new Data.Builder()
                .putString("intent_action", action);

        if("android.intent.action.USER_REMOVED".equals(action)){
            // A missing extra is passed on as -1.
            int uid = intent.getIntExtra("android.intent.extra.user_handle", -1);
            dataBuilder.putInt("android.intent.extra.user_handle", uid);
        }

        Log.d(TAG, "onReceive: "+Thread.currentThread().getId());
        // The thread ids logged before and after show that onReceive returns once the job is
        // queued, not once it has run.
        enqueueBroadcastWork(context,dataBuilder);

        Log.d(TAG, "onReceive: finish"+Thread.currentThread().getId());
    }

    /**
     * Plain enqueue is used, so each broadcast adds its own request and none are merged or
     * replaced.
     */
    private void enqueueBroadcastWork(Context context, Data.Builder dataBuilder) {
        Data data = dataBuilder.build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BroadcastWorker.class)
                .setInputData(data)
                .addTag("receiver_work")
                .build();
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueue(request);
    }
}
