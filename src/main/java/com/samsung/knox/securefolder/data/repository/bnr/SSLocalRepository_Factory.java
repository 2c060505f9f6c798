/*
 * Dagger factory for SSLocalRepository that holds logger, framework and platform providers and
 * resolves all three on each get call. newInstance passes the values straight to the constructor,
 * which reads the platform's cache directory at once, so the platform value must already answer
 * getLocalCacheDir when get runs.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SSLocalRepository_Factory implements Factory<SSLocalRepository> {
    private final Provider<ILogger> loggerProvider;

    private final Provider<IFrameworkWrapper> frameworkProvider;

    private final Provider<IPlatform> platformProvider;

    public SSLocalRepository_Factory(Provider<ILogger> loggerProvider,
                                     Provider<IFrameworkWrapper> frameworkProvider,
                                     Provider<IPlatform> platformProvider) {
        this.loggerProvider = loggerProvider;
        this.frameworkProvider = frameworkProvider;
        this.platformProvider = platformProvider;
    }

    @Override
    public SSLocalRepository get() {
        // Each call yields a new repository; nothing here caches the result.
        return newInstance(loggerProvider.get(), frameworkProvider.get(), platformProvider.get());
    }

    public static SSLocalRepository_Factory create(Provider<ILogger> loggerProvider,
                                                   Provider<IFrameworkWrapper> frameworkProvider,
                                                   Provider<IPlatform> platformProvider) {
        return new SSLocalRepository_Factory(loggerProvider, frameworkProvider, platformProvider);
    }

    /**
     * Argument order is logger, framework, platform, matching the constructor.
     */
    public static SSLocalRepository newInstance(ILogger logger, IFrameworkWrapper framework,
                                                IPlatform platform) {
        return new SSLocalRepository(logger, framework, platform);
    }
}
