/*
 * Dagger factory that builds a MoveContentModel from a provider of the Intent and a provider of
 * the persona manager.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.content.Intent;

import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoveContentModel_Factory implements Factory<MoveContentModel> {
  private final Provider<Intent> intentProvider;

  private final Provider<IPersonaManager> personaManagerProvider;

  public MoveContentModel_Factory(Provider<Intent> intentProvider,
      Provider<IPersonaManager> personaManagerProvider) {
    this.intentProvider = intentProvider;
    this.personaManagerProvider = personaManagerProvider;
  }

  @Override
  public MoveContentModel get() {
    // Each get pulls current values from both providers and returns a new model; this factory
    // caches no instance.
    return newInstance(intentProvider.get(), personaManagerProvider.get());
  }

  public static MoveContentModel_Factory create(Provider<Intent> intentProvider,
      Provider<IPersonaManager> personaManagerProvider) {
    return new MoveContentModel_Factory(intentProvider, personaManagerProvider);
  }

  /**
   * Builds the model directly from dependencies that are already resolved.
   */
  public static MoveContentModel newInstance(Intent intent, IPersonaManager personaManager) {
    return new MoveContentModel(intent, personaManager);
  }
}
