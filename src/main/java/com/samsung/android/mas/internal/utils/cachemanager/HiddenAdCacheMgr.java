package com.samsung.android.mas.internal.utils.cachemanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.mas.internal.AdServiceInternal;

import java.util.ArrayList;
import java.util.Map;

/**
 * The packages whose ads the user hid, per ad type, each until the configuration's hide
 * timeout has passed; the next ad requests leave them out.
 */
public class HiddenAdCacheMgr {
    private final Context mContext;

    HiddenAdCacheMgr(Context context) {
        mContext = context;
    }

    private SharedPreferences list(String adType) {
        return mContext.getSharedPreferences("hiddenAds." + adType, Context.MODE_PRIVATE);
    }

    /** Hides the package's ads and returns for how long, in milliseconds. */
    public synchronized long addToList(String adType, String packageName) {
        long timeout = AdServiceInternal.getInstance().getAdHideTimeout();
        SharedPreferences list = list(adType);
        if (packageName != null) {
            if (!list.contains(packageName)
                    && list.getAll().size() >= AdServiceInternal.getInstance().getHiddenListMaxSize()) {
                String oldest = null;
                long oldestTime = Long.MAX_VALUE;
                for (Map.Entry<String, ?> entry : list.getAll().entrySet()) {
                    long time = (Long) entry.getValue();
                    if (time < oldestTime) {
                        oldest = entry.getKey();
                        oldestTime = time;
                    }
                }
                list.edit().remove(oldest).apply();
            }
            list.edit().putLong(packageName, System.currentTimeMillis()).apply();
        }
        return timeout;
    }

    /** The packages still hidden; the expired ones are dropped. */
    public synchronized ArrayList<String> getHiddenAdPackages(String adType) {
        long timeout = AdServiceInternal.getInstance().getAdHideTimeout();
        long now = System.currentTimeMillis();
        SharedPreferences list = list(adType);
        ArrayList<String> packages = new ArrayList<>();
        SharedPreferences.Editor editor = list.edit();
        for (Map.Entry<String, ?> entry : list.getAll().entrySet()) {
            if (now - (Long) entry.getValue() > timeout) {
                editor.remove(entry.getKey());
            } else {
                packages.add(entry.getKey());
            }
        }
        editor.apply();
        return packages;
    }
}
