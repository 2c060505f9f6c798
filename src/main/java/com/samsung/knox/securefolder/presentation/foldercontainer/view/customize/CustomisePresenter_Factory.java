/*
 * Dagger factory that builds a CustomisePresenter from a provider of the CustomizeSecureFolder use
 * case.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.customize;

import com.samsung.knox.securefolder.domain.interactors.foldercontainer.CustomizeSecureFolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomisePresenter_Factory implements Factory<CustomisePresenter> {
  private final Provider<CustomizeSecureFolder> useCaseProvider;

  public CustomisePresenter_Factory(Provider<CustomizeSecureFolder> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public CustomisePresenter get() {
    // Each get asks the provider for a use case and builds a new presenter, so no instance is
    // cached here.
    return newInstance(useCaseProvider.get());
  }

  public static CustomisePresenter_Factory create(
      Provider<CustomizeSecureFolder> useCaseProvider) {
    return new CustomisePresenter_Factory(useCaseProvider);
  }

  /**
   * get builds through this static method, and callers that already hold a use case can call it
   * directly.
   */
  public static CustomisePresenter newInstance(CustomizeSecureFolder useCase) {
    return new CustomisePresenter(useCase);
  }
}
