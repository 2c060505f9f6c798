/*
 * Exposes an AndroidPlatform as IPlatform: get() pulls an AndroidPlatform from its provider and
 * passes it with the held module to the static providePlatform, whose result from the module must
 * not be null.
 */
package com.samsung.knox.securefolder.daggerDI;

import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.infrastructure.AndroidPlatform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AppModule.providePlatform: each get() calls the module method.
 */
public final class AppModule_ProvidePlatformFactory implements Factory<IPlatform> {
  private final AppModule module;
  private final Provider<AndroidPlatform> platformProvider;

  public AppModule_ProvidePlatformFactory(AppModule module, Provider<AndroidPlatform> platformProvider) {
    this.module = module;
    this.platformProvider = platformProvider;
  }

  @Override
  public IPlatform get() {
    // The AndroidPlatform provider runs on each call; this class caches nothing.
    return providePlatform(module, platformProvider.get());
  }

  public static AppModule_ProvidePlatformFactory create(AppModule module, Provider<AndroidPlatform> platformProvider) {
    return new AppModule_ProvidePlatformFactory(module, platformProvider);
  }

  public static IPlatform providePlatform(AppModule module, AndroidPlatform platform) {
    // A null return from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(module.providePlatform(platform), "Cannot return null from a non-@Nullable @Provides method");
  }
}
