/*
 * Base for setup-wizard steps: subclasses implement run and report through success or error, which
 * forward to an optional Callback. error also sets mHasError so a subclass can check for a failure
 * later, and the persona manager is fetched once at construction.
 */
package com.samsung.knox.securefolder.setupwizard.task;

import android.content.Context;

import com.samsung.android.knox.SemPersonaManager;

public abstract class AbstractTask {

    protected Context mContext;
    protected SemPersonaManager mPersona;
    protected boolean mHasError;

    private final Callback mCallback;

    public interface Callback {

        void onSuccess(AbstractTask task);

        void onError(AbstractTask task, int errorCode);
    }

    public AbstractTask(Context context) {
        // With no callback, success and error only update state and notify no one.
        this(context, null);
    }

    public AbstractTask(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
        mPersona = (SemPersonaManager) mContext.getSystemService("persona");
    }

    protected abstract void run();

    protected final void success() {
        if (mCallback != null) {
            mCallback.onSuccess(this);
        }
    }

    protected final void error(int errorCode) {
        mHasError = true;
        if (mCallback != null) {
            mCallback.onError(this, errorCode);
        }
    }
}
