package com.samsung.android.settings.search.provider;

import android.provider.SearchIndexablesProvider;

/**
 * Stand-in for the device vendor's settings-search provider base: the AOSP search-indexables
 * provider plus the vendor's fingerprint query, which the system's settings search calls to
 * tell whether its index of this app's settings is stale.
 */
public abstract class SecSearchIndexablesProvider extends SearchIndexablesProvider {

    public abstract String secQueryGetFingerprint();
}
