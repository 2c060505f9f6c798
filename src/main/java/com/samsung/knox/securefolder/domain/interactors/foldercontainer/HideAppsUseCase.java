/*
 * Hides apps synchronously: execute passes the list to the AppState singleton's model, then calls
 * onSuccess on the same thread, with no failure path here.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import com.samsung.knox.securefolder.domain.interactors.BaseUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.AppState;

import java.util.List;

import javax.inject.Inject;

public class HideAppsUseCase extends BaseUseCase {

    @Inject
    HideAppsUseCase(){}

    public interface CallBack {
        void onSuccess();
    }

    public void execute(CallBack callback, List<Object> apps) {
        hideApps(apps);
        // A null callback throws only after the apps are already hidden.
        callback.onSuccess();
    }

    private void hideApps(List<Object> apps) {
        AppState.getInstance().getModel().hideApps(apps);
    }
}
