package sytafen;

import android.content.Context;

import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout;
import com.samsung.knox.securefolder.launcher.home.view.GridItemDecoration;
import com.samsung.knox.securefolder.launcher.quickmenu.view.PopupLayout;

import r.i_2;

public final class ContextSupplier implements ue.a_2 {
    public final int classId;
    public final Context context;

    public ContextSupplier(Context context, int i) {
        this.classId = i;
        this.context = context;
    }

    @Override // ue.a_2
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return PopupLayout.createPopupLayoutViewModel(this.context);
            case 1:
                int i = DividerButtonLayout.s;
                // A fresh instance is built on each invoke, so repeated calls never hand back the
                // same object.
                return new i_2(this.context);
            default:
                return GridItemDecoration.getVerticalPaddingPx(this.context);
        }
    }
}
