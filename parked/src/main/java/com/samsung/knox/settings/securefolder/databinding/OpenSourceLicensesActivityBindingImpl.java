/*
 * Binds the open source licenses screen, which has a toolbar, app bar, collapsing toolbar and
 * WebView but no variables or observed fields. The constructor pulls five views from a positional
 * array, hands four to the base binding, keeps the root layout and requests a rebind. With nothing
 * to bind, executeBindings only clears the dirty flags, so hasPendingBindings turns false after
 * the first pass.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.f_2;
import androidx.databinding.p_2;
import androidx.databinding.t_2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.settings.securefolder.R$id;

public class OpenSourceLicensesActivityBindingImpl extends OpenSourceLicensesActivityBinding {

    private static final p_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public OpenSourceLicensesActivityBindingImpl(f_2 bindingComponent, View root) {
        // Five slots: slot 0 is the root layout, and slots 1 to 4 are the ids placed in
        // sViewsWithIds.
        this(bindingComponent, root, t_2.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private OpenSourceLicensesActivityBindingImpl(f_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Toolbar) bindings[3], (AppBarLayout) bindings[1], (CollapsingToolbarLayout) bindings[2]
                , (WebView) bindings[4]
        );
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() { synchronized (this) { mDirtyFlags = 0L; } }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) { return false; }

    @Override
    public void invalidateAll() {
        // Only bit 1 is ever used here. It just keeps hasPendingBindings true until
        // executeBindings runs.
        synchronized (this) { mDirtyFlags = 1L;}
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() { synchronized (this) {return mDirtyFlags != 0L;} }



    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R$id.app_bar, 1);
        sViewsWithIds.put(R$id.collapsing_app_bar, 2);
        sViewsWithIds.put(R$id.action_bar, 3);
        sViewsWithIds.put(R$id.web_view_license, 4);
    }
}
