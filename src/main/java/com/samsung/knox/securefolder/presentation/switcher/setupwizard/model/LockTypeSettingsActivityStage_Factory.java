/*
 * Dependency injection factory for LockTypeSettingsActivityStage, built on Dagger's Factory
 * interface. It stores three providers. Each get() call asks every provider for a value and builds
 * a new stage, so no instance is cached here. create wraps providers into a factory, and
 * newInstance builds a stage directly from given values.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockTypeSettingsActivityStage_Factory implements Factory<LockTypeSettingsActivityStage> {
  private final Provider<ILogger> loggerProvider;

  private final Provider<IPersonaManager> personaManagerProvider;

  private final Provider<SemLockPatternUtils> semLockPatternUtilsProvider;

  public LockTypeSettingsActivityStage_Factory(Provider<ILogger> loggerProvider,
      Provider<IPersonaManager> personaManagerProvider,
      Provider<SemLockPatternUtils> semLockPatternUtilsProvider) {
    this.loggerProvider = loggerProvider;
    this.personaManagerProvider = personaManagerProvider;
    this.semLockPatternUtilsProvider = semLockPatternUtilsProvider;
  }

  @Override
  public LockTypeSettingsActivityStage get() {
    // Providers are read in constructor order: logger, persona manager, then lock pattern helper.
    return newInstance(loggerProvider.get(), personaManagerProvider.get(), semLockPatternUtilsProvider.get());
  }

  public static LockTypeSettingsActivityStage_Factory create(Provider<ILogger> loggerProvider,
      Provider<IPersonaManager> personaManagerProvider,
      Provider<SemLockPatternUtils> semLockPatternUtilsProvider) {
    return new LockTypeSettingsActivityStage_Factory(loggerProvider, personaManagerProvider, semLockPatternUtilsProvider);
  }

  public static LockTypeSettingsActivityStage newInstance(ILogger logger,
      IPersonaManager personaManager, SemLockPatternUtils semLockPatternUtils) {
    return new LockTypeSettingsActivityStage(logger, personaManager, semLockPatternUtils);
  }
}
