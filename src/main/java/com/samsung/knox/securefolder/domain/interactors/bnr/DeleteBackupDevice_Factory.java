/*
 * Factory that creates DeleteBackupDevice from providers of the two executors and the repository.
 * It makes a fresh instance on each get and also offers static create and newInstance helpers.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DeleteBackupDevice_Factory implements Factory<DeleteBackupDevice> {
  private final Provider<Executor> bgExecutorProvider;

  private final Provider<Executor> mainExecutorProvider;

  private final Provider<DeleteBackupDevice.Repository> repoProvider;

  public DeleteBackupDevice_Factory(
      Provider<Executor> bgExecutorProvider,
      Provider<Executor> mainExecutorProvider,
      Provider<DeleteBackupDevice.Repository> repoProvider) {
    this.bgExecutorProvider = bgExecutorProvider;
    this.mainExecutorProvider = mainExecutorProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public DeleteBackupDevice get() {
    // The argument order is background executor, main executor, then repository, which matches the
    // constructor.
    return new DeleteBackupDevice(
        bgExecutorProvider.get(), mainExecutorProvider.get(), repoProvider.get());
  }

  public static DeleteBackupDevice_Factory create(
      Provider<Executor> bgExecutorProvider,
      Provider<Executor> mainExecutorProvider,
      Provider<DeleteBackupDevice.Repository> repoProvider) {
    return new DeleteBackupDevice_Factory(bgExecutorProvider, mainExecutorProvider, repoProvider);
  }

  /**
   * Builds the use case directly, without providers.
   */
  public static DeleteBackupDevice newInstance(
      Executor bgExecutor, Executor mainExecutor, DeleteBackupDevice.Repository repository) {
    return new DeleteBackupDevice(bgExecutor, mainExecutor, repository);
  }
}
