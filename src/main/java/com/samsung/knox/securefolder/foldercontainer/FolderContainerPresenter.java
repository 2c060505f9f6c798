/*
 * Connects the shared apps model and the ad provider to a FolderContract.View. It relays load
 * completion, item changes and ad changes straight to the view. It also holds three mode flags:
 * multi-selection, drag and reorder. Only the multi-selection flag passes through saved state, so
 * drag and reorder start false in each new presenter.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.util.Log;

import com.samsung.knox.securefolder.foldercontainer.model.AppsModel;
import com.samsung.knox.securefolder.foldercontainer.model.ModelListener;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.State;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.List;

public class FolderContainerPresenter implements FolderContract.Presenter, ModelListener, AdProvider.AdListener {
    private static final String IN_EDIT_MODE = "FolderContainer_in_edit_mode";

    private static final String TAG = FolderContainerPresenter.class.getSimpleName();

    private FolderContract.View mView;
    private boolean mIsMultiSelectionMode;
    private boolean mIsDragMode ;
    private boolean mIsReorderMode;

    public FolderContainerPresenter(FolderContract.View view) {
        mView = view;
        // Registers with the ad provider singleton at construction so that ad callbacks reach this
        // presenter.
        AdProvider.getInstance().setContainerPresenter(this);
    }

    @Override
    public void onCreate() {
        // init and listener registration happen before startLoadTask, so this presenter is
        // registered by the time loading begins.
        AppsModel model = AppState.getInstance().getModel();
        model.init();
        model.addModelListener(this);
        model.startLoadTask();
    }

    @Override
    public void onStart() {
        AppsModel model = AppState.getInstance().getModel();
        model.ready();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        AppsModel model = AppState.getInstance().getModel();
        // Stops and destroys the model only while it still reports this presenter as its current
        // listener; otherwise the model is left running.
        if (model.isCurrentListener(this)) {
            model.stopLoader();
            model.onDestroy();
        }
    }

    @Override
    public void onLoadComplete() {
        // The loaded list is posted to the view before the view is asked to refresh.
        mView.postLoadAppList();
        mView.updateView();
    }

    // ModelListener
    @Override
    public void itemAdded(List<KnoxAppInfo> list) {
        mView.itemAdded(list);
    }
    @Override
    public void itemRemoved(List<KnoxAppInfo> list) {
        mView.itemRemoved(list);
    }
    @Override
    public void itemUpdated(List<KnoxAppInfo> list) {
        mView.itemUpdated(list);
    }
    // ModelListener end

    // AdListener
    @Override
    public void onAdLoaded(List<AdAppInfo> list) {
        mView.adAdded(list);
    }
    @Override
    public void removeOldAd(List<AdAppInfo> list) {
        mView.removeOldAd(list);
    }
    // AdListener end

    @Override
    public void restoreState(State state) {
        // A missing key leaves the flag as it is, which is false for a new presenter.
        if (state.containsKey(IN_EDIT_MODE)) {
            mIsMultiSelectionMode = state.getBoolean(IN_EDIT_MODE);
            KnoxLog.d(TAG, "mIsMultiSelectionMode " + mIsMultiSelectionMode);
        }
    }

    @Override
    public void onSaveInstanceState(State state) {
        Log.w(TAG, "onSaveInstanceState/mIsMultiSelectionMode : " + isMultiSelectionMode());
        state.putBoolean(IN_EDIT_MODE, mIsMultiSelectionMode);
    }

    @Override
    public boolean isMultiSelectionMode() {
        return mIsMultiSelectionMode;
    }

    @Override
    public void enterMultiSelectionMode() {
        // Enter and exit are idempotent: the view is notified only when the flag actually changes.
        if (!mIsMultiSelectionMode) {
            mIsMultiSelectionMode = true;
            mView.onEnterMultiSelectionMode();
        }
    }

    @Override
    public void exitMultiSelectionMode() {
        if (mIsMultiSelectionMode) {
            mIsMultiSelectionMode = false;
            mView.onExitMultiSelectionMode();
        }
    }

    @Override
    public boolean isDragMode() {
        return mIsDragMode;
    }

    @Override
    public void dragStart() {
        // Unlike the mode toggles, dragStart notifies the view on every call, even when already
        // dragging.
        mIsDragMode = true;
        mView.onDragStart();
    }

    @Override
    public void dragEnd() {
        mIsDragMode = false;

        // Reorder mode is cleared before onDragEnd, so the view sees isReorderMode() as false
        // while it handles the end of the drag.
        exitReorderMode();
        mView.onDragEnd();
    }

    @Override
    public boolean isReorderMode() {
        return mIsReorderMode;
    }

    @Override
    public void enterReorderMode() {
        // Reorder changes update only the flag; the view is not notified.
        if (!mIsReorderMode) {
            mIsReorderMode = true;
        }
    }

    @Override
    public void exitReorderMode() {
        if (mIsReorderMode) {
            mIsReorderMode = false;
        }
    }

    @Override
    public void terminateListener() {
    }
}
