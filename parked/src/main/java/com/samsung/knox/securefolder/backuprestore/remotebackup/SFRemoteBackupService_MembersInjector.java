/*
 * Dagger members injector for SFRemoteBackupService. It holds one provider per injected field.
 * When injectMembers runs, it asks each provider for an instance and writes it directly into the
 * service's logger, FMM backup and backup preference fields. The static inject methods each do one
 * field write and can also be called on their own. The service must not read these fields before
 * injection, because they are plain assignments made from outside.
 */
package com.samsung.knox.securefolder.backuprestore.remotebackup;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.interactors.bnr.BackupPreference;
import com.samsung.knox.securefolder.domain.interactors.bnr.FMMBackup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SFRemoteBackupService_MembersInjector implements MembersInjector<SFRemoteBackupService> {
  private final Provider<ILogger> mLoggerProvider;

  private final Provider<FMMBackup> fmmBackupUCProvider;

  private final Provider<BackupPreference> backupPreferenceProvider;

  public SFRemoteBackupService_MembersInjector(Provider<ILogger> mLoggerProvider,
      Provider<FMMBackup> fmmBackupUCProvider, Provider<BackupPreference> backupPreferenceProvider) {
    this.mLoggerProvider = mLoggerProvider;
    this.fmmBackupUCProvider = fmmBackupUCProvider;
    this.backupPreferenceProvider = backupPreferenceProvider;
  }

  /**
   * Only wraps the three providers; none of them is queried until injectMembers runs.
   */
  public static MembersInjector<SFRemoteBackupService> create(
      Provider<ILogger> mLoggerProvider,
      Provider<FMMBackup> fmmBackupUCProvider,
      Provider<BackupPreference> backupPreferenceProvider) {
    return new SFRemoteBackupService_MembersInjector(mLoggerProvider, fmmBackupUCProvider, backupPreferenceProvider);
  }

  @Override
  public void injectMembers(SFRemoteBackupService instance) {
    // Each provider's get is called once per injection, in the order logger, FMM backup,
    // preference. Whether a fresh object comes back each time depends on that provider's binding.
    injectMLogger(instance, mLoggerProvider.get());
    injectFmmBackupUC(instance, fmmBackupUCProvider.get());
    injectBackupPreference(instance, backupPreferenceProvider.get());
  }

  public static void injectMLogger(SFRemoteBackupService instance, ILogger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectFmmBackupUC(SFRemoteBackupService instance, FMMBackup fmmBackupUC) {
    instance.fmmBackupUC = fmmBackupUC;
  }

  public static void injectBackupPreference(SFRemoteBackupService instance,
      BackupPreference backupPreference) {
    instance.backupPreference = backupPreference;
  }
}
