/*
 * Dagger factory for StartFolderModel that holds a persona manager provider. On each get() call it
 * fetches a persona manager and passes it to newInstance(), so every call constructs a new model.
 * create() only stores the provider.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartFolderModel_Factory implements Factory<StartFolderModel> {
  private final Provider<IPersonaManager> personaManagerProvider;

  public StartFolderModel_Factory(Provider<IPersonaManager> personaManagerProvider) {
    this.personaManagerProvider = personaManagerProvider;
  }

  @Override
  public StartFolderModel get() {
    return newInstance(personaManagerProvider.get());
  }

  public static StartFolderModel_Factory create(Provider<IPersonaManager> personaManagerProvider) {
    return new StartFolderModel_Factory(personaManagerProvider);
  }

  public static StartFolderModel newInstance(IPersonaManager personaManger) {
    return new StartFolderModel(personaManger);
  }
}
