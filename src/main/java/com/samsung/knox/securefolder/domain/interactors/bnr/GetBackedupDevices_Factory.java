/*
 * Dagger factory that builds GetBackedupDevices from three providers: a background executor, a
 * main-thread executor and a BackedUpDevicesRepo. get() asks every provider for a value on each
 * call and passes the values to the constructor, so each call yields a new use case. create wraps
 * the providers in a factory, while newInstance skips providers and takes values that are already
 * built.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GetBackedupDevices_Factory implements Factory<GetBackedupDevices> {
  private final Provider<Executor> backgroundThreadExecutorProvider;

  private final Provider<Executor> mainThreadExecutorProvider;

  private final Provider<GetBackedupDevices.BackedUpDevicesRepo> repoProvider;

  public GetBackedupDevices_Factory(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<GetBackedupDevices.BackedUpDevicesRepo> repoProvider) {
    this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public GetBackedupDevices get() {
    // The argument order must match the constructor: background executor, then main executor, then
    // repository. Both executors have the same type, so swapping them would still compile.
    return new GetBackedupDevices(
        backgroundThreadExecutorProvider.get(), mainThreadExecutorProvider.get(), repoProvider.get());
  }

  public static GetBackedupDevices_Factory create(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<GetBackedupDevices.BackedUpDevicesRepo> repoProvider) {
    return new GetBackedupDevices_Factory(
        backgroundThreadExecutorProvider, mainThreadExecutorProvider, repoProvider);
  }

  public static GetBackedupDevices newInstance(
      Executor bgExecutor,
      Executor mainExecutor,
      GetBackedupDevices.BackedUpDevicesRepo repo) {
    return new GetBackedupDevices(bgExecutor, mainExecutor, repo);
  }
}
