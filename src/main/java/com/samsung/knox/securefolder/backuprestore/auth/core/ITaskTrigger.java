/*
 * Callback that a handler's prepare step calls with the task id once its job may run.
 */
package com.samsung.knox.securefolder.backuprestore.auth.core;

import android.content.Context;
import android.content.Intent;

public interface ITaskTrigger {

    void prepared(String taskUuid, Context context, Intent intent);

}
