/*
 * Pairs a view and a presenter for loading, refreshing and installing apps; the view receives the
 * installed list and the inSeApps list back through its callbacks.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

import java.util.List;

public interface AddAppsContract {

    interface View extends BaseView<Presenter> {
        void onAppsLoaded(List<Object> installedApps, List<Object> inSeApps);
        void onAppsInstalled();
        void onActivityRefresh(List<Object> installedApps, List<Object> inSeApps);
    }

    /**
     * The presenter's subscribe takes a raw BaseView, not this contract's View.
     */
    interface Presenter extends BasePresenter<BaseView> {
        void onCreate();
        void loadApps();
        void refreshApps();
        void installApps(List<String> packageNames, List<Object> installedApps);
    }
}
