/*
 * Wraps a saved-state Bundle and forwards every call to it unchanged, so callers read and write
 * the bundle passed in directly. If that bundle is null, every method throws.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public class State {

    private Bundle mSavedState;

    public State(Bundle savedState) {
        this.mSavedState = savedState;
    }

    public boolean containsKey(String key) {
        return mSavedState.containsKey(key);
    }

    /**
     * An absent key gives false, as Bundle does.
     */
    public boolean getBoolean(String key) {
        return mSavedState.getBoolean(key);
    }

    public void putBoolean(String key, boolean value) {
        mSavedState.putBoolean(key, value);
    }

    /**
     * Declares two checked exceptions that the body never throws, but callers must still handle
     * them.
     */
    public void putParcelableList(String key, ArrayList<? extends Parcelable> value)
            throws NoSuchMethodException, IllegalAccessException {
        mSavedState.putParcelableArrayList(key, value);
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
        return mSavedState.getParcelableArrayList(key);
    }

    public int getInt(String key, int defaultValue) {
        return mSavedState.getInt(key, defaultValue);
    }
}
