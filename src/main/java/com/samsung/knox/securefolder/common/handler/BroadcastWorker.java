/*
 * WorkManager worker that turns its input data into receiver runnables through the factory and
 * queues each one on the shared priority executor.
 */
package com.samsung.knox.securefolder.common.handler;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.samsung.knox.securefolder.common.contract.ReceiverRunnableContract;
import com.samsung.knox.securefolder.domain.executors.ExecutorSupplier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class BroadcastWorker extends Worker {

    public BroadcastWorker(
            Context context,
            WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Data inputData = getInputData();
        Map<String, Object> map = inputData.getKeyValueMap();
        // The input map must carry an "intent_action" string; an unknown or missing action gives
        // an empty list, and the work still succeeds.
        ArrayList<ReceiverRunnableContract> list = ReceiverFactory.getList(new WeakReference<>(getApplicationContext()), map);
        for (ReceiverRunnableContract runnable : list) {
            // Runnables are only queued, not run here, so success is reported before they finish,
            // and their failures cannot change the result.
            ExecutorSupplier.getInstance().addPriorityRunnable(runnable);
        }
        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
