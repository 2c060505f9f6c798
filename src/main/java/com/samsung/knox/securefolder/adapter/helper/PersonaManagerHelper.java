/*
 * Provides a lazily created singleton built from the application context; it declares no members
 * of its own, so callers get only what AdapterBase offers.
 */
package com.samsung.knox.securefolder.adapter.helper;

import android.content.Context;

import com.samsung.knox.securefolder.adapter.AdapterBase;

class PersonaManagerHelper extends AdapterBase {
    private static PersonaManagerHelper _instance = null;

    public static PersonaManagerHelper getInstance(Context context) {
        if (_instance == null) {
            _instance = new PersonaManagerHelper(context.getApplicationContext());
        }
        return _instance;
    }

    private PersonaManagerHelper(Context context) {
        super(context);
    }
}
