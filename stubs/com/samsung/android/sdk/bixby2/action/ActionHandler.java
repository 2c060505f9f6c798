// Stand-in for the voice assistant SDK: the handler an app registers for its named actions. Called members only.
package com.samsung.android.sdk.bixby2.action;

import android.content.Context;
import android.os.Bundle;

/** Runs one named action with its parameters and answers through the callback. */
public abstract class ActionHandler {
    public abstract void executeAction(Context context, String actionName, Bundle params, ResponseCallback callback);
}
