/*
 * Receives account-service results over a Binder callback and forwards access-token outcomes to
 * TokenTask. Only onReceiveAccessToken does anything: on success it copies the token, user id and
 * country code into an Intent with result_code -1, and on failure it puts a numeric code parsed
 * from the error text. Either way the Intent goes to TokenTask.getInstance(0).onTrigger with the
 * stored context. The fields keep the values from the latest callback, and every other callback
 * ignores its input.
 */
package com.solvalor.sa.aidl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.samsung.knox.securefolder.backuprestore.auth.task.TokenTask;

public class SACallback extends ISACallback.Stub {
    Context context;
    String mCountrtyCode;
    String mErrorCode;
    String mResultAccessTokenValue;
    String mUserId;

    public SACallback(Context c) {
        this.context = c;
    }

    /**
     * The same Intent is built on both paths, but only the success path adds the token extras. The
     * success branch returns early so that onTrigger runs exactly once per call.
     */
    public void onReceiveAccessToken(int reqID, boolean result, Bundle bundle) throws RemoteException {
        Intent intent = new Intent();
        if (result) {
            this.mResultAccessTokenValue = bundle.getString("access_token");
            this.mUserId = bundle.getString("user_id");
            this.mCountrtyCode = bundle.getString("cc");
            intent.putExtra("access_token", this.mResultAccessTokenValue);
            intent.putExtra("user_id", this.mUserId);
            intent.putExtra("country_code", this.mCountrtyCode);
            intent.putExtra("result_code", -1);
            TokenTask.getInstance(0).onTrigger(this.context, intent);
            return;
        }
        this.mErrorCode = bundle.getString("error_code");
        // Everything from the fifth character of error_code on must be a decimal integer, which
        // becomes result_code. A missing code or a non-numeric tail throws before TokenTask is
        // triggered.
        intent.putExtra("result_code", Integer.parseInt(this.mErrorCode.substring(4)));
        TokenTask.getInstance(0).onTrigger(this.context, intent);
    }

    public void onReceiveSCloudAccessToken(int i, boolean success, Bundle bundle) throws RemoteException {
    }

    public void onReceiveAuthCode(int reqID, boolean result, Bundle bundle) throws RemoteException {
    }

    public void onReceivePasswordConfirmation(int requestId, boolean result, Bundle bundle) throws RemoteException {
    }

    public void onReceiveChecklistValidation(int requestId, boolean result, Bundle bundle) throws RemoteException {
    }

    public void onReceiveDisclaimerAgreement(int requestId, boolean result, Bundle bundle) throws RemoteException {
    }
}
