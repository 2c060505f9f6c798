/*
 * Dagger factory for GetItemsListInDevice, built from providers of a background executor, a
 * main-thread executor and a GetItemsListInDevice.Repo. get() queries all three providers on each
 * call and returns a new instance, so callback and device-id state are never shared between
 * results of separate get() calls. create and newInstance are the static entry points for
 * providers and for ready values.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GetItemsListInDevice_Factory implements Factory<GetItemsListInDevice> {
  private final Provider<Executor> backgroundThreadExecutorProvider;

  private final Provider<Executor> mainThreadExecutorProvider;

  private final Provider<GetItemsListInDevice.Repo> repoProvider;

  public GetItemsListInDevice_Factory(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<GetItemsListInDevice.Repo> repoProvider) {
    this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public GetItemsListInDevice get() {
    // Argument order follows the constructor; swapping the two same-typed executors would compile.
    return new GetItemsListInDevice(
        backgroundThreadExecutorProvider.get(), mainThreadExecutorProvider.get(), repoProvider.get());
  }

  public static GetItemsListInDevice_Factory create(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<GetItemsListInDevice.Repo> repoProvider) {
    return new GetItemsListInDevice_Factory(
        backgroundThreadExecutorProvider, mainThreadExecutorProvider, repoProvider);
  }

  public static GetItemsListInDevice newInstance(
      Executor bgExecutor,
      Executor mainExecutor,
      GetItemsListInDevice.Repo repo) {
    return new GetItemsListInDevice(bgExecutor, mainExecutor, repo);
  }
}
