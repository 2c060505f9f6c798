/*
 * Injects SFApplication's handler field from a provider when the root component injects the
 * application.
 */
package com.samsung.knox.securefolder;

import com.samsung.knox.securefolder.presentation.switcher.welnetix.WelnetixActionHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the Welnetix handler on SFApplication from a provider.
 */
public final class SFApplication_MembersInjector implements MembersInjector<SFApplication> {
    /**
     * The provider is queried on each injectMembers call rather than once at construction.
     */
    private final Provider<WelnetixActionHandler> welnetixActionHandlerProvider;

    public SFApplication_MembersInjector(Provider<WelnetixActionHandler> welnetixActionHandler) {
        this.welnetixActionHandlerProvider = welnetixActionHandler;
    }

    public static MembersInjector<SFApplication> create(Provider<WelnetixActionHandler> welnetixActionHandler) {
        return new SFApplication_MembersInjector(welnetixActionHandler);
    }

    /**
     * Each injection takes whatever the provider returns at that moment and writes it straight
     * into the field.
     */
    public void injectMembers(SFApplication instance) {
        injectWelnetixActionHandler(instance, this.welnetixActionHandlerProvider.get());
    }

    /**
     * Assigns the field directly, so welnetixActionHandler must stay non-private.
     */
    public static void injectWelnetixActionHandler(SFApplication instance, WelnetixActionHandler welnetixActionHandler) {
        instance.welnetixActionHandler = welnetixActionHandler;
    }
}
