/*
 * Per-call state that TaskHelper shares between its worker, trigger and timeout threads: the
 * caller's inputs, a random UUID used as the task map key, and a retry counter that prepare and
 * job retries share.
 */
package com.samsung.knox.securefolder.backuprestore.auth.core;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

class TaskObject {
    Context context;
    Intent intent;
    ITaskHandler handler;
    ITaskOption taskOption;
    TaskHelper.TaskResultListener listener;
    String hashCode;

    int retryCnt = 0;

    TaskObject(Context context, Intent intent, ITaskHandler handler, ITaskOption taskOption, TaskHelper.TaskResultListener listener) {
        this.context = context;
        this.intent = intent;
        this.handler = handler;
        this.taskOption = taskOption;
        this.listener = listener;

        hashCode = UUID.randomUUID().toString();
    }

    public String uuid() {
        return hashCode;
    }
}
