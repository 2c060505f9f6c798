/*
 * Backs a selectable list of apps. The full list lives in appList and the shown subset in
 * filteredAppList, and both hold the same app objects, so a selection toggled on a visible row is
 * what getSelectedItemList and getSelectedItemCount later read from the full list. getView
 * inflates each row and wires row and checkbox clicks to flip the app's selected flag and then
 * refresh the activity's done button and spinner. ItemFilter matches names case-insensitively off
 * the UI thread and builds colored names in mColoredText. publishResults then swaps the shown list
 * and tells the activity to show or clear the search; text colors follow the system setting read
 * by isFolderModeEnabled.
 */
package com.samsung.knox.securefolder.foldercontainer.addapps;

import android.text.SemTextUtilsMembersKt;
import android.graphics.Color;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Installable App Adapter used for listing and filtering apps in the app chooser.
 */
public class InstallableAppListAdapter extends BaseAdapter implements View.OnTouchListener, AdapterView.OnItemClickListener, Filterable {
    private static final String TAG = InstallableAppListAdapter.class.getSimpleName() + CommonUtils.LOG_SUFFIX;
    public static final int FLAG_SYSTEM = 1;
    private AppChooserActivity mActivity;
    /**
     * Last name view bound in getView; the filter waits for it to be non-null so it can measure
     * highlights with that view's paint.
     */
    private TextView appName;
    // Original collection is used to store all application info
    private List<KnoxAppInfo> appList = new ArrayList<KnoxAppInfo>();
    // Actual filtered collection
    private List<KnoxAppInfo> filteredAppList = new ArrayList<KnoxAppInfo>();

    /**
     * Highlighted names for the current filter: entry k belongs to the k-th match, which is
     * position k in filteredAppList. getView reads it only while isFilter is true.
     */
    private Spannable[] mColoredText;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * True after a non-empty constraint was filtered; it switches getView to the colored names and
     * publishResults to the search layout.
     */
    private boolean isFilter = false;

    public InstallableAppListAdapter(AppChooserActivity context, List<KnoxAppInfo> list) {
        mActivity = context;
        setList(list);
    }

    /**
     * Copies references only, so both lists hold the caller's KnoxAppInfo objects and selection
     * flags set through the adapter are seen by the caller. A null list leaves both lists empty.
     */
    public void setList(List<KnoxAppInfo> list) {
        appList.clear();
        if (list != null)
            appList.addAll(list);
        setFilterList(list);
    }

    private void setFilterList(List<KnoxAppInfo> list) {
        // While the activity reports a query in progress, the shown list and the highlight array
        // are left as they are, so a running search result is not overwritten.
        if (!AppChooserActivity.queryInProgress) {
            filteredAppList.clear();
            if (list != null) {
                filteredAppList.addAll(list);
            }
            mColoredText = new Spannable[list == null ? 0 : list.size()];
        }
    }

    @Override
    public int getCount() {
        return filteredAppList != null ? filteredAppList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return filteredAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the currently shown apps change; status is the raw flag, where 1 means selected.
     */
    public void setAppSelectionStatus(int status) {
        for (int i = 0; i < filteredAppList.size(); i++) {
            filteredAppList.get(i).setIsSelected(status);
        }
    }

    /*
     * Condition for mode change
     * */
    private boolean isFolderModeEnabled() {
        boolean bFolderMode = false;
        final String KNOX_SETTINGS_KNOX_STYLE = "KNOX_SETTINGS_KNOX_STYLE";
        final String STYLE_FOLDER = "FOLDER";
        String sStyle = null;
        // The setting is read on every call. The result is true only when it equals FOLDER and
        // desktop mode is off, so FOLDER while in desktop mode gives false.
        sStyle = Settings.System.getString(mActivity.getContentResolver(), KNOX_SETTINGS_KNOX_STYLE);
        if (sStyle != null && sStyle.equals(STYLE_FOLDER)
                && !DesktopModeHelper.isDesktopMode()) {
            bFolderMode = true;
            Log.d(TAG, "Folder Mode Enabled");
        }
        return bFolderMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final KnoxAppInfo app = filteredAppList.get(position);
        // A new row is inflated on every call and convertView is not reused. The row is stored on
        // the app so the click handlers and onTouch can reach it.
        app.pView = LayoutInflater.from(mActivity).inflate(R.layout.knox_app_folder_info, parent,
                false);
        ImageView icon = (ImageView) app.pView.findViewById(R.id.knox_app_icon);
        icon.setImageDrawable(app.getIcon());
        appName = (TextView) app.pView.findViewById(R.id.knox_app_name);
        appName.setText(app.getName());
        // Folder mode shows white names with a light shadow.
        if (isFolderModeEnabled()) {
            appName.setTextColor(mActivity.getColor(R.color.white));
            appName.setShadowLayer(0.2f, 0.0f, 0.1f, mActivity.getColor(R.color.black60));
        }

        // While filtering, the plain name is replaced by the highlighted name for the same
        // position.
        if (isFilter) {
            appName.setText(mColoredText[position]);
        }

        final CheckBox cbAddIcon = (CheckBox) app.pView.findViewById(R.id.knox_app_checkbox);
        cbAddIcon.setVisibility(View.VISIBLE);
        cbAddIcon.setChecked(app.getIsSelected() == 1);

        // Returning false lets the touch go on to the click listener after the ripple background
        // is set on press.
        cbAddIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mActivity.hideSoftKeyboard();
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundResource(R.drawable.ripple_lwc_circle_button);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        cbAddIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.hideSoftKeyboard();
                v.setBackgroundResource(R.drawable.ripple_lwc_circle_button);
                // Flips the app's flag and the checkbox together; the activity then recomputes the
                // done button and spinner from the new selection.
                setSelectedAndCheckedStatus(app, cbAddIcon);
                v.setTag(app);
                mActivity.setDoneBtnStatus();
                mActivity.setSpinnerItems();
            }
        });

        app.pView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mActivity.hideSoftKeyboard();
                return false;
            }
        });

        app.pView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.hideSoftKeyboard();
                // The tag is the same app set at the end of getView, so row and checkbox clicks
                // toggle the same object.
                KnoxAppInfo appInfo = (KnoxAppInfo) v.getTag();
                setSelectedAndCheckedStatus(appInfo, cbAddIcon);
                v.setTag(appInfo);
                mActivity.setDoneBtnStatus();
                mActivity.setSpinnerItems();
            }
        });

        app.pView.setTag(app);
        return app.pView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Consumes every event except moves, so scrolling still works. On release the app's
        // selection flips with a click sound unless its removeableFlag is 1, and then the activity
        // redraws.
        mActivity.hideSoftKeyboard();
        boolean flag = true;
        KnoxAppInfo appInfo = (KnoxAppInfo) view.getTag();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                flag = false;
                break;
            case MotionEvent.ACTION_UP:
                if (appInfo.removeableFlag != 1) {
                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    revertAppSelectedStatus(appInfo);
                    view.setTag(appInfo);
                    mActivity.invalidateView();
                }
                break;
        }
        return flag;
    }

    public List<KnoxAppInfo> getSelectedItemList() {
        // Reads the full list, not the filtered one, so apps hidden by a search stay selected;
        // null entries are skipped.
        List<KnoxAppInfo> rList = new ArrayList<KnoxAppInfo>();
        if (appList != null) {
            int size = appList.size();
            KnoxAppInfo kInfo;
            for (int i = 0; i < size; i++) {
                kInfo = appList.get(i);
                if (kInfo == null) {
                    continue;
                }
                if (kInfo.getIsSelected() == 1) {
                    rList.add(kInfo);
                }
            }
        }
        return rList;
    }

    /**
     * Method used to get the currently selected count of apps that has been
     * selected in the application list screen.
     */

    public int getSelectedItemCount() {
        int totalCount = 0;
        int size = appList.size();
        KnoxAppInfo kInfo;
        for (int i = 0; i < size; i++) {
            kInfo = appList.get(i);
            if (kInfo == null) {
                continue;
            }
            if (kInfo.getIsSelected() == 1) {
                totalCount++;
            }
        }
        return totalCount;
    }

    /**
     * Method used to pre-populate the already installed 'added' applications in
     * the application screen.
     */
    public int setSelectedInstallApps(List<KnoxAppInfo> listSelectedAppInfo) {
        int result = 0;
        if (listSelectedAppInfo == null) {
            return result;
        }
        KnoxAppInfo iInfo;
        KnoxAppInfo jInfo;
        // Matches by package and activity name and marks only the first equal entry in appList.
        // The names of each input must be non-null. result counts matched inputs, so two identical
        // inputs that match one app give 2 while only one app is selected.
        for (int i = 0; i < listSelectedAppInfo.size(); i++) {
            iInfo = listSelectedAppInfo.get(i);
            for (int j = 0; j < appList.size(); j++) {
                jInfo = appList.get(j);
                if (iInfo.mPkgName.equals(jInfo.mPkgName) &&
                        iInfo.activityName.equals(jInfo.activityName)) {
                    jInfo.setIsSelected(1);
                    result++;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Method used to check/uncheck the item at the given position in the
     * application list screen and tag the view with it.
     */

    public void setMultiSelected(View view, int position) {
        // position indexes the filtered list, as in getView.
        KnoxAppInfo appInfo = (KnoxAppInfo) getItem(position);
        revertAppSelectedStatus(appInfo);
        view.setTag(appInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Relies on the row tag set in getView.
        KnoxAppInfo appInfo = (KnoxAppInfo) v.getTag();
        revertAppSelectedStatus(appInfo);
        v.setTag(appInfo);
        mActivity.invalidateView();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public List<KnoxAppInfo> getFilteredList() {
        return filteredAppList;
    }

    public void setFilteredList(List<KnoxAppInfo> mFilterList) {
        // Replaces the shown list by reference; appList is unchanged.
        this.filteredAppList = mFilterList;
    }

    private void revertAppSelectedStatus(KnoxAppInfo appInfo) {
        if (appInfo.getIsSelected() == 1) {
            appInfo.setIsSelected(0);
        } else {
            appInfo.setIsSelected(1);
        }
    }

    /**
     * Keeps the checkbox in step with the flag, unlike revertAppSelectedStatus, which flips only
     * the flag.
     */
    private void setSelectedAndCheckedStatus(KnoxAppInfo appInfo, CheckBox cbAddIcon) {
        if (appInfo.getIsSelected() == 1) {
            appInfo.setIsSelected(0);
            cbAddIcon.setChecked(false);
        } else {
            appInfo.setIsSelected(1);
            cbAddIcon.setChecked(true);
        }
    }

    public int getTotalAppsCount() {
        return appList != null ? appList.size() : 0;
    }

    /**
     * Filters the app list by name and builds highlighted names for the matches.
     */

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // Always searches the full appList, so each new constraint starts from all apps, not
            // from the previous matches.
            final List<KnoxAppInfo> list = appList;
            int count = list.size();
            final ArrayList<KnoxAppInfo> nlist = new ArrayList<KnoxAppInfo>(count);
            int colorcount = 0;

            // Reallocated at full size on every pass; only the first match-count slots are filled.
            mColoredText = new Spannable[list == null ? 0 : list.size()];

            int startindex = 0;
            // An empty constraint returns appList itself and turns highlighting off.
            if (constraint == null || "".equals(constraint)) {
                results.values = list;
                results.count = list.size();
                isFilter = false;
            } else {

                // The query is lowercased and trimmed. For example " Cam " becomes "cam", which
                // matches "Camera" at index 0 with length 3.
                String filterString = constraint.toString().toLowerCase().trim();
                String filterableString;
                int length = filterString.length();
                int index;
                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i).getName();
                    if (filterableString.toLowerCase().contains(filterString)) {
                        nlist.add(list.get(i));
                        // Highlight the found text
                        index = filterableString.toLowerCase().indexOf(filterString);
                        length = filterString.length();
                        Spannable spanning = new SpannableString(filterableString);

                        // Wait until a name view exists to measure with its paint
                        while (appName == null) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException exception) {
                                Log.w(TAG, "InterruptedException ", exception);
                                Thread.currentThread().interrupt();
                            }
                        }

                        // When this library call returns characters, the highlight is recomputed
                        // from that string, so its index and length may differ from the typed
                        // query.
                        char[] iQueryForIndian = SemTextUtilsMembersKt.semGetPrefixCharForSpan(
                                appName.getPaint(),
                                filterableString, filterString.toCharArray());

                        if (iQueryForIndian != null) {
                            Log.d(TAG, "inside iQueryForIndian");
                            String overrideSearchText = new String(iQueryForIndian);
                            index = filterableString.toLowerCase()
                                    .indexOf(overrideSearchText.toLowerCase());
                            length = overrideSearchText.length();
                        }

                        // The whole name first gets the base color: white in folder mode, black
                        // otherwise.
                        if (isFolderModeEnabled()) {
                            spanning.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                                    filterableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else {
                            spanning.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                                    filterableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // A negative index, possible when the returned prefix is not found, leaves
                        // only the base color.
                        if (index < 0)
                            ;
                        else {
                            if (isFolderModeEnabled()) {
                                // The match is drawn yellow in folder mode or blue otherwise; for
                                // "cam" in "Camera" this colors characters 0 to 3.
                                spanning.setSpan(new ForegroundColorSpan(Color.YELLOW), index,
                                        index + length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                spanning.setSpan(new ForegroundColorSpan(Color.BLUE), index, index
                                        + length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            startindex = index
                                    + filterString.length();

                            index = filterableString.toLowerCase().indexOf(
                                    filterString, startindex);

                        }
                        // colorcount rises only on matches, which keeps slot k aligned with the
                        // k-th entry of nlist.
                        mColoredText[colorcount] = spanning;

                        colorcount++;

                    }
                }

                results.values = nlist;
                results.count = nlist.size();
                isFilter = true;

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because both result lists are ArrayLists. After a cleared search, the
            // shown list is appList itself.
            filteredAppList = (ArrayList<KnoxAppInfo>) results.values;
            notifyDataSetChanged();

            // A search shows the search layout with the match count. A cleared search lets the
            // activity reset its adapters and passes -1 as the count.
            if (isFilter) {
                mActivity.showSearchLayout(true);
                mActivity.setFoundAppsCount(results.count);
            } else {
                mActivity.setAdaptersAfterSearchClear();
                mActivity.setFoundAppsCount(-1);
            }
            // The grid height is recomputed after each publish because the number of rows has
            // changed.
            AppChooserActivity.adjustHeightofGridViewAddApps(
                    mActivity.getBaseContext(),
                    mActivity.mGridSearch);
        }
    }

}
