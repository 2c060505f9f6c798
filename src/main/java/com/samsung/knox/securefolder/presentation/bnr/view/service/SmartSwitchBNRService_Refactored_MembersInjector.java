/*
 * A Dagger members injector that fills the service's public backupUseCase field. injectMembers
 * asks the provider for a value on every call and hands it to the static injectBackupUseCase. That
 * method assigns the field directly, so the field has to stay non-private for this class to
 * compile.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.service;

import com.samsung.knox.securefolder.domain.interactors.bnr.SmartSwitchBackup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartSwitchBNRService_Refactored_MembersInjector implements MembersInjector<SmartSwitchBNRService_Refactored> {
  private final Provider<SmartSwitchBackup> backupUseCaseProvider;

  public SmartSwitchBNRService_Refactored_MembersInjector(
      Provider<SmartSwitchBackup> backupUseCaseProvider) {
    this.backupUseCaseProvider = backupUseCaseProvider;
  }

  public static MembersInjector<SmartSwitchBNRService_Refactored> create(
      Provider<SmartSwitchBackup> backupUseCaseProvider) {
    return new SmartSwitchBNRService_Refactored_MembersInjector(backupUseCaseProvider);
  }

  @Override
  public void injectMembers(SmartSwitchBNRService_Refactored instance) {
    // Whether each call gets a new SmartSwitchBackup or a shared one depends on the provider
    // passed to create.
    injectBackupUseCase(instance, backupUseCaseProvider.get());
  }

  public static void injectBackupUseCase(SmartSwitchBNRService_Refactored instance,
      SmartSwitchBackup backupUseCase) {
    instance.backupUseCase = backupUseCase;
  }
}
