/*
 * Pairs a view and presenter for editing a name and image: the presenter handles text changes,
 * grid picks, apply and cancel, and the view reacts to emoji checks, item clicks and apply-button
 * state.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

public interface CustomiseContract  {

    interface View extends BaseView<Presenter>  {
        void afterTextChangeContainingEmoji();
        void afterTextChangeWithoutEmoji();
        void updateApplyButton(boolean enable, float alpha);
        void onItemClick(int row);
        void onLastItemClick();
    }

    interface Presenter extends BasePresenter<BaseView> {
        /**
         * Interface fields are implicitly static and final, so every implementer shares this name.
         */
        String defaultImageName = "sf_app_icon_00";
        boolean apply(String nameVal, String imageNameVal);
        void cancel();
        void handleTextChange(String text);
        String getCurrentName();
        String getCurrentImageName();
        void onGridItemSelection(int row, int col);
    }

}
