package com.samsung.knox.securefolder.foldercontainer.model;

import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;

import java.util.List;

/**
 * Hears what the folder's AppsModel loads and what changes in its app list.
 */
public interface ModelListener {

    void onLoadComplete();

    void itemAdded(List<KnoxAppInfo> list);

    void itemRemoved(List<KnoxAppInfo> list);

    void itemUpdated(List<KnoxAppInfo> list);

    void terminateListener();
}
