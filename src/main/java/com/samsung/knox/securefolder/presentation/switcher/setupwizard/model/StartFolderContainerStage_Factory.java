/*
 * Dagger factory for StartFolderContainerStage that keeps one provider per constructor argument.
 * get() draws a fresh model, logger and persona manager from them and passes them to
 * newInstance(), so each call yields a separate stage.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartFolderContainerStage_Factory implements Factory<StartFolderContainerStage> {
  private final Provider<StartFolderModel> startFolderModelProvider;

  private final Provider<ILogger> loggerProvider;

  private final Provider<IPersonaManager> personaManagerProvider;

  public StartFolderContainerStage_Factory(Provider<StartFolderModel> startFolderModelProvider,
      Provider<ILogger> loggerProvider, Provider<IPersonaManager> personaManagerProvider) {
    this.startFolderModelProvider = startFolderModelProvider;
    this.loggerProvider = loggerProvider;
    this.personaManagerProvider = personaManagerProvider;
  }

  @Override
  public StartFolderContainerStage get() {
    // The argument order must match the stage constructor: model, logger, persona manager.
    return newInstance(startFolderModelProvider.get(), loggerProvider.get(), personaManagerProvider.get());
  }

  /**
   * Static entry point for wiring that stores the three providers without resolving any of them,
   * so nothing is created until get() runs.
   */
  public static StartFolderContainerStage_Factory create(
      Provider<StartFolderModel> startFolderModelProvider, Provider<ILogger> loggerProvider,
      Provider<IPersonaManager> personaManagerProvider) {
    return new StartFolderContainerStage_Factory(startFolderModelProvider, loggerProvider, personaManagerProvider);
  }

  /**
   * Builds a stage directly from ready objects, skipping the providers.
   */
  public static StartFolderContainerStage newInstance(StartFolderModel startFolderModel,
      ILogger iLogger, IPersonaManager personaManager) {
    return new StartFolderContainerStage(startFolderModel, iLogger, personaManager);
  }
}
