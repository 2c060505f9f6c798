package com.samsung.android.mas.internal.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.mas.internal.ui.PolicyPage;

/** Opens an ad's link in the app that handles it, and the ads' policy page. */
public class AdLinkManager {
    private static final String TAG = "AdLinkManager";

    private final Context mContext;

    public AdLinkManager(Context context) {
        mContext = context;
    }

    private void start(Intent intent) {
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e);
        }
    }

    public void openAdLink(String url) {
        if (url == null || url.isEmpty()) {
            Log.e(TAG, "openAdLink: no link");
            return;
        }
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** A null url opens the policy page of the ad configuration. */
    public void openPolicyPage(String url) {
        Intent intent = new Intent(mContext, PolicyPage.class);
        if (url != null) {
            intent.putExtra(PolicyPage.EXT_PRIVACY_URL, url);
        }
        start(intent);
    }
}
