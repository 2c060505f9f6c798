package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.content.Context;
import android.util.Log;

import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.mapper.ShortcutEntityMapper;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.model.AppsModel;

/**
 * Process-wide holder for the application Context and the apps model. The AppState instance and
 * the Context are both set from outside through static setters; init then needs the Context
 * already set and swaps in a new AppsModel, destroying any previous one first.
 */
public class AppState {
    private final static String TAG = "[Folder]."
            + AppState.class.getSimpleName();

    private static class SingletonHolder {
        /**
         * Nothing creates this instance here; getInstance returns null until setInstance is
         * called.
         */
        private static AppState sAppStateInstance;
    }

    public static void setInstance(AppState instance) {
        SingletonHolder.sAppStateInstance = instance;
    }

    public static AppState getInstance() {
        return SingletonHolder.sAppStateInstance;
    }

    private static Context sContext = null;

    public static void setApplicationContext(Context ctx) {
        if (sContext != null) {
            // A second call still replaces the stored context; it only logs a warning.
            Log.w(TAG, "setApplicationContext called twice! old=" + sContext + " new=" + ctx);
        }
        sContext = ctx;
    }

    public static Context getContext() {
        return sContext;
    }

    private AppsModel mModel;

    public void init(PackageManagementUseCase packageManagementUseCase,
            ShortcutEntityMapper mapper) {
        if (sContext == null) {
            throw new IllegalStateException("AppState initialized before app context set");
        }
        if (mModel != null) {
            // The old model is torn down before replacement, so repeated init calls do not leave
            // two live models.
            mModel.onDestroy(false, 0);
        }
        Log.v(TAG, "AppState initialized");
        mModel = new AppsModel(sContext, packageManagementUseCase, mapper);
    }

    public AppsModel getModel(){
        return mModel;
    }
}
