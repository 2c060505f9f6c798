/*
 * Holds the app data components for one context: a package manager helper and a list factory are
 * built at once, while the metadata source, cache, data list and repository are made on demand by
 * factory objects keyed by an int kind.
 */
package app.di;

import android.content.Context;

import applist.AppDataListFactory;

import core.LazyValue;

import helper.PackageManagerHelper;

import lazy.LazyValues;

import platform.PlatformVersion;

public final class AppComponents {

    public AppComponents(Context context) {
        this.packageManagerHelper = new PackageManagerHelper(context);
        // The platform version picks the factory mode: 1 at or above the threshold, 0 below it.
        this.factory = PlatformVersion.get() >= 170500 ? new AppDataListFactory(context, 1) : new AppDataListFactory(context, 0);
        this.lazyStorage = LazyValues.of(new ComponentFactory(this, 0));
        this.lazyCache = LazyValues.of(new ProviderFactory(0));
        this.lazyAppDataList = LazyValues.of(new ComponentFactory(this, 1));
        this.lazyAppDataRepository = LazyValues.of(new ComponentFactory(this, 2));
    }

    public final PackageManagerHelper packageManagerHelper;

    public final AppDataListFactory factory;

    public final LazyValue lazyStorage;

    public final LazyValue lazyCache;

    public final LazyValue lazyAppDataList;

    public final LazyValue lazyAppDataRepository;
}
