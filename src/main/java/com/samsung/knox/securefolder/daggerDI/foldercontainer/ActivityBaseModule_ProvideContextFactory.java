/*
 * Dagger Factory for the ActivityContext-qualified Context. get passes the held ActivityBaseModule
 * to the static provideContext, which calls the module and rejects a null result with a
 * NullPointerException. create and the public constructor give the same kind of factory.
 */
package com.samsung.knox.securefolder.daggerDI.foldercontainer;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityBaseModule_ProvideContextFactory implements Factory<Context> {
    private final ActivityBaseModule module;

    public ActivityBaseModule_ProvideContextFactory(ActivityBaseModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideContext(module);
    }

    public static ActivityBaseModule_ProvideContextFactory create(ActivityBaseModule module) {
        return new ActivityBaseModule_ProvideContextFactory(module);
    }

    public static Context provideContext(ActivityBaseModule instance) {
        return Preconditions.checkNotNull(
                instance.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
