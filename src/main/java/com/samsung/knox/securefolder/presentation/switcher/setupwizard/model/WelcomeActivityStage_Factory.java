package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for WelcomeActivityStage that holds one provider each for the logger, the persona
 * manager and the lock pattern utility. get() resolves all three and passes them to newInstance(),
 * so every call builds a new stage from freshly provided dependencies.
 */
public final class WelcomeActivityStage_Factory implements Factory<WelcomeActivityStage> {
  private final Provider<ILogger> loggerProvider;

  private final Provider<IPersonaManager> personaManagerProvider;

  private final Provider<SemLockPatternUtils> semLockPatternUtilsProvider;

  public WelcomeActivityStage_Factory(Provider<ILogger> loggerProvider,
      Provider<IPersonaManager> personaManagerProvider,
      Provider<SemLockPatternUtils> semLockPatternUtilsProvider) {
    this.loggerProvider = loggerProvider;
    this.personaManagerProvider = personaManagerProvider;
    this.semLockPatternUtilsProvider = semLockPatternUtilsProvider;
  }

  @Override
  public WelcomeActivityStage get() {
    // The order must match the constructor: logger, persona manager, lock pattern utility.
    return newInstance(loggerProvider.get(), personaManagerProvider.get(), semLockPatternUtilsProvider.get());
  }

  /**
   * Stores the providers without resolving them, so nothing is built until get() runs.
   */
  public static WelcomeActivityStage_Factory create(Provider<ILogger> loggerProvider,
      Provider<IPersonaManager> personaManagerProvider,
      Provider<SemLockPatternUtils> semLockPatternUtilsProvider) {
    return new WelcomeActivityStage_Factory(loggerProvider, personaManagerProvider, semLockPatternUtilsProvider);
  }

  /**
   * Constructs a stage directly from existing objects, bypassing the providers.
   */
  public static WelcomeActivityStage newInstance(ILogger iLogger, IPersonaManager personaManger,
      SemLockPatternUtils lockPatternUtils) {
    return new WelcomeActivityStage(iLogger, personaManger, lockPatternUtils);
  }
}
