/*
 * Dagger factory that builds DeviceProfileCreator from four providers. Each get() reads every
 * provider and constructs a new creator, whose constructor runs the full measuring and profile
 * parsing. The factory holds no instance itself.
 */
package com.samsung.knox.securefolder.common.util.display;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceProfileCreator_Factory implements Factory<DeviceProfileCreator> {
  private final Provider<Context> contextProvider;

  private final Provider<IPlatform> platformProvider;

  private final Provider<ILogger> iLoggerProvider;

  private final Provider<DisplayInfoManager> displayInfoManagerProvider;

  public DeviceProfileCreator_Factory(Provider<Context> contextProvider,
      Provider<IPlatform> platformProvider, Provider<ILogger> iLoggerProvider,
      Provider<DisplayInfoManager> displayInfoManagerProvider) {
    this.contextProvider = contextProvider;
    this.platformProvider = platformProvider;
    this.iLoggerProvider = iLoggerProvider;
    this.displayInfoManagerProvider = displayInfoManagerProvider;
  }

  @Override
  public DeviceProfileCreator get() {
    // The providers are read on every call, so each creator gets whatever instances they hand out
    // at that moment.
    return newInstance(contextProvider.get(), platformProvider.get(), iLoggerProvider.get(), displayInfoManagerProvider.get());
  }

  /**
   * Only wraps the providers, and nothing is read from them until get().
   */
  public static DeviceProfileCreator_Factory create(Provider<Context> contextProvider,
      Provider<IPlatform> platformProvider, Provider<ILogger> iLoggerProvider,
      Provider<DisplayInfoManager> displayInfoManagerProvider) {
    return new DeviceProfileCreator_Factory(contextProvider, platformProvider, iLoggerProvider, displayInfoManagerProvider);
  }

  /**
   * Builds a creator directly from dependencies already in hand, with the arguments in constructor
   * order.
   */
  public static DeviceProfileCreator newInstance(Context context, IPlatform android,
      ILogger logger, DisplayInfoManager displayInfoManager) {
    return new DeviceProfileCreator(context, android, logger, displayInfoManager);
  }
}
