/*
 * Supplies RestorePresenter instances for Dagger. get resolves the logger and both use cases from
 * their providers on each call and passes them to newInstance, which calls the injected
 * constructor; create only bundles the three providers into a new factory.
 */
package com.samsung.knox.securefolder.presentation.bnr.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetBackedupDevices;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetItemsListInDevice;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestorePresenter_Factory implements Factory<RestorePresenter> {
  private final Provider<ILogger> loggerProvider;

  private final Provider<GetBackedupDevices> getDevicesUCProvider;

  private final Provider<GetItemsListInDevice> getItemsUCProvider;

  public RestorePresenter_Factory(
          Provider<ILogger> loggerProvider,
          Provider<GetBackedupDevices> getDevicesUCProvider,
          Provider<GetItemsListInDevice> getItemsUCProvider) {
    this.loggerProvider = loggerProvider;
    this.getDevicesUCProvider = getDevicesUCProvider;
    this.getItemsUCProvider = getItemsUCProvider;
  }

  @Override
  public RestorePresenter get() {
    // Each call builds a new presenter, with its own selected device and item list.
    return newInstance(
            loggerProvider.get(), getDevicesUCProvider.get(), getItemsUCProvider.get());
  }

  public static RestorePresenter_Factory create(
          Provider<ILogger> loggerProvider,
          Provider<GetBackedupDevices> getDevicesUCProvider,
          Provider<GetItemsListInDevice> getItemsUCProvider) {
    return new RestorePresenter_Factory(
            loggerProvider, getDevicesUCProvider, getItemsUCProvider);
  }

  public static RestorePresenter newInstance(
          ILogger logger, GetBackedupDevices getDeviceUseCase, GetItemsListInDevice getItemsListInDeviceUC) {
    return new RestorePresenter(logger, getDeviceUseCase, getItemsListInDeviceUC);
  }
}
