/*
 * Dagger factory for the confirmation presenter. get takes a DisableAppUseCase from the provider
 * and passes it to the presenter's constructor, so each call returns a new presenter. create wraps
 * a provider in a factory, and newInstance builds a presenter straight from a use case.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog;

import com.samsung.knox.securefolder.domain.interactors.foldercontainer.DisableAppUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisableAppConfirmationDialogPresenter_Factory implements Factory<DisableAppConfirmationDialogPresenter> {
  private final Provider<DisableAppUseCase> disableAppUseCaseProvider;

  public DisableAppConfirmationDialogPresenter_Factory(
      Provider<DisableAppUseCase> disableAppUseCaseProvider) {
    this.disableAppUseCaseProvider = disableAppUseCaseProvider;
  }

  @Override
  public DisableAppConfirmationDialogPresenter get() {
    // The provider is queried on every get, so whether presenters share one use case depends on
    // how that provider is scoped.
    return newInstance(disableAppUseCaseProvider.get());
  }

  public static DisableAppConfirmationDialogPresenter_Factory create(
      Provider<DisableAppUseCase> disableAppUseCaseProvider) {
    return new DisableAppConfirmationDialogPresenter_Factory(disableAppUseCaseProvider);
  }

  public static DisableAppConfirmationDialogPresenter newInstance(
      DisableAppUseCase disableAppUseCase) {
    return new DisableAppConfirmationDialogPresenter(disableAppUseCase);
  }
}
