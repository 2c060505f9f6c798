/*
 * Builds an SdkReport from a RequestStatus and hands it to ServerRequester for sending.
 * createSdkReport copies request id, ifa and bid id from the request's AdIdentifiers, then adds
 * country, app package, network timestamp, reason code and the Info JSON using the Context and
 * RequestStatus. A missing RequestStatus, AdIdentifiers or Context makes it return null, and
 * sendReport then sends nothing.
 */
package com.samsung.android.mas.internal.event.sdkreport;

import android.content.Context;

import com.samsung.android.mas.internal.AdServiceInternal;
import com.samsung.android.mas.internal.RequestStatus;
import com.samsung.android.mas.internal.adformats.AdIdentifiers;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.NetworkManager;
import com.samsung.android.mas.ssp.ServerRequester;

public class SdkReportManager {

    private static final String TAG = "SdkReportManager";

    public void sendReport(final Context context,
                           final RequestStatus requestStatus, final int reasonCode) {

        SdkReport sdkReport = createSdkReport(context, requestStatus, reasonCode);
        // Null means one of the checks in createSdkReport failed and the reason was already
        // logged.
        if (sdkReport != null) {
            ServerRequester.getInstance().sendSdkReport(context, sdkReport);
        }
    }

    private SdkReport createSdkReport(final Context context,
                                      final RequestStatus requestStatus,
                                      final int reasonCode) {
        SdkReport sdkReport = null;
        if (requestStatus == null) {
            Log.e(TAG, "RequestStatus is null. No need to send SdkReport");
        } else {
            AdIdentifiers adIdentifiers = requestStatus.getAdIdentifiers();
            if (adIdentifiers == null) {
                Log.d(TAG, "RequestId is not created. No need to send SdkReport");
            } else {
                // Report type 0 is the only type this manager produces.
                sdkReport = new SdkReport(0);
                sdkReport.setRequestId(adIdentifiers.getRequestid());
                sdkReport.setIfa(adIdentifiers.getIfa());
                sdkReport.setBidId(adIdentifiers.getBidid());

                // The identifier fields set just above are discarded when the Context is missing,
                // since country, app and timestamp all need it.
                if (context == null) {
                    Log.d(TAG, "Context null, return!");
                    sdkReport = null;
                } else {
                    NetworkManager networkManager = new NetworkManager(context);
                    sdkReport.setCountry(networkManager.getCountryFromMccMnc());
                    sdkReport.setApp(AdServiceInternal.getInstance().getPackageName(context));
                    sdkReport.setTimestamp(context);
                    sdkReport.setReasonCode(reasonCode);
                    sdkReport.setInfo(requestStatus.getInfo());
                }
            }
        }
        return sdkReport;
    }
}
