/*
 * Exposes a settable binder field as the interface's binder object.
 */
package ipc;

import android.os.IBinder;

public final class BinderHolder implements IMobileServiceSocial {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
