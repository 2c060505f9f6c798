/*
 * Supplies IPersonaManager by taking a PersonaManager from its provider and passing it to
 * AppModule.bindPersonaManager through the static helper. The helper throws NullPointerException
 * with the fixed message if the module returns null. The factory stores no instance, so each call
 * returns whatever the module method returns.
 */
package com.samsung.knox.securefolder.daggerDI;

import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;
import com.samsung.knox.securefolder.infrastructure.persona.PersonaManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AppModule.bindPersonaManager: each get() calls the module method.
 */
public final class AppModule_BindPersonaManagerFactory implements Factory<IPersonaManager> {
  private final AppModule module;
  private final Provider<PersonaManager> personaManagerProvider;

  public AppModule_BindPersonaManagerFactory(AppModule module, Provider<PersonaManager> personaManagerProvider) {
    this.module = module;
    this.personaManagerProvider = personaManagerProvider;
  }

  @Override
  public IPersonaManager get() {
    return bindPersonaManager(module, personaManagerProvider.get());
  }

  public static AppModule_BindPersonaManagerFactory create(AppModule module, Provider<PersonaManager> personaManagerProvider) {
    return new AppModule_BindPersonaManagerFactory(module, personaManagerProvider);
  }

  /**
   * Static, so generated code can call the module method with a PersonaManager it already holds,
   * without going through a provider.
   */
  public static IPersonaManager bindPersonaManager(AppModule module, PersonaManager personaManager) {
    return Preconditions.checkNotNull(module.bindPersonaManager(personaManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
