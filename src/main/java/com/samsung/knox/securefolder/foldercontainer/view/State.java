/*
 * Wraps a saved-instance Bundle and forwards each get and put to it, so the Bundle passed in must
 * be non-null for any call. putParcelableList goes through BundleReflection and passes its
 * reflective exceptions on to the caller.
 */
package com.samsung.knox.securefolder.foldercontainer.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.os.reflection.BundleReflection;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class State {

    private Bundle mSavedState;

    public State(Bundle savedInstanceState) {
        mSavedState = savedInstanceState;
    }

    public boolean containsKey(String key) {
        return mSavedState.containsKey(key);
    }

    public boolean getBoolean(String key) {
        return mSavedState.getBoolean(key);
    }

    public void putBoolean(String key, boolean value) {
        mSavedState.putBoolean(key, value);
    }

    public void putParcelableList(String key, List<? extends Parcelable> list)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        BundleReflection.putParcelableList(mSavedState, key, list);
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
        // The element type comes from the caller's generic type and is not checked here.
        return mSavedState.getParcelableArrayList(key);
    }

    public <T extends Parcelable> T getParcelable(String key) {
        return mSavedState.getParcelable(key);
    }
}
