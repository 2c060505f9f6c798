package com.samsung.android.mas.internal.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

/**
 * Turns the ad library's request, event and report objects into JSON and server answers back
 * into objects, through Gson. A fields' exclusion strategy, when set, drops the blocked fields.
 */
public class JSONConverter {
    private static final String TAG = "JSONConverter";

    private ExclusionStrategy mExclusionStrategy;

    public void setExclusionStrategy(ExclusionStrategy exclusionStrategy) {
        mExclusionStrategy = exclusionStrategy;
    }

    private Gson gson() {
        GsonBuilder builder = new GsonBuilder();
        if (mExclusionStrategy != null) {
            builder.setExclusionStrategies(mExclusionStrategy);
        }
        return builder.create();
    }

    public String toJsonObject(Object object) {
        return gson().toJson(object);
    }

    /** Returns null for a null or unreadable string. */
    public <T> T fromJsonString(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return gson().fromJson(json, type);
        } catch (JsonParseException e) {
            Log.e(TAG, e);
            return null;
        }
    }
}
