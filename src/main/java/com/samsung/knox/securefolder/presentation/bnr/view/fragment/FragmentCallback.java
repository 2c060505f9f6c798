/*
 * Contract between these backup-and-restore fragments and their host activity: swap the shown
 * fragment, toggle buttons, show or drop the bottom progress fragment, and end the flow;
 * MainFragment obtains it by casting its activity.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.fragment;

public interface FragmentCallback {
    void replaceFragment(Class fragmentClass);
    void enableButton(Class fragmentClass, boolean enableButton);
    void onFragmentResumed(Class fragmentClass);
    void showBottomFragment(GetDeviceProgressFragment getDeviceProgressFragment);
    void removeBottomFragment(GetDeviceProgressFragment getDeviceProgressFragment);
    Class getActivityClass();
    void onBNREnded();
}
