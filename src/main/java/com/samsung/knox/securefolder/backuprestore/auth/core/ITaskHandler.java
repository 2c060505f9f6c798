/*
 * Contract for a job TaskHelper runs: an optional prepare step that signals readiness through a
 * trigger, the job itself, and a timeout hook.
 */
package com.samsung.knox.securefolder.backuprestore.auth.core;

import android.content.Context;
import android.content.Intent;

public interface ITaskHandler {

    boolean hasPrepare();

    boolean prepare(String taskUuid, ITaskTrigger trigger, Context context, Intent intent);

    TaskResult doJob(Context context, Intent intent);

    void onTimeout(Intent intent);

    String getTag();

}
