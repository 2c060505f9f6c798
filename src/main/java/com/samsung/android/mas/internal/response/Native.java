/*
 * Native ad payload parsed from a bid's markup. It exposes the link URL, the trackers, the package
 * name and one value per asset kind. Each asset getter scans every asset and keeps the last match,
 * so with two title assets the second title wins, and with none the getter returns null.
 */
package com.samsung.android.mas.internal.response;

import com.samsung.android.mas.internal.adformats.Image;
import com.samsung.android.mas.internal.adformats.Video;

class Native {
    private LinkResponse link;
    private EventTracker[] eventtrackers;
    private String[] imptrackers;
    private AssetResponse[] assets;
    private String bundle;                                          // bundle is package name (Eg. com.google.example)

    /**
     * link must be non-null here, as it must also be for getClickTrackers and getPrivacyUrl.
     */
    String getUrl() {
        return link.getUrl();
    }

    String getTitle() {
        String title = null;

        // The loop requires assets to be non-null; an asset that matches but has a null text still
        // overwrites an earlier title with null.
        for (AssetResponse asset : assets) {
            if (asset.getType() == AssetResponse.TITLE_ASSET) {
                title = asset.getTitle();
            }
        }

        return title;
    }

    Image getImage() {
        Image image = null;

        // Each matching image goes through ImageResponse.getImage, which also adds it to the
        // download queue, so an image later overwritten is still queued.
        for (AssetResponse asset : assets) {
            if (asset.getType() == AssetResponse.IMAGE_ASSET) {
                image = asset.getImage();
            }
        }

        return image;
    }

    Image getThumbImage() {
        Image image = null;

        for (AssetResponse asset : assets) {
            // Thumbnails are image assets whose own type is 3, as mapped by AssetResponse.getType.
            if (asset.getType() == AssetResponse.IMAGE_THUMB_ASSET) {
                image = asset.getImage();
            }
        }

        return image;
    }

    Video getVideo() {
        Video video = null;

        for (AssetResponse asset : assets) {
            if (asset.getType() == AssetResponse.VIDEO_ASSET) {
                video = asset.getVideo();
            }
        }

        return video;
    }

    String getDeveloperData() {
        String devData = null;

        for (AssetResponse asset : assets) {
            if (asset.getType() == AssetResponse.DATA_ASSET) {
                devData = asset.getData();
            }
        }

        return devData;
    }

    EventTracker[] getEventtrackers() {
        return eventtrackers;
    }

    String[] getImptrackers() {
        return imptrackers;
    }

    String[] getClickTrackers() {
        return link.getClicktrackers();
    }

    String getPrivacyUrl() {
        return link.getPrivacyUrl();
    }

    String getBundle() {
        return bundle;
    }
}
