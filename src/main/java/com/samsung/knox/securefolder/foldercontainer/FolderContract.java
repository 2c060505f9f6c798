/*
 * Pairs a presenter interface, which takes lifecycle calls, saved state and mode changes, with a
 * view interface that receives the presenter's results.
 */
package com.samsung.knox.securefolder.foldercontainer;

import com.samsung.knox.securefolder.presentation.foldercontainer.view.State;

import java.util.List;

public interface FolderContract {
    /**
     * The is- methods read flags that the enter, exit, dragStart and dragEnd methods set.
     */
    interface Presenter {
        void onCreate();
        void onStart();
        void onStop();
        void onDestroy();
        void restoreState(State state);
        void onSaveInstanceState(State state);
        boolean isMultiSelectionMode();
        void enterMultiSelectionMode();
        void exitMultiSelectionMode();
        boolean isDragMode();
        void dragStart();
        void dragEnd();
        boolean isReorderMode();
        void enterReorderMode();
        void exitReorderMode();
    }

    /**
     * Callbacks the presenter invokes for load completion, mode changes, and item and ad list
     * updates.
     */
    interface View {
        void postLoadAppList();
        void onEnterMultiSelectionMode();
        void onExitMultiSelectionMode();
        void onDragStart();
        void onDragEnd();
        void updateView();
        void onPageChanged();

        void itemAdded(List<KnoxAppInfo> list);
        void itemRemoved(List<KnoxAppInfo> list);
        void itemUpdated(List<KnoxAppInfo> list);
        void adAdded(List<AdAppInfo> list);
        void removeOldAd(List<AdAppInfo> list);
    }
}
