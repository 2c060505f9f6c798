/*
 * Final setup step. It reads the secure folder's user id from the persona manager and hands that
 * id, with the Activity, to StartFolderModel, which decides whether to open the folder or a locked
 * screen.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.app.Activity;
import android.util.Log;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import javax.inject.Inject;

public class StartFolderContainerStage extends Stage {

    /**
     * Does the actual checks and the activity launch for this stage.
     */
    private StartFolderModel mStartFolderModel;

    private ILogger mLogger;

    private IPersonaManager mPersonaManager;

    private static final String TAG = "FolderContainerStage";

    @Inject
    public StartFolderContainerStage(StartFolderModel startFolderModel,
                                     ILogger iLogger,
                                     IPersonaManager personaManager) {
        this.mStartFolderModel = startFolderModel;
        this.mLogger = iLogger;
        mPersonaManager = personaManager;
    }

    @Override
    public void execute(Activity activity) {
        // This is the end of the flow. Start the container activity.
        Log.d(TAG, "execute: nextStage:: 6");
        try {
            // The id is fetched each time execute runs rather than cached at construction.
            mStartFolderModel.startFolderView(activity, mPersonaManager.getSecureFolderId());
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
