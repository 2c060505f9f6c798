/*
 * Callback that UpdateURLFetcher calls on its worker thread with the checked update info.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings.update.callbacks;

import com.samsung.knox.securefolder.containeragent.ui.settings.update.SecureFolderUpdateInfo;

public interface DownloadCheckCallBack {
	public void onCompletingDownloadCheck(SecureFolderUpdateInfo secureFolderUpdateInfo);
}
