/*
 * Holds one asset of a native response. getType checks title, img, video and data in that order
 * and reports the first one set, or -1 if none is set (an asset with only link gives -1). The
 * getters dereference their field directly, so callers test getType first.
 */
package com.samsung.android.mas.internal.response;

import com.samsung.android.mas.internal.adformats.Image;
import com.samsung.android.mas.internal.adformats.Video;

class AssetResponse {
    public static final int TITLE_ASSET = 0;
    public static final int IMAGE_ASSET = 1;
    public static final int VIDEO_ASSET = 2;
    public static final int IMAGE_THUMB_ASSET = 3;
    public static final int DATA_ASSET = 4;

    private TitleResponse title = null;
    private ImageResponse img = null;
    private VideoResponse video = null;
    private DataResponse data = null;
    private LinkResponse link = null;

    int getType() {
        int type = -1;

        if (title != null) {
            type = TITLE_ASSET;
        } else if (img != null) {
            // An img whose own type is 3 reports IMAGE_THUMB_ASSET; type 1 or any other value
            // reports IMAGE_ASSET.
            type = img.getType() == IMAGE_THUMB_ASSET ? IMAGE_THUMB_ASSET : IMAGE_ASSET;
        } else if (video != null) {
            type = VIDEO_ASSET;
        } else if (data != null) {
            type = DATA_ASSET;
        }

        return type;
    }

    String getTitle() {
        return title.getTitle();
    }

    Image getImage() {
        return img.getImage();
    }

    Video getVideo() {
        return video.getVideo();
    }

    String getData() {
        return data.getValue();
    }
}
