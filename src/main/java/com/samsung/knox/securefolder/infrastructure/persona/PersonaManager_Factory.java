/*
 * Dagger factory for PersonaManager. get() takes an Application from the provider on each call and
 * passes it to newInstance, so every get() builds a new PersonaManager. create() wraps a provider,
 * and newInstance() builds one directly from a given Application.
 */
package com.samsung.knox.securefolder.infrastructure.persona;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory factory} for creating instances of {@link PersonaManager}.
 */
public final class PersonaManager_Factory implements Factory<PersonaManager> {

  private final Provider<Application> contextProvider;

  public PersonaManager_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PersonaManager get() {
    return newInstance(this.contextProvider.get());
  }

  public static PersonaManager_Factory create(Provider<Application> contextProvider) {
    return new PersonaManager_Factory(contextProvider);
  }

  public static PersonaManager newInstance(Application context) {
    return new PersonaManager(context);
  }
}
