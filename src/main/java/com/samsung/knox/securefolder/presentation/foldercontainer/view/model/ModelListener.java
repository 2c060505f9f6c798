package com.samsung.knox.securefolder.presentation.foldercontainer.view.model;

import com.samsung.knox.securefolder.common.KnoxAppInfo;

import java.util.List;

/**
 * Hears what AppsModel loads and what changes in its app list.
 */
public interface ModelListener {

    void onLoadComplete();

    void itemAdded(List<KnoxAppInfo> appList);

    void itemRemoved(List<KnoxAppInfo> appList);

    void itemUpdated(List<KnoxAppInfo> appList);

    void terminateListener();
}
