/*
 * Sets the presenter of a HideAppConfirmationDialog: the injector keeps a presenter provider, and
 * injectMembers takes one presenter from it and hands it to injectMPresenter, which writes the
 * dialog's field.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HideAppConfirmationDialog_MembersInjector implements MembersInjector<HideAppConfirmationDialog> {
  private final Provider<HideAppConfirmationDialogPresenter> mPresenterProvider;

  public HideAppConfirmationDialog_MembersInjector(
      Provider<HideAppConfirmationDialogPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HideAppConfirmationDialog> create(
      Provider<HideAppConfirmationDialogPresenter> mPresenterProvider) {
    return new HideAppConfirmationDialog_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HideAppConfirmationDialog instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Static, so a presenter can be put in without a provider; it writes mPresenter directly, so
   * that field must stay visible within this package.
   */
  public static void injectMPresenter(HideAppConfirmationDialog instance,
      HideAppConfirmationDialogPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
