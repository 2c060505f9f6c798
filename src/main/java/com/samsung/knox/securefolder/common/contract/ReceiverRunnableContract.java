/*
 * Abstract Runnable base that holds a weak context, a parameter map and an event type, which
 * starts null; subclasses supply run().
 */
package com.samsung.knox.securefolder.common.contract;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class ReceiverRunnableContract implements Runnable {

    protected WeakReference<Context> mContext;
    public EventType type = null;
    protected Map<String, Object> paramMap;

    public ReceiverRunnableContract(WeakReference<Context> context, Map<String, Object> params) {
        mContext = context;
        paramMap = params;
    }
}
