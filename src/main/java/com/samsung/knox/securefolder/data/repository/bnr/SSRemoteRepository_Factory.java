/*
 * Dagger factory that builds an SSRemoteRepository from a context provider and a logger provider,
 * resolving both again on each get call. The repository it returns has no session key or encoded
 * code yet; its init must still be called before result broadcasts carry them.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SSRemoteRepository_Factory implements Factory<SSRemoteRepository> {
    private final Provider<Context> contextProvider;

    private final Provider<ILogger> loggerProvider;

    public SSRemoteRepository_Factory(Provider<Context> contextProvider,
                                      Provider<ILogger> loggerProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public SSRemoteRepository get() {
        return newInstance(contextProvider.get(), loggerProvider.get());
    }

    public static SSRemoteRepository_Factory create(Provider<Context> contextProvider,
                                                    Provider<ILogger> loggerProvider) {
        return new SSRemoteRepository_Factory(contextProvider, loggerProvider);
    }

    /**
     * Direct construction path used by get; arguments are passed in constructor order.
     */
    public static SSRemoteRepository newInstance(Context context, ILogger logger) {
        return new SSRemoteRepository(context, logger);
    }
}
