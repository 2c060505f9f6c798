/*
 * Dagger factory for WelnetixActionHandler: get pulls an IPersonaManager from the provider on each
 * call and hands it to newInstance, so every get returns a new handler. create wraps a provider,
 * and newInstance builds a handler directly.
 */
package com.samsung.knox.securefolder.presentation.switcher.welnetix;

import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WelnetixActionHandler_Factory implements Factory<WelnetixActionHandler> {
  private final Provider<IPersonaManager> personaManagerProvider;

  public WelnetixActionHandler_Factory(Provider<IPersonaManager> personaManagerProvider) {
    this.personaManagerProvider = personaManagerProvider;
  }

  @Override
  public WelnetixActionHandler get() {
    return newInstance(personaManagerProvider.get());
  }

  public static WelnetixActionHandler_Factory create(
      Provider<IPersonaManager> personaManagerProvider) {
    return new WelnetixActionHandler_Factory(personaManagerProvider);
  }

  public static WelnetixActionHandler newInstance(IPersonaManager personaManager) {
    return new WelnetixActionHandler(personaManager);
  }
}
