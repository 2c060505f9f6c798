/*
 * Declares the two sides of the folder container screen's presenter–view contract. The presenter
 * receives the lifecycle calls and owns the multi-select and drag modes. The view is told when to
 * reload or refresh its app list and when mode changes or item additions, removals and updates
 * happen.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import com.samsung.knox.securefolder.common.KnoxAppInfo;

import java.util.List;

public interface FolderContract {
    interface Presenter {
        void onCreate();
        void onStart();
        void onSaveInstanceState(State save);
        void restoreState(State restore);
        /**
         * The isFinishing flag lets implementations treat a final stop or destroy differently from
         * a temporary one.
         */
        void onStop(boolean isFinishing);
        void onDestroy(boolean isFinishing);
        MultiSelectManager getMultiSelectManager();
        boolean isMultiSelectionMode();
        void enterMultiSelectionMode();
        void exitMultiSelectionMode();
        boolean isDragMode();
        void dragStart();
        void dragEnd();
        void removeFromParent(android.view.View view);
    }

    interface View {
        void updateView();
        void postLoadAppList();
        /**
         * isInitState tells the view whether selection mode is being entered as part of initial
         * state; FolderContainerPresenter always passes false.
         */
        void onEnterMultiSelectionMode(boolean isInitState);
        void onExitMultiSelectionMode();
        void removeFromParent(android.view.View appView);
        void onPageChanged();
        void itemAdded(List<KnoxAppInfo> appList);
        void itemRemoved(List<KnoxAppInfo> appList);
        void itemUpdated(List<KnoxAppInfo> appList);
    }
}
