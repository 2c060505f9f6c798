/*
 * Abstract Binder base whose static unknownCode is always set to zero.
 */
package app.auth.remote;

import android.os.Binder;

public abstract class  AuthServiceStub extends Binder implements AuthService {
    public static final int unknownCode;

    static {
        int actual = 0;
        unknownCode = actual;
    }
}
