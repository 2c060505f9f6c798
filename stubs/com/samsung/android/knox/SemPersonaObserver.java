// Stand-in for the device vendor framework: an observer of one private profile's state. Called members only.
package com.samsung.android.knox;

import android.content.Context;

/**
 * The stand-in device sends no profile events, so the callbacks run only when a run or test calls them;
 * unregistering just detaches the observer.
 */
public abstract class SemPersonaObserver {

    protected final Context context;
    protected final int containerId;
    protected final int flags;

    public SemPersonaObserver(Context context, int containerId, int flags) {
        this.context = context;
        this.containerId = containerId;
        this.flags = flags;
    }

    public abstract void onStateChange(SemPersonaState newState, SemPersonaState oldState);

    public abstract void onSessionExpired();

    public abstract void onKeyGuardStateChanged(boolean state);

    public void unregisterPersonaObserverReceiver() {
    }
}
