/*
 * Builds PackageRepository instances for Dagger from nine javax.inject providers. The factory only
 * keeps the providers it is given. Each call to get() asks every provider for a value and passes
 * the nine values, in a fixed order, to newInstance, which calls the PackageRepository
 * constructor. create() is a static way to build the factory from providers. newInstance() lets a
 * caller that already holds the values skip the providers.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.IAuthManager;
import com.samsung.knox.securefolder.domain.abstractions.ICloudCommonSDK;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class PackageRepository_Factory implements Factory<PackageRepository> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<Retrofit> commonRetrofitProvider;

  /**
   * Has the same Retrofit type as commonRetrofitProvider, so only its position in the constructor
   * and in newInstance tells the two clients apart.
   */
  private final javax.inject.Provider<Retrofit> backupRetrofitProvider;

  private final javax.inject.Provider<IAuthManager> authManagerProvider;

  private final javax.inject.Provider<IPlatform> platformProvider;

  private final javax.inject.Provider<ILogger> loggerProvider;

  private final javax.inject.Provider<ICloudCommonSDK> cloudCommonSDKProvider;

  private final javax.inject.Provider<IPersonaManager> personaManagerProvider;

  private final javax.inject.Provider<PackageManagementUseCase.Repository> shorcutRepoProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is resolved until get()
   * runs.
   */
  public PackageRepository_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Retrofit> commonRetrofitProvider,
      javax.inject.Provider<Retrofit> backupRetrofitProvider,
      javax.inject.Provider<IAuthManager> authManagerProvider,
      javax.inject.Provider<IPlatform> platformProvider,
      javax.inject.Provider<ILogger> loggerProvider,
      javax.inject.Provider<ICloudCommonSDK> cloudCommonSDKProvider,
      javax.inject.Provider<IPersonaManager> personaManagerProvider,
      javax.inject.Provider<PackageManagementUseCase.Repository> shorcutRepoProvider) {
    this.contextProvider = contextProvider;
    this.commonRetrofitProvider = commonRetrofitProvider;
    this.backupRetrofitProvider = backupRetrofitProvider;
    this.authManagerProvider = authManagerProvider;
    this.platformProvider = platformProvider;
    this.loggerProvider = loggerProvider;
    this.cloudCommonSDKProvider = cloudCommonSDKProvider;
    this.personaManagerProvider = personaManagerProvider;
    this.shorcutRepoProvider = shorcutRepoProvider;
  }

  @Override
  public PackageRepository get() {
    // Each call resolves all nine providers again and builds a new repository. Nothing is cached
    // here, so each call returns a separate instance.
    return newInstance(contextProvider.get(), commonRetrofitProvider.get(),
        backupRetrofitProvider.get(), authManagerProvider.get(), platformProvider.get(),
        loggerProvider.get(), cloudCommonSDKProvider.get(), personaManagerProvider.get(),
        shorcutRepoProvider.get());
  }

  public static PackageRepository_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Retrofit> commonRetrofitProvider,
      javax.inject.Provider<Retrofit> backupRetrofitProvider,
      javax.inject.Provider<IAuthManager> authManagerProvider,
      javax.inject.Provider<IPlatform> platformProvider,
      javax.inject.Provider<ILogger> loggerProvider,
      javax.inject.Provider<ICloudCommonSDK> cloudCommonSDKProvider,
      javax.inject.Provider<IPersonaManager> personaManagerProvider,
      javax.inject.Provider<PackageManagementUseCase.Repository> shorcutRepoProvider) {
    // Does the same as the constructor, but as a static method for wiring.
    return new PackageRepository_Factory(contextProvider, commonRetrofitProvider,
        backupRetrofitProvider, authManagerProvider, platformProvider, loggerProvider,
        cloudCommonSDKProvider, personaManagerProvider, shorcutRepoProvider);
  }

  public static PackageRepository newInstance(Context context, Retrofit commonRetrofit,
      Retrofit backupRetrofit, IAuthManager authManager, IPlatform platform, ILogger logger,
      ICloudCommonSDK cloudCommonSDK, IPersonaManager personaManager,
      PackageManagementUseCase.Repository shorcutRepo) {
    // Arguments pass through in declaration order. Because commonRetrofit and backupRetrofit share
    // a type, swapping them would still compile but would send calls through the wrong client.
    return new PackageRepository(context, commonRetrofit, backupRetrofit, authManager, platform,
        logger, cloudCommonSDK, personaManager, shorcutRepo);
  }
}
