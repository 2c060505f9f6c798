/*
 * Callback pair reporting whether ad configuration retrieval succeeded or failed.
 */
package com.samsung.android.mas.internal.configuration;

public interface AdConfigListener {

    void onConfigRetrieved();

    void onConfigRetrievalFailed();
}
