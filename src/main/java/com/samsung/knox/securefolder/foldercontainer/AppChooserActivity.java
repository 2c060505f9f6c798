/*
 * Shows a picker with two grids, apps that can be installed for the user ID taken from the launch
 * intent and that user's hidden apps, plus a third grid of search results over both. The user
 * picks apps here and presses Done. onCreate builds the views and starts loadApps, which fills
 * list and listUnhideApps on a background thread; showAddAppsScrollLayout then creates the three
 * adapters and binds them to their grids. Done sends an install broadcast, unhides the chosen
 * hidden apps and shows a progress dialog; InstallCompleteReceiver closes the activity when an
 * install result arrives. Selections survive recreation through the saved Bundle, and an intent
 * extra flags a rotation.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.widget.SemScrollViewMembersKt;
import android.view.inputmethod.reflection.InputMethodManagerReflection;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.reflection.BundleReflection;
import android.os.reflection.UserHandleReflection;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.reflection.SearchViewReflection;

import com.alleno.path_animation.PathLineAnimationView;
import com.alleno.path_animation.PathListener;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.util.AddAppsUtil;
import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.foldercontainer.util.KnoxShortcutUtil;
import com.samsung.knox.securefolder.foldercontainer.util.ScrollEditApps;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.animation.NoAppsPathAnimatorListener;
import com.samsung.knox.securefolder.util.animation.NoAppsPreDrawListener;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.lang.reflect.InvocationTargetException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the Done button and as the query listener that filters the
 * search adapter as the user types or submits.
 */
public class AppChooserActivity extends Activity implements View.OnClickListener, SearchView.OnQueryTextListener {

    private static final String TAG = "AppChooserActivity";
    private static final String PLAYSTORE_PACKAGE = "com.android.vending";
    private static final boolean usingWhiteTheme = true;

    /**
     * These three options are joined with ";" in onCreate and set as private IME options on the
     * search text field.
     */
    private final static String EMOTICON_OFF = "disableEmoticonInput=true";
    private final static String VOICEINPUT_OFF = "disableVoiceInput=true";
    private final static String DISABLE_IMAGE_FLAG = "disableImage=true";
    private static final String PACKAGES = "packages";
    private static final String GALAXYSTORE_PACKAGE = "com.sec.android.app.samsungapps";
    /**
     * FROM_APP, USER_ID and PACKAGES are extras of the install broadcast sent from onClick.
     * USER_ID is also the key under which the launch intent carries the target user.
     */
    private static final String FROM_APP = "from_app";
    private static final String USER_ID = "userid";
    /**
     * Bundle keys under which onSaveInstanceState stores the selected apps of each adapter and
     * restoreListSelectedAppInfo reads them back.
     */
    private static final String KEY_LIST_SELECTED_APP_INFO_ADD = "list_selected_app_info_app";
    private static final String KEY_LIST_SELECTED_APP_INFO_HIDE = "list_selected_app_info_hide";
    private static final String KEY_LIST_SELECTED_APP_INFO_SEARCH = "list_selected_app_info_search";
    /**
     * Extra put on this activity's own intent when it is destroyed for a configuration change.
     * onCreate reads it, using the same literal, to skip resetting the search subtitle.
     * showSearchLayout(false) removes it after rebuilding the adapters.
     */
    private static final String ROTATED_DEVICE = "is_device_rotated";

    private RelativeLayout mKnoxAddAppsLayout;
    /**
     * Always this activity. It is passed to AddAppsUtil helpers and to the store button listeners.
     */
    private AppChooserActivity mActivity;
    private InstallableAppListAdapter mAdapterUnhideApp;

    private RelativeLayout mAddAppsLayout;
    private InstallableAppListAdapter mAdapter;
    protected GridView mGridSearch;
    private ImageView clearButton;
    /**
     * Holds the search text field as Object after a reflective cast in onCreate.
     * setSearchViewEnabled can therefore only reach it through SearchViewReflection.
     */
    private Object searchEditText;
    private ImageView searchVoiceBtn;
    private Button mDone;
    private RelativeLayout mListEmpty;
    private RelativeLayout mSearchLayout;
    private LinearLayout mGalaxystoreButton;
    private LinearLayout mGalaxystoreLayout;
    private ImageView mGalaxystoreImg;
    private LinearLayout mPlaystoreButton;
    private LinearLayout mPlaystoreLayout;
    private ImageView mPlaystoreImg;
    /**
     * Static and public, so it is shared by all instances. It is true while the search grid
     * replaces the main and hidden-app sections, and refreshAcivity reads it to keep the
     * hidden-app section hidden during a search.
     */
    public static boolean queryInProgress;
    /**
     * Installable apps, assigned on a background thread by loadApps and refreshAcivity and read on
     * the main thread in their onPostExecute.
     */
    private List<KnoxAppInfo> list;
    private GridView mGridMain;
    private RelativeLayout mUnhideAppsLayout;
    /**
     * Handed to every AddAppsUtil.queryFilter call. No code in this class assigns it after
     * initialization.
     */
    private boolean searchFirstTime = true;

    private InstallCompleteReceiver mInstallCompleteReceiver = null;
    private BroadcastReceiver mBroadcastReceiver = null;
    private IntentFilter mFilter;
    private boolean isOrientationSupported = false;
    private ProgressBar mProgressBar;
    /**
     * Selections per adapter. They are filled from the saved Bundle or from onPause, and
     * refreshAcivity passes them back so selections survive a list reload.
     */
    private List<KnoxAppInfo> mListSelectedAppInfoAdd;
    private List<KnoxAppInfo> mListSelectedAppInfoHide;
    private List<KnoxAppInfo> mListSelectedAppInfoSearch;
    private LinearLayout mScrollLinearLayoutFromActivity;
    private LinearLayout mScrollLinearLayoutToAdd;
    private ScrollEditApps mScrollView;
    private TextView mSubtitleUnhideApps;
    private GridView mGridUnhideApps;
    private TextView mSubtitle;
    /**
     * Root of add_app_scroll_layout. The grids, subtitles, store buttons and empty views are
     * looked up in it, and part of it is placed inside mScrollView in onCreate.
     */
    private View convertView;
    private LinearLayout noResultFoundLinearLayout;
    private RelativeLayout noAppsLayout;

    private TextView noappsfound;
    private TextView bottomNoApps;
    private TextView textNoApps;
    private PathLineAnimationView viewNoApps;
    /**
     * Result of getUnhideApps: true when at least one hidden app exists, which decides whether the
     * hidden-app section is shown.
     */
    private boolean isUnhideLayoutShow = false;

    /**
     * Starts empty, so code that reads it before the first load sees an empty list rather than
     * null.
     */
    private List<KnoxAppInfo> listUnhideApps = new ArrayList<KnoxAppInfo>();

    private List<KnoxAppInfo> listToSearch = new ArrayList<KnoxAppInfo>();

    private Context mContext;

    private ProgressDialog dialog;
    private SemPersonaManager mPM;
    private PackageInstallManager pkgInstall;
    private int mCurrentUserId;

    /**
     * Kept so that a new refresh can cancel one that is still running. The task started by
     * loadApps is not stored.
     */
    private AsyncTask<Void, Integer, Void> refreshAsyncTask;

    private InstallableAppListAdapter mAdapterSearch;

    private TextView mSubtitleSearch;
    private TextView textview;
    private Window mWindow;
    private TextView mSelected;
    private SearchView mSearchView;
    /**
     * Stays true until showAddAppsScrollLayout has created the adapters. While it is true,
     * REFRESH_VIEW broadcasts are ignored.
     */
    private boolean mInitialLaunch = true;
    /**
     * Keyboard visibility recorded in onPause. onResume uses it to drop search focus.
     */
    private boolean mIskeyboardShowed = false;

    private RelativeLayout mAddAppsLayoutSearch;
    private String EXPAND_CONTENT_DESCRIPTION;
    /**
     * Set when Done is pressed and cleared in onResume. While it is set, REFRESH_VIEW cannot
     * reload the lists during an install.
     */
    private boolean mIsDoneButtonPressed = false;

    /**
     * Shared end step for both install results. It hides the keyboard, dismisses the progress
     * dialog opened by onClick and closes the activity. dialog is created in onCreate, so it
     * exists by the time a broadcast arrives.
     */
    private void finishActivityOnRecieve(SearchView searchView, ProgressDialog dialog) {
        if (searchView != null) {
            searchView.clearFocus();
        }
        hideSoftKeyboard();
        dialog.dismiss();
        finish();
    }

    /**
     * Computes the height taken by the store-button header: the header layout height plus twice
     * the playstore_header_padding_top dimension. For example, a 120px header with 16px padding
     * gives 120 + 16 + 16 = 152. The result is 0 when the header is absent. Callers run it inside
     * posted runnables because getHeight is 0 before layout.
     */
    private int getPlaystoreAdjustmentHeight() {
        int statusHeight = 0;

        LinearLayout galaxyStoreLayout = (LinearLayout) convertView.findViewById(R.id.playstrore_galaxy_layout);
        if (galaxyStoreLayout != null) {
            statusHeight += galaxyStoreLayout.getHeight();
            statusHeight += getResources().getDimensionPixelSize(R.dimen.playstore_header_padding_top);
            statusHeight += getResources().getDimensionPixelSize(R.dimen.playstore_header_padding_top);
        }

        return statusHeight;
    }

    /**
     * Runs on the background thread of loadApps and refreshAcivity. Outside launcher mode it
     * reloads the hidden apps for mCurrentUserId from the database. In launcher mode it keeps
     * whatever listUnhideApps already holds. A null or empty list yields false.
     */
    private boolean getUnhideApps() {

        KnoxShortcutUtil knoxShortcutUtil = KnoxShortcutUtil.getInstance(getBaseContext());
        
        if(!isLauncherModeEnabled()) {
            // method to query the DB to get the hidden apps
            listUnhideApps = knoxShortcutUtil.getHidedAppInfoFromDb(mCurrentUserId);
        }
        
        if (listUnhideApps != null && listUnhideApps.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Caps the font scale of the two store-button labels. activity findViewById can reach them
     * because onCreate has already placed convertView's scroll content into the activity layout
     * before calling this.
     */
    private void initView() {
        TextView tvPlay = (TextView) findViewById(R.id.playstore_button_tv);
        TextView tvGalaxy = (TextView) findViewById(R.id.galaxystore_button_tv);
        setMaxFontScale(mContext, tvPlay);
        setMaxFontScale(mContext, tvGalaxy);
    }

    /**
     * Reads the KNOX_SETTINGS_KNOX_STYLE system setting on every call. Folder mode counts only
     * when the value is "FOLDER" and desktop mode is off. getLineColor calls this on each path
     * draw.
     */
    private boolean isFolderModeEnabled() {
        String mKnoxIconType = Settings.System.getString(getContentResolver(),
                "KNOX_SETTINGS_KNOX_STYLE");
        if (mKnoxIconType != null && mKnoxIconType.equals("FOLDER")
                && !DesktopModeHelper.isDesktopMode()) {
            Log.d(TAG, "Folder Mode Enabled");
            return true;
        }
        return false;
    }

    /**
     * Unlike isFolderModeEnabled, this check ignores desktop mode.
     */
    private boolean isLauncherModeEnabled() {
        String mKnoxIconType = Settings.System.getString(getContentResolver(),
                "KNOX_SETTINGS_KNOX_STYLE");
        if (mKnoxIconType != null && mKnoxIconType.equals("LAUNCHER")) {
            Log.d(TAG, "Launcher Mode Enabled");
            return true;
        }
        return false;
    }

    /**
     * Reloads both app lists while keeping the user's selections. A running refresh is cancelled
     * first; AsyncTask then calls onCancelled instead of onPostExecute, so an outdated load never
     * overwrites the adapters.
     */
    private void refreshAcivity() {

        if (refreshAsyncTask != null && refreshAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
            refreshAsyncTask.cancel(true);

        refreshAsyncTask = new AsyncTask<Void, Integer, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    KnoxLog.d(TAG, "load start time: " + System.currentTimeMillis());
                    list = pkgInstall.getPackagesToInstall(false);
                    isUnhideLayoutShow = getUnhideApps();

                    KnoxLog.d(TAG, "load end time: " + System.currentTimeMillis());
                } catch (Exception e) {
                    Log.w(TAG, "doInBackground() of refreshAcivity ", e);
                }
                return null;

            }

            @Override
            protected void onPostExecute(Void result) {
                AddAppsUtil.refreshAdapter(mAdapter, mListSelectedAppInfoAdd, list);
                AddAppsUtil.refreshAdapter(mAdapterUnhideApp, mListSelectedAppInfoHide,
                        listUnhideApps);

                listToSearch = AddAppsUtil
                        .getListToSearch(list, listUnhideApps, listToSearch);

                AddAppsUtil.refreshAdapter(mAdapterSearch, mListSelectedAppInfoSearch,
                        listToSearch);
                invalidateView();
                // Calls the static helper of the AppChooserActivity in the addapps package. It is
                // fully qualified because that class has the same simple name as this one.
                com.samsung.knox.securefolder.foldercontainer.addapps.AppChooserActivity.adjustHeightofGridViewAddApps(mContext, mGridMain);
                com.samsung.knox.securefolder.foldercontainer.addapps.AppChooserActivity.adjustHeightofGridViewAddApps(mContext, mGridUnhideApps);
                com.samsung.knox.securefolder.foldercontainer.addapps.AppChooserActivity.adjustHeightofGridViewAddApps(mContext, mGridSearch);

                // To refresh the layout as per updated list or after search clear
                showUnhideLayout(isUnhideLayoutShow ? !queryInProgress : false);

            }
        };
        refreshAsyncTask.execute();
    }

    /**
     * Only called from showAddAppsScrollLayout after the adapters exist. Each key is optional. ADD
     * is restored before SEARCH because restoreAdapterFilter also takes mListSelectedAppInfoAdd.
     * The Done button state is updated at the end to match the restored selections.
     */
    private void restoreListSelectedAppInfo(Bundle savedInstanceState) {
        Log.w(TAG, "restoreListSelectedAppInfo : ");
        if (savedInstanceState.containsKey(KEY_LIST_SELECTED_APP_INFO_ADD)) {
            mListSelectedAppInfoAdd = savedInstanceState
                    .<KnoxAppInfo> getParcelableArrayList(KEY_LIST_SELECTED_APP_INFO_ADD);

            AddAppsUtil.restoreAdapter(mActivity, mListSelectedAppInfoAdd, mAdapter);
        }

        if (savedInstanceState.containsKey(KEY_LIST_SELECTED_APP_INFO_HIDE)) {
            mListSelectedAppInfoHide = savedInstanceState
                    .<KnoxAppInfo> getParcelableArrayList(KEY_LIST_SELECTED_APP_INFO_HIDE);

            AddAppsUtil.restoreAdapter(mActivity, mListSelectedAppInfoHide, mAdapterUnhideApp);
        }

        if (savedInstanceState.containsKey(KEY_LIST_SELECTED_APP_INFO_SEARCH)) {
            mListSelectedAppInfoSearch = savedInstanceState
                    .<KnoxAppInfo> getParcelableArrayList(KEY_LIST_SELECTED_APP_INFO_SEARCH);

            AddAppsUtil.restoreAdapterFilter(mActivity, mListSelectedAppInfoSearch, mListSelectedAppInfoAdd, mAdapterSearch);
        }
        setDoneBtnStatus();
    }

    /**
     * Runs from onStop and onDestroy, and only when launcher orientation is supported and the flag
     * is not yet on the intent. During a configuration change the flag is written to this intent,
     * which the recreated activity receives again.
     */
    private void saveRotationState() {
        if (isOrientationSupported && !getIntent().hasExtra(ROTATED_DEVICE)) {
            if (isChangingConfigurations()) {
                getIntent().putExtra(ROTATED_DEVICE, true);
            } else {
                getIntent().removeExtra(ROTATED_DEVICE);
            }
        }
    }

    /**
     * Limits a label's scale to 1.2 even when the system font scale is larger. The current pixel
     * size is turned into dip via scaledDensity and multiplied by the capped scale. For example,
     * 45px with scaledDensity 4.5 gives 10, and 10 × 1.2 = 12dip. A system scale of 0.9 is applied
     * as is.
     */
    private void setMaxFontScale(Context context, TextView tv) {
        float textSize = context.getResources().getConfiguration().fontScale;

        if (textSize > 1.2f) {
            textSize = 1.2f;
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                (tv.getTextSize() / context.getResources().getDisplayMetrics().scaledDensity)
                        * textSize);
    }

    /**
     * Enables or disables the clear button, the text field and the voice button together. onCreate
     * disables them until the grids are ready. A reflection failure is logged, and the voice
     * button is still toggled.
     */
    private void setSearchViewEnabled(boolean status) {
        clearButton.setEnabled(status);
        try {
            SearchViewReflection.setEnabled(searchEditText, status);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException | ClassNotFoundException e) {
            Log.w(TAG, "Exception ", e);
        }
        searchVoiceBtn.setEnabled(status);
    }

    /**
     * Shows the store app's unbadged icon scaled to a playstore_image_size square. If the package
     * is not found, the failure is logged and the image stays as it is. The Done button's down
     * focus then points at the store button for key navigation.
     */
    private void setStoreButtonIcon(ImageView image, LinearLayout button, String where) {
        if (image != null) {
            ApplicationInfo app = null;
            try {
                app = getApplicationContext().getPackageManager().getApplicationInfo(where,
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "Exception", e);
            }

            if (app != null) {
                Drawable icon = app.loadUnbadgedIcon(getPackageManager());
                int drawableWidth = getResources()
                        .getDimensionPixelSize(R.dimen.playstore_image_size);
                image.setImageBitmap(
                        CommonUtils.drawableToBitmap(icon, drawableWidth, drawableWidth));
            }
        }
        if (button != null) {
            mDone.setNextFocusDownId(button.getId());
        }
    }

    /**
     * Runs on the main thread once loadApps has filled the lists. It creates the adapters,
     * restores selections, binds the grids and sets up the empty-state animation. The posted
     * runnables run after layout, so measured heights are available there.
     */
    private void showAddAppsScrollLayout(Bundle savedInstanceState) {
        if (mScrollLinearLayoutFromActivity != null) {
            mScrollLinearLayoutFromActivity.post(new Runnable() {
                @Override
                public void run() {

                    if (mScrollView != null) {
                        mScrollView.SetHeight(mScrollLinearLayoutFromActivity.getWidth(),
                                mScrollLinearLayoutFromActivity.getHeight(), false);
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.scrollTo(0, 0);
                            }
                        });
                    }

                    if (mAddAppsLayout != null) {
                        LinearLayout.LayoutParams widgetlayout = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mAddAppsLayout.setLayoutParams(widgetlayout);
                    }

                    // The no-apps view gets a fixed default height when the hidden-app section is
                    // visible. Otherwise it fills the rest of the scroll area. For example, 1800 −
                    // 152 header − 40 margin − 60 subtitle = 1548px.
                    if (noAppsLayout != null) {
                        RelativeLayout.LayoutParams noappLayout = (RelativeLayout.LayoutParams)noAppsLayout.getLayoutParams();
                        CommonUtils.isLandscape(getResources());
                        if(isUnhideLayoutShow) {
                            noappLayout.height = getResources().getDimensionPixelSize(R.dimen.no_apps_default_layout_height);
                        } else {
                            noappLayout.height = mScrollLinearLayoutFromActivity.getHeight()
                                - getPlaystoreAdjustmentHeight() - getResources().getDimensionPixelSize(R.dimen.add_apps_subtitle_layout_margin_top);
                            if(mSubtitle != null) {
                                noappLayout.height = noappLayout.height - mSubtitle.getHeight();
                            }
                        }
                        noAppsLayout.setLayoutParams(noappLayout);

                        noAppsLayout.setGravity(Gravity.CENTER_VERTICAL);
                        noAppsLayout.requestLayout();
                    }
                    // The grids were made non-focusable in onCreate; they can take focus again now
                    // that they have content.
                    mGridMain.setFocusable(true);
                    mGridSearch.setFocusable(true);
                    mGridUnhideApps.setFocusable(true);
                }
            });
        }

        // The adapters are created here, on the main thread, from the freshly loaded lists. Until
        // this point they are null.
        mAdapter = new InstallableAppListAdapter(this, list);
        mAdapterUnhideApp = new InstallableAppListAdapter(this, listUnhideApps);

        // Builds the search list from both loaded lists, so a search covers installable and hidden
        // apps.
        listToSearch = AddAppsUtil
                .getListToSearch(list, listUnhideApps, listToSearch);

        mAdapterSearch = new InstallableAppListAdapter(this, listToSearch);
        AddAppsUtil.setVisibility(mProgressBar, View.GONE);

        setTextSelected(0);

        // noAppsLayout becomes the main grid's empty view. The search grid instead shows the "no
        // result found" layout when its filter matches nothing.
        mListEmpty.addView(noAppsLayout);
        mGridMain.setEmptyView(mListEmpty);
        // Selections must be restored after the adapters exist and before the grids are bound to
        // them.
        if (savedInstanceState != null) {
            restoreListSelectedAppInfo(savedInstanceState);
        }
        AddAppsUtil.initializeGrids(mContext, mGridMain, mAdapter, mActivity, true);
        AddAppsUtil.initializeGrids(mContext, mGridUnhideApps, mAdapterUnhideApp, mActivity, false);
        AddAppsUtil.initializeGrids(mContext, mGridSearch, mAdapterSearch, mActivity, false);
        mGridSearch.setEmptyView(this.noResultFoundLinearLayout);

        viewNoApps.setOnPathListener(new PathListener() {
            @Override
            public Paint.Cap getLineCapStyle(int pathIndex) {
                return Paint.Cap.ROUND;
            }

            @Override
            public int getLineColor(int pathIndex) {
                // In folder mode, a translucent light stroke is used; otherwise, black.
                if (isFolderModeEnabled()) {
                    return Color.parseColor("#ccfafafa");
                } else {
                    return Color.parseColor("#000000");
                }
            }

            @Override
            public int getLineWidth(int pathIndex) {
                return Utils.dpToPx(2);
            }

        });

        viewNoApps.setOnPathAnimatorListener(new NoAppsPathAnimatorListener());
        viewNoApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty-state drawing replays its start animation.
                AddAppsUtil.showInitAnimation(viewNoApps, bottomNoApps, textNoApps);
            }
        });

        final ViewTreeObserver vto = viewNoApps.getViewTreeObserver();
        vto.addOnPreDrawListener(new NoAppsPreDrawListener(viewNoApps, bottomNoApps, textNoApps));

        // The nested posts wait for the grid and then the scroll view to be laid out. Only then is
        // the view scrolled to the top, the hidden-app section shown when there are hidden apps,
        // the search view enabled and AddAppsUtil.searchQuery called with it.
        mGridUnhideApps.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.scrollTo(0, 0);
                            showUnhideLayout(isUnhideLayoutShow);
                            setSearchViewEnabled(true);
                            AddAppsUtil.searchQuery(mSearchView);
                        }
                    });
                    mScrollView.invalidate();
                }
                mGridMain.setFocusable(true);
                mGridSearch.setFocusable(true);
                mGridUnhideApps.setFocusable(true);
            }
        });
        // From here on, REFRESH_VIEW broadcasts may trigger refreshAcivity.
        mInitialLaunch = false;
    }

    /**
     * Shows or hides the hidden-app subtitle and grid container together, so they are never
     * visible apart.
     */
    private void showUnhideLayout(boolean status) {
        if (status) {
            AddAppsUtil.setVisibility(mSubtitleUnhideApps, View.VISIBLE);
            AddAppsUtil.setVisibility(mUnhideAppsLayout, View.VISIBLE);
        } else {
            AddAppsUtil.setVisibility(mSubtitleUnhideApps, View.GONE);
            AddAppsUtil.setVisibility(mUnhideAppsLayout, View.GONE);
        }
    }

    /**
     * Called only from onCreate in folder mode. Outside desktop mode it blurs the window behind at
     * 0.15 and makes backgrounds transparent. Text and search icons turn white, and the
     * empty-state texts use white80.
     */
    private void standardModeChanges() {
        if (!DesktopModeHelper.isDesktopMode()) {
            Utils.blurByWindowManager(mWindow, 0.15f);
            LinearLayout knoxlayout = (LinearLayout) findViewById(R.id.knox_app_list_parent);
            mWindow.getDecorView().setBackgroundColor(this.getColor(R.color.gray60));
            mWindow.setNavigationBarColor(this.getColor(R.color.transparent));
            knoxlayout.setBackgroundColor(this.getColor(R.color.transparent));
            mKnoxAddAppsLayout.setBackgroundColor(this.getColor(R.color.transparent));
            mDone.setTextColor(this.getColor(R.color.white));
            mSelected.setTextColor(this.getColor(R.color.white));
            TextView playstore_button_tv = (TextView) convertView.findViewById(R.id.playstore_button_tv);
            playstore_button_tv.setTextColor(this.getColor(R.color.white));
            TextView galaxystore_button_tv = (TextView) convertView.findViewById(R.id.galaxystore_button_tv);
            galaxystore_button_tv.setTextColor(this.getColor(R.color.white));
            mSubtitle.setTextColor(this.getColor(R.color.white));
            mSubtitleSearch.setTextColor(this.getColor(R.color.white));
            mSubtitleSearch.setBackgroundColor(this.getColor(R.color.transparent));
            mSubtitleUnhideApps.setTextColor(this.getColor(R.color.white));
            RelativeLayout addapps = (RelativeLayout) convertView.findViewById(R.id.add_apps_relative_layout);
            RelativeLayout unhideapps = (RelativeLayout) convertView.findViewById(R.id.add_apps_relative_layout_search);
            addapps.setBackgroundColor(this.getColor(R.color.transparent));
            unhideapps.setBackgroundColor(this.getColor(R.color.transparent));
            mGridMain.setBackgroundColor(this.getColor(R.color.transparent));
            mGridSearch.setBackgroundColor(this.getColor(R.color.transparent));
            mGridUnhideApps.setBackgroundColor(this.getColor(R.color.transparent));
            mAddAppsLayout.setBackgroundColor(this.getColor(R.color.transparent));
            mAddAppsLayoutSearch.setBackgroundColor(this.getColor(R.color.transparent));
            mUnhideAppsLayout.setBackgroundColor(this.getColor(R.color.transparent));
            textNoApps.setTextColor(this.getColor(R.color.white80));
            noappsfound.setTextColor(this.getColor(R.color.white80));
            bottomNoApps.setTextColor(this.getColor(R.color.white80));
            textview.setTextColor(this.getColor(R.color.white80));
            clearButton.setColorFilter(this.getColor(R.color.white));
            searchVoiceBtn.setColorFilter(this.getColor(R.color.white));
        }
    }

    /**
     * In folder mode the closing transition animation is suppressed.
     */
    @Override
    public void finish() {
        super.finish();
        if (isFolderModeEnabled()) {
            this.overridePendingTransition(0, 0);
        }
    }

    /**
     * Hides the keyboard through the search view's window token and drops its focus. Nothing
     * happens before mSearchView is set.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mSearchView != null) {
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            mSearchView.clearFocus();
        }
    }

    public void invalidateView() {
        AddAppsUtil.invalidateGridView(mGridMain, mAdapter);
        AddAppsUtil.invalidateGridView(mGridUnhideApps, mAdapterUnhideApp);
        AddAppsUtil.invalidateGridView(mGridSearch, mAdapterSearch);
        setSpinnerItems();
        setDoneBtnStatus();
    }

    /**
     * Asks the input method manager through reflection whether a keyboard is showing. A reflection
     * failure, or a missing search view, gives false.
     */
    public boolean isSoftKeyboardShown() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mSearchView != null) {
            try {
                return InputMethodManagerReflection.semIsInputMethodShown(imm);
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Reads the packages off the main thread, then hands the saved state to
     * showAddAppsScrollLayout on the main thread. Exceptions are logged, so the layout is still
     * built, with list possibly still null.
     */
    public void loadApps(final Bundle savedInstanceState) {
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    KnoxLog.d(TAG, "load start time: " + System.currentTimeMillis());

                    list = pkgInstall.getPackagesToInstall(false);                
                    isUnhideLayoutShow = getUnhideApps();

                    KnoxLog.d(TAG, "load end time: " + System.currentTimeMillis());
                } catch (Exception e) {
                    Log.w(TAG, "error in doInBackground in loadApps() ", e);
                }
                return null;

            }

            @Override
            protected void onPostExecute(Void result) {
                showAddAppsScrollLayout(savedInstanceState);
            }

        }.execute();

    }

    /**
     * Only the Done button is handled. The order matters: the flag is set first so that no
     * REFRESH_VIEW reload runs during the install. The screen is kept on and a non-cancelable
     * progress dialog stays up until InstallCompleteReceiver closes the activity.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.knox_app_list_btn_done) {
            try {

                // Skips REFRESH_VIEW handling while the selected apps are being installed
                mIsDoneButtonPressed = true;

                hideSoftKeyboard();

                if (!DesktopModeHelper.isDesktopMode()) {
                    setRequestedOrientation(14);
                }

                getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                dialog.setMessage(getString(R.string.installing));
                dialog.setCancelable(false);
                dialog.show();

                Utils.insideCall = true;
                // The install request is a broadcast restricted to this app's package and sent to
                // the target user. It lists the components of the apps selected in the main
                // adapter.
                final Intent intent = new Intent("com.sec.securefolder.action.INSTALL_APK");
                intent.setPackage("com.samsung.knox.securefolder");
                intent.putExtra(FROM_APP, "SecureFolder");
                intent.putExtra(USER_ID, mCurrentUserId);
                intent.putExtra(PACKAGES, AddAppsUtil.getInstallComponentList(mContext,
                        AddAppsUtil.getSelectedItemList(mAdapter)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendBroadcastAsUser(intent, UserHandleReflection.getUserHandle(mCurrentUserId));

                // Perform unhide all selected apps
                for (final KnoxAppInfo appInfo : AddAppsUtil.getSelectedItemList(mAdapterUnhideApp)) {
                    Utils.unhidePackage(this, appInfo.mPkgName, appInfo.mDbId, mCurrentUserId);
                }
                // The logged value is the total number of selected apps across the main and
                // hidden-app adapters.
                SALogging.getInstance().insertEventLog("220",
                        "2200",
                        AddAppsUtil.getSelectedItemCount(mAdapterUnhideApp) +
                        AddAppsUtil.getSelectedItemCount(mAdapter));
            } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                    | InstantiationException | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException e) {
                Log.w(TAG, "Exception", e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that it applies to the
        // window.
        if (isFolderModeEnabled()) {
            setTheme(R.style.KnoxTranslucentNoTitleBarAddApps);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_apps);
        Intent top = getIntent();
        // A missing extra falls back to user 0.
        mCurrentUserId = top.getIntExtra(USER_ID, 0);
        // A search intent for a user other than the container user closes the activity. finish()
        // only schedules the close, so the rest of onCreate still runs.
        if (Intent.ACTION_SEARCH.equals(top.getAction())) {
            if (!SemPersonaManager.isSecureFolderId(mCurrentUserId)) {
                finish();
            }
        }
        mActivity = this;
        LinearLayout ll = new LinearLayout(this);
        convertView = getLayoutInflater().inflate(R.layout.add_app_scroll_layout, ll, false);
        mKnoxAddAppsLayout = (RelativeLayout) findViewById(R.id.knox_add_apps_layout);
        mProgressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        AddAppsUtil.setVisibility(mProgressBar, View.VISIBLE);
        mPM = (SemPersonaManager) getSystemService("persona");
        // pkgInstall supplies the installable-package list to loadApps and refreshAcivity for
        // mCurrentUserId.
        pkgInstall = new PackageInstallManager(this, mPM, mCurrentUserId);
        mGridMain = ((GridView) convertView.findViewById(R.id.knox_app_list));
        mGridUnhideApps = ((GridView) convertView.findViewById(R.id.knox_app_unhide_list));
        mGridSearch = (GridView) convertView.findViewById(R.id.knox_app_list_search);
        mAddAppsLayout = (RelativeLayout) convertView.findViewById(R.id.add_apps_layout);
        mAddAppsLayoutSearch = (RelativeLayout) convertView.findViewById(R.id.add_apps_layout_search);
        mUnhideAppsLayout = (RelativeLayout) convertView.findViewById(R.id.unhide_apps_layout);
        mListEmpty = (RelativeLayout) convertView.findViewById(R.id.emptyView_no_apps);
        mDone = (Button) findViewById(R.id.knox_app_list_btn_done);
        // Done stays hidden until setDoneBtnStatus finds a selection.
        AddAppsUtil.setVisibility(mDone, View.GONE);
        mContext = this;
        mScrollLinearLayoutFromActivity = (LinearLayout) findViewById(R.id.scroll_layout_add_apps_activity);
        mScrollView = new ScrollEditApps(getApplicationContext());
        RelativeLayout relativeView = new RelativeLayout(this);
        View noAppsView = getLayoutInflater().inflate(R.layout.add_apps_no_apps_layout,
                relativeView, false);
        noAppsLayout = (RelativeLayout) noAppsView.findViewById(R.id.add_app_no_apps);
        viewNoApps = (PathLineAnimationView) noAppsView.findViewById(R.id.view_no_apps_add_apps);
        bottomNoApps = (TextView) noAppsView.findViewById(R.id.bottom_no_apps_add_apps);
        textNoApps = (TextView) noAppsView.findViewById(R.id.text_no_apps_add_apps);
        noResultFoundLinearLayout = (LinearLayout) convertView.findViewById(R.id.no_result_found);
        mScrollLinearLayoutToAdd = (LinearLayout) convertView.findViewById(R.id.scroll_layout_add_apps);
        noappsfound = (TextView) convertView.findViewById(R.id.no_result_found_tv);
        viewNoApps.setSVG(R.raw.securefolder_no_item);

        isOrientationSupported = CommonUtils.isLauncherOrientationSupported();

        CommonUtils.setOrientation(mActivity);

        mSearchLayout = (RelativeLayout) findViewById(R.id.search_layout);

        mSearchView = (SearchView) findViewById(R.id.search_app_input);

        // SearchView's inner views have no public IDs, so the framework IDs are looked up by name
        // at runtime.
        int id = mSearchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);

        textview = (TextView) mSearchView.findViewById(id);
        mSearchView.onActionViewExpanded();
        mSearchView.clearFocus();
        mSearchView.setOnQueryTextListener(this);

        StringBuilder strBuilder = new StringBuilder();
        if (textview != null) {
            // The options string becomes
            // "disableEmoticonInput=true;disableVoiceInput=true;disableImage=true".
            strBuilder.append(EMOTICON_OFF).append(";").append(VOICEINPUT_OFF)
                    .append(";").append(DISABLE_IMAGE_FLAG);
            textview.setPrivateImeOptions(strBuilder.toString());
            textview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        SALogging.getInstance().insertEventLog("220",
                                "2201");
                    }
                }
            });
        }
        // Binding the searchable info to this component lets a submitted query come back here as
        // ACTION_SEARCH through onNewIntent.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo searchableInfo = searchManager.getSearchableInfo(new ComponentName(this,
                AppChooserActivity.class));
        mSearchView.setSearchableInfo(searchableInfo);

        int closeButtonId = mSearchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_close_btn", null, null);

        int voiceButtonId = mSearchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_voice_btn", null, null);

        clearButton = (ImageView) mSearchView.findViewById(closeButtonId);

        try {
            searchEditText = Class.forName("android.widget.SearchView$SearchAutoComplete").cast(
                    mSearchView.findViewById(id));
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "Exception", e);
        }

        searchVoiceBtn = (ImageView) mSearchView.findViewById(voiceButtonId);

        // The search controls stay disabled until showAddAppsScrollLayout has the grids ready.
        setSearchViewEnabled(false);
        mWindow = getWindow();
        mSubtitle = (TextView) convertView.findViewById(R.id.sub_title);
        mSubtitleSearch = (TextView) convertView.findViewById(R.id.sub_title_search);
        mSubtitleUnhideApps = (TextView) convertView.findViewById(R.id.sub_title_unhide_apps);

        // On a fresh launch the search subtitle is reset and the search layout hidden. After a
        // rotation, the previous search state is kept.
        if (!getIntent().getBooleanExtra("is_device_rotated", false)) {
            setFoundAppsCount(-1);
        }

        if (mSubtitle != null) {
            AddAppsUtil.setVisibility(mSubtitle, View.VISIBLE);

            // The subtitle text depends on device type, with the VZW check taking precedence over
            // the tablet check.
            if (CommonUtils.isVZWPhone()) {
                mSubtitle.setText(R.string.add_apps_subtitle_vzw);
            } else if (CommonUtils.isTablet()) {
                mSubtitle.setText(R.string.add_apps_subtitle_tablet);
            } else {
                mSubtitle.setText(R.string.add_apps_subtitle_phone);
            }
        }

        AddAppsUtil.setVisibility(mSubtitleSearch, View.VISIBLE);
        AddAppsUtil.setVisibility(mSubtitleUnhideApps, View.GONE);
        mGridMain.setBackgroundColor(getColor(R.color.white));
        mGridUnhideApps.setBackgroundColor(getColor(R.color.white));
        mGridSearch.setBackgroundColor(getColor(R.color.white));

        dialog = new ProgressDialog(new ContextThemeWrapper(this,
                android.R.style.Theme_DeviceDefault_Light));

        mDone.setOnClickListener(this);

        // The PLAYSTORE_PACKAGE button appears only when that package is enabled and passes
        // Utils.isVerified for this user. The GALAXYSTORE_PACKAGE button below only needs the
        // package to be enabled.
        if (CommonUtils.isPackageEnabled(PLAYSTORE_PACKAGE, mCurrentUserId)
                && Utils.isVerified(PLAYSTORE_PACKAGE, mCurrentUserId)) {
            mPlaystoreLayout = (LinearLayout) convertView.findViewById(R.id.playstore_layout);
            mPlaystoreButton = (LinearLayout) convertView.findViewById(R.id.playstore_button);
            mPlaystoreImg = (ImageView) convertView.findViewById(R.id.playstore_image);
            if (mPlaystoreLayout != null) {
                AddAppsUtil.setVisibility(mPlaystoreLayout, View.VISIBLE);
                EXPAND_CONTENT_DESCRIPTION = getResources().getString(
                        R.string.button_description,
                        getResources().getString(R.string.download_from_playstore));
                mPlaystoreLayout.setContentDescription(EXPAND_CONTENT_DESCRIPTION);

                mPlaystoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddAppsUtil.openPlaystore(mActivity, mCurrentUserId);
                        SALogging.getInstance().insertEventLog("220",
                                "2202");
                    }
                });
            }
            setStoreButtonIcon(mPlaystoreImg, mPlaystoreButton, PLAYSTORE_PACKAGE);
        }

        if (CommonUtils.isPackageEnabled(GALAXYSTORE_PACKAGE, mCurrentUserId)) {
            mGalaxystoreLayout = (LinearLayout) convertView.findViewById(R.id.galaxystore_layout);
            mGalaxystoreButton = (LinearLayout) convertView.findViewById(R.id.galaxystore_button);
            mGalaxystoreImg = (ImageView) convertView.findViewById(R.id.galaxystore_image);
            if (mGalaxystoreLayout != null) {
                AddAppsUtil.setVisibility(mGalaxystoreLayout, View.VISIBLE);
                EXPAND_CONTENT_DESCRIPTION = getResources().getString(
                        R.string.button_description,
                        getResources().getString(R.string.download_from_galaxy_apps));
                mGalaxystoreLayout.setContentDescription(EXPAND_CONTENT_DESCRIPTION);

                mGalaxystoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddAppsUtil.openGalaxystore(mActivity, mCurrentUserId);
                        SALogging.getInstance().insertEventLog("220",
                                "2203");
                    }
                });
            }
            setStoreButtonIcon(mGalaxystoreImg, mGalaxystoreButton, GALAXYSTORE_PACKAGE);
        }

        // A single receiver handles the install results and refresh requests. It is registered
        // once here and unregistered in onDestroy.
        if (mInstallCompleteReceiver == null) {
            mInstallCompleteReceiver = new InstallCompleteReceiver();
            IntentFilter installCompleteIntFilter = new IntentFilter();
            installCompleteIntFilter.addAction("com.samsung.knox.securefolder.APP_INSTALLED");
            installCompleteIntFilter.addAction("com.samsung.knox.securefolder.APP_INSTALLATION_INCOMPLETE");
            installCompleteIntFilter.addAction("com.samsung.knox.securefolder.REFRESH_VIEW");
            registerReceiver(mInstallCompleteReceiver, installCompleteIntFilter);
        }

        // The content is nested as convertView's scroll layout inside mScrollView, which sits
        // inside the activity's scroll container.
        mScrollView.addView(mScrollLinearLayoutToAdd);
        SemScrollViewMembersKt.semSetGoToTopEnabled(mScrollView, true);

        AddAppsUtil.setVisibility(mSearchLayout, View.VISIBLE);

        mSelected = (TextView) findViewById(R.id.selected_item);
        AddAppsUtil.setVisibility(mSelected, View.VISIBLE);

        if (mScrollLinearLayoutFromActivity != null) {
            mScrollLinearLayoutFromActivity.addView(mScrollView);

            // After layout, the main section fills the container below the store header. For
            // example, 1800 − 152 gives 1648px. The no-result view also subtracts the subtitle
            // margin and the height of whichever subtitle exists.
            mScrollLinearLayoutFromActivity.post(new Runnable() {
                @Override
                public void run() {
                    if (mScrollLinearLayoutFromActivity != null && mAddAppsLayout != null) {

                        LinearLayout.LayoutParams widgetlayout = (LinearLayout.LayoutParams) mAddAppsLayout
                                .getLayoutParams();

                        int toolbarHeight = 0;
                        toolbarHeight = getPlaystoreAdjustmentHeight() + 0;

                        widgetlayout.height = mScrollLinearLayoutFromActivity.getHeight()
                                               - toolbarHeight ;
                        mAddAppsLayout.setLayoutParams(widgetlayout);

                        mAddAppsLayout.setGravity(Gravity.CENTER);
                        mAddAppsLayout.requestLayout();
                        KnoxLog.d(TAG, "mAddAppsLayout");
                    }

                    if (mScrollLinearLayoutFromActivity != null && noResultFoundLinearLayout != null) {

                        RelativeLayout.LayoutParams noresultlayout = (RelativeLayout.LayoutParams) noResultFoundLinearLayout
                                .getLayoutParams();
                        int toolBarHeight = getPlaystoreAdjustmentHeight()
                                + 0 + getResources().getDimensionPixelSize(R.dimen.add_apps_subtitle_layout_margin_top);

                        if (mSubtitle != null) {
                            toolBarHeight += mSubtitle.getHeight();
                        } else if (mSubtitleSearch != null) {
                            toolBarHeight += mSubtitleSearch.getHeight();
                        }

                        noresultlayout.height = mScrollLinearLayoutFromActivity.getHeight() - toolBarHeight;
                        noResultFoundLinearLayout.setLayoutParams(noresultlayout);
                        noResultFoundLinearLayout.setGravity(Gravity.CENTER);
                        noResultFoundLinearLayout.requestLayout();
                        KnoxLog.d(TAG, "noResultFoundLinearLayout");
                    }
                }
            });
        }
        
        View view = findViewById(mSearchView.getContext()
                .getResources().getIdentifier("android:id/search_plate", null, null));
        if (isFolderModeEnabled()) {
            Log.d(TAG, "Folder Mode");
            view.setBackgroundResource(R.drawable.bg_standard_rounded);
            if (mPlaystoreButton != null) {
                mPlaystoreButton.getBackground().setAlpha(51);
            }
            if (mGalaxystoreButton != null) {
                mGalaxystoreButton.getBackground().setAlpha(51);
            }
            standardModeChanges();
        } else {
            Log.d(TAG, "Launcher Mode");
            view.setBackgroundResource(R.drawable.bg_white_rounded);
        }

        // The grids cannot take focus until loading finishes.
        mGridMain.setFocusable(false);
        mGridSearch.setFocusable(false);
        mGridUnhideApps.setFocusable(false);

        // Loading is asynchronous, so onCreate returns before the adapters exist.
        loadApps(savedInstanceState);
        initView();

    }

    /**
     * The receivers are set to null after unregistering, so a later call never unregisters one
     * twice.
     */
    @Override
    protected void onDestroy() {
        hideSoftKeyboard();
        super.onDestroy();
        KnoxLog.d(TAG, "onDestroy();");
        saveRotationState();

        if (mInstallCompleteReceiver != null) {
            unregisterReceiver(mInstallCompleteReceiver);
            mInstallCompleteReceiver = null;
        }

        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * The search key, and Ctrl+F, move focus to the search view. An F key without Ctrl is still
     * consumed and produces nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ctrlPressed = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_SEARCH:
            AddAppsUtil.searchViewRequestFocus(mSearchView);
            return true;

        case KeyEvent.KEYCODE_F:
            ctrlPressed = event.isCtrlPressed();
            if (ctrlPressed) {
                AddAppsUtil.searchViewRequestFocus(mSearchView);
            }
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * A query that comes back through the search intent is written into the search view without
     * being submitted again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if(mSearchView != null) {
                mSearchView.setQuery(query, false);
            }
        }
    }

    /**
     * Records keyboard visibility and snapshots the current selections, so refreshAcivity can keep
     * them.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Remember the keyboard state to handle the SearchView focus upon onResume()
        if (isSoftKeyboardShown()) {
            mIskeyboardShowed = true;
        } else {
            mIskeyboardShowed = false;
        }

        mListSelectedAppInfoAdd = AddAppsUtil.getSelectedItemList(mAdapter);
        mListSelectedAppInfoHide = AddAppsUtil.getSelectedItemList(mAdapterUnhideApp);
    }

    /**
     * Each text change filters the search adapter. Returning false keeps SearchView's default
     * handling.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        AddAppsUtil.queryFilter(mActivity, searchFirstTime, newText, mAdapterSearch);
        return false;
    }

    /**
     * Returning false lets SearchView perform its default submit action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        AddAppsUtil.queryFilter(mActivity, searchFirstTime, query, mAdapterSearch);
        return false;
    }

    /**
     * Clearing the flag allows REFRESH_VIEW reloads again after returning from an install attempt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsDoneButtonPressed = false;
        if (mIskeyboardShowed) {
            mSearchView.clearFocus();
        }

        // Registered once. The container-finish broadcast closes this activity; a home-key
        // system-dialog close is only logged.
        if (mBroadcastReceiver == null) {
            mFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            mFilter.addAction("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH");

            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String reason;
                    String action = intent.getAction();
                    if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                        reason = intent.getStringExtra("reason");
                        if ("homekey".equals(reason)) {
                            KnoxLog.d(TAG, "ACTION_CLOSE_SYSTEM_DIALOGS: KEYCODE_HOME" );
                        }
                    } else if ("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH".equals(action)) {
                        finish();
                    }
                }
            };
            registerReceiver(mBroadcastReceiver, mFilter);
        }
        // Gives Done a visible background when the system button-background setting is on.
        if (CommonUtils.isEnabledShowBtnBg(this)) {
            mDone.setBackground(getDrawable(R.drawable.tw_btn_background_material_light));
        }

        SALogging.getInstance().insertScreenLog("220");
    }

    /**
     * Saves the main and hidden-app selections and the search adapter's filtered list under their
     * keys. super runs inside the try, after the lists are written.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        try {
            Log.w(TAG, "onSaveInstanceState/mIsEditMode : ");
            BundleReflection.putParcelableList(savedInstanceState, KEY_LIST_SELECTED_APP_INFO_ADD,
                    AddAppsUtil.getSelectedItemList(mAdapter));
            BundleReflection.putParcelableList(savedInstanceState,
                    KEY_LIST_SELECTED_APP_INFO_HIDE, AddAppsUtil.getSelectedItemList(mAdapterUnhideApp));
            if (mAdapterSearch != null) {
                BundleReflection.putParcelableList(savedInstanceState,
                        KEY_LIST_SELECTED_APP_INFO_SEARCH, mAdapterSearch.getFilteredList());
            }
            super.onSaveInstanceState(savedInstanceState);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            Log.w(TAG, "Exception", e);
        }
    }

    /**
     * Also called from onDestroy; running it here records the rotation flag before the activity is
     * torn down.
     */
    @Override
    protected void onStop() {
        saveRotationState();
        super.onStop();
    }

    /**
     * Moves the selections made in search back into the two main adapters. The first segregateList
     * call takes the search selections and listUnhideApps and yields the hidden-app selections.
     * The second call takes that result and the search selections and yields the main-adapter
     * selections. Both adapters are then redrawn and the counter updated.
     */
    public void setAdaptersAfterSearchClear() {
        // Splitting search adapters to check with unhide and main adapter
        List<KnoxAppInfo> listSelectedSearch = AddAppsUtil.getSelectedItemList(mAdapterSearch);
        List<KnoxAppInfo> listSelectedSearchHide = new ArrayList<KnoxAppInfo>();

        listSelectedSearchHide = AddAppsUtil.segregateList(
                listSelectedSearch, listUnhideApps, listSelectedSearchHide);

        List<KnoxAppInfo> listSelectedSearchAdd =
                AddAppsUtil.segregateList(listSelectedSearchHide, listSelectedSearch, listSelectedSearch);

        // Setting selected item from searching
        mAdapterUnhideApp.setSelectedInstallApps(listSelectedSearchHide);
        mAdapter.setSelectedInstallApps(listSelectedSearchAdd);

        mAdapter.notifyDataSetChanged();
        mAdapterUnhideApp.notifyDataSetChanged();
        setSpinnerItems();
    }

    // method to enable/disable the Done button
    protected void setDoneBtnStatus() {
        // Done is hidden and disabled only when none of the three adapters has a selection.
        if (AddAppsUtil.getSelectedItemCount(mAdapter) == 0
                && AddAppsUtil.getSelectedItemCount(mAdapterUnhideApp) == 0
                && AddAppsUtil.getSelectedItemCount(mAdapterSearch) == 0) {
            AddAppsUtil.enableDone(mDone, false, View.GONE);
        } else {
            AddAppsUtil.enableDone(mDone, true, View.VISIBLE);
        }
    }

    /**
     * Passing −1 resets the search subtitle and leaves search mode. Any other count is appended in
     * the default locale's format; for example, 1234 in a US locale gives "subtitle (1,234)".
     */
    public void setFoundAppsCount(int pkgCount) {
        if (pkgCount == -1) {
            mSubtitleSearch.setText(getResources().getString(R.string.add_apps_subtitle_search));
            showSearchLayout(false);
        } else if (mSubtitleSearch != null) {
            String subTitle = getResources().getString(R.string.add_apps_subtitle_search);
            String number = NumberFormat.getInstance(Locale.getDefault()).format(pkgCount);
            mSubtitleSearch.setText(subTitle + " (" + number + ")");
            AddAppsUtil.setVisibility(mSubtitleSearch, View.VISIBLE);
        }
    }

    /**
     * The counter sums the main and hidden-app selections only; search selections are not counted.
     */
    public void setSpinnerItems() {
        setTextSelected(AddAppsUtil.getSelectedItemCount(mAdapter) + 0
                + AddAppsUtil.getSelectedItemCount(mAdapterUnhideApp));
        setDoneBtnStatus();
    }

    /**
     * Shows "selected/total", where the total spans both adapters. For example, 3 of 10 reads
     * "3/10", or "10/3" in right-to-left layouts.
     */
    public void setTextSelected(int selectedItemCount) {
        if (mSelected != null) {
            final NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
            int TotalItemCount = AddAppsUtil.getTotalAppCount(mAdapter)
                    + AddAppsUtil.getTotalAppCount(mAdapterUnhideApp);

            if (CommonUtils.isLayoutRtl(mContext)) {
                mSelected.setText(format.format(TotalItemCount) + "/"
                        + format.format(selectedItemCount));
            } else {
                mSelected.setText(format.format(selectedItemCount) + "/"
                        + format.format(TotalItemCount));
            }
        }
    }

    /**
     * true swaps the main and hidden-app sections for the search grid; false restores them and
     * scrolls back to the top.
     */
    public void showSearchLayout(boolean status) {
        if (status) {
            queryInProgress = true;
            AddAppsUtil.setVisibility(mAddAppsLayout, View.GONE);
            showUnhideLayout(false);
            AddAppsUtil.setVisibility(mAddAppsLayoutSearch, View.VISIBLE);
        } else {
            queryInProgress = false;
            // After a rotation, the first exit from search rebuilds the main and hidden-app
            // adapters from the current lists and rebinds the grids. The flag is removed so this
            // happens only once.
            if (getIntent().getBooleanExtra("is_device_rotated", false)) {
                getIntent().removeExtra("is_device_rotated");

                mAdapter = new InstallableAppListAdapter(this, list);
                mAdapterUnhideApp = new InstallableAppListAdapter(this, listUnhideApps);

                AddAppsUtil.initializeGrids(mContext, mGridMain, mAdapter, mActivity, true);
                AddAppsUtil.initializeGrids(mContext, mGridUnhideApps, mAdapterUnhideApp,
                        mActivity, false);
            }
            AddAppsUtil.setVisibility(mAddAppsLayout, View.VISIBLE);
            showUnhideLayout(isUnhideLayoutShow);
            AddAppsUtil.setVisibility(mAddAppsLayoutSearch, View.GONE);
        }
        if (mScrollView != null) {
            mScrollView.scrollTo(0, 0);
        }

    }

    /**
     * Requests the keyboard for the search view when it exists.
     */
    public void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mSearchView != null) {
            imm.showSoftInput(mSearchView, 0);
        }

    }

    /**
     * Handles the three broadcasts registered in onCreate. On APP_INSTALLED, each app selected in
     * the main adapter is added for the user before the activity closes. On
     * APP_INSTALLATION_INCOMPLETE, the activity just closes.
     */
    private class InstallCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.samsung.knox.securefolder.APP_INSTALLED")) {
                KnoxLog.d(TAG, "App Installation Complete - Inside App Chooser Activity !!");
                List<KnoxAppInfo> appInfoList = AddAppsUtil.getSelectedItemList(mAdapter);
                for (KnoxAppInfo appInfo : appInfoList) {
                    Utils.addPackage(context, appInfo.mPkgName, mCurrentUserId, true);
                }
                finishActivityOnRecieve(mSearchView, dialog);

            } else if (intent.getAction().equals("com.samsung.knox.securefolder.APP_INSTALLATION_INCOMPLETE")) {
                KnoxLog.d(TAG, "APP_INSTALLATION_INCOMPLETE");
                finishActivityOnRecieve(mSearchView, dialog);

            } else if (intent.getAction().equals("com.samsung.knox.securefolder.REFRESH_VIEW")) {
                // A missing REFRESH_TARGET defaults to 0, which never refreshes. A reload needs
                // the 2 bit set, no Done press in progress and the first load finished.
                int target = intent.getIntExtra("REFRESH_TARGET", 0);
                KnoxLog.d(TAG, "REFRESH_VIEW App refreshAppChooseractivity : " + target);
                if ((target & 2) != 0
                        && !mIsDoneButtonPressed && !mInitialLaunch) {
                    refreshAcivity();
                }
            }
        }
    }

}
