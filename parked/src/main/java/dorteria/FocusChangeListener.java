package dorteria;

import android.view.View;

import com.samsung.knox.securefolder.common.view.CustomSearchView;
import com.samsung.knox.securefolder.launcher.addapps.view.AppPickerActivity;
import com.samsung.knox.securefolder.launcher.quickmenu.view.PopupLayout;
import com.samsung.knox.securefolder.launcher.search.view.SearchActivity;

import t.s2_2;

import w5.i_2;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int classId;
    public final Object target;

    public FocusChangeListener(int i, Object obj) {
        this.classId = i;
        this.target = obj;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        switch (this.classId) {
            case 0:
                AppPickerActivity.onSearchFocusChanged((AppPickerActivity) this.target, view, z);
                return;
            case 1:
                PopupLayout.handleTitleFocusChange((PopupLayout) this.target, view, z);
                return;
            case 2:
                SearchActivity.onSearchFocusChanged((SearchActivity) this.target, view, z);
                return;
            case 3:
                s2_2.e((CustomSearchView) this.target, z);
                return;
            case 4:
                // This case ignores both the view and the focus flag; it feeds the target's own
                // t() result back into its s method.
                w5.c_2 shellLoaderSupport = (w5.c_2) this.target;
                shellLoaderSupport.s(shellLoaderSupport.t());
                return;
            default:
                i_2 shellLoaderLoad = (i_2) this.target;
                // The flag is stored before p() runs, so p sees the new focus state. On focus
                // loss, s(false) is called and m is cleared; gaining focus does nothing further.
                shellLoaderLoad.l = z;
                shellLoaderLoad.p();
                if (!z) {
                    shellLoaderLoad.s(false);
                    shellLoaderLoad.m = false;
                    return;
                }
                return;
        }
    }
}
