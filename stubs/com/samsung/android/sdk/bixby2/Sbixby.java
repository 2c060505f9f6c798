// Stand-in for the voice assistant SDK: the entry point an app registers its action handlers with. Called members only.
package com.samsung.android.sdk.bixby2;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.bixby2.action.ActionHandler;
import com.samsung.android.sdk.bixby2.action.ResponseCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the handler registered for each action name (the first one registered for a name stays). The assistant's
 * request reaches the app through the SDK, which runs the registered handler: [executeAction] plays that request.
 */
public class Sbixby {

    private static Sbixby instance;

    private final Context context;
    private final Map<String, ActionHandler> handlers = new ConcurrentHashMap<>();

    private Sbixby(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        instance = new Sbixby(context.getApplicationContext());
    }

    public static synchronized Sbixby getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Sbixby is not initialized");
        }
        return instance;
    }

    public void addActionHandler(String actionName, ActionHandler handler) {
        if (actionName == null || actionName.isEmpty()) {
            throw new IllegalArgumentException("Action handler is NULL. pass valid app action handler implementation.");
        }
        handlers.putIfAbsent(actionName, handler);
    }

    /** The assistant's request for [actionName]; fails as the SDK does when the app registered no handler for it. */
    public void executeAction(String actionName, Bundle params, ResponseCallback callback) {
        ActionHandler handler = handlers.get(actionName);
        if (handler == null) {
            throw new IllegalStateException("No action handler for " + actionName);
        }
        handler.executeAction(context, actionName, params, callback);
    }
}
