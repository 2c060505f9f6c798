/*
 * Dagger Factory that assembles GetInstallableApps from four providers: two executors, the
 * AppsEntity.Repository and the ShortcutRepository. Each get resolves every provider once and
 * passes the values in constructor order to newInstance, which returns a new use case. create is a
 * static wrapper around the constructor, and newInstance serves callers that already hold the four
 * values.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import com.samsung.knox.securefolder.data.repository.foldercontainer.ShortcutRepository;
import com.samsung.knox.securefolder.domain.entities.AppsEntity;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GetInstallableApps_Factory
    implements Factory<GetInstallableApps> {
  /**
   * Both executor providers have type Executor; the first feeds bg_exec and the second main_exec,
   * so only position keeps them apart.
   */
  private final Provider<Executor> backgroundThreadExecutorProvider;

  private final Provider<Executor> mainThreadExecutorProvider;

  private final Provider<AppsEntity.Repository> appsRepoProvider;

  private final Provider<ShortcutRepository> shortcutRepoProvider;

  public GetInstallableApps_Factory(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<AppsEntity.Repository> appsRepoProvider,
      Provider<ShortcutRepository> shortcutRepoProvider) {
    this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.appsRepoProvider = appsRepoProvider;
    this.shortcutRepoProvider = shortcutRepoProvider;
  }

  @Override
  public GetInstallableApps get() {
    return newInstance(backgroundThreadExecutorProvider.get(), mainThreadExecutorProvider.get(), appsRepoProvider.get(), shortcutRepoProvider.get());
  }

  public static GetInstallableApps_Factory create(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<AppsEntity.Repository> appsRepoProvider,
      Provider<ShortcutRepository> shortcutRepoProvider) {
    return new GetInstallableApps_Factory(backgroundThreadExecutorProvider, mainThreadExecutorProvider, appsRepoProvider, shortcutRepoProvider);
  }

  public static GetInstallableApps newInstance(Executor bgExec, Executor mainExec,
      AppsEntity.Repository repo, ShortcutRepository ShortcutRepo) {
    // Argument order mirrors the @Inject constructor and must change with it.
    return new GetInstallableApps(bgExec, mainExec, repo, ShortcutRepo);
  }
}
