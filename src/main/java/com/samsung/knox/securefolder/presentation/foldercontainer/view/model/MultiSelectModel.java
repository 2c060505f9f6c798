package com.samsung.knox.securefolder.presentation.foldercontainer.view.model;

import androidx.lifecycle.ViewModel;

import com.samsung.knox.securefolder.common.KnoxAppInfo;

import java.util.ArrayList;

/**
 * Keeps the folder's multi-select state (edit mode, the selected apps, which dialog was open)
 * across the activity's recreation.
 */
public class MultiSelectModel extends ViewModel {

    public boolean isInEditMode;
    public boolean disableDialogShown;
    public boolean hideDialogShown;
    private final ArrayList<KnoxAppInfo> mSelectedApps = new ArrayList<>();

    public void addSelectedApps(ArrayList<KnoxAppInfo> apps) {
        mSelectedApps.clear();
        mSelectedApps.addAll(apps);
    }

    public ArrayList<KnoxAppInfo> getSelectedApps() {
        return new ArrayList<>(mSelectedApps);
    }
}
