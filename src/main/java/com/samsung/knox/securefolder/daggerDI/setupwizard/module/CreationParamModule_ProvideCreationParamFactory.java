/*
 * Dagger factory that produces CreationParams on each get() call by taking the Integer initiator
 * from its provider, unboxing it and passing it to CreationParamModule, so every call yields a
 * fresh object. The static helper wraps the module call in a not-null check.
 */
package com.samsung.knox.securefolder.daggerDI.setupwizard.module;

import com.samsung.knox.securefolder.domain.entities.setupwizard.CreationParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CreationParamModule_ProvideCreationParamFactory implements Factory<CreationParams> {
    private final CreationParamModule module;
    private final Provider<Integer> initiatorProvider;

    public CreationParamModule_ProvideCreationParamFactory(CreationParamModule module, Provider<Integer> initiatorProvider) {
        this.module = module;
        this.initiatorProvider = initiatorProvider;
    }

    public CreationParams get() {
        // intValue() unboxes the provided value, so a null Integer from the provider would throw a
        // NullPointerException here.
        return provideCreationParam(this.module, this.initiatorProvider.get().intValue());
    }

    public static CreationParamModule_ProvideCreationParamFactory create(CreationParamModule module, Provider<Integer> initiatorProvider) {
        return new CreationParamModule_ProvideCreationParamFactory(module, initiatorProvider);
    }

    public static CreationParams provideCreationParam(CreationParamModule instance, int initiator) {
        return Preconditions.checkNotNull(instance.provideCreationParam(initiator), "Cannot return null from a non-@Nullable @Provides method");
    }
}
