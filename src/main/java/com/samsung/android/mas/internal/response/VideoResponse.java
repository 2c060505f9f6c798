package com.samsung.android.mas.internal.response;

import com.samsung.android.mas.internal.adformats.Video;

public class VideoResponse {
    private String bitrate;                                         // Recommended bitrate for video transcode
    private String delivery;                                        // Primary delivery method for video content.
    private String duration;                                        // Duration of video which is to be played
    private int height;                                             // height of the video which is to be played.
    private String type;                                            // Tells the value for which you send the video url to.
    private String url;                                             // url of the video
    private int width;                                              // width of the video which is to be played.

    Video getVideo() {
        if (url == null) {
            return null;
        }

        Video videoAsset = new Video();
        videoAsset.setDimensions(width, height);
        videoAsset.setDuration(duration);
        videoAsset.setUrl(url);

        return videoAsset;
    }

}
