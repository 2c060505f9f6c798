/*
 * Dagger factory for the bnr_api Retrofit. Each get() fetches a logger from the provider and has
 * NetworkModule build a fresh backup client, whose host depends on provideChinaFlag at that
 * moment.
 */
package com.samsung.knox.securefolder.daggerDI.bnr.module;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideBackupRetrofitFactory implements Factory<Retrofit> {
  private final Provider<ILogger> loggerProvider;

  public NetworkModule_ProvideBackupRetrofitFactory(Provider<ILogger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Retrofit get() {
    return provideBackupRetrofit(loggerProvider.get());
  }

  public static NetworkModule_ProvideBackupRetrofitFactory create(Provider<ILogger> loggerProvider) {
    return new NetworkModule_ProvideBackupRetrofitFactory(loggerProvider);
  }

  public static Retrofit provideBackupRetrofit(ILogger logger) {
    // A null from the module is rejected here with a NullPointerException, since the binding is
    // not @Nullable.
    return Preconditions.checkNotNull(NetworkModule.provideBackupRetrofit(logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
