package com.samsung.android.mas.internal.response;

import com.samsung.android.mas.internal.utils.Log;

/**
 * Title response class
 */
class TitleResponse {
    private static final String TAG = "TitleResponse";

    private int len;                                                //Optional field with maximum length for the text in characters.
    private String text;                                            // Text associated with the element.

    String getTitle() {
        if (this.text != null) {
            return this.text;
        } else {
            Log.d(TAG, "Invalid title");
            return null;
        }
    }
}
