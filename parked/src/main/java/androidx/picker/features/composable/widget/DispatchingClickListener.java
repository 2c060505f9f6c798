/*
 * Lets one click-listener class stand in for many: type picks a case, and that case casts target
 * and arg to the pair its handler expects. Most cases pass the pair and the clicked view to a
 * static helper. Three act inline: 10 hands a menu item to the layout's listener, 13 moves a
 * pager, and the default copies a checkbox state into an item. The constructor's arguments must
 * match the case chosen, or the cast fails on click.
 */
package androidx.picker.features.composable.widget;

import android.view.View;

import androidx.appcompat.widget.SeslIndicator;
import androidx.picker.features.composable.left.ComposableCheckBoxViewHolder;
import androidx.picker.features.composable.left.ComposableRadioButtonViewHolder;
import androidx.picker.loader.select.AllAppsSelectableItem;
import androidx.picker.loader.select.SelectableItem;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.model.AppBarModel;
import com.google.android.material.appbar.model.ButtonModel;
import com.google.android.material.appbar.model.view.SuggestAppBarView;
import com.google.android.material.appbar.model.view.ViewPagerAppBarView;
import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout;
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData;
import com.samsung.knox.securefolder.common.debug.debugscreen.view.ButtonViewHolder;
import com.samsung.knox.securefolder.launcher.quickmenu.type.MenuItemType;
import com.samsung.knox.securefolder.launcher.quickmenu.view.PopupLayout;
import com.samsung.knox.securefolder.rcpcomponents.addfiles.view.AddFilesCategoryItemViewHolder;
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory;
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel;
import com.samsung.knox.securefolder.settings.view.preference.SettingListPreferenceImpl;

import java.util.ArrayList;

import m2.i_2;

import app.picker2.j;

import p2.g0_2;

import s.l_2;

import t.d3;

public final class DispatchingClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object arg;

    public DispatchingClickListener(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Target and arg orders differ by case. Case 1 passes the holder, then the item, but cases
        // 3, 6 and 7 pass the item, then the holder, so check the helper before building an
        // instance.
        switch (this.type) {
            case 0:
                ComposableActionViewHolder.b((ue.b_2) this.target, (i_2) this.arg, view);
                return;
            case 1:
                ComposableAllAppSwitchViewHolder.c((ComposableAllAppSwitchViewHolder) this.target, (AllAppsSelectableItem) this.arg, view);
                return;
            case 2:
                ComposableExpanderViewHolder.b((ComposableExpanderViewHolder) this.target, (s1.c_2) this.arg, view);
                return;
            case 3:
                ComposableSwitchViewHolder.b((SelectableItem) this.target, (ComposableSwitchViewHolder) this.arg, view);
                return;
            case 4:
                ButtonViewHolder.handleButtonClick((ButtonViewHolder) this.target, (DebugData) this.arg, view);
                return;
            case 5:
                PopupLayout.handleMenuItemClick((PopupLayout) this.target, (MenuItemType) this.arg, view);
                return;
            case 6:
                ComposableCheckBoxViewHolder.b((SelectableItem) this.target, (ComposableCheckBoxViewHolder) this.arg, view);
                return;
            case 7:
                ComposableRadioButtonViewHolder.b((SelectableItem) this.target, (ComposableRadioButtonViewHolder) this.arg, view);
                return;
            case 8:
                AddFilesCategoryItemViewHolder.handleCategoryClick((AddFilesViewModel) this.target, (AddFilesCategory) this.arg, view);
                return;
            case 9:
                SettingListPreferenceImpl.handleRootClick((SettingListPreferenceImpl) this.target, (g0_2) this.arg, view);
                return;
            case 10:
                DividerButtonLayout layout = (DividerButtonLayout) this.target;
                l_2 menuItem = (l_2) this.arg;
                l5.c_2 listener = layout.r;
                // With no listener on the layout the click is dropped.
                if (listener != null) {
                    listener.onMenuItemClick(menuItem);
                    return;
                }
                return;
            case 11:
                SuggestAppBarView.a((ButtonModel) this.target, (SuggestAppBarView) this.arg, view);
                return;
            case 12:
                SuggestAppBarView.b((AppBarModel.OnClickListener) this.target, (SuggestAppBarView) this.arg, view);
                return;
            case 13:
                d3 owner = (d3) this.target;
                SeslIndicator seslIndicator = (SeslIndicator) this.arg;
                // If the clicked view is not in the indicator's list, indexOf gives -1 and that
                // value goes to the pager unchanged.
                ArrayList<View> arrayList = seslIndicator.k;
                // Move the pager to the page whose indicator was clicked.
                int index = arrayList.indexOf(view);
                ViewPagerAppBarView viewPagerAppBarView = (ViewPagerAppBarView) ((j) owner).l;
                ViewPager2 viewpager = viewPagerAppBarView.getViewpager();
                // A null pager leaves the click without effect.
                if (viewpager != null) {
                    viewpager.c(index);
                    return;
                }
                return;
            default:
                // Types below 0 or above 13 land here. The item takes whatever isChecked() reports
                // on the holder's t at click time.
                SelectableItem selectableItem = (SelectableItem) this.target;
                t1.c_2 checkBoxHolder = (t1.c_2) this.arg;
                selectableItem.setValue(checkBoxHolder.t.isChecked());
                return;
        }
    }
}
