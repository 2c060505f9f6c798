/*
 * Hands out the Application returned by the static AppModule.provideApplicationForContext; the
 * factory holds no state and needs no module instance, so every instance behaves alike.
 */
package com.samsung.knox.securefolder.daggerDI;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for AppModule.provideApplicationForContext: each get() calls the module method.
 */
public final class AppModule_ProvideApplicationForContextFactory implements Factory<Application> {
  public AppModule_ProvideApplicationForContextFactory() {
  }

  @Override
  public Application get() {
    return provideApplicationForContext();
  }

  public static AppModule_ProvideApplicationForContextFactory create() {
    return new AppModule_ProvideApplicationForContextFactory();
  }

  public static Application provideApplicationForContext() {
    // A null Application from the module makes checkNotNull throw NullPointerException with this
    // message.
    return Preconditions.checkNotNull(AppModule.provideApplicationForContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
