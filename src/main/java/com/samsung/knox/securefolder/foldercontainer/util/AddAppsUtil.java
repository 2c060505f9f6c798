/*
 * Static helpers for the app-chooser screen, which keep no state of their own and work only on the
 * activity, grid, adapter and lists passed in. They merge and split app lists for search, build
 * the package and activity pairs to install, and wire a grid to its adapter with its hover, touch
 * and multi-select listeners. They also keep or restore the adapter selection across list changes,
 * open the two app stores as a given user, and run the title and summary intro animation. Most
 * helpers skip their work when a view or the adapter is null, instead of throwing.
 */
package com.samsung.knox.securefolder.foldercontainer.util;

import android.widget.SemAdapterViewMembersKt;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.reflection.ActivityReflection;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.reflection.UserHandleReflection;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alleno.path_animation.PathLineAnimationView;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.foldercontainer.AppChooserActivity;
import com.samsung.knox.securefolder.foldercontainer.InstallableAppListAdapter;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.SurveyLogging;
import com.samsung.knox.securefolder.common.util.animation.ViInterpolator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class AddAppsUtil {

    private static final String TAG = "SFAddAppsUtils";

    /**
     * Appends each item of list1 that list2 does not yet contain, as judged by equals, and returns
     * list2 itself after changing it in place. A null list1 leaves list2 unchanged. For example,
     * list1 [A, B] and list2 [B, C] give [B, C, A].
     */
    private static List<KnoxAppInfo> createListSearch(List<KnoxAppInfo> list1, List<KnoxAppInfo> list2){
        if(list1 != null){
            for (KnoxAppInfo app : list1) {
                if (!list2.contains(app)) {
                    list2.add(app);
                }
            }
        }
        return list2;
    }

    /**
     * A null button is ignored, and the visibility is applied whatever the enable flag is.
     */
    public static void enableDone(Button mDoneButton, boolean isEnable, int enabledVisibility){
        if(mDoneButton != null){
            mDoneButton.setEnabled(isEnable);
            setVisibility(mDoneButton,enabledVisibility);
        }
    }

    /**
     * Returns one two-element list per component in input order, with the package name at index 0
     * and the activity name at index 1. When the Knox version check for 300 fails, each package is
     * also added to the non-secure app list through reflection.
     */
    public static ArrayList<ArrayList<String>> getInstallComponentList(Context mContext, List<KnoxAppInfo> componentList) {
        SemPersonaManager semPersonaManager = (SemPersonaManager) mContext
                .getSystemService("persona");
        ArrayList<ArrayList<String>> list = new ArrayList<>();

        try {
            for (KnoxAppInfo component : componentList) {
                ArrayList<String> pkg_name = new ArrayList<>();
                pkg_name.add(0, component.mPkgName);
                pkg_name.add(1, component.activityName);
                // The pair is stored before the reflection call, so a component whose registration
                // fails still appears in the result.
                list.add(pkg_name);

                if ((!SemPersonaManager.isKnoxVersionSupported(300))) {
                    SemPersonaManagerReflection.addPackageToNonSecureAppList(semPersonaManager,
                            component.mPkgName);
                }
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            Log.w(TAG,"Exception", e);
        }

        return list;
    }

    /**
     * Refills listToSearch with list1's items and then list2's, skipping any item already present,
     * and returns that same list object, which must not be null. For example, list1 [A, B] and
     * list2 [B, C] give [A, B, C].
     */
    public static List<KnoxAppInfo> getListToSearch(List<KnoxAppInfo> list1, List<KnoxAppInfo> list2,List<KnoxAppInfo> listToSearch){
        if (!listToSearch.isEmpty()) {
            listToSearch.clear();
        }
        listToSearch = createListSearch(list2,createListSearch(list1,listToSearch));
        KnoxLog.d(TAG, "listToSearch "+listToSearch);
        return listToSearch;
    }

    /**
     * A null adapter counts as zero selected items.
     */
    public static int getSelectedItemCount(InstallableAppListAdapter mAdapter){
        return mAdapter != null ? mAdapter.getSelectedItemCount() :  0;
    }

    public static List<KnoxAppInfo> getSelectedItemList(InstallableAppListAdapter mAdapter){
        List<KnoxAppInfo> installApps = new ArrayList<>();
        // A null adapter yields a new empty list rather than null.
        return mAdapter!=null? mAdapter.getSelectedItemList():installApps;
    }

    /**
     * A null adapter counts as zero apps.
     */
    public static int getTotalAppCount(InstallableAppListAdapter mAdapter){
        return mAdapter != null ? mAdapter.getTotalAppsCount() : 0;
    }

    /**
     * Wires the grid to the adapter for items and clicks, and adds the stylus hover icon, the
     * touch handling and the multi-select listener. isGridMain is unboxed, so it must not be null.
     */
    public static  void initializeGrids(final Context context,GridView grid, InstallableAppListAdapter mAdapter,final AppChooserActivity activity,final Boolean isGridMain){
        grid.setAdapter(mAdapter);
        // Fully qualified because it is the addapps package's AppChooserActivity, which differs
        // from the imported one of the same name.
        com.samsung.knox.securefolder.foldercontainer.addapps.AppChooserActivity.adjustHeightofGridViewAddApps(context,grid);
        grid.setOnItemClickListener(mAdapter);

        grid.setOnHoverListener(new AddAppsGridOnHoverListener());

        grid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On the main grid in desktop mode, any touch event whose action button is not the
                // primary mouse button is consumed here and never reaches the grid.
                if (isGridMain && DesktopModeHelper.isDesktopMode() && event.getActionButton() != MotionEvent.BUTTON_PRIMARY) {
                    return true;
                }
                
                activity.hideSoftKeyboard();
                // Returning false lets the grid handle the touch normally, after the keyboard has
                // been hidden.
                return false;
            }
        });

        SemAdapterViewMembersKt.semSetOnMultiSelectedListener(grid, new AddAppsGridSemOnMultiSelectedListener(activity,grid,mAdapter));
    }

    public static void invalidateGridView(GridView grid,InstallableAppListAdapter mAdapter){
        // Does nothing unless both the grid and the adapter exist. The adapter is notified before
        // the grid's child views are invalidated, so the redraw uses the new data.
        if (grid != null && mAdapter != null) {
            grid.refreshDrawableState();
            mAdapter.notifyDataSetChanged();
            grid.invalidateViews();
        }
    }

    public static void openGalaxystore(final AppChooserActivity activity, final int userId) {
        try {
            activity.hideSoftKeyboard();
            // Enables the store's main activity first so that a disabled component does not block
            // the launch. DONT_KILL_APP keeps the store's process running while its state changes.
            activity.getPackageManager().setComponentEnabledSetting(
                    new ComponentName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.SamsungAppsMainActivity"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.SamsungAppsMainActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Launches the explicit intent as the given user. Any reflection or security failure
            // is logged and nothing is launched.
            ActivityReflection.startActivityAsUser(activity, intent, UserHandleReflection.getUserHandle(userId));
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException |
                NoSuchMethodException | SecurityException | ClassNotFoundException |
                InstantiationException e) {
            Log.w(TAG,"Exception", e);
        }
    }

    public static void openPlaystore(final AppChooserActivity activity, final int userId){
        activity.hideSoftKeyboard();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage("com.android.vending");
            // The launcher intent is limited to the store's package, and NEW_TASK is added so the
            // store opens in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            ActivityReflection.startActivityAsUser(activity, intent, UserHandleReflection.getUserHandle(userId));
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException |
                NoSuchMethodException | SecurityException | ClassNotFoundException |
                InstantiationException e) {
            Log.w(TAG, "Exception", e);
        }
        // Sits outside the try block, so the survey entry is written even when the launch failed.
        SurveyLogging.insertLog(activity, "com.sec.knox.foldercontainer", "FCSP", null, -1L, false);
    }

    public static void queryFilter(AppChooserActivity activity,boolean flag, String queryString,InstallableAppListAdapter adapter){
        // The flag only controls showing the search layout. Filtering runs whenever an adapter
        // exists, and the adapter's Filter applies its results asynchronously.
        if (flag) {
            activity.showSearchLayout(true);
        }
        if(adapter!= null){
            adapter.getFilter().filter(queryString);
        }
    }

    public static void refreshAdapter(InstallableAppListAdapter adapter,List<KnoxAppInfo> filter,List<KnoxAppInfo> full_list){
        if(adapter != null){
            // The selection is read before the list is replaced and set again afterwards, so the
            // earlier selection is restored whatever setList does to it.
            List<KnoxAppInfo> selectedItem = adapter.getSelectedItemList();
            adapter.setList(full_list);
            adapter.setSelectedInstallApps(selectedItem);
        }
    }

    private static void reset(TextView title, TextView summary) {
        // Sets the starting state for showInitAnimation: both texts sit 25 dp lower and fully
        // transparent.
        summary.setTranslationY(Utils.dpToPx(25));
        summary.setAlpha(0);
        title.setTranslationY(Utils.dpToPx(25));
        title.setAlpha(0);
    }

    public static void restoreAdapter(AppChooserActivity activity,List<KnoxAppInfo> list1,InstallableAppListAdapter adapter){
        // A null or empty saved selection leaves the adapter as it is, so it can never clear an
        // existing selection.
        if (list1 != null && !list1.isEmpty() && adapter != null) {
            adapter.setSelectedInstallApps(list1);
            adapter.notifyDataSetChanged();
            Log.d("TAG ", "adapter.getSelectedItemCount() : " + adapter.getSelectedItemCount());
            // The spinner is refreshed after the adapter, so it sees the restored selection count.
            activity.setSpinnerItems();
        }
    }

    public static void restoreAdapterFilter(AppChooserActivity activity,List<KnoxAppInfo> filtered_list,List<KnoxAppInfo> list1,InstallableAppListAdapter adapter){
        // Like restoreAdapter, but it restores the filtered list. A null or empty filtered list
        // changes nothing.
        if (filtered_list != null && !filtered_list.isEmpty() && adapter != null) {
            adapter.setFilteredList(filtered_list);
            adapter.notifyDataSetChanged();
            Log.d("TAG ", "adapter.getSelectedItemCount() : " + adapter.getSelectedItemCount());
            activity.setSpinnerItems();
        }

    }

    public static void searchQuery(SearchView searchview){
        if(searchview != null){
            final CharSequence query = searchview.getQuery();
            // Resubmits the current query so that submit handling runs again. A null or empty
            // query is left alone.
            if (query != null && query.length() > 0) {
                searchview.setQuery(query, true);
            }
        }
    }

    public static void searchViewRequestFocus(SearchView searchview){
        if(searchview != null){
            // The view is made focusable first, because a view that cannot take focus does not
            // accept requestFocus.
            searchview.setFocusable(true);
            searchview.requestFocus();
        }
    }

    /**
     * Appends to full_list, in list1's order, each list1 item also found in filtered_list, and
     * returns full_list without checking it for duplicates. For example, list1 [A, B, C] and
     * filtered [C, A] append A and then C.
     */
    public static List<KnoxAppInfo> segregateList(List<KnoxAppInfo> list1, List<KnoxAppInfo> filtered_list,List<KnoxAppInfo> full_list) {
        for (KnoxAppInfo kaInfo : list1) {
            if (filtered_list.contains(kaInfo)) {
                full_list.add(kaInfo);
            }
        }
        return full_list;
    }

    public static void setVisibility(View view,int visibility){
        if(view != null){
            view.setVisibility(visibility);
        }
    }

    public static void showInitAnimation(PathLineAnimationView lineView,TextView title, TextView summary) {
        // Reset must run first, so the texts animate from 25 dp below and transparent instead of
        // jumping.
        reset(title, summary);
        lineView.start();
        ObjectAnimator alphaTs = ObjectAnimator.ofFloat(summary, "translationY", 0);
        // Each text slides back to its layout position over 500 ms and fades to full opacity over
        // 333 ms, so the fade ends before the slide does.
        alphaTs.setDuration(500).setInterpolator(ViInterpolator.getInterploator(35));
        ObjectAnimator alphaS = ObjectAnimator.ofFloat(summary, "alpha", 1);
        alphaS.setDuration(333).setInterpolator(ViInterpolator.getInterploator(30));

        ObjectAnimator alphaT = ObjectAnimator.ofFloat(title, "translationY", 0);
        alphaT.setDuration(500).setInterpolator(ViInterpolator.getInterploator(35));
        ObjectAnimator alphaTI = ObjectAnimator.ofFloat(title, "alpha", 1);
        alphaTI.setDuration(333).setInterpolator(ViInterpolator.getInterploator(30));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaS, alphaTs);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(alphaTI, alphaT);

        AnimatorSet animatorSet3 = new AnimatorSet();
        // Both text sets start together with the line path animation, so the title and summary
        // move in step without any stagger.
        animatorSet3.playTogether(animatorSet, animatorSet2);
        animatorSet3.start();
    }
}
