/*
 * Presenter for the customise screen. apply writes a new folder name and icon through the
 * CustomizeSecureFolder use case, but only where each differs from its current value. The text and
 * grid handlers turn input events into calls on the view. subscribe must run before
 * handleTextChange or onGridItemSelection, because both dereference the view it stores.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.customize;

import com.samsung.knox.securefolder.domain.interactors.foldercontainer.CustomizeSecureFolder;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseView;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.CustomiseContract;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.EmoticonUtils;

import javax.inject.Inject;

public class CustomisePresenter implements CustomiseContract.Presenter {

    private CustomizeSecureFolder mCustomizeSecureFolder;

    private CustomiseContract.View mView;

    @Inject
    public CustomisePresenter(CustomizeSecureFolder mCustomizeSecureFolder) {
        this.mCustomizeSecureFolder = mCustomizeSecureFolder;
    }

    @Override
    public void subscribe(BaseView view) {
        // The cast assumes the view implements CustomiseContract.View, and any other BaseView
        // throws ClassCastException here.
        this.mView = (CustomiseContract.View) view;
    }

    @Override
    public void cancel() {

    }

    @Override
    public boolean apply(String selectedIconName, String selectedName) {
        boolean hasChanged = false;

        // Name and icon are compared independently, so apply returns true if either changed; for
        // example, the same name with a new icon still returns true.
        if (!selectedName.equals(getCurrentName())) {
            mCustomizeSecureFolder.updateName(selectedName);
            hasChanged = true;
        }

        if (!selectedIconName.equals(getCurrentImageName())) {
            // A one-character icon name is uppercased before saving, so "a" is stored as "A",
            // while the comparison above used the original casing.
            if (selectedIconName.length() == 1) {
                selectedIconName = selectedIconName.toUpperCase();
            }
            mCustomizeSecureFolder.updateIcon(selectedIconName);
            hasChanged = true;
        }

        return hasChanged;
    }

    @Override
    public String getCurrentName() {
        return mCustomizeSecureFolder.getName();
    }

    @Override
    public String getCurrentImageName() {
        String iconName = mCustomizeSecureFolder.getIconName();
        // A null or empty stored icon name reads as the default "sf_app_icon_00", so apply treats
        // selecting that default as no change.
        if (iconName == null || iconName.isEmpty()) {
            iconName = "sf_app_icon_00";
        }
        return iconName;
    }

    @Override
    public void handleTextChange(String typedText) {
        boolean hasEmoticon = false;
        boolean hasInput = false;
        // Empty text skips the emoticon check, so it always disables the button and lands on the
        // no-emoji callback.
        if (!typedText.isEmpty()) {
            hasEmoticon = EmoticonUtils.hasEmoticon(typedText);
            hasInput = true;
        }

        if (hasInput) {
            mView.updateApplyButton(true, 1.0f);
        } else {
            mView.updateApplyButton(false, 0.4f);
        }

        if (hasEmoticon) {
            mView.afterTextChangeContainingEmoji();
        } else {
            mView.afterTextChangeWithoutEmoji();
        }
    }

    @Override
    public void onGridItemSelection(int selectedGridIndex, int lastItemIndex) {
        // The last grid index gets its own callback instead of onItemClick.
        if (selectedGridIndex != lastItemIndex) {
            mView.onItemClick(selectedGridIndex);
        } else {
            mView.onLastItemClick();
        }
    }
}
