/*
 * Unhides apps synchronously. execute passes the list to the model held by the AppState singleton
 * and then calls onSuccess on the callback. A null callback is allowed and is skipped.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import com.samsung.knox.securefolder.domain.interactors.BaseUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.AppState;

import java.util.List;

import javax.inject.Inject;

public class UnHideAppsUseCase extends BaseUseCase {
    @Inject
    public UnHideAppsUseCase() {
    }

    public void execute(CallBack callBack, List<Object> listHideModel) {
        unHideApps(listHideModel);
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    private void unHideApps(List<Object> listHideModel) {
        AppState.getInstance().getModel().unHideApps(listHideModel);
    }

    public interface CallBack {
        void onSuccess();
    }
}
