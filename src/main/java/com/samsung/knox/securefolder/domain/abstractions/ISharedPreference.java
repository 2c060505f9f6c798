/*
 * Key-value preference store where every call names a relativePath, which selects the store, plus
 * a key. Getters take a default value for the caller to fall back on. Each type has two setters: a
 * plain put, and an AndApply form that by its naming also applies in the same call. A caller that
 * uses only plain puts should follow them with apply for the same relativePath.
 */
package com.samsung.knox.securefolder.domain.abstractions;

import java.util.Map;
import java.util.Set;

public interface ISharedPreference {

    /**
     * Takes the same relativePath used by the preceding plain put calls; a different path
     * addresses a different store.
     */
    void apply(String relativePath);

    Map<String, ?> getAll(String relativePath);

    int getInt(String relativePath, String key, int defaultValue);

    boolean getBoolean(String relativePath, String key, boolean defaultValue);

    String getString(String relativePath, String key, String defaultValue);

    float getFloat(String relativePath, String key, float defaultValue);

    long getLong(String relativePath, String key, long defaultValue);

    Set<String> getStringSet(String relativePath, String key, Set<String> defaultValue);

    void putInt(String relativePath, String key, int value);

    void putIntAndApply(String relativePath, String key, int value);

    void putBoolean(String relativePath, String key, boolean value);

    void putBooleanAndApply(String relativePath, String key, boolean value);

    void putString(String relativePath, String key, String value);

    void putStringAndApply(String relativePath, String key, String value);

    void putFloat(String relativePath, String key, float value);

    void putFloatAndApply(String relativePath, String key, float value);

    void putLong(String relativePath, String key, long value);

    void putLongAndApply(String relativePath, String key, long value);

    void putStringSet(String relativePath, String key, Set<String> value);

    void putStringSetAndApply(String relativePath, String key, Set<String> value);
}
