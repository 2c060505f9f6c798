/*
 * Supplies an Integer that the module computes from a PersonaManager: get() takes the
 * PersonaManager from its provider and passes it, with the held module, to the static
 * provideSecureFolderId.
 */
package com.samsung.knox.securefolder.daggerDI;

import com.samsung.knox.securefolder.infrastructure.persona.PersonaManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AppModule.provideSecureFolderId: each get() calls the module method.
 */
public final class AppModule_ProvideSecureFolderIdFactory implements Factory<Integer> {
  private final AppModule module;
  private final Provider<PersonaManager> personaManagerProvider;

  public AppModule_ProvideSecureFolderIdFactory(AppModule module, Provider<PersonaManager> personaManagerProvider) {
    this.module = module;
    this.personaManagerProvider = personaManagerProvider;
  }

  @Override
  public Integer get() {
    // Nothing is cached: each get() fetches a PersonaManager and asks the module again.
    return provideSecureFolderId(module, personaManagerProvider.get());
  }

  public static AppModule_ProvideSecureFolderIdFactory create(AppModule module, Provider<PersonaManager> personaManagerProvider) {
    return new AppModule_ProvideSecureFolderIdFactory(module, personaManagerProvider);
  }

  public static Integer provideSecureFolderId(AppModule module, PersonaManager personaManager) {
    // A null Integer from the module makes checkNotNull throw NullPointerException with this
    // message.
    return Preconditions.checkNotNull(module.provideSecureFolderId(personaManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
