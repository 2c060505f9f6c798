/*
 * Keeps a SeslAppPickerSelectLayout in step with selection events, with the selection state held
 * in layout.q, whose l and m maps are both keyed by app info. Each callback first updates those
 * maps and the layout's item lists. It then tells layout.m and layout.n when layout.o is set and
 * posts a SelectLayoutRunnable: always after a single change, and only with layout.o after a
 * select-all. Last, it forwards the same event to layout.p if one is set.
 */
package app.picker2;

import androidx.picker.widget.SeslAppPickerSelectLayout;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public final class SelectStateListener implements PickerStateListener {
    public final SeslAppPickerSelectLayout layout;

    public SelectStateListener(SeslAppPickerSelectLayout seslAppPickerSelectLayout) {
        super();
        this.layout = seslAppPickerSelectLayout;
    }

    @Override
    public final void onStateAllChanged(boolean selected) {
        SeslAppPickerSelectLayout layout = this.layout;
        lg.m_2 selection = layout.q;
        layout.h();
        // A select-all refills from the full app data list after h() runs; a deselect-all stops
        // after h().
        if(selected) {
            layout.u(layout.k.getAppDataList());
        }

        if(layout.o) {
            layout.m.N(selection.L0());
            layout.n.N(selection.L0());
            layout.y();
            // Posted rather than run at once, so n(true) and t() run only after the calls to m, n
            // and y have returned.
            layout.post(new SelectLayoutRunnable(this, 0));
        }

        PickerStateListener listener = layout.p;
        if(listener != null) {
            listener.onStateAllChanged(selected);
        }
    }

    @Override
    public final void onStateChanged(k2.b_2 appInfo, boolean selected) {
        SeslAppPickerSelectLayout layout = this.layout;
        lg.m_2 selection = layout.q;
        if(selected) {
            // An app already present in either map counts as selected, so a repeated select event
            // changes nothing here but still posts and forwards.
            if(!((LinkedHashMap)selection.m).containsKey(appInfo) && !((LinkedHashMap)selection.l).containsKey(appInfo)) {
                k2.a_2 appData = layout.k.G(appInfo);
                ArrayList appDataList = SeslAppPickerSelectLayout.k(layout.k.getAppDataList());
                if(appData instanceof k2.c_2) {
                    l2.a_2 group = SeslAppPickerSelectLayout.j(appDataList, appInfo);
                    // If the app belongs to a group whose o() is true, the whole group goes
                    // through f. Otherwise a single copy made by i is added through d and then
                    // through e.
                    if(group != null && group.o()) {
                        layout.f(group);
                    }
                    else {
                        k2.a_2[] items = new k2.a_2[1];
                        k2.c_2 item = SeslAppPickerSelectLayout.i((k2.c_2)appData);
                        items[0] = item;
                        layout.d(item);
                        layout.e(Arrays.asList(items));
                    }
                }
                else if(appData instanceof l2.a_2) {
                    layout.f((l2.a_2)appData);
                }
            }
        }
        else {
            // J0 looks for the app's own entry. A null result means the app is not held on its
            // own, so the code checks whether its group is held under group.a instead.
            k2.c_2 selectedItem = selection.J0(appInfo);
            ArrayList appDataList = SeslAppPickerSelectLayout.k(layout.k.getAppDataList());
            if(selectedItem == null) {
                l2.a_2 group = SeslAppPickerSelectLayout.j(appDataList, appInfo);
                if(group != null) {
                    k2.c_2 groupItem = selection.J0(group.a);
                    if(groupItem != null) {
                        k2.b_2 key = groupItem.g();
                        AbstractMap selectedMap = (LinkedHashMap)selection.l;
                        AbstractMap pendingMap = (LinkedHashMap)selection.m;
                        if(pendingMap.containsKey(key)) {
                            pendingMap.remove(key);
                        }

                        if(selectedMap.containsKey(key)) {
                            selectedMap.remove(key);
                        }

                        if(layout.o) {
                            layout.m.K(groupItem);
                            layout.n.K(groupItem);
                        }

                        // The group entry is replaced by copies of those children whose o() is
                        // true. Each copy is added through d, and then all of them are passed to e
                        // together.
                        ArrayList children = new ArrayList();
                        for(k2.c_2 child : (List<k2.c_2>)group.c) {
                            if(child.o()) {
                                k2.c_2 item = SeslAppPickerSelectLayout.i(child);
                                layout.d(item);
                                children.add(item);
                            }
                        }

                        layout.e(children);
                    }
                }
            }
            else {
                k2.b_2 key = selectedItem.g();
                AbstractMap selectedMap = (LinkedHashMap)selection.l;
                AbstractMap pendingMap = (LinkedHashMap)selection.m;
                if(pendingMap.containsKey(key)) {
                    pendingMap.remove(key);
                }

                if(selectedMap.containsKey(key)) {
                    selectedMap.remove(key);
                }

                if(layout.o) {
                    layout.m.K(selectedItem);
                    layout.n.K(selectedItem);
                }
            }
        }

        // Runs for both select and deselect, even when nothing changed, and is posted before the
        // outer listener hears of the change.
        layout.post(new SelectLayoutRunnable(this, 1));
        PickerStateListener listener = layout.p;
        if(listener != null) {
            listener.onStateChanged(appInfo, selected);
        }
    }
}
