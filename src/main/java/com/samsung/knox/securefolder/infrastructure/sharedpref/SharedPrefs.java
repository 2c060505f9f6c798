/*
 * Wraps Android SharedPreferences, addressing each preference file by name and always opening it
 * in MODE_PRIVATE. Reads go straight to the file on every call. Writes are staged in an Editor
 * cached per file name, which is created lazily on the first put for that name. Staged writes stay
 * pending until apply(prefName) commits them and drops the editor. The *AndApply variants do a put
 * and that apply in one call.
 */
package com.samsung.knox.securefolder.infrastructure.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.domain.abstractions.ISharedPreference;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class SharedPrefs implements ISharedPreference {

    /**
     * Context used to open every preference file; injected as the application context.
     */
    private Context mContext;
    /**
     * Pending editor per preference file name; null until the first put, and an entry exists only
     * between a put and the apply for that name.
     */
    private Map<String, SharedPreferences.Editor> mSharedPrefMap;

    /**
     * Only stores the context; the editor map is built lazily by initializeEditorIfReq.
     */
    @Inject
    public SharedPrefs(@ApplicationContext Context context) {
        mContext = context;
    }

    /**
     * Only stages the value; the file does not change and getInt does not see it until
     * apply(prefName) runs.
     */
    @Override
    public void putInt(String prefName, String key, int value) {
        initializeEditorIfReq(prefName);
        mSharedPrefMap.get(prefName).putInt(key, value);
    }

    @Override
    public void putBoolean(String prefName, String key, boolean value) {
        initializeEditorIfReq(prefName);
        mSharedPrefMap.get(prefName).putBoolean(key, value);
    }

    @Override
    public void putLong(String prefName, String key, long value) {
        initializeEditorIfReq(prefName);
        mSharedPrefMap.get(prefName).putLong(key, value);
    }

    @Override
    public void putFloat(String prefName, String key, float value) {
        initializeEditorIfReq(prefName);
        mSharedPrefMap.get(prefName).putFloat(key, value);
    }

    @Override
    public void putString(String prefName, String key, String value) {
        initializeEditorIfReq(prefName);
        mSharedPrefMap.get(prefName).putString(key, value);
    }

    @Override
    public void putStringSet(String prefName, String key, Set<String> value) {
        initializeEditorIfReq(prefName);
        mSharedPrefMap.get(prefName).putStringSet(key, value);
    }

    /**
     * apply also commits every other value staged for the same file name, not just this key.
     */
    @Override
    public void putIntAndApply(String prefName, String key, int value) {
        initializeEditorIfReq(prefName);
        mSharedPrefMap.get(prefName).putInt(key, value);
        apply(prefName);
    }

    @Override
    public void putBooleanAndApply(String prefName, String key, boolean value) {
        initializeEditorIfReq(prefName);
        mSharedPrefMap.get(prefName).putBoolean(key, value);
        apply(prefName);
    }

    @Override
    public void putLongAndApply(String prefName, String key, long value) {
        initializeEditorIfReq(prefName);
        mSharedPrefMap.get(prefName).putLong(key, value);
        apply(prefName);
    }

    @Override
    public void putFloatAndApply(String prefName, String key, float value) {
        initializeEditorIfReq(prefName);
        mSharedPrefMap.get(prefName).putFloat(key, value);
        apply(prefName);
    }

    @Override
    public void putStringAndApply(String prefName, String key, String value) {
        initializeEditorIfReq(prefName);
        mSharedPrefMap.get(prefName).putString(key, value);
        apply(prefName);
    }

    @Override
    public void putStringSetAndApply(String prefName, String key, Set<String> value) {
        initializeEditorIfReq(prefName);
        mSharedPrefMap.get(prefName).putStringSet(key, value);
        apply(prefName);
    }

    /**
     * Expects an earlier put for the same name, because it reads the cached editor directly.
     * Editor.apply updates memory at once and writes to disk asynchronously. Removing the entry
     * makes the next put open a fresh editor.
     */
    @Override
    public void apply(String prefName) {
        mSharedPrefMap.get(prefName).apply();
        mSharedPrefMap.remove(prefName);
    }

    /**
     * Reads through a newly fetched SharedPreferences, so values staged but not yet applied are
     * invisible here.
     */
    @Override
    public int getInt(String prefName, String key, int defValue) {
        return mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getInt(key, defValue);
    }

    @Override
    public boolean getBoolean(String prefName, String key, boolean defValue) {
        return mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getBoolean(key, defValue);
    }

    @Override
    public long getLong(String prefName, String key, long defValue) {
        return mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getLong(key, defValue);
    }

    @Override
    public float getFloat(String prefName, String key, float defValue) {
        return mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getFloat(key, defValue);
    }

    @Override
    public String getString(String prefName, String key, String defValue) {
        return mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String prefName, String key, Set<String> defValues) {
        return mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getStringSet(key, defValues);
    }

    /**
     * Returns every stored key of the file with its value; staged edits are not included.
     */
    @Override
    public Map<String, ?> getAll(String prefName) {
        return mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getAll();
    }

    /**
     * Reuses an existing editor so several puts batch together. For example, putInt("a","x",1)
     * then putString("a","y","z") share one editor, and apply("a") writes both together.
     */
    private void initializeEditorIfReq(String prefName) {
        if(mSharedPrefMap == null) {
            mSharedPrefMap = new HashMap<>();
        }
        if(mSharedPrefMap.get(prefName) == null) {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                    .edit();
            mSharedPrefMap.put(prefName, editor);
        }
    }
}
