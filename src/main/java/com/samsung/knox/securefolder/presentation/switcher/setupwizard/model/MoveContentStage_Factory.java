/*
 * Dagger factory that produces MoveContentStage instances from providers of the persona manager
 * and of MoveContentModel.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoveContentStage_Factory implements Factory<MoveContentStage> {
  private final Provider<IPersonaManager> personaManagerProvider;

  private final Provider<MoveContentModel> moveContentModelProvider;

  public MoveContentStage_Factory(Provider<IPersonaManager> personaManagerProvider,
      Provider<MoveContentModel> moveContentModelProvider) {
    this.personaManagerProvider = personaManagerProvider;
    this.moveContentModelProvider = moveContentModelProvider;
  }

  @Override
  public MoveContentStage get() {
    // Both providers are resolved on every call, so each stage gets whatever model the model
    // provider returns; MoveContentModel_Factory, for instance, returns a new model each time.
    return newInstance(personaManagerProvider.get(), moveContentModelProvider.get());
  }

  /**
   * create only stores the providers; nothing is resolved until get is called.
   */
  public static MoveContentStage_Factory create(
      Provider<IPersonaManager> personaManagerProvider,
      Provider<MoveContentModel> moveContentModelProvider) {
    return new MoveContentStage_Factory(personaManagerProvider, moveContentModelProvider);
  }

  public static MoveContentStage newInstance(IPersonaManager personaManager,
      MoveContentModel moveContentModel) {
    return new MoveContentStage(personaManager, moveContentModel);
  }
}
