/*
 * Dagger Factory that yields the FolderLifecycleOwner held by an ActivityBaseModule. get delegates
 * to the static helper, which calls the module method and throws a NullPointerException with a
 * fixed message on null. Because the module method casts its stored Context, get also fails with
 * ClassCastException when that Context is not a FolderLifecycleOwner.
 */
package com.samsung.knox.securefolder.daggerDI.foldercontainer;

import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.FolderLifecycleOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityBaseModule_ProvideFolderLifecycleOwnerFactory
        implements Factory<FolderLifecycleOwner> {
    private final ActivityBaseModule module;

    public ActivityBaseModule_ProvideFolderLifecycleOwnerFactory(ActivityBaseModule module) {
        this.module = module;
    }

    @Override
    public FolderLifecycleOwner get() {
        return provideFolderLifecycleOwner(module);
    }

    public static ActivityBaseModule_ProvideFolderLifecycleOwnerFactory create(
            ActivityBaseModule module) {
        return new ActivityBaseModule_ProvideFolderLifecycleOwnerFactory(module);
    }

    public static FolderLifecycleOwner provideFolderLifecycleOwner(ActivityBaseModule instance) {
        return Preconditions.checkNotNull(
                instance.provideFolderLifecycleOwner(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
