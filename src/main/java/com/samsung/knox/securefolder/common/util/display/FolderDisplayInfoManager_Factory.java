/*
 * Dagger Factory for FolderDisplayInfoManager: it holds providers for the application context and
 * logger. create wraps those providers, and get pulls one value from each and builds the manager
 * through newInstance.
 */
package com.samsung.knox.securefolder.common.util.display;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FolderDisplayInfoManager_Factory implements Factory<FolderDisplayInfoManager> {
    private final Provider<Context> contextProvider;
    private final Provider<ILogger> loggerProvider;

    public FolderDisplayInfoManager_Factory(Provider<Context> provider, Provider<ILogger> provider2) {
        this.contextProvider = provider;
        this.loggerProvider = provider2;
    }

    @Override
    public FolderDisplayInfoManager get() {
        // Each call builds a new manager, whose constructor runs update; keeping a single instance
        // depends on the caller reusing it.
        return newInstance((Context) this.contextProvider.get(), (ILogger) this.loggerProvider.get());
    }

    public static FolderDisplayInfoManager_Factory create(Provider<Context> provider, Provider<ILogger> provider2) {
        return new FolderDisplayInfoManager_Factory(provider, provider2);
    }

    public static FolderDisplayInfoManager newInstance(Context context, ILogger iLogger) {
        return new FolderDisplayInfoManager(context, iLogger);
    }
}
