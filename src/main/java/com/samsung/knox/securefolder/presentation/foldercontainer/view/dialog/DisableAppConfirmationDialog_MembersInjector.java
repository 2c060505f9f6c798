/*
 * Dagger members injector for the confirmation dialog. injectMembers takes a presenter from its
 * provider and writes it into the dialog's package-visible mPresenter field. The static
 * injectMPresenter does the same assignment without needing an injector instance.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DisableAppConfirmationDialog_MembersInjector implements MembersInjector<DisableAppConfirmationDialog> {
  private final Provider<DisableAppConfirmationDialogPresenter> mPresenterProvider;

  public DisableAppConfirmationDialog_MembersInjector(
      Provider<DisableAppConfirmationDialogPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DisableAppConfirmationDialog> create(
      Provider<DisableAppConfirmationDialogPresenter> mPresenterProvider) {
    return new DisableAppConfirmationDialog_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(DisableAppConfirmationDialog instance) {
    // The provider is queried once per injected dialog, so each dialog gets whatever instance the
    // provider supplies at that moment.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(DisableAppConfirmationDialog instance,
      DisableAppConfirmationDialogPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
