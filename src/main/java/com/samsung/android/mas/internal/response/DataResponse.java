/*
 * Holds one data asset; only its value string is read out.
 */
package com.samsung.android.mas.internal.response;

class DataResponse {
    private int type;
    private int len;
    private String value;

    String getValue() {
        return value;
    }
}
