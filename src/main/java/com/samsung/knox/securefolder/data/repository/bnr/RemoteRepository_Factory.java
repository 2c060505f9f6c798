/*
 * Supplies RemoteRepository instances to Dagger from six providers. get() resolves every provider
 * and passes the values to newInstance. create() builds the factory from the providers, and
 * newInstance calls the repository constructor directly.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import com.samsung.knox.securefolder.domain.abstractions.IAuthManager;
import com.samsung.knox.securefolder.domain.abstractions.ICloudCommonSDK;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class RemoteRepository_Factory implements Factory<RemoteRepository> {
  private final javax.inject.Provider<Retrofit> commonRetrofitProvider;

  /**
   * Shares its type with commonRetrofitProvider. Only its argument position keeps the bnr client
   * apart from the common one, matching the constructor's common_api and bnr_api qualifiers.
   */
  private final javax.inject.Provider<Retrofit> bnrRetrofitProvider;

  private final javax.inject.Provider<IAuthManager> authManagerProvider;

  private final javax.inject.Provider<IPlatform> platformProvider;

  private final javax.inject.Provider<ILogger> loggerProvider;

  private final javax.inject.Provider<ICloudCommonSDK> cloudSDKProvider;

  /**
   * Holds the providers unresolved until get() is called.
   */
  public RemoteRepository_Factory(javax.inject.Provider<Retrofit> commonRetrofitProvider,
      javax.inject.Provider<Retrofit> bnrRetrofitProvider,
      javax.inject.Provider<IAuthManager> authManagerProvider,
      javax.inject.Provider<IPlatform> platformProvider,
      javax.inject.Provider<ILogger> loggerProvider,
      javax.inject.Provider<ICloudCommonSDK> cloudSDKProvider) {
    this.commonRetrofitProvider = commonRetrofitProvider;
    this.bnrRetrofitProvider = bnrRetrofitProvider;
    this.authManagerProvider = authManagerProvider;
    this.platformProvider = platformProvider;
    this.loggerProvider = loggerProvider;
    this.cloudSDKProvider = cloudSDKProvider;
  }

  @Override
  public RemoteRepository get() {
    // Every call resolves all six providers and constructs a new repository. Nothing is cached.
    return newInstance(commonRetrofitProvider.get(), bnrRetrofitProvider.get(),
        authManagerProvider.get(), platformProvider.get(), loggerProvider.get(),
        cloudSDKProvider.get());
  }

  public static RemoteRepository_Factory create(
      javax.inject.Provider<Retrofit> commonRetrofitProvider,
      javax.inject.Provider<Retrofit> bnrRetrofitProvider,
      javax.inject.Provider<IAuthManager> authManagerProvider,
      javax.inject.Provider<IPlatform> platformProvider,
      javax.inject.Provider<ILogger> loggerProvider,
      javax.inject.Provider<ICloudCommonSDK> cloudSDKProvider) {
    // A static wrapper over the constructor, used for wiring.
    return new RemoteRepository_Factory(commonRetrofitProvider, bnrRetrofitProvider,
        authManagerProvider, platformProvider, loggerProvider, cloudSDKProvider);
  }

  public static RemoteRepository newInstance(Retrofit commonRetrofit, Retrofit bnrRetrofit,
      IAuthManager authManager, IPlatform platform, ILogger logger, ICloudCommonSDK cloudSDK) {
    // RemoteRepository is package-private and its constructor protected. This call compiles
    // because the factory is in the same package.
    return new RemoteRepository(commonRetrofit, bnrRetrofit, authManager, platform, logger,
        cloudSDK);
  }
}
