/*
 * Posts one SdkReport, given as params[1], to the /SdkReport endpoint as JSON, with up to three
 * tries. The response body is ignored: a 200 is only logged, any other status has its error body
 * logged, and the task's result is always null.
 */
package com.samsung.android.mas.ssp;

import android.content.Context;

import com.samsung.android.mas.internal.event.sdkreport.SdkReport;
import com.samsung.android.mas.internal.utils.JSONConverter;
import com.samsung.android.mas.internal.utils.Log;

import javax.net.ssl.HttpsURLConnection;

public class SendSdkReport extends SendPOSTRequest<Void> {
    private SdkReport mSdkReport;

    @Override
    protected String createPayLoad(Context context) {
        // A missing report yields no payload, so each of the three tries fails at setup.
        if (mSdkReport == null) {
            return null;
        }

        return new JSONConverter().toJsonObject(mSdkReport);
    }

    @Override
    void initParams(Object... params) {
        TAG = "SendSdkReport";
        mSdkReport = (SdkReport) params[1];
        setTryCount(3);
    }

    @Override
    String getServerUrl(Context context) {
        return ConnConst.getServerUrl(context) + "/SdkReport";
    }

    @Override
    protected Void readResponse(Context context, int responseCode) {
        switch (responseCode) {
            case HttpsURLConnection.HTTP_OK: {
                Log.d(TAG, "HTTP_OK");
                break;
            }

            default:
                handleErrorResponse(responseCode);
        }

        return null;
    }
}
