package com.samsung.knox.securefolder.rcpcomponents.move.receiver;

import android.os.Handler;

/**
 * Holds the handler of the contact move that is running; the move screen clears it when the move ends.
 */
public class CommonReceiver {

    public static Handler moveToKnoxContactHandler;
}
