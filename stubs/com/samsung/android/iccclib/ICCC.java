// Stand-in for the device vendor's integrity check library: a device with no integrity fault. Called members only.
package com.samsung.android.iccclib;

import android.content.Context;
import android.os.RemoteException;

public class ICCC {

    public ICCC(Context context) {
    }

    /** The stand-in device has no integrity fault, so every status reads 0 (pass). */
    public ICCCResponse getDeviceStatus(int type) throws RemoteException, ICCCParserException {
        return new ICCCResponse(0);
    }
}
