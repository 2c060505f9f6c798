/*
 * Callback interface through which a finished download hands over its DownloadInfo.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings.update.callbacks;

import com.samsung.knox.securefolder.containeragent.ui.settings.update.DownloadInfo;

public interface DownloadCallBack {
	public void onDownloadCompleted(DownloadInfo downloadInfo);
}
