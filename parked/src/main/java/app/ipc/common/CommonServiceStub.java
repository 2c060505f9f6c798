/*
 * Binder base type for CommonService, holding a zero flags constant that the proxy references.
 */
package app.ipc.common;

import android.os.Binder;

public abstract class CommonServiceStub extends Binder implements CommonService {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }
}
