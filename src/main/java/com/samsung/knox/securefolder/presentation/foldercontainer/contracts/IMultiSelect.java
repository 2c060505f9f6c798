/*
 * Collects apps checked in multi-select mode, one at a time or as a list, and removes them again
 * one at a time.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

import com.samsung.knox.securefolder.common.KnoxAppInfo;

import java.util.List;

public interface IMultiSelect {
	void addCheckedApp(KnoxAppInfo app );

	void addCheckedApps(List<KnoxAppInfo> apps);

	void removeCheckedApp(KnoxAppInfo app);
}
