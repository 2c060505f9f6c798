/*
 * Presenter for the add-apps screen that connects three use cases to an AddAppsContract.View.
 * subscribe must run before any use-case callback fires, since every success handler calls mView.
 * onCreate and loadApps fetch installable apps and deliver them through onAppsLoaded, while
 * refreshApps runs the same use case but delivers through onActivityRefresh. installApps starts
 * the unhide use case and then installation, and reports success through onAppsInstalled.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps;

import com.samsung.knox.securefolder.domain.interactors.foldercontainer.GetInstallableApps;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.InstallApps;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.UnHideAppsUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.AddAppsContract;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseView;

import java.util.List;

import javax.inject.Inject;

public class AddAppsPresenter implements AddAppsContract.Presenter {
    private GetInstallableApps mGetInstallableApps;
    private InstallApps mInstallApps;
    private UnHideAppsUseCase mUnHideAppsUseCase;
    private AddAppsContract.View mView;

    @Inject
    public AddAppsPresenter(GetInstallableApps getInstallableApps,
            InstallApps installApps,
            UnHideAppsUseCase mUnHideAppsUseCase) {
        mGetInstallableApps = getInstallableApps;
        mInstallApps = installApps;
        this.mUnHideAppsUseCase = mUnHideAppsUseCase;
    }

    @Override
    public void loadApps() {
        loadApps(appLoadCallback);
    }

    private void loadApps(GetInstallableApps.Callback callback) {
        mGetInstallableApps.execute(callback);
    }

    @Override
    public void refreshApps() {
        loadApps(refreshcallBack);
    }

    @Override
    public void installApps(List<String> componentList, List<Object> listToUnhide) {
        // The unhide use case is started before installation with a null first argument; whether
        // it finishes first depends on UnHideAppsUseCase.
        mUnHideAppsUseCase.execute(null, listToUnhide);
        mInstallApps.installApps(componentList, installationCallback);
    }

    GetInstallableApps.Callback refreshcallBack = new GetInstallableApps.Callback(){

        @Override
        public void onSuccess(List<List<Object>> appLists) {
            // Expects at least two lists in the result and passes the first two to the view.
            // Refresh errors are dropped without logging.
            mView.onActivityRefresh(appLists.get(0),appLists.get(1));
        }

        @Override
        public void onError(Throwable throwable) {

        }
    };

    private GetInstallableApps.Callback appLoadCallback = new GetInstallableApps.Callback() {
        @Override
        public void onSuccess(List<List<Object>> installableApps) {
            mView.onAppsLoaded(installableApps.get(0), installableApps.get(1));
        }

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    private InstallApps.InstallationCallback installationCallback = new InstallApps.InstallationCallback() {
        @Override
        public void onSuccess(Void o) {
            mView.onAppsInstalled();
        }

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    @Override
    public void onCreate() {
        loadApps();
    }

    @Override
    public void subscribe(BaseView view) {
        // Only an AddAppsContract.View is accepted. Any other view, or null, raises
        // IllegalStateException and leaves mView unchanged.
        if(view instanceof AddAppsContract.View)
            mView = (AddAppsContract.View) view;
        else
            throw new IllegalStateException("view should be provided");
    }
}
