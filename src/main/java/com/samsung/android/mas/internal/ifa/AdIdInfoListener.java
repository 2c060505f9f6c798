/*
 * Callback telling a caller whether a freshly retrieved advertising id matches the cached one.
 */
package com.samsung.android.mas.internal.ifa;

public interface AdIdInfoListener {
    void onAdIdValidation(boolean isValid);
}
