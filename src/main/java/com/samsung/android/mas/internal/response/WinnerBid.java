/*
 * One winning bid whose adm field holds native ad markup as a JSON string. createAppIcon and
 * createVideoAd each unescape adm, parse it with JSONConverter into NativeAdResponse and read the
 * Native assets. Each then builds an ad object with its own EventMgr, keyed by this bid's id and
 * the shared AdIdentifiers. Both use createAdtracker for event, impression and click trackers plus
 * burl. Each returns null if adm is missing, parsing gives nothing, or a required asset is absent.
 */
package com.samsung.android.mas.internal.response;

import android.content.Context;

import com.samsung.android.mas.internal.adformats.AdIdentifiers;
import com.samsung.android.mas.internal.adformats.AppIconImpl;
import com.samsung.android.mas.internal.adformats.Image;
import com.samsung.android.mas.internal.adformats.Video;
import com.samsung.android.mas.internal.adformats.VideoAdImpl;
import com.samsung.android.mas.internal.event.adevent.AdTrackers;
import com.samsung.android.mas.internal.event.adevent.EventMgr;
import com.samsung.android.mas.internal.utils.JSONConverter;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.LogS;

class WinnerBid {
    private static final String TAG = "WinnerBid";

    private String id;
    private String impid;
    private float price;
    private String burl;
    private String adm;

    AppIconImpl createAppIcon(Context context, AdIdentifiers adIds) {
        if (adm == null) {
            return null;
        }

        String admStr = adm;
        // Turns each backslash-quote pair into a plain quote, so markup sent as an escaped string
        // parses as JSON; for example {\"native\":{}} becomes {"native":{}}.
        admStr = admStr.replace("\\\"", "\"");
        Log.d(TAG, "NativeAdResponse - " + admStr);

        JSONConverter jc = new JSONConverter();
        NativeAdResponse nativeAdResponse = jc.fromJsonString(admStr, NativeAdResponse.class);

        Native nativeObj = null;
        // The assignment sits inside the condition, so nativeObj is read only after
        // nativeAdResponse is known to be non-null.
        if (nativeAdResponse == null || (nativeObj = nativeAdResponse.getNative()) == null) {
            return null;
        }

        String title = null;

        // The image is queued for download as soon as it is read, even if the ad is rejected just
        // below.
        Image image = nativeObj.getImage();
        title = nativeObj.getTitle();
        String devData = nativeObj.getDeveloperData();
        String url = nativeObj.getUrl();
        String bundle = nativeObj.getBundle();
        String privacyUrl = nativeObj.getPrivacyUrl();

        // Developer data, bundle and privacy URL may be null; only title, image and URL are
        // required for an icon.
        if (title == null || image == null || url == null) {
            Log.d(TAG, "createAppIcon: - title or image or url null!");
            return null;
        }

        // Tags the image with this bid's id, which is the same id removeAd matches against.
        image.setBidId(id);

        AdTrackers trackers = createAdtracker(nativeObj);

        // Each built ad gets its own EventMgr, which holds the trackers gathered from this bid.
        EventMgr evtMgr = new EventMgr(this.id, adIds);
        evtMgr.addAdTrackers(trackers);

        AppIconImpl adImpl = new AppIconImpl(context);
        adImpl.setTitle(title);
        adImpl.setDeveloper(devData);
        adImpl.setImage(image);
        adImpl.setUrl(url);
        adImpl.setBundle(bundle);
        adImpl.setPrivacyUrl(privacyUrl);
        adImpl.setEventMgr(evtMgr);

        return adImpl;
    }

    VideoAdImpl createVideoAd(Context context, AdIdentifiers adIds) {
        Log.d(TAG, "createVideoAd.");
        if (adm == null) {
            return null;
        }

        String admStr = adm;
        admStr = admStr.replace("\\\"", "\"");
        LogS.d(TAG, "NativeAdResponse - " + admStr);

        JSONConverter jc = new JSONConverter();
        NativeAdResponse nativeAdResponse = jc.fromJsonString(admStr, NativeAdResponse.class);

        if (nativeAdResponse == null) {
            Log.d(TAG, "nativeAdResponse null. return!");
            return null;
        }

        Native nativeObj = nativeAdResponse.getNative();
        if (nativeObj == null) {
            Log.d(TAG, "nativeObject null. return!");
            return null;
        }

        // The icon and the poster image are optional; a video ad requires only title, video and
        // URL.
        Image adicon = nativeObj.getImage();
        Image posterImage = nativeObj.getThumbImage();
        Video video = nativeObj.getVideo();
        String title = nativeObj.getTitle();
        String devData = nativeObj.getDeveloperData();
        String url = nativeObj.getUrl();

        String privacyUrl = nativeObj.getPrivacyUrl();
        String bundle = nativeObj.getBundle();
        if (title == null || video == null || url == null) {
            Log.d(TAG, "createVideoAd. title or video or url null. return!");
            return null;
        }

        AdTrackers trackers = createAdtracker(nativeObj);

        EventMgr evtMgr = new EventMgr(this.id, adIds);
        evtMgr.addAdTrackers(trackers);

        VideoAdImpl videoAd = new VideoAdImpl(context);
        videoAd.setVideoAdIcon(adicon);
        videoAd.setVideoThumbImage(posterImage);
        videoAd.setVideoAsset(video);
        videoAd.setTitle(title);
        videoAd.setDeveloper(devData);
        videoAd.setUrl(url);
        videoAd.setPrivacyUrl(privacyUrl);
        videoAd.setPackageName(bundle);
        videoAd.setEventMgr(evtMgr);

        return videoAd;
    }

    AdTrackers createAdtracker(Native nativeObj) {
        AdTrackers trackers = new AdTrackers();
        trackers.setEventTrackers(nativeObj.getEventtrackers());
        trackers.setImpTrackers(nativeObj.getImptrackers());
        trackers.setClickTrackers(nativeObj.getClickTrackers());
        // A missing burl becomes a one-element array holding an empty string, so the burl array is
        // never null.
        trackers.setBurls(new String[]{(burl == null)? "" : burl});

        return trackers;
    }

    String getBidId() {
        return this.id;
    }
}
