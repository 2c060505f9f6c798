/*
 * Dagger factory that builds DeleteBackupActivityPresenter from four providers: the delete use
 * case, the device list use case, the platform and the backup preference use case.
 */
package com.samsung.knox.securefolder.presentation.bnr.presenter;

import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.interactors.bnr.BackupPreference;
import com.samsung.knox.securefolder.domain.interactors.bnr.DeleteBackupDevice;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetBackedupDevices;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteBackupActivityPresenter_Factory implements Factory<DeleteBackupActivityPresenter> {
  /**
   * Provider fields are kept and queried on each get(), not resolved once at construction.
   */
  private final Provider<DeleteBackupDevice> deleteUCProvider;
  private final Provider<GetBackedupDevices> getUCProvider;
  private final Provider<IPlatform> platformProvider;
  private final Provider<BackupPreference> backupPreferenceUCProvider;

  public DeleteBackupActivityPresenter_Factory(
      Provider<DeleteBackupDevice> deleteUCProvider,
      Provider<GetBackedupDevices> getUCProvider,
      Provider<IPlatform> platformProvider,
      Provider<BackupPreference> backupPreferenceUCProvider) {  
    this.deleteUCProvider = deleteUCProvider;
    this.getUCProvider = getUCProvider;
    this.platformProvider = platformProvider;
    this.backupPreferenceUCProvider = backupPreferenceUCProvider;
  }

  /**
   * Pulls one value from each provider and passes them in constructor order. The presenter
   * constructor uses the platform value to compute the device id, so each presenter computes its
   * id when it is built.
   */
  @Override
  public DeleteBackupActivityPresenter get() {  
    return newInstance(
        deleteUCProvider.get(),
        getUCProvider.get(),
        platformProvider.get(),
        backupPreferenceUCProvider.get());
  }

  /**
   * Static entry point that wraps the four providers in a new factory; the argument order matches
   * the constructor's.
   */
  public static DeleteBackupActivityPresenter_Factory create(
      Provider<DeleteBackupDevice> deleteUCProvider,
      Provider<GetBackedupDevices> getUCProvider,
      Provider<IPlatform> platformProvider,
      Provider<BackupPreference> backupPreferenceUCProvider) {  
    return new DeleteBackupActivityPresenter_Factory(
        deleteUCProvider, getUCProvider, platformProvider, backupPreferenceUCProvider);
  }

  /**
   * Builds a presenter straight from instances, bypassing the providers.
   */
  public static DeleteBackupActivityPresenter newInstance(
      DeleteBackupDevice deleteBackupDevice,
      GetBackedupDevices getBackedupDevices,
      IPlatform platform,
      BackupPreference preferenceUC) {  
    return new DeleteBackupActivityPresenter(
        deleteBackupDevice, getBackedupDevices, platform, preferenceUC);
  }
}
