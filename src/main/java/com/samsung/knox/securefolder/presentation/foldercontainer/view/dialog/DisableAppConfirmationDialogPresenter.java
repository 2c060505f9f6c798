/*
 * Connects the confirmation dialog to the disable use case. subscribe records the view and the
 * package name, and a positive button click runs the use case with that package. When the use case
 * reports completion, the callback notifies the view.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.domain.interactors.foldercontainer.DisableAppUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BasePresenter;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseView;

import javax.inject.Inject;

public class DisableAppConfirmationDialogPresenter implements BasePresenter<DisableAppConfirmationDialogPresenter.View> {

    private DisableAppConfirmationDialogPresenter.View mView;
    private DisableAppUseCase mDisableAppUseCase;
    private String mPackageToDisable;

    /**
     * onAppDisabled notifies the view whatever the value of isDisabled. onError does nothing, so a
     * failure leaves the view without any callback.
     */
    DisableAppUseCase.DisableAppCallback callback = new DisableAppUseCase.DisableAppCallback() {
        @Override
        public void onAppDisabled(Boolean isDisabled) {
            mView.onPositiveClick();
        }

        @Override
        public void onError(Throwable error) {
        }
    };

    @Inject
    public DisableAppConfirmationDialogPresenter(DisableAppUseCase disableAppUseCase) {
        this.mDisableAppUseCase = disableAppUseCase;
    }

    @Override
    public void subscribe(View view) {

        if (view == null) {
            throw new IllegalStateException("please provide a valid view to attach");
        }

        mView = view;
        if (mPackageToDisable == null) {
            throw new IllegalArgumentException("please use Other overridden Method which includes packageName");
        }
    }

    /**
     * The package is stored before delegating, so the check in subscribe(view) passes for any
     * non-null name.
     */
    public void subscribe(View view, String pkgToDisable) {
        this.mPackageToDisable = pkgToDisable;
        subscribe(view);
    }


    /**
     * Only BUTTON_POSITIVE starts the use case; a negative click does nothing here.
     */
    public void onClick(int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            mDisableAppUseCase.execute(callback, mPackageToDisable);
        }
    }

    public interface View extends BaseView<DisableAppConfirmationDialogPresenter> {

        void onPositiveClick();

    }

}
