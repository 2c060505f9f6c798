package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.postprovisioningtask;

import android.content.Context;

import com.samsung.android.knox.SemPersonaManager;

/**
 * AbstractTask is the base class of task classes that contain
 * methods used for executing tasks.
 * This class can be extended to create a task.
 */
public abstract class AbstractTask {
    final Context mContext;
    private final Callback mCallback;
    SemPersonaManager mPersona;
    /**
     * Set by error() even when no callback is assigned, so a subclass can check it after its steps
     * to decide whether to report success. It is never cleared.
     */
    boolean mHasError;

    /**
     * Constructs an AbstractTask with a Context and a Callback for this specific task.
     * @param context The Context for this task.
     * @param callback The Callback for this task.
     */
    AbstractTask(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
        // Looked up once per task from the "persona" system service. InstallAppsTask looks it up
        // again and null-checks it before use.
        mPersona = (SemPersonaManager) context.getSystemService("persona");
    }

    /**
     * Constructs an AbstractTask with Context for this task.
     * This will call the other constructor with a null callback
     * @param context The Context for this task.
     */
    AbstractTask(Context context) {
        // Tasks built this way have no callback, so success() and error() only update mHasError
        // and report nothing.
        this(context, null);
    }

    /**
     * This is called after executing the task successfully so if there is
     * any code that needs to be run after the task is done it should be placed here.
     * Will only be called if a Callback is assigned.
     */
    final void success() {
        if (mCallback != null) {
            mCallback.onSuccess(this);
        }
    }

    /**
     * This is called after an error occurred while executing the task so if there is
     * any code that needs to be run after an error occurred it should be placed here.
     * Will only be called if a Callback is assigned.
     */
    final void error(int errorType) {
        // The flag is set before the callback runs, so a callback that inspects the task already
        // sees it as failed.
        mHasError = true;
        if (mCallback != null) {
            mCallback.onError(this, errorType);
        }
    }

    /**
     * This is where the code to execute the task should be placed.
     */
    protected abstract void run();

    /**
     * Callback adds some extra methods to indicate an error or success.
     */
    public interface Callback {
        /**
         * Called if the AbstractTask has successfully completed.
         * @param task The AbstractTask that calls the onSuccess
         */
        void onSuccess(AbstractTask task);

        /**
         * Called if the AbstractTask has encountered an error.
         * Errors can be project specific, by default the AbstractTask class
         * only provides a generic error there. So errorType is just a int here
         * and it is up to the client using the AbstractTask and this interface
         * to provide an actual type.
         * @param task The AbstractTask that calls the onError
         * @param errorType The type of error (provided by the client)
         */
        void onError(AbstractTask task, int errorType);
    }
}
