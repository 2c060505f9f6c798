/*
 * Abstract Binder base for the interface, with transaction codes starting at zero.
 */
package ipc;

import android.os.Binder;

public abstract class BinderStub extends Binder implements IMobileServiceSocial {

    public static final int firstTransactionCode = 0;
}
