/*
 * Dagger factory that builds a BackupRepository from seven providers. Each get() pulls a value
 * from every provider and constructs a new repository, with no caching. create wraps the providers
 * in a factory, and newInstance makes the constructor call directly for callers that already hold
 * the values.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.IAuthManager;
import com.samsung.knox.securefolder.domain.abstractions.ICloudCommonSDK;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Stateless apart from its final provider fields, so one factory can serve any number of get()
 * calls.
 */
public final class BackupRepository_Factory implements Factory<BackupRepository> {
  /**
   * The providers are listed in the same order as the repository constructor's parameters, which
   * both get() and newInstance follow.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<Retrofit> commonRetrofitProvider;

  private final Provider<Retrofit> backupRetrofitProvider;

  private final Provider<IAuthManager> authManagerProvider;

  private final Provider<IPlatform> platformProvider;

  private final Provider<ILogger> loggerProvider;

  private final Provider<ICloudCommonSDK> cloudCommonSDKProvider;

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public BackupRepository_Factory(
      Provider<Context> pContextProvider,
      Provider<Retrofit> pCommonRetrofitProvider,
      Provider<Retrofit> pBackupRetrofitProvider,
      Provider<IAuthManager> pAuthManagerProvider,
      Provider<IPlatform> pPlatformProvider,
      Provider<ILogger> pLoggerProvider,
      Provider<ICloudCommonSDK> pCloudCommonSDKProvider) {
    this.mContextProvider = pContextProvider;
    this.commonRetrofitProvider = pCommonRetrofitProvider;
    this.backupRetrofitProvider = pBackupRetrofitProvider;
    this.authManagerProvider = pAuthManagerProvider;
    this.platformProvider = pPlatformProvider;
    this.loggerProvider = pLoggerProvider;
    this.cloudCommonSDKProvider = pCloudCommonSDKProvider;
  }

  /**
   * Calls every provider on each invocation, so scoping, if any, is up to the providers
   * themselves.
   */
  @Override
  public BackupRepository get() {
    return newInstance(
        mContextProvider.get(),
        commonRetrofitProvider.get(),
        backupRetrofitProvider.get(),
        authManagerProvider.get(),
        platformProvider.get(),
        loggerProvider.get(),
        cloudCommonSDKProvider.get());
  }

  /**
   * Static entry point that generated components call in place of the constructor.
   */
  public static BackupRepository_Factory create(
      Provider<Context> pContextProvider,
      Provider<Retrofit> pCommonRetrofitProvider,
      Provider<Retrofit> pBackupRetrofitProvider,
      Provider<IAuthManager> pAuthManagerProvider,
      Provider<IPlatform> pPlatformProvider,
      Provider<ILogger> pLoggerProvider,
      Provider<ICloudCommonSDK> pCloudCommonSDKProvider) {
    return new BackupRepository_Factory(
        pContextProvider,
        pCommonRetrofitProvider,
        pBackupRetrofitProvider,
        pAuthManagerProvider,
        pPlatformProvider,
        pLoggerProvider,
        pCloudCommonSDKProvider);
  }

  /**
   * Passes the values straight to the injected constructor, in the same order as the providers.
   */
  public static BackupRepository newInstance(Context pContext, Retrofit pCommonRetrofit,
      Retrofit pBackupRetrofit, IAuthManager pAuthManager, IPlatform pPlatform, ILogger pLogger,
      ICloudCommonSDK pCloudCommonSDK) {
    return new BackupRepository(pContext, pCommonRetrofit, pBackupRetrofit, pAuthManager, pPlatform, pLogger, pCloudCommonSDK);
  }
}
