package com.samsung.knox.securefolder.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A version of {@link Handler} which holds only a weak reference to the object instance so that
 * it can be garbage collected.
 *
 * Messages are dispatched to {@link #handleMessage(Object, Message)} only while the referenced
 * object is still alive. Make sure the Handler doesn't own any objects (including inner classes,
 * which hold implicit reference to the outer class) from the referenced object.
 */
public abstract class WeakReferenceHandler<T> extends Handler {
    private WeakReference<T> mReference;

    /**
     * Uses the current thread's Looper, which must exist when the handler is created.
     */
    public WeakReferenceHandler(T reference) {
        mReference = new WeakReference<>(reference);
    }

    public WeakReferenceHandler(T reference, Looper looper) {
        super(looper);
        mReference = new WeakReference<>(reference);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once into a local so the object cannot be collected between the null check and the
        // call.
        final T ref = mReference.get();

        // Once the object is collected, messages are still taken off the queue but silently
        // dropped.
        if (ref != null) {
            handleMessage(ref, msg);
        }
    }

    protected abstract void handleMessage(T object, Message msg);
}
