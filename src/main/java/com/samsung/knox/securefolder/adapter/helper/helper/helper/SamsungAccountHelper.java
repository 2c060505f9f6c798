/*
 * Provides a lazily created singleton built from the application context; it declares no members
 * of its own, so callers get only what AdapterBase offers.
 */
package com.samsung.knox.securefolder.adapter.helper.helper.helper;

import android.content.Context;

import com.samsung.knox.securefolder.adapter.AdapterBase;

class SamsungAccountHelper extends AdapterBase {
    private static SamsungAccountHelper _instance = null;

    public static SamsungAccountHelper getInstance(Context context) {
        if (_instance == null) {
            _instance = new SamsungAccountHelper(context.getApplicationContext());
        }
        return _instance;
    }

    private SamsungAccountHelper(Context context) {
        super(context);
    }
}
