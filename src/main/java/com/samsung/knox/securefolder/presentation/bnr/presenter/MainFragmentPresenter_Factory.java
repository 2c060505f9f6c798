/*
 * Builds MainFragmentPresenter instances for Dagger from nine providers, one for each constructor
 * argument. create wraps the providers in a new factory. get pulls a value from every provider on
 * each call and passes them to newInstance, which calls the constructor in the same order. Because
 * get asks the providers every time, whether two presenters share collaborators depends on what
 * each provider returns, not on this class.
 */
package com.samsung.knox.securefolder.presentation.bnr.presenter;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.ICloudCommonSDK;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetCloudStorage;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetLastBackupTimes;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetODLinkedStatus;
import com.samsung.knox.securefolder.domain.interactors.bnr.ManageSamsungAccount;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainFragmentPresenter_Factory implements Factory<MainFragmentPresenter> {
  /**
   * Providers are stored rather than values, so each get call resolves its dependencies anew.
   */
  private final Provider<Context> contextProvider;

  /**
   * Despite its general name, this provider supplies the GetCloudStorage use case.
   */
  private final Provider<GetCloudStorage> useCaseProvider;
  private final Provider<GetLastBackupTimes> getLastBackupTimesUCProvider;
  private final Provider<GetODLinkedStatus> getODLinkedStatusUCProvider;
  private final Provider<ManageSamsungAccount> manageSAProvider;
  private final Provider<ICloudCommonSDK> cloudSDKProvider;
  private final Provider<StateMachine> stateMachineProvider;
  private final Provider<IPlatform> platformProvider;
  private final Provider<ILogger> loggerProvider;

  public MainFragmentPresenter_Factory(
          Provider<Context> contextProvider,
          Provider<GetCloudStorage> useCaseProvider,
          Provider<GetLastBackupTimes> getLastBackupTimesUCProvider,
          Provider<GetODLinkedStatus> getODLinkedStatusUCProvider,
          Provider<ManageSamsungAccount> manageSAProvider,
          Provider<ICloudCommonSDK> cloudSDKProvider,
          Provider<StateMachine> stateMachineProvider,
          Provider<IPlatform> platformProvider,
          Provider<ILogger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.useCaseProvider = useCaseProvider;
    this.getLastBackupTimesUCProvider = getLastBackupTimesUCProvider;
    this.getODLinkedStatusUCProvider = getODLinkedStatusUCProvider;
    this.manageSAProvider = manageSAProvider;
    this.cloudSDKProvider = cloudSDKProvider;
    this.stateMachineProvider = stateMachineProvider;
    this.platformProvider = platformProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public MainFragmentPresenter get() {
    // Each of the nine argument types is distinct, so putting them in the wrong order fails to
    // compile instead of wiring the wrong object.
    return newInstance(
            contextProvider.get(),
            useCaseProvider.get(),
            getLastBackupTimesUCProvider.get(),
            getODLinkedStatusUCProvider.get(),
            manageSAProvider.get(),
            cloudSDKProvider.get(),
            stateMachineProvider.get(),
            platformProvider.get(),
            loggerProvider.get());
  }

  /**
   * Static entry point for wiring code; it only stores the providers, and nothing is resolved
   * until get is called.
   */
  public static MainFragmentPresenter_Factory create(
          Provider<Context> contextProvider,
          Provider<GetCloudStorage> useCaseProvider,
          Provider<GetLastBackupTimes> getLastBackupTimesUCProvider,
          Provider<GetODLinkedStatus> getODLinkedStatusUCProvider,
          Provider<ManageSamsungAccount> manageSAProvider,
          Provider<ICloudCommonSDK> cloudSDKProvider,
          Provider<StateMachine> stateMachineProvider,
          Provider<IPlatform> platformProvider,
          Provider<ILogger> loggerProvider) {
    return new MainFragmentPresenter_Factory(
            contextProvider,
            useCaseProvider,
            getLastBackupTimesUCProvider,
            getODLinkedStatusUCProvider,
            manageSAProvider,
            cloudSDKProvider,
            stateMachineProvider,
            platformProvider,
            loggerProvider);
  }

  /**
   * Builds a presenter straight from ready values, bypassing the providers. get delegates here so
   * construction lives in one place.
   */
  public static MainFragmentPresenter newInstance(
          Context context,
          GetCloudStorage GetCloudStorage,
          GetLastBackupTimes GetLastBackupTimesUC,
          GetODLinkedStatus GetODLinkedStatusUC,
          ManageSamsungAccount manageSAUseCase,
          ICloudCommonSDK cloudSDK,
          StateMachine BNR_STATE,
          IPlatform platform,
          ILogger logger) {
    return new MainFragmentPresenter(
            context,
            GetCloudStorage,
            GetLastBackupTimesUC,
            GetODLinkedStatusUC,
            manageSAUseCase,
            cloudSDK,
            BNR_STATE,
            platform,
            logger);
  }
}
