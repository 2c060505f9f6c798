/*
 * Factory for BackupPreference whose get builds a new instance from the current values of the
 * background executor, main executor and repository providers. The static create and newInstance
 * make the factory or the object directly.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.interactors.BasePersistentPrefUC;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackupPreferencePojo;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class BackupPreference_Factory implements Factory<BackupPreference> {
  private final Provider<Executor> bgExecProvider;

  private final Provider<Executor> mainExecProvider;

  /**
   * The repository provider carries the full generic type, so the binding must supply a Repository
   * of BackupPreferencePojo specifically.
   */
  private final Provider<BasePersistentPrefUC.Repository<BackupPreferencePojo>> repoProvider;

  public BackupPreference_Factory(
      Provider<Executor> bgExecProvider,
      Provider<Executor> mainExecProvider,
      Provider<BasePersistentPrefUC.Repository<BackupPreferencePojo>> repoProvider) {
    this.bgExecProvider = bgExecProvider;
    this.mainExecProvider = mainExecProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public BackupPreference get() {
    // Each get call returns a separate BackupPreference.
    return new BackupPreference(
        bgExecProvider.get(), mainExecProvider.get(), repoProvider.get());
  }

  public static BackupPreference_Factory create(
      Provider<Executor> bgExecProvider,
      Provider<Executor> mainExecProvider,
      Provider<BasePersistentPrefUC.Repository<BackupPreferencePojo>> repoProvider) {
    return new BackupPreference_Factory(bgExecProvider, mainExecProvider, repoProvider);
  }

  public static BackupPreference newInstance(
      Executor bgExec,
      Executor mainExec,
      BasePersistentPrefUC.Repository<BackupPreferencePojo> repo) {
    return new BackupPreference(bgExec, mainExec, repo);
  }
}
