/*
 * Carries an optional search keyword inside a native request's ext object.
 */
package com.samsung.android.mas.internal.request;

class NativeExtObject {

    private String keyWord;

    void setKeyword(String keyword) {
        this.keyWord = keyword;
    }
}
