/*
 * Callback with no arguments that signals a request to stop the update.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings.update.callbacks;

public interface StopSFUpdateCallBack {
	public void onStopUpdateCalled();
}
