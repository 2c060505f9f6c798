/*
 * Supplies UnHideAppsUseCase objects for Dagger. The factory needs no providers, so create returns
 * one shared instance held in a lazily loaded holder class, while each get builds a new use case.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import dagger.internal.Factory;

public final class UnHideAppsUseCase_Factory implements Factory<UnHideAppsUseCase> {
  @Override
  public UnHideAppsUseCase get() {
    return newInstance();
  }

  public static UnHideAppsUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UnHideAppsUseCase newInstance() {
    return new UnHideAppsUseCase();
  }

  private static final class InstanceHolder {
    private static final UnHideAppsUseCase_Factory INSTANCE = new UnHideAppsUseCase_Factory();
  }
}
