/*
 * Installs a list of packages off the main thread. installApps stores the list in a field,
 * attaches the caller's callback and starts the base async use case, whose doInBackground hands
 * that field to the apps repository. Because the list reaches the background run only through that
 * field, it must be set before execute starts, which installApps does in that order.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import com.samsung.knox.securefolder.domain.entities.AppsEntity;
import com.samsung.knox.securefolder.domain.interactors.BaseAsyncUseCase;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

public class InstallApps extends BaseAsyncUseCase<Void, Void> {

    private AppsEntity.Repository mAppsRepository;

    private List<String> packagesToInstall;

    @Inject
    public InstallApps(@Named("bg_exec") Executor backgroundThreadExecutor, @Named("main_exec") Executor mainThreadExecutor, AppsEntity.Repository appsRepository) {
        super(backgroundThreadExecutor, mainThreadExecutor);
        mAppsRepository = appsRepository;
    }

    @Override
    protected Void doInBackground() throws Throwable {
        mAppsRepository.installPackages(packagesToInstall);
        return null;
    }

    public void installApps(List<String> packages, InstallationCallback callback) {
        packagesToInstall = packages;
        execute(callback);
    }

    protected void execute(InstallationCallback callback) {
        super.attachCallBack(callback);
        super.execute();
    }

    public interface InstallationCallback extends Callback<Void, Void> {}
}
