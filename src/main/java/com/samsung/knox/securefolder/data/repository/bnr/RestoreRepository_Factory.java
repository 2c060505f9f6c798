/*
 * Builds RestoreRepository instances for Dagger from eight providers. create wraps the providers
 * in a factory, and each get call pulls one value from every provider and passes them to
 * newInstance in constructor order. The two Retrofit providers share a type, so only their
 * position tells them apart: the common one is second and the restore one third. Swapping them in
 * create or in the constructor would still compile but would hand the wrong client to the
 * repository.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.IAuthManager;
import com.samsung.knox.securefolder.domain.abstractions.ICloudCommonSDK;
import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestoreRepository_Factory implements Factory<RestoreRepository> {
  /**
   * Providers are held rather than their values, so each get call resolves them again; whether
   * that yields the same object each time depends on how each provider is scoped.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Retrofit> commonRetrofitProvider;

  private final Provider<Retrofit> restoreRetrofitProvider;

  private final Provider<IAuthManager> authManagerProvider;

  private final Provider<IPlatform> platformProvider;

  private final Provider<ILogger> loggerProvider;

  private final Provider<IFrameworkWrapper> frameworkWrapperProvider;

  private final Provider<ICloudCommonSDK> cloudCommonSDKProvider;

  public RestoreRepository_Factory(Provider<Context> contextProvider,
      Provider<Retrofit> commonRetrofitProvider, Provider<Retrofit> restoreRetrofitProvider,
      Provider<IAuthManager> authManagerProvider, Provider<IPlatform> platformProvider,
      Provider<ILogger> loggerProvider, Provider<IFrameworkWrapper> frameworkWrapperProvider,
      Provider<ICloudCommonSDK> cloudCommonSDKProvider) {
    this.contextProvider = contextProvider;
    this.commonRetrofitProvider = commonRetrofitProvider;
    this.restoreRetrofitProvider = restoreRetrofitProvider;
    this.authManagerProvider = authManagerProvider;
    this.platformProvider = platformProvider;
    this.loggerProvider = loggerProvider;
    this.frameworkWrapperProvider = frameworkWrapperProvider;
    this.cloudCommonSDKProvider = cloudCommonSDKProvider;
  }

  @Override
  public RestoreRepository get() {
    // Calls each provider once per get, in the order of the constructor's parameters; a provider
    // that throws stops the build before RestoreRepository is constructed.
    return newInstance(contextProvider.get(), commonRetrofitProvider.get(), restoreRetrofitProvider.get(), authManagerProvider.get(), platformProvider.get(), loggerProvider.get(), frameworkWrapperProvider.get(), cloudCommonSDKProvider.get());
  }

  public static RestoreRepository_Factory create(Provider<Context> contextProvider,
      Provider<Retrofit> commonRetrofitProvider, Provider<Retrofit> restoreRetrofitProvider,
      Provider<IAuthManager> authManagerProvider, Provider<IPlatform> platformProvider,
      Provider<ILogger> loggerProvider, Provider<IFrameworkWrapper> frameworkWrapperProvider,
      Provider<ICloudCommonSDK> cloudCommonSDKProvider) {
    return new RestoreRepository_Factory(contextProvider, commonRetrofitProvider, restoreRetrofitProvider, authManagerProvider, platformProvider, loggerProvider, frameworkWrapperProvider, cloudCommonSDKProvider);
  }

  /**
   * Parameter order must match RestoreRepository's constructor exactly, since both Retrofit
   * arguments are passed by position.
   */
  public static RestoreRepository newInstance(Context context, Retrofit commonRetrofit,
      Retrofit restoreRetrofit, IAuthManager authManager, IPlatform platform, ILogger logger,
      IFrameworkWrapper mFramework, ICloudCommonSDK mCloudCommonSDK) {
    return new RestoreRepository(context, commonRetrofit, restoreRetrofit, authManager, platform, logger, mFramework, mCloudCommonSDK);
  }
}
