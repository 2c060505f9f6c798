// Stand-in for the voice assistant SDK: the callback an action handler answers through. Called members only.
package com.samsung.android.sdk.bixby2.action;

/** Receives the JSON reply of one action. */
public abstract class ResponseCallback {
    public abstract void onComplete(String result);
}
