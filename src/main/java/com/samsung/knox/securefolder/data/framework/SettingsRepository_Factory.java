/*
 * Dagger factory for SettingsRepository. get() pulls a Context and an ILogger from the two
 * providers and passes them to newInstance, so each get() call builds a new repository.
 */
package com.samsung.knox.securefolder.data.framework;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsRepository_Factory implements Factory<SettingsRepository> {
    private final Provider<Context> mContextProvider;
    private final Provider<ILogger> loggerProvider;

    public SettingsRepository_Factory(Provider<Context> mContextProvider, Provider<ILogger> loggerProvider) {
        this.mContextProvider = mContextProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public SettingsRepository get() {
        // The providers are dereferenced only here, not in the constructor, so the factory can
        // exist before its dependencies are resolved.
        return newInstance(mContextProvider.get(), loggerProvider.get());
    }

    public static SettingsRepository_Factory create(Provider<Context> contextProvider, Provider<ILogger> loggerProvider) {
        return new SettingsRepository_Factory(contextProvider, loggerProvider);
    }

    /**
     * Builds a repository directly from instances that are already resolved, bypassing the
     * providers.
     */
    public static SettingsRepository newInstance(Context context, ILogger logger) {
        return new SettingsRepository(context, logger);
    }
}
