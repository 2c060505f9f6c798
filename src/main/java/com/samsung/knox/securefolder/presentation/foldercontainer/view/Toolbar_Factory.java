/*
 * Dagger factory that builds a Toolbar from a Context provider. get resolves the provider on each
 * call, so every call makes a new Toolbar, while newInstance builds one from a Context given
 * directly.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Toolbar_Factory implements Factory<Toolbar> {

    private final Provider<Context> activityProvider;

    public Toolbar_Factory(Provider<Context> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public Toolbar get() {
        return newInstance(activityProvider.get());
    }

    public static Toolbar_Factory create(Provider<Context> activityProvider) {
        return new Toolbar_Factory(activityProvider);
    }

    public static Toolbar newInstance(Context activity) {
        return new Toolbar(activity);
    }
}
