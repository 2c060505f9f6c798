/*
 * A Dagger members injector for PermissionPage that assigns its four public fields: the view-model
 * factory, platform, framework wrapper and logger. injectMembers takes one value from each
 * provider and hands it to the matching static setter, which writes the field directly; this is
 * why those fields are public. PermissionPage.onCreate triggers this through its component, so
 * every field is set before the activity uses the factory, platform, frameworkWrapper or logger.
 */
package com.samsung.knox.securefolder.presentation.common.view;

import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.presentation.common.viewmodel.PermissionPageVMFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionPage_MembersInjector implements MembersInjector<PermissionPage> {
  private final Provider<PermissionPageVMFactory> factoryProvider;

  private final Provider<IPlatform> platformProvider;

  private final Provider<IFrameworkWrapper> frameworkWrapperProvider;

  private final Provider<ILogger> loggerProvider;

  public PermissionPage_MembersInjector(Provider<PermissionPageVMFactory> factoryProvider,
      Provider<IPlatform> platformProvider, Provider<IFrameworkWrapper> frameworkWrapperProvider,
      Provider<ILogger> loggerProvider) {
    this.factoryProvider = factoryProvider;
    this.platformProvider = platformProvider;
    this.frameworkWrapperProvider = frameworkWrapperProvider;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<PermissionPage> create(
      Provider<PermissionPageVMFactory> factoryProvider, Provider<IPlatform> platformProvider,
      Provider<IFrameworkWrapper> frameworkWrapperProvider, Provider<ILogger> loggerProvider) {
    return new PermissionPage_MembersInjector(factoryProvider, platformProvider, frameworkWrapperProvider, loggerProvider);
  }

  @Override
  public void injectMembers(PermissionPage instance) {
    // Each provider's get is called once per injection, so whether values are shared or new
    // depends on how the providers passed to create are scoped.
    injectFactory(instance, factoryProvider.get());
    injectPlatform(instance, platformProvider.get());
    injectFrameworkWrapper(instance, frameworkWrapperProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  /**
   * The static setters let callers inject a single field without building the whole injector.
   */
  public static void injectFactory(PermissionPage instance,
      PermissionPageVMFactory factory) {
    instance.factory = factory;
  }

  public static void injectPlatform(PermissionPage instance, IPlatform platform) {
    instance.platform = platform;
  }

  public static void injectFrameworkWrapper(PermissionPage instance,
      IFrameworkWrapper frameworkWrapper) {
    instance.frameworkWrapper = frameworkWrapper;
  }

  public static void injectLogger(PermissionPage instance, ILogger logger) {
    instance.logger = logger;
  }
}
