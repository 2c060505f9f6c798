/*
 * Builds a two-entry list for display: entry 0 holds the packages the apps repository reports as
 * installable, given all packages the shortcut repository already has, and entry 1 holds the
 * hidden apps from the shared AppState model. execute attaches the callback and starts the base
 * execution, and doInBackground produces the result.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import com.samsung.knox.securefolder.data.repository.foldercontainer.ShortcutRepository;
import com.samsung.knox.securefolder.domain.entities.AppsEntity;
import com.samsung.knox.securefolder.domain.interactors.BaseAsyncUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.AppState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

public class GetInstallableApps extends BaseAsyncUseCase<List<List<Object>>, Void> {
    public interface Callback extends BaseAsyncUseCase.Callback<List<List<Object>>, Void> {
    }

    AppsEntity.Repository mAppsRepository;
    ShortcutRepository mShortcutRepository;

    @Inject
    public GetInstallableApps(@Named("bg_exec") Executor bgExec, @Named("main_exec") Executor mainExec, AppsEntity.Repository repo, ShortcutRepository ShortcutRepo) {
        super(bgExec, mainExec);
        this.mAppsRepository = repo;
        this.mShortcutRepository = ShortcutRepo;
    }

    @Override
    protected List<List<Object>> doInBackground() throws Throwable {
        ArrayList<List<Object>> toShow = new ArrayList<>();
        // Index 0 is the installable packages and index 1, added next, the hidden apps, so the
        // order of these adds fixes what each index means.
        toShow.add(mAppsRepository.getPackagesToInstall(mShortcutRepository.getAllPackagesPresent()));
        // The AppState singleton is read when the task runs, so the hidden list is whatever the
        // model holds at that moment.
        toShow.add(AppState.getInstance().getModel().getHiddenApps());
        return toShow;
    }

    public void execute(GetInstallableApps.Callback callback) {
        super.attachCallBack(callback);
        super.execute();
    }
}
