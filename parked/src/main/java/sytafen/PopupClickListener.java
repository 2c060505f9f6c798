package sytafen;

import android.view.View;

import com.samsung.knox.securefolder.launcher.quickmenu.view.PopupLayout;

public final class PopupClickListener implements View.OnClickListener {
    public final int classId;
    public final PopupLayout layout;

    public PopupClickListener(PopupLayout popupLayout, int i) {
        this.classId = i;
        this.layout = popupLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Id 0 selects the detail icon handler; any other id goes to the folder name edit handler.
        switch (this.classId) {
            case 0:
                PopupLayout.handleDetailIconClick(this.layout, view);
                return;
            default:
                PopupLayout.handleEditFolderNameClick(this.layout, view);
                return;
        }
    }
}
