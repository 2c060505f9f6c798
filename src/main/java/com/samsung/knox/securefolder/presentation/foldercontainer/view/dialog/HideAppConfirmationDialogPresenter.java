/*
 * Holds the dialog view and a copy of the apps to hide. On the positive button it runs
 * HideAppsUseCase on a new thread, passing a callback that calls the view's onPositiveClick.
 * subscribe(view, list) must come before onClick, because onClick acts only when a list was
 * stored.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.domain.interactors.foldercontainer.HideAppsUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BasePresenter;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Hides the dialog's apps when the user confirms, then tells the view.
 */
public class HideAppConfirmationDialogPresenter implements BasePresenter<HideAppConfirmationDialogPresenter.View> {

    private HideAppConfirmationDialogPresenter.View mView;
    private final HideAppsUseCase mHideAppsUseCase;
    private List<Object> mAppsToHide;

    @Inject
    public HideAppConfirmationDialogPresenter(HideAppsUseCase hideAppsUseCase) {
        mHideAppsUseCase = hideAppsUseCase;
    }

    @Override
    public void subscribe(View view) {
        // A null view is rejected here at once rather than failing later inside the callback.
        if (view == null) {
            throw new IllegalStateException("please provide a valid view to attach");
        }
        mView = view;
    }

    public void subscribe(View view, List<?> appsToHide) {
        // A copy, so changes to the caller's list don't alter what is hidden; a null list stays
        // null and turns onClick into a no-op.
        mAppsToHide = appsToHide == null ? null : new ArrayList<>(appsToHide);
        subscribe(view);
    }

    /** Hiding runs on a worker thread; the view hears of it on success. */
    public void onClick(int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && mAppsToHide != null) {
            final List<Object> apps = mAppsToHide;
            // The list is captured in a local so the thread uses the apps stored at click time.
            // The view hears back on whatever thread the use case calls its callback from.
            new Thread(() -> mHideAppsUseCase.execute(() -> mView.onPositiveClick(), apps)).start();
        }
    }

    public interface View extends BaseView<HideAppConfirmationDialogPresenter> {

        void onPositiveClick();
    }
}
