/*
 * Dagger Factory that yields the BaseController held by an ActivityBaseModule and creates nothing
 * itself. Each get call goes through the static helper, which calls the module method and turns a
 * null result into a NullPointerException with a fixed message.
 */
package com.samsung.knox.securefolder.daggerDI.foldercontainer;

import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityBaseModule_ProvideBaseControllerFactory
        implements Factory<BaseController> {
    private final ActivityBaseModule module;

    public ActivityBaseModule_ProvideBaseControllerFactory(ActivityBaseModule module) {
        this.module = module;
    }

    @Override
    public BaseController get() {
        return provideBaseController(module);
    }

    public static ActivityBaseModule_ProvideBaseControllerFactory create(ActivityBaseModule module) {
        return new ActivityBaseModule_ProvideBaseControllerFactory(module);
    }

    /**
     * Can be called with just a module, without building a factory instance.
     */
    public static BaseController provideBaseController(ActivityBaseModule instance) {
        return Preconditions.checkNotNull(
                instance.provideBaseController(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
