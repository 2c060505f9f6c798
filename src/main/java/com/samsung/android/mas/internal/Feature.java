/*
 * Compile-time switches that turn the search keyword and payload compression features on.
 */
package com.samsung.android.mas.internal;

public final class Feature {
    private Feature() {
    }

    public static final boolean FEATURE_SEARCH_KEYWORD = true;
    public static final boolean FEATURE_PAYLOAD_COMPRESSION = true;
}
