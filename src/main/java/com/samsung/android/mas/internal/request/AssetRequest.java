package com.samsung.android.mas.internal.request;

class AssetRequest {

    /**
     * Shared across all instances, so ids rise process-wide starting at 1.
     */
    private static int count = 1;

    private int id;
    private TitleRequest title;
    private ImageRequest img;
    private VideoRequest video;

    /* Returns the next asset id; synchronized so ids stay unique across threads */
    private static synchronized int getId() {
        return count++;
    }

    /**
     * Each setter takes a new id; calling two setters on one object overwrites the earlier id.
     */
    void setTitleRequest() {
        id = getId();
        title = new TitleRequest();
    }

    void setImageRequest() {
        id = getId();
        img = new ImageRequest();
    }

    void setVideoRequest() {
        id = getId();
        video = new VideoRequest();
    }
}
