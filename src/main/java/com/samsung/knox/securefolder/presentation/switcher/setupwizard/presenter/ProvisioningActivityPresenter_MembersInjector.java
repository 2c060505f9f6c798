/*
 * Sets the provisioningModel field of an existing ProvisioningActivityPresenter, the one
 * dependency that presenter takes through a field rather than its constructor. injectMembers takes
 * a model from the provider on each call, while the static injectProvisioningModel takes one
 * directly, and the factory uses it after construction. The direct assignment works because the
 * field is package-private and this class is in the same package.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter;

import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ProvisioningModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProvisioningActivityPresenter_MembersInjector implements MembersInjector<ProvisioningActivityPresenter> {
  private final Provider<ProvisioningModel> provisioningModelProvider;

  public ProvisioningActivityPresenter_MembersInjector(
      Provider<ProvisioningModel> provisioningModelProvider) {
    this.provisioningModelProvider = provisioningModelProvider;
  }

  public static MembersInjector<ProvisioningActivityPresenter> create(
      Provider<ProvisioningModel> provisioningModelProvider) {
    return new ProvisioningActivityPresenter_MembersInjector(provisioningModelProvider);
  }

  @Override
  public void injectMembers(ProvisioningActivityPresenter instance) {
    injectProvisioningModel(instance, provisioningModelProvider.get());
  }

  public static void injectProvisioningModel(ProvisioningActivityPresenter instance,
      ProvisioningModel provisioningModel) {
    instance.provisioningModel = provisioningModel;
  }
}
