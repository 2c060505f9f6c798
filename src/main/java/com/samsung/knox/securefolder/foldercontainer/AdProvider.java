/*
 * Process-wide singleton that loads one app-icon ad through the ad SDK and passes it to a listener
 * as AdAppInfo items. setApplicationContext must run before initAd, which throws otherwise, and
 * initAd must run before requestAd or giveUp. Results arrive through IconListener, which removes
 * the previous ads, rebuilds adAppInfoList with composited icons, sets isAdLoaded and hands the
 * listener a copy. hideAd removes the current ads and persists a hide flag.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.samsung.android.mas.ads.AdLoader;
import com.samsung.android.mas.ads.AdPlacementList;
import com.samsung.android.mas.ads.AdRequestInfo;
import com.samsung.android.mas.ads.AppIcon;
import com.samsung.android.mas.ads.MobileAdService;
import com.samsung.android.mas.ads.NativeAppIconAd;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for methods from the com.samsung.android.mas.ads framework
 */
public class AdProvider {

    private static String TAG = "SFAdService";
    /**
     * Both constants are passed to PrefsUtils.savePreference by hideAd to persist the hidden-ad
     * flag.
     */
    public static final String AD_KEY = "ad";
    public static final String HIDE_AD = "hide ad";

    private Context mContext;

    private String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    private String SECRET_KEY = "YOUR_SECRET_KEY";

    private AdPlacementList adPlacementList;
    private AdLoader mAdLoader;
    private AdRequestInfo mAdRequestInfo;
    private String PLACEMENT_ID = "YOUR_PLACEMENT_ID";
    /**
     * Used both as the placement list size and as the number of icons requested for the single
     * placement.
     */
    private static final int AD_COUNT = 1;

    public static boolean SUPPORT_AD_SERVICE = false;

    private AdListener mListener;
    /**
     * Owned by the provider; listener callbacks in IconListener receive copies, while hideAd
     * passes this list itself.
     */
    private List<AdAppInfo> adAppInfoList = new ArrayList<>();
    private boolean isAdLoaded = false;


    private AdProvider() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * once per class loader.
     */
    private static class SingletonHolder {
        private static final AdProvider sInstance = new AdProvider();
    }

    public static AdProvider getInstance() {
        return SingletonHolder.sInstance;
    }

    public void setApplicationContext(Context context) {
        if (mContext != null) {
            Log.w(TAG, "setApplicationContext called twice! old=" + mContext + " new=" + context);
        }
        // Keeps the application context, not the caller's, because the singleton outlives any one
        // component; a second call only warns and then replaces it.
        mContext = context.getApplicationContext();
    }

    public void setContainerPresenter(AdListener listener) {
        mListener = listener;
    }

    public void initAd(Activity activity) {
        if (mContext == null) {
            throw new IllegalStateException("AdProvider initialized before app context set");
        }
        MobileAdService.initialize(activity, ACCESS_KEY_ID, SECRET_KEY);

        adPlacementList = new AdPlacementList(AD_COUNT).addPlacementForAppIconAd(PLACEMENT_ID, AD_COUNT);
        mAdRequestInfo = new AdRequestInfo.Builder(adPlacementList).build();
        mAdLoader = new AdLoader.Builder(activity).setNativeAppIconAdListener(new IconListener()).build();
        // Cleared so isAdLoaded reflects only loads that complete after this initialization.
        isAdLoaded = false;
    }

    public int requestAd() {
        Log.d(TAG, "requestAd");
        // The SDK error code is returned unchanged; 0 means the request was accepted and any other
        // value is logged.
        int error = mAdLoader.loadAd(mAdRequestInfo);
        if (error != 0) {
            Log.d(TAG, "error" + error);
        }
        return error;

    }

    public void hideAd() {
        if (mListener != null){
            mListener.removeOldAd(adAppInfoList);
        }
        // The flag is saved as true even if no listener is set.
        PrefsUtils.savePreference(mContext, HIDE_AD, AD_KEY, true);
    }

    interface AdListener {
        // adapter from NativeAppIconAd.NativeAppIconAdListener
        void onAdLoaded(List<AdAppInfo> adAppInfoList);
        void removeOldAd(List<AdAppInfo> OldAdAppInfoList);
    }

    public class IconListener implements NativeAppIconAd.NativeAppIconAdListener {

        @Override
        public void onAdLoaded(NativeAppIconAd nativeAd) {
            Log.d(TAG, "adLoaded");
            AppIcon[] adList = nativeAd.getAppIcons();
            // A null array leaves the list, isAdLoaded and the listener untouched.
            if (adList != null) {
                Log.d(TAG, "adList Size "+adList.length);
                if (null != mListener) {
                    // A copy is passed before the clear below, so the listener keeps its own
                    // snapshot of the old ads.
                    mListener.removeOldAd(new ArrayList<>(adAppInfoList));
                } else {
                    Log.e(TAG, "skip removeOldAd(). adCount=" + adAppInfoList.size());
                }
                Resources resources = mContext.getResources();
                adAppInfoList.clear();
                for (int i = 0; i < adList.length; i++) {
                    AppIcon adAppIcon = adList[i];
                    // Fresh container and badge drawables are fetched for each ad, because
                    // createMergedBitmap calls setBounds and draw on them.
                    Drawable ad_container = resources.getDrawable(R.drawable.ic_ad_container, null);
                    Drawable ad_icon_badge = resources.getDrawable(R.drawable.ic_ad_badge, null);
                    Bitmap mergeBitMap = createMergedBitmap(ad_container, adAppIcon.getImage(), ad_icon_badge);
                    AdAppInfo adAppInfo = new AdAppInfo(adAppIcon, new BitmapDrawable(resources, mergeBitMap));
                    adAppInfoList.add(adAppInfo);
                }
                // Set even when the array is empty.
                isAdLoaded = true;
                if (null != mListener) {
                    mListener.onAdLoaded(new ArrayList<>(adAppInfoList));
                } else {
                    Log.e(TAG, "skip onAdLoaded(). adCount=" + adAppInfoList.size());
                }
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            Log.d(TAG, "onAdFailedToLoad");
        }

    }

    /**
     * Produces a bitmap the size of the container's intrinsic dimensions, with layers drawn in
     * order: container, then the ad image, then the badge.
     */
    private Bitmap createMergedBitmap(Drawable container, Bitmap imageView, Drawable badge) {
        int w = container.getIntrinsicWidth();
        int h = container.getIntrinsicHeight();
        Bitmap adBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(adBitmap);
        container.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        container.draw(canvas);

        // icon takes 47% of the container, centered
        int left = (int) (w * 0.47);
        int top = (int) (h * 0.47);
        // For a 100x100 container the inset is 47, so the icon spans 26 to 73 on each axis, since
        // (100 - 47) / 2 = 26.
        int imageLeft = (w - left) / 2, imageTop = (h - top) / 2;
        int imageRight = imageLeft + left, imageBottom = imageTop + top;
        canvas.drawBitmap(imageView, null, new Rect(imageLeft, imageTop, imageRight, imageBottom), null);

        // The badge is stretched over the whole bitmap and drawn last, so it covers the icon.
        badge.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        badge.draw(canvas);
        return adBitmap;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public void giveUp() {
        // Only the pending request and the flag are reset; adAppInfoList keeps the last loaded
        // ads.
        mAdLoader.cancelRequest();
        isAdLoaded = false;
    }
}
