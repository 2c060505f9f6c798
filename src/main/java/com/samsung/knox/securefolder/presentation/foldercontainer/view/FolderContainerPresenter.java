/*
 * Presenter for the folder container screen. It ties the screen's lifecycle to the single
 * AppsModel held by AppState, forwards that model's app-list changes to the view, and tracks the
 * multi-select and drag modes. onCreate registers the instance and starts loading if needed.
 * onStart subscribes and asks the view to load the list. onStop unsubscribes, and a finishing
 * onStop and onDestroy each notify the model with this presenter's hash code. A MultiSelectManager
 * must be supplied through setMultiSelectManager before the multi-select methods do anything.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.view.View;

import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.model.AppsModel;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.model.ModelListener;

import java.util.List;

public class FolderContainerPresenter implements FolderContract.Presenter, ModelListener {
    private FolderContract.View mView;
    private boolean mIsDragMode;
    /**
     * May stay null; the multi-select methods below then behave as if selection mode is off.
     */
    private MultiSelectManager mMultiSelectManager;

    public FolderContainerPresenter(FolderContract.View view) {
        mView = view;
    }

    public void setMultiSelectManager(MultiSelectManager manager) {
        mMultiSelectManager = manager;
    }

    @Override
    public void onCreate() {
        AppsModel model = AppState.getInstance().getModel();
        // The model is shared across presenter instances, so each one registers under its own hash
        // code, which onStop and onDestroy pass back.
        model.registerPresenterInstance(hashCode());
        // Loading starts only when the shared loader is stopped, so an instance created while
        // loading is under way reuses that load.
        if (model.isLoaderStopped()) {
            model.init();
            model.startLoadTask();
        }
    }

    @Override
    public void onStart() {
        AppsModel model = AppState.getInstance().getModel();
        // Registration is repeated here, so an instance that was stopped and restarted is
        // registered again, and the view is asked to load the current list at once.
        model.addModelListener(this);
        model.registerPresenterInstance(hashCode());
        model.readyToShow();
        mView.postLoadAppList();
    }

    @Override
    public void terminateListener() {
    }

    @Override
    public void onStop(boolean isFinishing) {
        AppsModel model = AppState.getInstance().getModel();
        // The listener is removed only while this presenter is still the model's current listener.
        if (model.isCurrentListener(this)) {
            model.removeModelListener(this);
        }
        if (isFinishing) {
            // On a finishing stop and on a finishing destroy, the model is notified with false and
            // true respectively. Non-finishing calls leave the model untouched.
            model.onDestroy(false, hashCode());
        }
    }

    @Override
    public void onDestroy(boolean isFinishing) {
        AppsModel model = AppState.getInstance().getModel();
        if (isFinishing) {
            model.onDestroy(true, hashCode());
        }
    }

    @Override
    public void onSaveInstanceState(State state) {

    }

    @Override
    public void restoreState(State state) {

    }

    @Override
    public MultiSelectManager getMultiSelectManager() {
        return mMultiSelectManager;
    }

    @Override
    public boolean isMultiSelectionMode() {
        return mMultiSelectManager != null && mMultiSelectManager.isMultiSelectionMode();
    }

    @Override
    public void enterMultiSelectionMode() {
        // Does nothing without a manager or when already selecting, so the view's enter callback
        // is not fired twice.
        if (mMultiSelectManager == null || mMultiSelectManager.isMultiSelectionMode()) {
            return;
        }
        mMultiSelectManager.changeSelectMode(true, false);
        mView.onEnterMultiSelectionMode(false);
    }


    @Override
    public void exitMultiSelectionMode() {
        // Same guard as enterMultiSelectionMode, reversed, so exit is reported to the view at most
        // once per session.
        if (mMultiSelectManager == null || !mMultiSelectManager.isMultiSelectionMode()) {
            return;
        }
        mMultiSelectManager.changeSelectMode(false, false);
        mView.onExitMultiSelectionMode();
    }

    @Override
    public boolean isDragMode() {
        return mIsDragMode;
    }

    @Override
    public void dragStart() {
        // The drag flag is only recorded here; nothing else in this presenter reads it, apart from
        // isDragMode.
        mIsDragMode = true;
    }

    @Override
    public void dragEnd() {
        mIsDragMode = false;
    }

    @Override
    public void removeFromParent(View appView) {
        mView.removeFromParent(appView);
    }

    @Override
    public void onLoadComplete() {
        // When loading finishes, the view is asked to reload its list and then refresh itself, in
        // that order.
        mView.postLoadAppList();
        mView.updateView();
    }

    @Override
    public void itemAdded(List<KnoxAppInfo> appList) {
        mView.itemAdded(appList);
    }

    @Override
    public void itemRemoved(List<KnoxAppInfo> appList) {
        mView.itemRemoved(appList);
    }

    @Override
    public void itemUpdated(List<KnoxAppInfo> appList) {
        mView.itemUpdated(appList);
    }
}
