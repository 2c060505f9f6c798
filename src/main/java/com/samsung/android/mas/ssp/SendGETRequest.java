/*
 * Base for requests sent as HTTPS GET, where setup only opens the connection and writes no body.
 */
package com.samsung.android.mas.ssp;

import android.content.Context;

public abstract class SendGETRequest<T> extends SendRequest<T> {
    @Override
    protected boolean setupConnection(Context context) {
        return openConnection(context, "GET");
    }
}
