/*
 * Wraps an ad SDK AppIcon as a KnoxAppInfo list item, taking the ad title as its name and a
 * supplied drawable as its icon. It forwards click, policy-page and hide actions to the wrapped
 * AppIcon.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.samsung.android.mas.ads.AppIcon;

public class AdAppInfo extends KnoxAppInfo {

    private AppIcon adAppIcon;

    public AdAppInfo(AppIcon adAppIcon, Drawable icon) {
        this.adAppIcon = adAppIcon;
        this.mIcon = icon;
        this.mName = adAppIcon.getTitle();
    }

    public void onClick() {
        adAppIcon.setClickEvent(true);
    }

    public void openPolicyPage(Activity activity) {
        adAppIcon.openPolicyPage(activity);

    }

    public void hide() {
        adAppIcon.hideThisAd();
    }

    /**
     * Items match only when both wrap a non-null AppIcon with the same package name and landing
     * URL; the icon drawable and title are not compared.
     */
    @Override
    public boolean equals(Object object) {
        boolean same = false;
        if (object instanceof AdAppInfo) {
            AdAppInfo ai = (AdAppInfo) object;
            if (ai.adAppIcon != null && adAppIcon != null) {
                same = ai.adAppIcon.getPackageName().equals(adAppIcon.getPackageName())
                        && ai.adAppIcon.getAdLandingUrl().equals(adAppIcon.getAdLandingUrl());
            }
        }
        return same;
    }

}
