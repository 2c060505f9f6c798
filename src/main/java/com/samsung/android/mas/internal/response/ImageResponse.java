package com.samsung.android.mas.internal.response;

import com.samsung.android.mas.internal.adformats.Image;
import com.samsung.android.mas.internal.utils.imagedownloader.ImageDownloadQueue;

/**
 * Image response class
 */
class ImageResponse {
    private static final String TAG = "ImageResponse";

    private int type;                                               // Type ID of the response element.
    private String url;                                             // URL
    private int w;                                                  // Width of the image in pixels.
    private int h;                                                  // Height of the image in pixels.

    /**
     * Returns constructed Image object
     *
     * @return Constructed Image object based on ImageResponse
     */
    Image getImage() {
        if (url == null) {
            return null;
        }

        Image image = new Image();
        image.setImageUrl(url);
        image.setDimensions(h, w);
        ImageDownloadQueue.getInstance().add(image);

        return image;
    }

    /**
     * Returns type (Eg. Image, ThumbImage)
     *
     * @return int related to AssetResponse type
     */
    int getType() {
        return type;
    }

}
