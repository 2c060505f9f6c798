/*
 * Optional link extension holding a privacy URL, read through getPrivacyUrl.
 */
package com.samsung.android.mas.internal.response;

public class LinkResponseExtension {
    private String privacyUrl;

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
