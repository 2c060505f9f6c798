/*
 * Callback that receives progress values as a long during an update.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings.update.callbacks;

public interface ProgressUpdateCallBack {
    public void onProgressUpdate(long value);
}
