// Stand-in for the device vendor framework: the framework wrapper's activity manager calls. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;

/** Hands on to Context's per-user members. */
public class AmWrapper {

    public static void startActivityAsUser(Context context, Intent intent, Bundle options, int userId) {
        context.startActivityAsUser(intent, options, UserHandle.of(userId));
    }

    public static void startActivityForResultAsUser(Activity activity, Intent intent, int requestCode, int userId) {
        activity.startActivityForResultAsUser(intent, requestCode, UserHandle.of(userId));
    }

    public static void startForegroundServiceAsUser(Context context, Intent intent, int userId) {
        context.startForegroundServiceAsUser(intent, UserHandle.of(userId));
    }
}
