package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.util.LongSparseArray;

import java.util.Iterator;

/**
 * A map from long ids (the apps' database ids) to items; iterating it gives the items in key order.
 */
public class LongArrayMap<E> extends LongSparseArray<E> implements Iterable<E> {

    public boolean containsKey(long key) {
        return indexOfKey(key) >= 0;
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            private int mIndex = 0;

            @Override
            public boolean hasNext() {
                return mIndex < size();
            }

            @Override
            public E next() {
                return valueAt(mIndex++);
            }
        };
    }
}
