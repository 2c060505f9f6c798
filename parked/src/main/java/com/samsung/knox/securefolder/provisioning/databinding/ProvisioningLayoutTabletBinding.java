/*
 * Declares the seven views shared by the tablet provisioning bindings as public final fields, so
 * callers reach them directly. Subclasses locate the views and pass them through the constructor,
 * which forwards the first three arguments to the parent unchanged.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.View;

import androidx.databinding.t_2;

public abstract class ProvisioningLayoutTabletBinding extends t_2 {

    // views
    public final com.samsung.knox.common.view.MaxLargeSizeTextView guideDescriptionText;
    public final android.widget.ImageView guideImage;
    public final android.widget.LinearLayout guideTextLayout;
    public final com.samsung.knox.common.view.MaxLargeSizeTextView guideTitleText;
    public final android.widget.LinearLayout outerParent;
    public final android.widget.ProgressBar progressBar;
    public final com.samsung.knox.common.view.MaxLargeSizeTextView txtCreatingSecureFolder;

    /**
     * Each view is stored exactly as the subclass passes it, with no checks, so the field holds
     * whatever arrived, null included.
     */
    public ProvisioningLayoutTabletBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.samsung.knox.common.view.MaxLargeSizeTextView guideDescriptionText
        , android.widget.ImageView guideImage
        , android.widget.LinearLayout guideTextLayout
        , com.samsung.knox.common.view.MaxLargeSizeTextView guideTitleText
        , android.widget.LinearLayout outerParent
        , android.widget.ProgressBar progressBar
        , com.samsung.knox.common.view.MaxLargeSizeTextView txtCreatingSecureFolder
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideDescriptionText = guideDescriptionText;
        this.guideImage = guideImage;
        this.guideTextLayout = guideTextLayout;
        this.guideTitleText = guideTitleText;
        this.outerParent = outerParent;
        this.progressBar = progressBar;
        this.txtCreatingSecureFolder = txtCreatingSecureFolder;
    }

}
