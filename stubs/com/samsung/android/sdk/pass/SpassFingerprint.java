// Stand-in for the device vendor's fingerprint (Pass) SDK: identification against enrolled fingers. The stand-in device
// has no sensor this SDK drives, so an identify request is refused as in the wrong state and nothing is reported to the
// listener. Called members only.
package com.samsung.android.sdk.pass;

import android.content.Context;

import java.util.ArrayList;

public class SpassFingerprint {

    public interface IdentifyListener {
        void onFinished(int status);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    private ArrayList<Integer> intendedIndexes;

    public SpassFingerprint(Context context) {
    }

    public void setIntendedFingerprintIndex(ArrayList<Integer> indexes) {
        intendedIndexes = indexes;
    }

    public void startIdentifyWithDialog(Context context, IdentifyListener listener, boolean standby) {
        throw new SpassInvalidStateException("no fingerprint sensor", 1);
    }

    public void cancelIdentify() {
        throw new IllegalStateException("no identify in progress");
    }

    public String getGuideForPoorQuality() {
        return null;
    }
}
