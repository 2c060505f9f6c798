/*
 * Dagger factory for the common_api Retrofit. get() fetches a logger and has NetworkModule build a
 * new header-adding common client on whichever host provideChinaFlag selects at that time.
 */
package com.samsung.knox.securefolder.daggerDI.bnr.module;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCommonRetrofitFactory implements Factory<Retrofit> {
  private final Provider<ILogger> loggerProvider;

  public NetworkModule_ProvideCommonRetrofitFactory(Provider<ILogger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Retrofit get() {
    return provideCommonRetrofit(loggerProvider.get());
  }

  public static NetworkModule_ProvideCommonRetrofitFactory create(Provider<ILogger> loggerProvider) {
    return new NetworkModule_ProvideCommonRetrofitFactory(loggerProvider);
  }

  public static Retrofit provideCommonRetrofit(ILogger logger) {
    // checkNotNull stops a null client here, throwing a NullPointerException with this message.
    return Preconditions.checkNotNull(NetworkModule.provideCommonRetrofit(logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
