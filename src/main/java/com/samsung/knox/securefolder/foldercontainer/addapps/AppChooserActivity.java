/*
 * Shows a screen for picking apps for the user id passed in the "userid" extra, with three grids:
 * installable packages, hidden items that can be unhidden, and a search grid covering both.
 * onCreate wires the views, most of them from an inflated scroll layout, then loadApps fetches the
 * two lists on a background AsyncTask. showAddAppsScrollLayout then builds the three
 * InstallableAppListAdapter instances on the main thread, so mAdapter, mAdapterUnhideApp and
 * mAdapterSearch stay null until that runs. Selections live in those adapters and are copied into
 * the mListSelectedAppInfo fields and the saved Bundle, so refreshes and recreations can reapply
 * them. Done unhides the selected hidden items and broadcasts an install request, and
 * InstallCompleteReceiver later closes the screen.
 */
package com.samsung.knox.securefolder.foldercontainer.addapps;

import android.widget.SemScrollViewMembersKt;
import android.widget.ListAdapter;
import android.view.inputmethod.reflection.InputMethodManagerReflection;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.reflection.BundleReflection;
import android.os.reflection.UserHandleReflection;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.reflection.SearchViewReflection;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.AppState;
import com.samsung.knox.securefolder.foldercontainer.DeviceProfile;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.foldercontainer.PackageInstallManager;
import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.foldercontainer.util.KnoxShortcutUtil;
import com.samsung.knox.securefolder.foldercontainer.util.ScrollEditApps;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.lang.reflect.InvocationTargetException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppChooserActivity extends Activity implements View.OnClickListener, SearchView.OnQueryTextListener {

    private static final String TAG = "AppChooserActivity";
    /**
     * Intent extra key for the target user id, read in onCreate and sent again in the install
     * broadcast built by onClick.
     */
    private static final String USER_ID = "userid";
    /**
     * This key and PACKAGES name the extras of the install broadcast sent when Done is pressed.
     */
    private static final String FROM_APP = "from_app";
    private static final String PACKAGES = "packages";
    private static final String PLAYSTORE_PACKAGE = "com.android.vending";
    private static final String GALAXYSTORE_PACKAGE = "com.sec.android.app.samsungapps";
    private static final String VOICEINPUT_OFF = "disableVoiceInput=true";
    private static final String DISABLE_IMAGE_FLAG = "disableImage=true";
    private static final String EMOTICON_OFF = "disableEmoticonInput=true";
    /**
     * Intent extra that saveRotationState puts on this activity's own intent while it is being
     * recreated by a configuration change.
     */
    private static final String ROTATED_DEVICE = "is_device_rotated";
    /**
     * Bundle keys for the three selection lists; the search key stores
     * mAdapterSearch.getFilteredList() rather than a selected-item list.
     */
    private static final String KEY_LIST_SELECTED_APP_INFO_ADD = "list_selected_app_info_app";
    private static final String KEY_LIST_SELECTED_APP_INFO_HIDE = "list_selected_app_info_hide";
    private static final String KEY_LIST_SELECTED_APP_INFO_SEARCH = "list_selected_app_info_search";
    /**
     * True while the search grid is shown and false once the normal grids are restored by
     * showSearchLayout; refreshAcivity reads it to keep the unhide section hidden during a search.
     * Being static, it is shared by every instance of this activity.
     */
    public static boolean queryInProgress = false;
    /**
     * Installable packages from pkgInstall.getPackagesToInstall(false); written on a background
     * thread in loadApps and refreshAcivity and read on the main thread in their onPostExecute.
     */
    private List<KnoxAppInfo> list;
    private PackageInstallManager pkgInstall;
    private InstallableAppListAdapter mAdapter;
    private AppChooserActivity mActivity;
    private TextView textNoApps;
    private TextView bottomNoApps;
    private GridView mGridMain;
    protected GridView mGridSearch;
    private GridView mGridUnhideApps;
    private View convertView;
    private LinearLayout mScrollLinearLayoutFromActivity;
    private LinearLayout mScrollLinearLayoutToAdd;
    private ScrollEditApps mScrollView;
    private RelativeLayout mListEmpty;
    private ProgressDialog dialog;
    private int mCurrentUserId;
    /**
     * Holds only the newest refresh task, so refreshAcivity can cancel one that is still running
     * before starting another.
     */
    private AsyncTask<Void, Integer, Void> refreshAsyncTask;
    private SemPersonaManager mPM;
    private RelativeLayout mKnoxAddAppsLayout;
    private LinearLayout mPlaystoreLayout;
    private LinearLayout mPlaystoreButton;
    private ImageView mPlaystoreImg;
    private RelativeLayout noAppsLayout;
    private ProgressBar mProgressBar;
    private IntentFilter mFilter;
    private LinearLayout mGalaxystoreLayout;
    private LinearLayout mGalaxystoreButton;
    private ImageView mGalaxystoreImg;
    private RelativeLayout mAddAppsLayout;
    private RelativeLayout mAddAppsLayoutSearch;
    private RelativeLayout mUnhideAppsLayout;
    /**
     * Merged search source built by AddAppsUtil.getListToSearch from list and listUnhideApps; the
     * previous value is passed back in as its third argument.
     */
    private List<KnoxAppInfo> listToSearch = new ArrayList<>();
    private LinearLayout noResultFoundLinearLayout;
    private TextView noappsfound;
    private Context mContext;
    /**
     * Hidden items from the AppState model; getUnhideApps skips the query in launcher mode, so
     * there it keeps its earlier value, empty at first.
     */
    private List<KnoxAppInfo> listUnhideApps = new ArrayList<>();
    private TextView mSubtitle, mSubtitleSearch, mSubtitleUnhideApps, mSelected, mCancel, mDone;
    private LinearLayout mEditBar;
    private boolean isOrientationSupported = false;
    private TextView textview;
    private InstallCompleteReceiver mInstallCompleteReceiver = null;
    private BroadcastReceiver mBroadcastReceiver = null;
    /**
     * Result of getUnhideApps: true only when listUnhideApps holds at least one item.
     */
    private boolean isUnhideLayoutShow = false;
    private InstallableAppListAdapter mAdapterUnhideApp;
    private SearchView mSearchView;
    /**
     * These three snapshots are filled in onPause (add and hide) and restoreListSelectedAppInfo
     * (all three), and refreshAcivity reapplies them once the lists reload.
     */
    private List<KnoxAppInfo> mListSelectedAppInfoAdd;
    private List<KnoxAppInfo> mListSelectedAppInfoHide;
    private List<KnoxAppInfo> mListSelectedAppInfoSearch;
    /**
     * The SearchView's inner text field, obtained by a reflective cast and held as Object so it
     * can be passed to SearchViewReflection.setEnabled; stays null if that class lookup fails.
     */
    private Object searchEditText;
    private InstallableAppListAdapter mAdapterSearch;
    /**
     * Passed to AddAppsUtil.queryFilter on every query; nothing in this class changes it.
     */
    private boolean searchFirstTime = true;
    private RelativeLayout mSearchLayout;
    private ImageView clearButton;
    /**
     * True until the first showAddAppsScrollLayout completes; REFRESH_VIEW broadcasts are ignored
     * while it is true, because the adapters refreshAcivity updates do not exist yet.
     */
    private boolean mInitialLaunch = true;
    /**
     * Restored from the "show_keyboard" Bundle flag; onResume gives the search view focus when it
     * is true and clears focus otherwise.
     */
    private boolean mIskeyboardShowed = false;
    private Window mWindow;
    /**
     * Set by Done and cleared in onResume; while set, REFRESH_VIEW broadcasts do not reload the
     * lists under a pending install.
     */
    private boolean mIsDoneButtonPressed = false;
    /**
     * Reused for both store layouts, so when both stores are enabled it ends up holding the second
     * store's description.
     */
    private String EXPAND_CONTENT_DESCRIPTION;
    /**
     * Builds the screen in a fixed order. setSearchbar must run before standardModeChanges, which
     * recolors textview and clearButton, and mSelected must be found before standardModeChanges
     * colors it. Receivers and store buttons are set up next. loadApps starts last, so the
     * adapters are created asynchronously after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_apps);

        Intent intent = getIntent();
        // Falls back to user 0 when the extra is missing.
        mCurrentUserId = intent.getIntExtra(USER_ID, 0);

        // A search intent is accepted only for a user id that SemPersonaManager reports as a
        // secure folder; otherwise the activity finishes.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            if (!SemPersonaManager.isSecureFolderId(mCurrentUserId)) {
                finish();
            }
        }
        mActivity = this;



        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a throwaway LinearLayout parent and attachToRoot false, so it gets
        // LinearLayout layout params without being attached; most views below are looked up in it
        // rather than in the activity layout.
        convertView = (View) inflater.inflate(R.layout.add_app_scroll_layout, new LinearLayout(this), false);

        mKnoxAddAppsLayout = (RelativeLayout) findViewById(R.id.knox_add_apps_layout);

        mProgressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        // The progress bar stays visible until showAddAppsScrollLayout hides it after loading.
        AddAppsUtil.setVisibility(mProgressBar, View.VISIBLE);

        // PackageInstallManager is bound to this user id, and loadApps and refreshAcivity ask it
        // for the installable packages.
        mPM = (SemPersonaManager)getSystemService("persona");
        pkgInstall = new PackageInstallManager(AppChooserActivity.this, mPM, mCurrentUserId);

        mGridMain = (GridView) convertView.findViewById(R.id.knox_app_list);
        mGridUnhideApps = (GridView) convertView.findViewById(R.id.knox_app_unhide_list);
        mGridSearch = (GridView) convertView.findViewById(R.id.knox_app_list_search);
        mAddAppsLayout = (RelativeLayout) convertView.findViewById(R.id.add_apps_layout);
        mAddAppsLayoutSearch = (RelativeLayout) convertView.findViewById(R.id.add_apps_layout_search);
        mUnhideAppsLayout = (RelativeLayout) convertView.findViewById(R.id.unhide_apps_layout);
        mListEmpty = (RelativeLayout) convertView.findViewById(R.id.emptyView_no_apps);
        mDone = (TextView) findViewById(R.id.knox_app_list_btn_done);
        mCancel = (TextView) findViewById(R.id.cancel_button);
        mEditBar = (LinearLayout) findViewById(R.id.edit_bar);
        mContext = this;
        // DeviceProfile is refreshed here; its maxGridXCount is later used as the column count in
        // adjustHeightofGridViewAddApps.
        DeviceProfile.update(mContext);
        mScrollLinearLayoutFromActivity = (LinearLayout) findViewById(R.id.scroll_layout_add_apps_activity);
        mScrollView = new ScrollEditApps(getApplicationContext());

        LayoutInflater inflaterNoApps = getLayoutInflater();
        View convertViewNoApps = (View)inflaterNoApps.inflate(R.layout.add_apps_no_apps_layout, new RelativeLayout(this), false);
        noAppsLayout = (RelativeLayout) convertViewNoApps.findViewById(R.id.add_app_no_apps);
        bottomNoApps = (TextView) convertViewNoApps.findViewById(R.id.bottom_no_apps_add_apps);
        textNoApps = (TextView) convertViewNoApps.findViewById(R.id.text_no_apps_add_apps);
        CommonUtils.setMaxFontScale(this, textNoApps);
        CommonUtils.setMaxFontScale(this, bottomNoApps);
        noResultFoundLinearLayout = (LinearLayout) convertView.findViewById(R.id.no_result_found);

        mScrollLinearLayoutToAdd = (LinearLayout) convertView.findViewById(R.id.scroll_layout_add_apps);
        noappsfound = (TextView) convertView.findViewById(R.id.no_result_found_tv);
        isOrientationSupported = CommonUtils.isLauncherOrientationSupported();
        CommonUtils.setOrientation(mActivity);
        mWindow = getWindow();
        // Must run before standardModeChanges and before the clearButton and searchEditText are
        // used, because it is where they are assigned.
        setSearchbar();

        mSubtitle = (TextView) convertView.findViewById(R.id.sub_title);
        mSubtitleSearch = (TextView) convertView.findViewById(R.id.sub_title_search);
        mSubtitleUnhideApps = (TextView) convertView.findViewById(R.id.sub_title_unhide_apps);
        // -1 is the reset value: the search subtitle gets its plain text and
        // showSearchLayout(false) shows the normal grids instead of the search grid.
        setFoundAppsCount(-1);
        if (mSubtitle != null) {
            AddAppsUtil.setVisibility(mSubtitle, View.VISIBLE);
            // The subtitle text is chosen by device type, with the first matching check winning.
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

        // The dialog uses a device-default themed context; onClick shows it during installs and it
        // is dismissed when the activity closes on an install result or a container-finish
        // broadcast.
        dialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));

        mDone.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // The first store's controls are shown only when its package is both enabled for this user
        // and accepted by Utils.isVerified; the second store below only needs to be enabled.
        if (CommonUtils.isPackageEnabled(PLAYSTORE_PACKAGE, mCurrentUserId)
                && Utils.isVerified(PLAYSTORE_PACKAGE,mCurrentUserId)) {
            mPlaystoreLayout = (LinearLayout) convertView.findViewById(R.id.playstore_layout);
            mPlaystoreButton = (LinearLayout) convertView.findViewById(R.id.playstore_button);
            mPlaystoreImg = (ImageView) convertView.findViewById(R.id.playstore_image);
            if (mPlaystoreLayout != null) {
                AddAppsUtil.setVisibility(mPlaystoreLayout, View.VISIBLE);
                // The content description is the button_description format string filled with the
                // store's label.
                EXPAND_CONTENT_DESCRIPTION = getResources().getString(R.string.button_description, getResources().getString(R.string.download_from_playstore));
                mPlaystoreLayout.setContentDescription(EXPAND_CONTENT_DESCRIPTION);
                mPlaystoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddAppsUtil.openPlaystore(mActivity,mCurrentUserId);
                        SALogging.getInstance().insertEventLog("220", "2202");
                    }
                });
            }
            // Called even when the layout lookup failed; setStoreButtonIcon checks its views for
            // null itself.
            setStoreButtonIcon(mPlaystoreImg, mPlaystoreButton, PLAYSTORE_PACKAGE);
        }
        if (CommonUtils.isPackageEnabled(GALAXYSTORE_PACKAGE, mCurrentUserId)) {
            mGalaxystoreLayout = (LinearLayout) convertView.findViewById(R.id.galaxystore_layout);
            mGalaxystoreButton = (LinearLayout) convertView.findViewById(R.id.galaxystore_button);
            mGalaxystoreImg = (ImageView) convertView.findViewById(R.id.galaxystore_image);
            if (mGalaxystoreLayout != null) {
                AddAppsUtil.setVisibility(mGalaxystoreLayout, View.VISIBLE);
                EXPAND_CONTENT_DESCRIPTION = getResources().getString(R.string.button_description, getResources().getString(R.string.download_from_galaxy_apps));
                mGalaxystoreLayout.setContentDescription(EXPAND_CONTENT_DESCRIPTION);
                mGalaxystoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddAppsUtil.openGalaxystore(mActivity,mCurrentUserId);
                        SALogging.getInstance().insertEventLog("220", "2203");
                    }
                });
            }
            setStoreButtonIcon(mGalaxystoreImg, mGalaxystoreButton, GALAXYSTORE_PACKAGE);
        }

        // Registered here and unregistered only in onDestroy, so install results still close the
        // activity while it is stopped.
        if (mInstallCompleteReceiver == null) {
            mInstallCompleteReceiver = new InstallCompleteReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.samsung.knox.securefolder.APP_INSTALLED");
            filter.addAction("com.samsung.knox.securefolder.APP_INSTALLATION_INCOMPLETE");
            filter.addAction("com.samsung.knox.securefolder.REFRESH_VIEW");
            registerReceiver(mInstallCompleteReceiver, filter);
        }

        // mScrollView wraps the inflated content, and go-to-top scrolling is enabled on it.
        mScrollView.addView(mScrollLinearLayoutToAdd);
        SemScrollViewMembersKt.semSetGoToTopEnabled(mScrollView, true);

        AddAppsUtil.setVisibility(mSearchLayout, View.VISIBLE);

        mSelected = (TextView) findViewById(R.id.selected_item);
        AddAppsUtil.setVisibility(mSelected, View.VISIBLE);

        // The sizing is posted to the container's queue so the heights are read after onCreate
        // returns rather than during it. For example, a 1800 px container with a 300 px store
        // adjustment gives mAddAppsLayout a height of 1500 px.
        if (mScrollLinearLayoutFromActivity != null) {
            mScrollLinearLayoutFromActivity.addView(mScrollView);
            mScrollLinearLayoutFromActivity.post(new Runnable() {
                @Override
                public void run() {
                    if (mScrollLinearLayoutFromActivity != null && mAddAppsLayout != null) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAddAppsLayout.getLayoutParams();
                        int mAddAppsLayoutHeight = 0;
                        mAddAppsLayoutHeight += getPlaystoreAdjustmentHeight();
                        lp.height = mScrollLinearLayoutFromActivity.getHeight() - mAddAppsLayoutHeight;
                        mAddAppsLayout.setLayoutParams(lp);
                        mAddAppsLayout.setGravity(Gravity.CENTER);
                        mAddAppsLayout.requestLayout();
                        KnoxLog.d(TAG,"mAddAppsLayout");
                    }
                    // The no-result area is the container minus the store band, the subtitle top
                    // margin and the subtitle height, e.g. 1800 - 300 - 40 - 60 = 1400 px.
                    if (mScrollLinearLayoutFromActivity != null && noResultFoundLinearLayout != null) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) noResultFoundLinearLayout.getLayoutParams();
                        int mNoResultFoundLinearLayoutHeight = 0;
                        mNoResultFoundLinearLayoutHeight += getPlaystoreAdjustmentHeight();
                        mNoResultFoundLinearLayoutHeight += getResources().getDimensionPixelSize(R.dimen.add_apps_subtitle_layout_margin_top);
                        if (mSubtitle != null) {
                            mNoResultFoundLinearLayoutHeight += mSubtitle.getHeight();
                        } else if (mSubtitleSearch != null) {
                            mNoResultFoundLinearLayoutHeight += mSubtitleSearch.getHeight();
                        }
                        lp.height = mScrollLinearLayoutFromActivity.getHeight() - mNoResultFoundLinearLayoutHeight;
                        noResultFoundLinearLayout.setLayoutParams(lp);
                        noResultFoundLinearLayout.setGravity(Gravity.CENTER);
                        noResultFoundLinearLayout.requestLayout();
                        KnoxLog.d(TAG,"noResultFoundLinearLayout");
                    }
                }
            });
        }

        // The grids are unfocusable until loading finishes; showAddAppsScrollLayout makes them
        // focusable again.
        standardModeChanges();
        mGridMain.setFocusable(false);
        mGridSearch.setFocusable(false);
        mGridUnhideApps.setFocusable(false);

        // The saved Bundle is carried into loadApps because selections can only be restored once
        // the adapters exist.
        loadApps(savedInstanceState);

        initView();
    }

    /**
     * True only when the style setting is "FOLDER" and desktop mode is off; finish uses it to
     * suppress the closing animation.
     */
    private boolean isFolderModeEnabled() {
        String mode = Settings.System.getString(getContentResolver(), "KNOX_SETTINGS_KNOX_STYLE");
        if (mode != null && mode.equals("FOLDER") && !DesktopModeHelper.isDesktopMode()) {
            Log.d(TAG, "Folder Mode Enabled");
            return true;
        }
        return false;
    }

    /**
     * True when the style setting is "LAUNCHER"; getUnhideApps then skips loading hidden items.
     */
    private boolean isLauncherModeEnabled() {
        String mode = Settings.System.getString(getContentResolver(), "KNOX_SETTINGS_KNOX_STYLE");
        if (mode != null && mode.equals("LAUNCHER")) {
           Log.d(TAG, "Launcher Mode Enabled");
           return true;
        }
        return false;
    }

    /**
     * Ctrl+F and the search key both move focus to the search field; every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = true;
        switch(keyCode) {
            case KeyEvent.KEYCODE_F : {
                // Ctrl+F focuses the search field
                if (event.isCtrlPressed()) {
                    AddAppsUtil.searchViewRequestFocus(mSearchView);
                }
                break;
            }
            case KeyEvent.KEYCODE_SEARCH: {
                    AddAppsUtil.searchViewRequestFocus(mSearchView);
                break;
            }
            default: {
                consume = super.onKeyDown(keyCode,  event);
            }
        }
        return consume;
    }

    /**
     * Hides the keyboard for the search view's window and clears its focus; does nothing if the
     * search view was never found.
     */
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (mSearchView != null) {
            inputMethodManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            mSearchView.clearFocus();
        }
    }

    public void showSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (mSearchView != null) {
            inputMethodManager.showSoftInput(mSearchView, 0);
        }
    }

    /**
     * Asks the input method manager through reflection whether a keyboard is showing; a reflection
     * failure or a missing search view reports false. onSaveInstanceState uses it to record
     * "show_keyboard".
     */
    public boolean isSoftKeyboardShown(){
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (mSearchView != null) {
            try {
                return InputMethodManagerReflection.semIsInputMethodShown(inputMethodManager);
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Called from showAddAppsScrollLayout after the adapters exist. Each list is restored only if
     * its key is present. The search restore takes both the search list and the add list, so the
     * add list must be restored first. setDoneBtnStatus then updates Done for the restored
     * selections.
     */
    private void restoreListSelectedAppInfo(Bundle savedInstanceState) {
        Log.w(TAG, "restoreListSelectedAppInfo : ");
        if (savedInstanceState.containsKey(KEY_LIST_SELECTED_APP_INFO_ADD)) {
            mListSelectedAppInfoAdd = savedInstanceState.getParcelableArrayList(KEY_LIST_SELECTED_APP_INFO_ADD);
            AddAppsUtil.restoreAdapter(mActivity, mListSelectedAppInfoAdd, mAdapter);
        }
        if (savedInstanceState.containsKey(KEY_LIST_SELECTED_APP_INFO_HIDE)) {
            mListSelectedAppInfoHide = savedInstanceState.getParcelableArrayList(KEY_LIST_SELECTED_APP_INFO_HIDE);
            AddAppsUtil.restoreAdapter(mActivity, mListSelectedAppInfoHide, mAdapterUnhideApp);
        }
        if (savedInstanceState.containsKey(KEY_LIST_SELECTED_APP_INFO_SEARCH)) {
            mListSelectedAppInfoSearch = savedInstanceState.getParcelableArrayList(KEY_LIST_SELECTED_APP_INFO_SEARCH);
            AddAppsUtil.restoreAdapterFilter(mActivity, mListSelectedAppInfoSearch, mListSelectedAppInfoAdd, mAdapterSearch);
        }
        setDoneBtnStatus();
    }

    /**
     * For Done, hidden items are unhidden first, then the selected packages are turned into
     * install groups; an empty result finishes right away. Otherwise the activity stays open
     * behind a non-cancelable dialog until a receiver closes it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.knox_app_list_btn_done) {
            try {
                mIsDoneButtonPressed = true;
                hideSoftKeyboard();
                if (mAdapterUnhideApp != null) {
                    AppState appState = AppState.getInstance();
                    // The selection is copied into a new ArrayList before it is handed to the
                    // model.
                    appState.getModel().unhideApps(new ArrayList<>(mAdapterUnhideApp.getSelectedItemList()));
                }
                // Produces a list of string lists for the selected entries of mAdapter; only this
                // list decides whether an install broadcast is sent.
                ArrayList<ArrayList<String>> installable = AddAppsUtil.getInstallComponentList(mContext, AddAppsUtil.getSelectedItemList(mAdapter));

                if(!installable.isEmpty()){
                   // Orientation is locked, except in desktop mode, and the screen is kept on so
                   // the dialog survives the install wait without recreation or sleep.
                   if (!DesktopModeHelper.isDesktopMode()) {
                       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                   }
                   getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    dialog.setMessage(getString(R.string.installing));
                    dialog.setCancelable(false);
                    dialog.show();
                    Utils.insideCall = true;
                    Intent intent = new Intent("com.sec.securefolder.action.INSTALL_APK");
                    intent.setPackage("com.samsung.knox.securefolder");
                    intent.putExtra(FROM_APP, "SecureFolder");
                    intent.putExtra(USER_ID, mCurrentUserId);
                    intent.putExtra(PACKAGES,installable);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Sent as the target user so the install is handled in that user's space.
                    sendBroadcastAsUser(intent,UserHandleReflection.getUserHandle(mCurrentUserId));
                }

                // The logged value is the total number of selected items in the unhide and main
                // adapters.
                SALogging.getInstance().insertEventLog("220",
                        "2200", AddAppsUtil.getSelectedItemCount(mAdapterUnhideApp) + AddAppsUtil.getSelectedItemCount(mAdapter));

                if (installable.isEmpty()) {
                    Log.d(TAG, "none installable packages");
                    finish();
                }
            } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                    | InstantiationException | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException e) {
                Log.w(TAG, "Exception", e);
            }

        }
        if (v.getId() == R.id.cancel_button) {
            finish();
        }
    }

    /**
     * Shows "selected/total" using locale digits, where the total sums the main and unhide
     * adapters. In RTL layouts the numbers are joined in reverse order, e.g. 3 of 12 gives "12/3"
     * instead of "3/12".
     */
    public void setTextSelected(int itemsSelected) {
        if (mSelected != null) {
            NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
            int totalCount = AddAppsUtil.getTotalAppCount(mAdapter) + AddAppsUtil.getTotalAppCount(mAdapterUnhideApp);
            if (CommonUtils.isLayoutRtl(mContext)) {
                mSelected.setText(nf.format(totalCount) + "/" + nf.format(itemsSelected));
            } else {
                mSelected.setText(nf.format(itemsSelected) + "/" + nf.format(totalCount));
            }
        }
    }

    /**
     * Counts selections in the main and unhide adapters only; search selections are not included.
     */
    public void setSpinnerItems() {
        int selectedItemCount = 0;
        selectedItemCount += AddAppsUtil.getSelectedItemCount(mAdapter);
        selectedItemCount += AddAppsUtil.getSelectedItemCount(mAdapterUnhideApp);
        setTextSelected(selectedItemCount);
    }

    /**
     * Redraws all three grids, then refreshes the counter and the Done state; refreshAcivity calls
     * it after the lists reload.
     */
    public void invalidateView() {
        AddAppsUtil.invalidateGridView(mGridMain, mAdapter);
        AddAppsUtil.invalidateGridView(mGridUnhideApps, mAdapterUnhideApp);
        AddAppsUtil.invalidateGridView(mGridSearch, mAdapterSearch);
        setSpinnerItems();
        setDoneBtnStatus();
    }

    /**
     * -1 resets the subtitle and leaves search mode. Any other count is appended, e.g. 5 gives
     * "<subtitle> (5)", formatted with locale digits.
     */
    public void setFoundAppsCount(int appscount) {
        if(appscount == -1) {
            mSubtitleSearch.setText(getResources().getString(R.string.add_apps_subtitle_search));
            showSearchLayout(false);
        } else if (mSubtitleSearch != null) {
            String defaultTextToDisplay = getResources().getString(R.string.add_apps_subtitle_search);
            String convertedText = NumberFormat.getInstance(Locale.getDefault()).format(appscount);
            mSubtitleSearch.setText(defaultTextToDisplay+ " (" +convertedText+ ")");
            AddAppsUtil.setVisibility(mSubtitleSearch, View.VISIBLE);
        }
    }

    /**
     * Both install outcomes close the screen. REFRESH_VIEW reloads only when the REFRESH_TARGET
     * extra has the 2 bit set, e.g. 3 or 2 but not 1 or the default 0. The reload is also skipped
     * while Done is pending or before the first load finishes.
     */
    private class InstallCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.samsung.knox.securefolder.APP_INSTALLED")){
                KnoxLog.d(TAG,"App Installation Complete - Inside App Chooser Activity !!");
                finishActivityOnRecieve(mSearchView, dialog);
            }
            else if(intent.getAction().equals("com.samsung.knox.securefolder.APP_INSTALLATION_INCOMPLETE")){
                KnoxLog.d(TAG,"APP_INSTALLATION_INCOMPLETE");
                finishActivityOnRecieve(mSearchView, dialog);
            } else if(intent.getAction().equals("com.samsung.knox.securefolder.REFRESH_VIEW")) {
                int refreshAppChooseractivity = intent.getIntExtra("REFRESH_TARGET", 0);
                KnoxLog.d(TAG,"REFRESH_VIEW App refreshAppChooseractivity : " + refreshAppChooseractivity);
                if ((refreshAppChooseractivity & 2) != 0) {
                    if(!mIsDoneButtonPressed && !mInitialLaunch){
                        refreshAcivity();
                    }
                }
            }
        }
    }

    /**
     * Runs on a background thread from loadApps and refreshAcivity. Outside launcher mode it
     * replaces listUnhideApps with the model's hidden items. It returns true only for a non-null,
     * non-empty list, and that decides whether the unhide section is shown.
     */
    private boolean getUnhideApps() {
        KnoxShortcutUtil.getInstance(AppChooserActivity.this.getBaseContext());
        if(!isLauncherModeEnabled()) {
          listUnhideApps = AppState.getInstance().getModel().getHiddenItems();
        }
        if (listUnhideApps == null || listUnhideApps.size() <= 0)
            return false;
        return true;
    }

    /**
     * Unregisters both receivers and nulls the fields, so a receiver is never unregistered twice.
     */
    @Override
    protected void onDestroy(){
        hideSoftKeyboard();
        super.onDestroy();
        KnoxLog.d(TAG,"onDestroy();");
        saveRotationState();

        if (mInstallCompleteReceiver != null) {
            unregisterReceiver(mInstallCompleteReceiver);
            mInstallCompleteReceiver = null;
        }
        if(mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * With no apps at all in the main and unhide adapters, Done is disabled and the edit bar and
     * subtitle are hidden. Otherwise the bar is shown and Done is enabled as soon as any of the
     * three adapters has a selection.
     */
    protected void setDoneBtnStatus() {
        if (AddAppsUtil.getTotalAppCount(mAdapter) + AddAppsUtil.getTotalAppCount(mAdapterUnhideApp)  == 0) {
            AddAppsUtil.enableDone(mContext, mDone, false);
            AddAppsUtil.setVisibility(mEditBar, View.GONE);
            AddAppsUtil.setVisibility(mSubtitle, View.GONE);
        } else {
            AddAppsUtil.setVisibility(mEditBar, View.VISIBLE);
            if (AddAppsUtil.getSelectedItemCount(mAdapter) == 0 && AddAppsUtil.getSelectedItemCount(mAdapterUnhideApp) == 0 && AddAppsUtil.getSelectedItemCount(mAdapterSearch) == 0) {
                AddAppsUtil.enableDone(mContext, mDone, false);
            } else {
                AddAppsUtil.enableDone(mContext, mDone, true);
            }
        }
    }

    /**
     * Caps the font scale of the two store labels and the selection counter.
     */
    private void initView() {
        TextView playstore_title_text_sf = (TextView) findViewById(R.id.playstore_button_tv);
        TextView galaxystore_title_text_sf = (TextView) findViewById(R.id.galaxystore_button_tv);
        CommonUtils.setMaxFontScale(mContext, playstore_title_text_sf);
        CommonUtils.setMaxFontScale(mContext, galaxystore_title_text_sf);
        CommonUtils.setMaxFontScale(mContext, mSelected);
    }

    /**
     * Clears the Done flag so refreshes resume when the user returns. The second receiver is
     * registered on the first resume only, since it stays non-null until onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsDoneButtonPressed = false;
        Log.d(TAG, "mIskeyboardShowed : "+ mIskeyboardShowed);
        if(mIskeyboardShowed){
            mSearchView.requestFocus();
        } else {
            mSearchView.clearFocus();
        }
        if (mBroadcastReceiver == null) {
            mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            mFilter.addAction("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH");
            mBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent receivedIntent) {
                     if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(receivedIntent.getAction())) {
                        String reason = receivedIntent.getStringExtra("reason");
                        if ("homekey".equals(reason)) {
                            KnoxLog.d(TAG, "ACTION_CLOSE_SYSTEM_DIALOGS: KEYCODE_HOME");
                        }
                    }else if("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH".equals(receivedIntent.getAction())) {
                        dialog.dismiss();
                        AppChooserActivity.this.finish();
                    }
                }
            };
            registerReceiver(mBroadcastReceiver, mFilter);
        }
        if (CommonUtils.isEnabledShowBtnBg(this)) {
            mDone.setBackground(getDrawable(R.drawable.tw_btn_background_material_light));
            mCancel.setBackground(getDrawable(R.drawable.tw_btn_background_material_light));
        }
        SALogging.getInstance().insertScreenLog("220");
    }

    /**
     * Snapshots the current selections so a later refreshAcivity can reselect them after
     * rebuilding the lists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mListSelectedAppInfoAdd = AddAppsUtil.getSelectedItemList(mAdapter);
        mListSelectedAppInfoHide = AddAppsUtil.getSelectedItemList(mAdapterUnhideApp);
    }

    /**
     * Selections are stored through BundleReflection, and the search entry is written only once
     * mAdapterSearch exists. "show_keyboard" is written only when a keyboard is showing, so a
     * missing key restores as false.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        try {
            Log.w(TAG, "onSaveInstanceState/mIsEditMode : ");

            BundleReflection.putParcelableList(savedInstanceState,
                    KEY_LIST_SELECTED_APP_INFO_ADD,
                    AddAppsUtil.getSelectedItemList(mAdapter));
            BundleReflection.putParcelableList(savedInstanceState,
                    KEY_LIST_SELECTED_APP_INFO_HIDE,
                    AddAppsUtil.getSelectedItemList(mAdapterUnhideApp));
            if (mAdapterSearch != null) {
                BundleReflection.putParcelableList(savedInstanceState,
                    KEY_LIST_SELECTED_APP_INFO_SEARCH,
                    mAdapterSearch.getFilteredList());
            }
            if(isSoftKeyboardShown()){
                savedInstanceState.putBoolean("show_keyboard", true);
            }
            super.onSaveInstanceState(savedInstanceState);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            Log.w(TAG, "Exception", e);
        }
    }
    /**
     * Runs before onResume, so mIskeyboardShowed is already set when onResume decides whether to
     * focus the search view.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mIskeyboardShowed = (savedInstanceState != null)
                && savedInstanceState.getBoolean("show_keyboard", false);

        Log.d(TAG, "onRestoreInstanceState"+ mIskeyboardShowed);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        saveRotationState();
        super.onStop();
    }

    /**
     * Acts only when orientation support is on and the ROTATED_DEVICE extra is not already on the
     * intent; a configuration change sets the extra to true. Once the extra is present, this
     * method leaves it alone.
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
     * Both the change and submit paths call AddAppsUtil.queryFilter; returning false lets
     * SearchView run its default handling as well.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        AddAppsUtil.queryFilter(mActivity, searchFirstTime, newText, mAdapterSearch);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        AddAppsUtil.queryFilter(mActivity, searchFirstTime, query, mAdapterSearch);
        return false;
    }

    /**
     * A search intent delivered to the running activity copies its query into the field without
     * submitting it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // get the search query and put it into the search field
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (mSearchView != null){
                mSearchView.setQuery(query, false);
            }
        }
    }

    /**
     * The lists are fetched off the main thread. Exceptions are only logged, so onPostExecute
     * still builds the UI from whatever list and listUnhideApps hold at that point.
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
     * Runs on the main thread after loading. It builds the adapters, restores selections, binds
     * the grids and sets their empty views. Sizing waits for the container's next global layout,
     * and the last posted step enables search and applies any pending query.
     */
    private void showAddAppsScrollLayout(Bundle savedInstanceState) {
            if (mScrollLinearLayoutFromActivity != null) {
                mScrollLinearLayoutFromActivity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself, so this sizing runs only once per load.
                        mScrollLinearLayoutFromActivity.getViewTreeObserver().removeOnGlobalLayoutListener(
                                this);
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
                                    mAddAppsLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                                }
                                if (noAppsLayout != null) {
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) noAppsLayout
                                            .getLayoutParams();
                                    CommonUtils.isLandscape(getResources());
                                    // When the unhide section is shown, the empty view gets a
                                    // fixed dimen height; otherwise it fills the container minus
                                    // the store band and the subtitle top margin.
                                    if (isUnhideLayoutShow) {
                                        lp.height = getResources().getDimensionPixelSize(R.dimen.no_apps_default_layout_height);
                                    } else {
                                    lp.height = mScrollLinearLayoutFromActivity.getHeight() - getPlaystoreAdjustmentHeight() - getResources().getDimensionPixelSize(R.dimen.add_apps_subtitle_layout_margin_top);
                                    }
                                    noAppsLayout.setLayoutParams(lp);
                                    noAppsLayout.setGravity(Gravity.CENTER_VERTICAL);
                                    noAppsLayout.requestLayout();
                                }
                                mGridMain.setFocusable(true);
                                mGridSearch.setFocusable(true);
                                mGridUnhideApps.setFocusable(true);
                                SALogging.getInstance().insertEventLog("220",
                                        "2204", CommonUtils.getSizeInChunks(mGridMain.getChildCount()));
                                SALogging.getInstance().insertEventLog("220",
                                        "2205", CommonUtils.getSizeInChunks(mGridUnhideApps.getChildCount()));
                            }
                        });
                    }
                });
            }

            // Each adapter wraps its list directly; the search adapter uses the merged
            // listToSearch.
            mAdapter = new InstallableAppListAdapter(this, list);
            mAdapterUnhideApp = new InstallableAppListAdapter(this, listUnhideApps);
            listToSearch = AddAppsUtil.getListToSearch(list, listUnhideApps, listToSearch);
            mAdapterSearch = new InstallableAppListAdapter(this, listToSearch);
            AddAppsUtil.setVisibility(mProgressBar, View.GONE);

            setTextSelected(0);
            setDoneBtnStatus();

            // noAppsLayout becomes the main grid's empty view through mListEmpty, and the search
            // grid below gets the no-result layout instead.
            mListEmpty.addView(noAppsLayout);
            mGridMain.setEmptyView(mListEmpty);

            // Restoring must follow adapter creation, because restoreListSelectedAppInfo writes
            // into those adapters.
            if (savedInstanceState != null) {
                restoreListSelectedAppInfo(savedInstanceState);
            }
            AddAppsUtil.initializeGrids(mContext, mGridMain, mAdapter, mActivity, true);
            AddAppsUtil.initializeGrids(mContext, mGridUnhideApps, mAdapterUnhideApp, mActivity, false);
            AddAppsUtil.initializeGrids(mContext, mGridSearch, mAdapterSearch, mActivity, false);

            mGridSearch.setEmptyView(this.noResultFoundLinearLayout);
            ViewTreeObserver vto = bottomNoApps.getViewTreeObserver();
            vto.addOnPreDrawListener(new NoAppsPreDrawListener(null, bottomNoApps, textNoApps));
            // The nested posts defer the last steps until the grids have been queued for layout:
            // scroll to top, show the unhide section if needed, re-enable search (disabled in
            // setSearchbar) and run AddAppsUtil.searchQuery.
            mGridUnhideApps.post(new Runnable(){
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
     * Returns the store band's current height plus the playstore_header_padding_top dimen added
     * twice, or 0 when the band is absent. For example, a 200 px band and a 24 px padding give
     * 248.
     */
    private int getPlaystoreAdjustmentHeight() {
        int adjustHeightFactor = 0;
        LinearLayout mPlaystoreGalaxyLayout = (LinearLayout) convertView.findViewById(R.id.playstrore_galaxy_layout);
        if(mPlaystoreGalaxyLayout != null) {
            adjustHeightFactor += mPlaystoreGalaxyLayout.getHeight();
            adjustHeightFactor += getResources().getDimensionPixelSize(R.dimen.playstore_header_padding_top);
            adjustHeightFactor += getResources().getDimensionPixelSize(R.dimen.playstore_header_padding_top);
        }
        return adjustHeightFactor;
    }

    /**
     * Toggles the clear button and, through reflection, the inner text field; reflection failures
     * are only logged and leave the field's state as it was.
     */
    private void setSearchViewEnabled(boolean enable){
        clearButton.setEnabled(enable);
        try{
            SearchViewReflection.setEnabled(searchEditText, enable);
        }catch(NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException | ClassNotFoundException e){
            Log.w(TAG, "Exception ",e);
        }
    }

    /**
     * Moves the search adapter's selections back to the two source adapters. One segregateList
     * call collects into listDiffUnhide the selections matched against listUnhideApps, and a
     * second derives the main adapter's selections from listDiff and listDiffUnhide. Both adapters
     * are then redrawn and the counter is updated.
     */
    public void setAdaptersAfterSearchClear(){
        List<KnoxAppInfo> listDiff = AddAppsUtil.getSelectedItemList(mAdapterSearch);
        List<KnoxAppInfo> listDiffUnhide = new ArrayList<KnoxAppInfo>();
        listDiffUnhide = AddAppsUtil.segregateList(listDiff, listUnhideApps, listDiffUnhide);
        listDiff = AddAppsUtil.segregateList(listDiffUnhide, listDiff, listDiff);
        mAdapterUnhideApp.setSelectedInstallApps(listDiffUnhide);
        mAdapter.setSelectedInstallApps(listDiff);
        mAdapter.notifyDataSetChanged();
        mAdapterUnhideApp.notifyDataSetChanged();
        setSpinnerItems();
    }

    /**
     * Showing search hides the main and unhide sections and sets queryInProgress. Leaving search
     * builds new main and unhide adapters from list and listUnhideApps, rebinds them and restores
     * the sections. Both paths scroll back to the top.
     */
    public void showSearchLayout(boolean isShow) {
        if(isShow) {
            queryInProgress = true;
            AddAppsUtil.setVisibility(mAddAppsLayout, View.GONE);
            showUnhideLayout(false);
            AddAppsUtil.setVisibility(mAddAppsLayoutSearch, View.VISIBLE);
        } else {
            queryInProgress = false;
            mAdapter = new InstallableAppListAdapter(this, list);
            mAdapterUnhideApp = new InstallableAppListAdapter(this, listUnhideApps);
            AddAppsUtil.initializeGrids(mContext, mGridMain, mAdapter, mActivity, true);
            AddAppsUtil.initializeGrids(mContext, mGridUnhideApps, mAdapterUnhideApp, mActivity, false);
            AddAppsUtil.setVisibility(mAddAppsLayout, View.VISIBLE);
            showUnhideLayout(isUnhideLayoutShow);
            AddAppsUtil.setVisibility(mAddAppsLayoutSearch, View.GONE);
        }
        if (mScrollView != null) {
            mScrollView.scrollTo(0,0);
        }
    }

    private void showUnhideLayout(boolean isShow) {
        if (isShow) {
            AddAppsUtil.setVisibility(mSubtitleUnhideApps, View.VISIBLE);
            AddAppsUtil.setVisibility(mUnhideAppsLayout, View.VISIBLE);
        } else {
            AddAppsUtil.setVisibility(mSubtitleUnhideApps, View.GONE);
            AddAppsUtil.setVisibility(mUnhideAppsLayout, View.GONE);
        }
    }

    /**
     * An unfinished earlier task is cancelled; a cancelled AsyncTask skips onPostExecute, so only
     * the newest refresh updates the adapters. After reloading, the saved selection snapshots are
     * reapplied, the search list is rebuilt and the grids are redrawn and resized. The unhide
     * section is shown only when it has items and no search is active.
     */
    private void refreshAcivity() {
        if (refreshAsyncTask != null && refreshAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            refreshAsyncTask.cancel(true);
        }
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
                AddAppsUtil.refreshAdapter(mAdapterUnhideApp, mListSelectedAppInfoHide, listUnhideApps);
                listToSearch = AddAppsUtil.getListToSearch(list, listUnhideApps, listToSearch);
                AddAppsUtil.refreshAdapter(mAdapterSearch, mListSelectedAppInfoSearch, listToSearch);
                invalidateView();
                adjustHeightofGridViewAddApps(mContext, mGridMain);
                adjustHeightofGridViewAddApps(mContext, mGridUnhideApps);
                adjustHeightofGridViewAddApps(mContext, mGridSearch);
                showUnhideLayout(isUnhideLayoutShow && !queryInProgress);
            }
        };
        refreshAsyncTask.execute();
    }

    /**
     * Loads the store's unbadged icon scaled to the playstore_image_size dimen; a missing package
     * is logged and the image is left as it is. Done's next-focus-down is pointed at the button,
     * so when both stores are enabled the one configured last wins.
     */
    private void setStoreButtonIcon(ImageView mStoreImg, LinearLayout mStoreButton, String pkg) {
        if(mStoreImg != null) {
        ApplicationInfo mStoreAppInfo = null;
            try {
                mStoreAppInfo = getApplicationContext().getPackageManager()
                                    .getApplicationInfo(pkg,
                                            PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "Exception", e);
            }
            if(mStoreAppInfo != null) {
                Drawable mStoreDrawable = mStoreAppInfo.loadUnbadgedIcon(getPackageManager());
                int iconSize = getResources().getDimensionPixelSize(R.dimen.playstore_image_size);
                Bitmap mStoreIcon = CommonUtils.drawableToBitmap(mStoreDrawable, iconSize, iconSize);
                mStoreImg.setImageBitmap(mStoreIcon);
            }
        }
        if(mStoreButton != null) {
        mDone.setNextFocusDownId(mStoreButton.getId());
        }
    }

    /**
     * Clears search focus, hides the keyboard, dismisses the install dialog and closes the
     * activity; both install outcomes take this same path.
     */
    private void finishActivityOnRecieve(SearchView mSearchView, ProgressDialog dialog) {
        if(mSearchView != null) {
            mSearchView.clearFocus();
        }
        hideSoftKeyboard();
        dialog.dismiss();
        finish();
    }

    /**
     * Framework SearchView parts are found by resource name with getIdentifier. Private IME
     * options switch off emoticon and image input in the field. A long press on the clear button
     * empties the query, and the field starts disabled until loading completes.
     */
    private void setSearchbar() {
        mSearchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        mSearchView = (SearchView) findViewById(R.id.search_app_input);
        mSearchView.setBackgroundColor(getResources().getColor(R.color.search_background));

        int mSearchViewId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        textview = (TextView) mSearchView.findViewById(mSearchViewId);
        textview.setHintTextColor(getResources().getColor(R.color.search_hint));
        CommonUtils.setMaxFontScale(mActivity, textview);
        mSearchView.onActionViewExpanded();
        mSearchView.setOnQueryTextListener(AppChooserActivity.this);
        StringBuilder imeOptionsString = new StringBuilder();
        if (textview != null) {
            imeOptionsString.append(EMOTICON_OFF).append(";").append(DISABLE_IMAGE_FLAG);
            textview.setPrivateImeOptions(imeOptionsString.toString());
            textview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        SALogging.getInstance().insertEventLog("220", "2201");

                    }
                }
            });
        }
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // SearchableInfo for this activity's own component is attached, which ties submitted
        // searches to this activity.
        mSearchView.setSearchableInfo(searchManager
                .getSearchableInfo(new ComponentName(this, AppChooserActivity.class)));
        int clearButtonId = mSearchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        int SearchTextId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        clearButton = (ImageView) mSearchView.findViewById(clearButtonId);
        try {
            // The text view is cast to the nested SearchAutoComplete class found by name; if the
            // lookup fails, searchEditText stays null.
            searchEditText = Class.forName("android.widget.SearchView$SearchAutoComplete").cast(mSearchView.findViewById(SearchTextId));
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "Exception", e);
        }

        clearButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mSearchView.setQuery("", false);
                return true;
            }
        });

        setSearchViewEnabled(false);

        int searchPlateId = mSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        findViewById(searchPlateId).setBackgroundResource(R.drawable.bg_standard_rounded);
    }

    /**
     * Applies a window blur and transparent backgrounds to the window, layouts and grids, with
     * white or white80 text. It relies on textview, clearButton and mSelected already being
     * assigned earlier in onCreate.
     */
    private void standardModeChanges() {
        Utils.blurByWindowManager(mWindow, 0.15f);
        RelativeLayout mKnoxAppListParentLayout = (RelativeLayout)findViewById(R.id.knox_app_list_parent);
        mWindow.setNavigationBarColor(getColor(R.color.transparent));
        mKnoxAppListParentLayout.setBackgroundColor(getColor(R.color.transparent));
        mKnoxAddAppsLayout.setBackgroundColor(getColor(R.color.transparent));
        mSelected.setTextColor(getColor(R.color.themeDefaultTextColor));
        TextView psTv = (TextView)convertView.findViewById(R.id.playstore_button_tv);
        psTv.setTextColor(getColor(R.color.white));
        TextView gsTv = (TextView)convertView.findViewById(R.id.galaxystore_button_tv);
        gsTv.setTextColor(getColor(R.color.white));

        mSubtitleSearch.setBackgroundColor(getColor(R.color.transparent));
        RelativeLayout mAddAppsRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.add_apps_relative_layout);
        RelativeLayout mAddAppsRelativeSearchLayout = (RelativeLayout)convertView.findViewById(R.id.add_apps_relative_layout_search);
        mAddAppsRelativeLayout.setBackgroundColor(getColor(R.color.transparent));
        mAddAppsRelativeSearchLayout.setBackgroundColor(getColor(R.color.transparent));
        mGridMain.setBackgroundColor(getColor(R.color.transparent));
        mGridSearch.setBackgroundColor(getColor(R.color.transparent));
        mGridUnhideApps.setBackgroundColor(getColor(R.color.transparent));
        mAddAppsLayout.setBackgroundColor(getColor(R.color.transparent));
        mAddAppsLayoutSearch.setBackgroundColor(getColor(R.color.transparent));
        mUnhideAppsLayout.setBackgroundColor(getColor(R.color.transparent));
        textNoApps.setTextColor(getColor(R.color.white80));
        noappsfound.setTextColor(getColor(R.color.white80));
        bottomNoApps.setTextColor(getColor(R.color.white80));
        textview.setTextColor(getColor(R.color.white80));
        clearButton.setColorFilter(getColor(R.color.white));
    }

    /**
     * The closing transition animation is turned off only in folder mode.
     */
    @Override
    public void finish() {
        super.finish();
        if (isFolderModeEnabled()) {
        overridePendingTransition(0, 0);
        }
    }

    /**
     * Sizes a grid to fit all rows without inner scrolling: height = rows × (cellHeight +
     * verticalSpacing). For example, 10 items in 4 columns is 3 rows; in portrait with
     * heightPixels 2000 the cell is 308 px, so a 20 px spacing gives 3 × 328 = 984 px. A grid with
     * no adapter is left unchanged.
     */
    public static void adjustHeightofGridViewAddApps(Context context, GridView mGridView) {
    ListAdapter mAddAppAdapter = mGridView.getAdapter();
    if (mAddAppAdapter != null) {
        final int totalCount = mAddAppAdapter.getCount();
        int cellHeight = 0;
        int verticalSpacing = 0;
        // Landscape takes the cell height and spacings from dimens and also applies both spacings
        // to the grid; portrait derives the cell height from the screen height.
        if (CommonUtils.isLandscape(context.getResources())) {
            cellHeight = context.getResources().getDimensionPixelSize(R.dimen.add_apps_grid_cell_height);
            if (CommonUtils.isTablet()) {
                cellHeight = context.getResources().getDimensionPixelSize(R.dimen.add_apps_grid_cell_height);
            }
            verticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.add_apps_grid_vertical_spacing_land);
            mGridView.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.add_apps_grid_horizontal_spacing_land));
            mGridView.setVerticalSpacing(context.getResources().getDimensionPixelSize(R.dimen.add_apps_grid_vertical_spacing_land));
        } else {
            cellHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.154);
            verticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.add_apps_grid_vertical_spacing);
        }
        ViewGroup.LayoutParams params = mGridView.getLayoutParams();
        int numofColumns = DeviceProfile.maxGridXCount;
        // A partly filled last row still counts, e.g. 8 items in 4 columns make 2 rows but 9 items
        // make 3.
        if (totalCount % numofColumns == 0) {
            params.height = ((totalCount / numofColumns)) * (cellHeight + verticalSpacing);
        } else {
            params.height = ((totalCount / numofColumns) + 1) * (cellHeight + verticalSpacing);
        }
        mGridView.setLayoutParams(params);
        mGridView.requestLayout();
        }
    }
}
