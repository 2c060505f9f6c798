/*
 * Stateless helpers for the app-chooser screen, mostly null-tolerant wrappers around an
 * InstallableAppListAdapter, a GridView and a SearchView. The list helpers merge, intersect and
 * map KnoxAppInfo lists using equals-based contains checks, and several of them fill a list the
 * caller supplies. Two launchers open store apps as the current user and catch argument and
 * security errors. setSearchbar styles the framework search view and wires up focus logging and
 * clear-on-long-press.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.FontScaleHelper;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

import java.util.ArrayList;
import java.util.List;

public class AddAppsUtil {

    private static final String TAG = "[Folder].SFAddAppsUtils";

    /**
     * Clears the caller's listToSearch and refills it with searchListWithData, then selectedList,
     * skipping entries already present. For example, [A, B] and [B, C] yield [A, B, C]. The same
     * list object is returned, and a null source list is skipped.
     */
    public static ArrayList<KnoxAppInfo> getListToSearch(ArrayList<KnoxAppInfo> searchListWithData, ArrayList<KnoxAppInfo> selectedList, ArrayList<KnoxAppInfo> listToSearch) {
        KnoxLog.d(TAG, "listToSearch list " + searchListWithData);
        if(!listToSearch.isEmpty()) listToSearch.clear();
        listToSearch = createListSearch(searchListWithData, listToSearch);
        listToSearch =  createListSearch(selectedList, listToSearch);
        KnoxLog.d(TAG, "listToSearch " + listToSearch);
        return listToSearch;
    }

    /**
     * Maps each entry to its mPkgName in order, keeping duplicates; an empty input gives an empty
     * list.
     */
    public static ArrayList<String> getInstallComponentList(List<KnoxAppInfo> listToInstall){
        ArrayList<String> componentList = new ArrayList<>();
        for(KnoxAppInfo e : listToInstall){
            componentList.add(e.mPkgName);
        }
        return componentList;
    }

    /**
     * Hides the keyboard, enables a fixed store component, then starts it explicitly as the
     * current user. Argument or security errors are only logged, so the chooser stays open.
     */
    public static void openGalaxystore(AppChooserActivity activity) {
        try {
            activity.hideSoftKeyboard();
            activity.getPackageManager().setComponentEnabledSetting(new ComponentName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.SamsungAppsMainActivity"), 1, 1);
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.SamsungAppsMainActivity");
            intent.addFlags(270532608);
            AmWrapper.startActivityAsUser(activity, intent, null, UserHandleWrapper.semGetMyUserId());
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Exception", e);
        } catch (SecurityException e) {
            Log.w(TAG, "Exception", e);
        }
    }

    /**
     * Unlike openGalaxystore, this hides the keyboard outside the try and uses a launcher intent
     * limited to one package, so the system picks that package's entry activity.
     */
    public static void openPlaystore(AppChooserActivity activity) {
        activity.hideSoftKeyboard();
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage("com.android.vending");
            intent.addFlags(270532608);
            AmWrapper.startActivityAsUser(activity, intent, null, UserHandleWrapper.semGetMyUserId());
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Exception", e);
        } catch (SecurityException e) {
            Log.w(TAG, "Exception", e);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Does nothing unless both arguments are non-null. The adapter is notified before the grid
     * redraws its child views.
     */
    public static void invalidateGridView(GridView gridView, InstallableAppListAdapter adapter) {
        if (gridView != null && adapter != null) {
            gridView.refreshDrawableState();
            adapter.notifyDataSetChanged();
            gridView.invalidateViews();
        }
    }

    /**
     * A null or empty selection restores nothing and skips the spinner update. Otherwise the
     * selection is applied, the adapter is notified and the activity's spinner is refreshed.
     */
    public static void restoreAdapter(AppChooserActivity activity, ArrayList<KnoxAppInfo> selectedItems, InstallableAppListAdapter adapter) {
        if (selectedItems != null && !selectedItems.isEmpty() && adapter != null) {
            adapter.setSelectedInstallApps(selectedItems);
            adapter.notifyDataSetChanged();
            Log.d(TAG, "adapter.getSelectedItemCount() : " + adapter.getSelectedItemCount());
            activity.setSpinnerItems();
        }
    }

    /**
     * Same flow as restoreAdapter, but the items become the adapter's filtered list instead of its
     * selection.
     */
    public static void restoreAdapterFilter(AppChooserActivity activity, ArrayList<KnoxAppInfo> selectedItems, InstallableAppListAdapter adapter) {
        if (selectedItems != null && !selectedItems.isEmpty() && adapter != null) {
            adapter.setFilteredList(selectedItems);
            adapter.notifyDataSetChanged();
            Log.d(TAG, "adapter.getSelectedItemCount() : " + adapter.getSelectedItemCount());
            activity.setSpinnerItems();
        }
    }

    /**
     * Reads the current selection before replacing the list and reapplies it afterwards, so the
     * selection carries over to filteredList.
     */
    public static void refreshAdapter(InstallableAppListAdapter adapter, ArrayList<KnoxAppInfo> selectedItems, ArrayList<KnoxAppInfo> filteredList) {
        if (adapter != null) {
            ArrayList<KnoxAppInfo> selected;
            selected = getSelectedItemList(adapter);
            adapter.setList(filteredList);
            adapter.setSelectedInstallApps(selected);
        }
    }

    public static void searchViewRequestFocus(SearchView searchView) {
        if (searchView != null) {
            searchView.setFocusable(true);
            searchView.requestFocus();
        }
    }

    /**
     * Returns a new empty list for a null adapter; otherwise it returns whatever list the adapter
     * supplies.
     */
    public static ArrayList<KnoxAppInfo> getSelectedItemList(InstallableAppListAdapter adapter) {
        ArrayList<KnoxAppInfo> selected = new ArrayList<>();
        if (adapter != null) {
            selected = adapter.getSelectedItemList();
        }
        return selected;
    }

    /**
     * Appends to segregatedList each item of listOne that listTwo contains, keeping listOne's
     * order. An item that appears twice in listOne is added twice.
     */
    public static ArrayList<KnoxAppInfo> segregateList(ArrayList<KnoxAppInfo> listOne, ArrayList<KnoxAppInfo> listTwo, ArrayList<KnoxAppInfo> segregatedList) {
        for(KnoxAppInfo item : listOne){
            if(listTwo.contains(item)) segregatedList.add(item);
        }
        return segregatedList;
    }

    /**
     * Appends each item not already present to appInfos and returns it. A null source leaves
     * appInfos unchanged.
     */
    private static ArrayList<KnoxAppInfo> createListSearch(ArrayList<KnoxAppInfo> selectedItemList, ArrayList<KnoxAppInfo> appInfos) {
        if (selectedItemList != null) {
            for (KnoxAppInfo item : selectedItemList) {
                if(!appInfos.contains(item)) appInfos.add(item);
            }
        }
        return appInfos;
    }

    /**
     * Both counters report 0 when the adapter is null.
     */
    public static int getSelectedItemCount(InstallableAppListAdapter adapter) {
        if (adapter != null) {
            return adapter.getSelectedItemCount();
        }
        return 0;
    }

    public static int getTotalAppCount(InstallableAppListAdapter adapter) {
        if (adapter != null) {
            return adapter.getTotalAppsCount();
        }
        return 0;
    }

    /**
     * When count is true the button is enabled and fully opaque; otherwise it is disabled and
     * dimmed to 40% opacity.
     */
    public static void enableDone(TextView done, boolean count) {
        if (done != null) {
            done.setEnabled(count);
            if (count) {
                done.setAlpha(1.0f);
            } else {
                done.setAlpha(0.4f);
            }
        }
    }

    /**
     * The search layout is shown only for text-change events. Filter.filter runs asynchronously,
     * so the adapter updates after this method returns.
     */
    public static void queryFilter(AppChooserActivity activity, boolean onQueryTextChange, String newText, InstallableAppListAdapter adapter) {
        if (onQueryTextChange) {
            activity.showSearchLayout(true);
        }
        if (adapter != null) {
            adapter.getFilter().filter(newText);
        }
    }

    /**
     * Resubmits the current non-empty query so the search runs again; an empty query is left
     * alone.
     */
    public static void searchQuery(SearchView searchView) {
        if (searchView != null) {
            CharSequence query = searchView.getQuery();
            if (query != null && query.length() > 0) {
                searchView.setQuery(query, true);
            }
        }
    }

    /**
     * Looks up the SearchView's internal children by their framework id names, then restyles them
     * and expands the view.
     */
    public static void setSearchbar(SearchView searchView, Context context) {
        int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        int closeButtonId = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        ImageView voiceButton = (ImageView) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_voice_btn", null, null));
        View searchPlate = searchView.findViewById(searchPlateId);
        ImageView closeButton = (ImageView) searchView.findViewById(closeButtonId);
        TextView searchText = (TextView) searchView.findViewById(searchTextId);
        searchText.setHintTextColor(context.getResources().getColor(R.color.search_hint, null));
        FontScaleHelper.setMaxFontScale(context, searchText);
        searchView.onActionViewExpanded();
        searchText.setTextColor(context.getResources().getColor(R.color.search_text_color));
        closeButton.setColorFilter(context.getResources().getColor(R.color.add_app_search_color));
        searchPlate.setBackgroundResource(R.drawable.bg_standard_rounded);
        voiceButton.setColorFilter(context.getResources().getColor(R.color.add_app_search_color));
        // Private IME options ask the keyboard to turn off emoticon and image input in the search
        // field.
        searchText.setPrivateImeOptions("disableEmoticonInput=true" + ";" + "disableImage=true");
        searchText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // Logs an analytics event each time the search text gains focus.
                SALogging.getInstance().insertEventLog("220", "2201");
            }
        });
        searchView.setSearchableInfo(((SearchManager) context.getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(new ComponentName(context, AppChooserActivity.class)));
        // A long press on the close button clears the query without submitting it, and consumes
        // the event.
        closeButton.setOnLongClickListener(v -> {
            searchView.setQuery("", false);
            return true;
        });
    }
}
