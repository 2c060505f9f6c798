package com.samsung.knox.securefolder.backuprestore;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * The result channel of a backup, restore or storage task: BNRManager.sendResponse sends each
 * result code and bundle, and the registered listener gets them on the handler's thread.
 */
public class StatusReceiver extends ResultReceiver {

    public interface ResponseListener {
        void onResponse(int resultCode, Bundle resultData);
    }

    private ResponseListener mListener;

    public StatusReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(ResponseListener listener) {
        mListener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mListener != null) {
            mListener.onResponse(resultCode, resultData);
        }
    }
}
