/*
 * Produces the app data objects that AppComponents exposes lazily, choosing by kind: 0 builds a
 * metadata source from the owner's factory and helper, 1 builds a data list, and any other kind
 * builds a repository. It reads the owner's fields only when invoked, so those fields must already
 * be set by then.
 */
package app.di;

import appdata.AppDataList;
import appdata.AppDataRepository;

import applist.AppDataListFactory;

import cache.AppDataCache;

import function.ValueProducer;

import helper.PackageManagerHelper;

import metadata.MetadataSource;

import precondition.ParamChecks;

public final class ComponentFactory implements ValueProducer {

    public ComponentFactory(AppComponents owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final int kind;

    public final AppComponents owner;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                final AppComponents components = owner;
                final AppDataListFactory factory = components.factory;
                final PackageManagerHelper packageManagerHelper = components.packageManagerHelper;
                ParamChecks.checkNotNull("factory", factory);
                ParamChecks.checkNotNull("packageManagerHelper", packageManagerHelper);
                return new MetadataSource(factory, packageManagerHelper);
            }
            case 1: {
                // Only checks that the owner's factory is set; the list itself is built without
                // it.
                ParamChecks.checkNotNull("appDataListFactory", owner.factory);
                return new AppDataList();
            }
            default: {
                final AppComponents components = owner;
                // The repository gets its source and cache through the owner's lazy values rather
                // than building them itself.
                final MetadataSource metadataSource = (MetadataSource) components.lazyStorage.getValue();
                final AppDataCache cache = (AppDataCache) components.lazyCache.getValue();
                return new AppDataRepository(metadataSource, cache);
            }
        }
    }
}
