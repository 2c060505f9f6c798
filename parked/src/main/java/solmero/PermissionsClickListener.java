package solmero;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.picker.features.composable.ActionableComposableViewHolder;
import androidx.picker.features.composable.widget.d_2;
import androidx.picker.features.observable.ObservableProperty;
import androidx.picker.widget.SeslAppPickerSelectLayout;
import androidx.picker.widget.SeslSelectLayoutSelectedListView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.model.Item;
import com.samsung.knox.securefolder.launcher.search.view.SearchAdapter;
import com.samsung.knox.securefolder.launcher.search.viewmodel.SearchViewModel;
import com.samsung.knox.securefolder.provisioning.setup.view.WelcomeActivity;
import com.samsung.knox.securefolder.provisioning.view.PermissionsActivity;

import java.util.Iterator;

import app.picker2.q_2;

import app.setup.dispatch.WelcomeActivitySupplier;

public final class PermissionsClickListener implements View.OnClickListener {
    public final int classId;
    /**
     * first, second and third take their meaning from classId. Each case casts them to the types
     * it needs, and a mismatch throws ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public PermissionsClickListener(Object obj, Object obj2, Object obj3, int i) {
        this.classId = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only case 2 uses holder, to keep the child holder being tried.
        Object holder;
        switch (this.classId) {
            case 0:
                PermissionsActivity.onContinueClicked((PermissionsActivity) this.first, (PermissionsSupplier) this.second, (PermissionsSupplier) this.third, view);
                return;
            case 1:
                SearchAdapter.SearchViewHolder.onItemClick((SearchViewModel) this.first, (Item) this.second, (SearchAdapter.SearchViewHolder) this.third, view);
                return;
            case 2:
                q_2 appPickerView = (q_2) this.first;
                m2.c_2 viewData = (m2.c_2) this.second;
                t1.i_2 baseViewHolder = (t1.i_2) this.third;
                // Its result is discarded; if first is null, this throws NullPointerException
                // before G is reached.
                appPickerView.getClass();
                // G looks up an item by the key from the view data's a field. A null result ends
                // the click with no action.
                k2.a_2 listItem = appPickerView.G(viewData.a.g());
                if (listItem != null) {
                    // With a select listener set, the click unchecks an entry and always returns
                    // inside the loop below. Without one, the click goes to the child holders
                    // instead.
                    o2.a_2 selectListener = appPickerView.r;
                    if (selectListener != null) {
                        k2.b_2 appKey = listItem.g();
                        d_2 callbackDispatcher = (d_2) selectListener;
                        SeslAppPickerSelectLayout seslAppPickerSelectLayout = (SeslAppPickerSelectLayout) callbackDispatcher.l;
                        SeslSelectLayoutSelectedListView seslSelectLayoutSelectedListView = (SeslSelectLayoutSelectedListView) callbackDispatcher.m;
                        // Walks the rows from q.L0() looking for one whose key equals appKey; if
                        // none matches, the loop ends and the click is dropped.
                        Iterator it = seslAppPickerSelectLayout.q.L0().iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                return;
                            }
                            k2.c_2 appDataRow = (k2.c_2) it.next();
                            if (appDataRow.g().equals(appKey)) {
                                // Only data of type k2.f_2 has a property to clear. Other types,
                                // or a null property, skip the uncheck but still reach the
                                // announcement step.
                                m2.i_2 selectedData = seslAppPickerSelectLayout.k.n.g(appKey);
                                if (selectedData instanceof k2.f_2) {
                                    ObservableProperty property = ((k2.f_2) selectedData).q();
                                    if (property != null) {
                                        property.setValue(Boolean.FALSE);
                                    }
                                }
                                // The announcement is made only when accessibility is enabled,
                                // with the string resource formatted using the row's d() value as
                                // its argument.
                                if (((AccessibilityManager) seslAppPickerSelectLayout.getContext().getSystemService("accessibility")).isEnabled()) {
                                    seslSelectLayoutSelectedListView.announceForAccessibility(String.format(seslAppPickerSelectLayout.getContext().getResources().getText(R.string.select_layout_unchecked_selected_app).toString(), appDataRow.d()));
                                    return;
                                }
                                return;
                            }
                        }
                    } else if (baseViewHolder instanceof t1.a_2) {
                        // Holders come from he.n_2.x0, given ActionableComposableViewHolder.class
                        // and the row holder's n field, and are tried in order.
                        Iterator it2 = he.n_2.x0(ActionableComposableViewHolder.class, ((t1.a_2) baseViewHolder).n).iterator();
                        while (true) {
                            if (it2.hasNext()) {
                                holder = it2.next();
                                y0.l_2 doAction = ((ActionableComposableViewHolder) holder).getDoAction();
                                // A child holder that handled the click consumes it
                                if (doAction != null && ((Boolean) doAction.get()).booleanValue()) {
                                    return;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // Reached only on the path without a select listener, once no child holder has
                    // claimed the click or the row holder is not a t1.a_2.
                    if (appPickerView.r == null) {
                        appPickerView.setOnClickListener(null);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Any id other than 0 to 2 goes to WelcomeActivity, with second and third cast to
                // WelcomeActivitySupplier.
                WelcomeActivity.onContinueClicked((WelcomeActivity) this.first, (WelcomeActivitySupplier) this.second, (WelcomeActivitySupplier) this.third, view);
                return;
        }
    }
}
