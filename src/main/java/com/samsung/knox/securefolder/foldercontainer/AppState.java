/*
 * Holds one process-wide AppState, supplied from outside through setInstance, plus a static
 * application context. init throws IllegalStateException unless setApplicationContext ran first.
 * Each init call stops and destroys any previous AppsModel before creating a fresh one from that
 * context. getInstance returns null until setInstance is called, and getModel returns null until
 * init runs.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.content.Context;
import android.util.Log;

import com.samsung.knox.securefolder.foldercontainer.model.AppsModel;

public class AppState {

    private static final String TAG = AppState.class.getSimpleName();

    private AppsModel mModel;

    private static class SingletonHolder {
        private static AppState sAppStateInstance;
    }

    public static void setInstance(AppState instance) {
        SingletonHolder.sAppStateInstance = instance;
    }

    public static AppState getInstance() {
        return SingletonHolder.sAppStateInstance;
    }

    private static Context sContext;

    public static void setApplicationContext(Context context) {
        // A second call is logged but still replaces the stored context.
        if (sContext != null) {
            Log.w(TAG, "setApplicationContext called twice! old=" + sContext + " new=" + context);
        }
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public void init() {
        // assert app context set
        if (sContext == null) {
            throw new IllegalStateException(
                    "AppState initialized before app context set");
        }

        // destroy prev model
        if (mModel != null) {
            mModel.stopLoader();
            mModel.onDestroy();
        }

        // (re)create new model
        Log.v(TAG, "AppState initialized");
        mModel = new AppsModel(sContext);
    }

    public AppsModel getModel() {
        return mModel;
    }

}
