/*
 * Dagger factory that supplies the int binding from a ChooseLockFragmentModule, boxing it as an
 * Integer in get(); each call reads the module's current field value rather than caching it.
 */
package com.samsung.knox.securefolder.daggerDI.setupwizard.module;

import dagger.internal.Factory;

public final class ChooseLockFragmentModule_ProvidePasswordQualityFactory implements Factory<Integer> {
    private final ChooseLockFragmentModule module;

    public ChooseLockFragmentModule_ProvidePasswordQualityFactory(ChooseLockFragmentModule module) {
        this.module = module;
    }

    public Integer get() {
        return providePasswordQuality(this.module);
    }

    public static ChooseLockFragmentModule_ProvidePasswordQualityFactory create(ChooseLockFragmentModule module) {
        return new ChooseLockFragmentModule_ProvidePasswordQualityFactory(module);
    }

    /**
     * There is no not-null check here because the module method returns a primitive int.
     */
    public static int providePasswordQuality(ChooseLockFragmentModule instance) {
        return instance.providePasswordQuality();
    }
}
