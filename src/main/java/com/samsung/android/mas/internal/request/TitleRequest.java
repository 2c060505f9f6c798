/*
 * Holds the optional length setting for a title asset request.
 */
package com.samsung.android.mas.internal.request;

class TitleRequest {
    private Integer len;

    void setLength(Integer length) {
        this.len = length;
    }
}
