/*
 * Abstract Handler with empty prepare, postprocess and finish steps. Messages get Handler's
 * default handling, and the three result callbacks are left to subclasses.
 */
package com.samsung.knox.securefolder.keyguard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Stub implementation
 */
public abstract class KnoxKeyguardFidoController extends Handler implements IKnoxKeyguardFidoController {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    public KnoxKeyguardFidoController(Context context, FidoUtils fidoUtils) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so
        // construction needs a thread that has one.
        super();
    }

    @Override
    public void prepareFido() {
        // does nothing
    }

    @Override
    public void postprecessFido() {
        // does nothing
    }

    @Override
    public void notifyFinish() {
        // does nothing
    }
}
