// Stand-in for the device vendor framework: the framework wrapper's per-user pending intents. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;

/**
 * Under one process every user is this app's own: the intents are made for the calling user, and
 * FLAG_IMMUTABLE is added where neither mutability flag is given, as the SDK requires.
 */
public class PendingIntentWrapper {

    private static int immutable(int flags) {
        return (flags & (PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_IMMUTABLE)) == 0
                ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    public static PendingIntent getActivityAsUser(Context context, int requestCode, Intent intent, int flags,
            Bundle options, UserHandle user) {
        return PendingIntent.getActivity(context, requestCode, intent, immutable(flags), options);
    }

    public static PendingIntent getBroadcastAsUser(Context context, int requestCode, Intent intent, int flags,
            UserHandle user) {
        return PendingIntent.getBroadcast(context, requestCode, intent, immutable(flags));
    }
}
