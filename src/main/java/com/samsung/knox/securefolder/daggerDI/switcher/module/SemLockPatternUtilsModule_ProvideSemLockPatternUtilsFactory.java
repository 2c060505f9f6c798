/*
 * Dagger factory that yields SemLockPatternUtils by fetching the application Context from its
 * provider and passing it to SemLockPatternUtilsModule, producing a new instance on each get()
 * call. The static helper enforces a non-null result with Dagger's precondition check.
 */
package com.samsung.knox.securefolder.daggerDI.switcher.module;

import android.content.Context;

import com.samsung.android.widget.SemLockPatternUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SemLockPatternUtilsModule_ProvideSemLockPatternUtilsFactory implements Factory<SemLockPatternUtils> {
    private final SemLockPatternUtilsModule module;
    /**
     * Supplies the Context that the module expects under the application context qualifier; it is
     * resolved again on each get().
     */
    private final Provider<Context> contextProvider;

    public SemLockPatternUtilsModule_ProvideSemLockPatternUtilsFactory(SemLockPatternUtilsModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public SemLockPatternUtils get() {
        return provideSemLockPatternUtils(this.module, this.contextProvider.get());
    }

    /**
     * Only stores the module and provider; no Context is requested until get() is called.
     */
    public static SemLockPatternUtilsModule_ProvideSemLockPatternUtilsFactory create(SemLockPatternUtilsModule module, Provider<Context> contextProvider) {
        return new SemLockPatternUtilsModule_ProvideSemLockPatternUtilsFactory(module, contextProvider);
    }

    public static SemLockPatternUtils provideSemLockPatternUtils(SemLockPatternUtilsModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideSemLockPatternUtils(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
