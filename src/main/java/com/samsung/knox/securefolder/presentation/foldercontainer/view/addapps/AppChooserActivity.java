/*
 * Lets the user pick apps to install into the profile given by the "userid" extra, and hidden apps
 * to unhide, then hands both choices to the injected presenter. onCreate injects dependencies,
 * subscribes to the presenter, builds the views and calls presenter.onCreate. The presenter then
 * answers through onAppsLoaded, which builds three adapters: install candidates, hidden apps, and
 * a combined list for search. Typing in the search view filters the combined list, and the screen
 * switches between the two normal grids and the search grid. Refresh broadcasts re-query through
 * presenter.refreshApps, and the new lists arrive in onActivityRefresh. Selections survive
 * recreation through the saved-state bundle, which onCreate keeps in createBundle.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps;

import android.widget.SemScrollViewMembersKt;
import com.samsung.android.widget.SemTextViewMembersKt;
import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.FontScaleHelper;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.AddAppsContract;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.SemContentObserver;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Acts as the view side of AddAppsContract, so the presenter delivers its results through
 * onAppsLoaded, onActivityRefresh and onAppsInstalled.
 */
public class AppChooserActivity extends Activity implements View.OnClickListener, SearchView.OnQueryTextListener, AddAppsContract.View  {

    private static final String TAG = "[Folder].AppChooserActivity";
    protected GridView mGridSearch;

    private static final String GALAXYSTORE_PACKAGE = "com.sec.android.app.samsungapps";
    private static final String PLAYSTORE_PACKAGE = "com.android.vending";
    /**
     * Bundle keys for the selected items of each adapter. The search key actually stores the
     * search adapter's filtered list.
     */
    private static final String KEY_LIST_SELECTED_APP_INFO_ADD = "list_selected_app_info_app";
    private static final String KEY_LIST_SELECTED_APP_INFO_HIDE = "list_selected_app_info_hide";
    private static final String KEY_LIST_SELECTED_APP_INFO_SEARCH = "list_selected_app_info_search";
    /**
     * Intent extra holding the target user id. onCreate falls back to 0 when it is absent.
     */
    private static final String USER_ID = "userid";
    private static final String KEY_LIST_APP_INFO = "list_app_info";
    private Context mContext;
    private InstallableAppListAdapter mAdapter;
    private InstallableAppListAdapter mAdapterUnhideApp;
    private InstallableAppListAdapter mAdapterSearch;
    private TextView mDone, mCancel;
    private TextView mSelected;
    private LinearLayout mEditBar;
    private IntentFilter mFilter;

    private LinearLayout mGalaxystoreLayout, mPlaystoreLayout;

    private LinearLayout mGalaxystoreButton, mPlaystoreButton;

    private FrameLayout mInstallationDoneParent;

    private ProgressBar mProgressBar;

    private String EXPAND_CONTENT_DESCRIPTION;

    private ScrollEditApps mScrollView;
    private RelativeLayout mAddAppsLayout, mUnhideAppsLayout;
    private LinearLayout mScrollLinearLayoutToAdd;
    private LinearLayout mScrollLinearLayoutFromActivity;
    private TextView mSubtitle;
    private View convertView;
    private RelativeLayout mListEmpty;
    private RelativeLayout mAddAppsLayoutSearch;
    private GridView mGridMain, mGridUnhideApps;
    private TextView mSubtitleSearch;
    private TextView mSubtitleUnhideApps;
    /**
     * Static, so it is shared by every instance of this activity. showSearchLayout sets it, and
     * onActivityRefresh reads it to keep the hidden-apps section hidden while a search is showing.
     */
    public static boolean queryInProgress;
    private ConstraintLayout noAppsLayout;

    private int mCurrentUserId;
    private ImageView mGalaxystoreImg, mPlaystoreImg;
    /**
     * Stays null until the presenter calls onAppsLoaded. onActivityRefresh replaces it.
     */
    private ArrayList<KnoxAppInfo> list;
    private ArrayList<KnoxAppInfo> listUnhideApps = new ArrayList<KnoxAppInfo>();
    /**
     * Combined list behind mAdapterSearch, rebuilt by AddAppsUtil.getListToSearch from list and
     * listUnhideApps.
     */
    private ArrayList<KnoxAppInfo> listToSearch = new ArrayList<KnoxAppInfo>();
    private InstallCompleteReceiver mInstallCompleteReceiver = null;
    private BroadcastReceiver mBroadcastReceiver = null;
    private SemPersonaManager mPM;

    /**
     * Set to this in onCreate. Lambdas and the AddAppsUtil helpers use it as the activity
     * reference.
     */
    private AppChooserActivity mActivity;
    /**
     * Intent extra that saveRotationState puts while the activity is being recreated for a
     * configuration change.
     */
    private static final String ROTATED_DEVICE = "is_device_rotated";

    private boolean isOrientationSupported = false;
    private boolean isUnhideLayoutShow = false;
    /**
     * Passed to every AddAppsUtil.queryFilter call. No code in this class reassigns it.
     */
    private boolean searchFirstTime = true;
    /**
     * True until showAddAppsScrollLayout has built the adapters. While it is true,
     * InstallCompleteReceiver ignores refresh broadcasts.
     */
    private boolean mInitialLaunch = true;
    /**
     * Snapshots taken in onPause or restored from the bundle. onActivityRefresh reapplies them to
     * the rebuilt adapters.
     */
    private ArrayList<KnoxAppInfo> mListSelectedAppInfoAdd;
    private ArrayList<KnoxAppInfo> mListSelectedAppInfoHide;
    private ArrayList<KnoxAppInfo> mListSelectedAppInfoSearch;
    private LinearLayout noResultFoundLinearLayout;

    /**
     * Comes from the "show_keyboard" flag in onRestoreInstanceState. onResume uses it to decide
     * whether the search view gets focus.
     */
    private boolean mIskeyboardShowed = false;
    /**
     * Guards Done against a second tap. onResume resets it, and while it is set, refresh
     * broadcasts are ignored.
     */
    private boolean mIsDoneButtonPressed = false;


    private Window mWindow;

    private SearchView mSearchView;

    private SemContentObserver mSemContentObserver;
    /**
     * The last "too many characters" toast, kept so showMaxToast can cancel it before showing a
     * new one.
     */
    private Toast mMaxToast = null;

    /**
     * Re-applies the screen orientation when the rotation setting changes.
     */
    SemContentObserver.Observer rotationObserver = (selfChange, key, flags) -> {
        // Reacts only to the rotation key. It passes true when the global setting equals 1, and an
        // unset setting counts as 1.
        if (key.equals(SemContentObserver.ROTATION.toString())) {
            CommonUtils.setOrientation(this, Settings.Global.getInt(getContentResolver(),
                    "sehome_portrait_mode_only", 1) == 1);
        }
    };

    /**
     * Null until the activity component injects this activity at the top of onCreate.
     */
    @Inject
    AddAppsPresenter mPresenter;
    @Inject
    DeviceProfileImpl mDeviceProfileImpl;

    @Override
    protected void onCreate(Bundle bundle) {
        // Injection throws IllegalStateException when the folder component cannot be obtained.
        try {
            SFApplication.getFolderActivityComponent().inject(this);
        } catch (IllegalStateException e) {
            // The platform requires super.onCreate even for an activity that finishes at once,
            // otherwise it throws SuperNotCalledException.
            super.onCreate(bundle);
            // The folder component is not available, so this screen cannot be set up.
            Log.d(TAG, "onCreate: finishing AppChooser because folder activity was does not exist");
            finish();
            return;
        }

        // Subscribes this view to the presenter before presenter.onCreate starts loading further
        // down.
        setPresenter(mPresenter);
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_apps);
        // Kept because the app lists arrive later, in onAppsLoaded, which passes this bundle on so
        // the saved selections can be restored after the adapters exist.
        this.createBundle = bundle;
        Intent intent = getIntent();
        mCurrentUserId = intent.getIntExtra(USER_ID, 0);

        // finish() only schedules the close, so the setup below still runs for this rejected
        // search intent.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()) &&
                !SemPersonaManager.isSecureFolderId(mCurrentUserId)) {
            finish();
        }

        mActivity = this;
        // Inflated with a throwaway parent only for layout params and not attached. The part found
        // as scroll_layout_add_apps is added to mScrollView further down.
        convertView = getLayoutInflater().inflate(R.layout.add_app_scroll_layout, new LinearLayout((Context) this), false);

        mProgressBar = convertView.findViewById(R.id.progressBar);
        mPM = (SemPersonaManager) getSystemService("persona");
        mGridMain = convertView.findViewById(R.id.knox_app_list);
        mGridUnhideApps = convertView.findViewById(R.id.knox_app_unhide_list);
        mGridSearch = convertView.findViewById(R.id.knox_app_list_search);

        mAddAppsLayout = convertView.findViewById(R.id.add_apps_layout);
        mAddAppsLayoutSearch = convertView.findViewById(R.id.add_apps_layout_search);
        mUnhideAppsLayout = convertView.findViewById(R.id.unhide_apps_layout);
        mListEmpty = convertView.findViewById(R.id.emptyView_no_apps);
        // These three views come from the activity layout, not from convertView.
        mDone = (TextView) findViewById(R.id.knox_app_list_btn_done);
        mCancel = (TextView) findViewById(R.id.cancel_button);
        mEditBar = (LinearLayout) findViewById(R.id.edit_bar);
        mContext = this;
        // Must run before the DeviceProfile.isTablet and isLandscape checks below, which read the
        // values it updates.
        DeviceProfile.update(mContext, mDeviceProfileImpl);
        mScrollLinearLayoutFromActivity = (LinearLayout) findViewById(R.id.scroll_layout_add_apps_activity);
        mScrollView = new ScrollEditApps(getApplicationContext());
        // The no-apps message is inflated on its own and attached into mListEmpty later, in
        // showAddAppsScrollLayout.
        ConstraintLayout mMessageLayout =
                (ConstraintLayout) getLayoutInflater().inflate(R.layout.add_apps_no_apps_layout, new ConstraintLayout((Context) this), false);
        noAppsLayout = mMessageLayout.findViewById(R.id.add_app_no_apps);
        noResultFoundLinearLayout = convertView.findViewById(R.id.no_result_found);
        mScrollLinearLayoutToAdd = convertView.findViewById(R.id.scroll_layout_add_apps);
        isOrientationSupported = CommonUtils.isLauncherOrientationSupported(this);

        CommonUtils.setOrientation(mActivity);

        mWindow = getWindow();
        mSearchView = (SearchView) findViewById(R.id.search_app_input);
        // On tablets the main grid, the hidden-apps section, the search section and the search
        // view take widths from fraction resources.
        if (DeviceProfile.isTablet) {
            int tabletWidth = (int) mDeviceProfileImpl.getValueFractionByNameWithContext("knox_app_list_width", true, mContext);
            mGridMain.getLayoutParams().width = tabletWidth;
            mUnhideAppsLayout.getLayoutParams().width = tabletWidth;
            mAddAppsLayoutSearch.getLayoutParams().width = tabletWidth;
            mGridMain.getLayoutParams().width = tabletWidth;
            mUnhideAppsLayout.getLayoutParams().width = tabletWidth;
            mAddAppsLayoutSearch.getLayoutParams().width = tabletWidth;
            mSearchView.getLayoutParams().width = (int) mDeviceProfileImpl
                    .getValueFractionByNameWithContext("search_view_width", true, mContext);
        }

        AddAppsUtil.setSearchbar(mSearchView, mContext);
        // Adds IME_FLAG_NO_EXTRACT_UI so the keyboard does not open its full-screen extract
        // editor, for example in landscape.
        mSearchView.setImeOptions(mSearchView.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mSearchView.setOnQueryTextListener(this);
        mSubtitle = convertView.findViewById(R.id.sub_title);
        mSubtitleSearch = convertView.findViewById(R.id.sub_title_search);
        mSubtitleUnhideApps = convertView.findViewById(R.id.sub_title_unhide_apps);
        // -1 means "no count". It resets the search subtitle and calls showSearchLayout(false).
        setFoundAppsCount(-1);
        if (mSubtitle != null) {
            // The subtitle text depends on the device type: one variant from
            // CommonUtils.isVZWPhone, otherwise a tablet or a phone variant.
            if (CommonUtils.isVZWPhone()) {
                mSubtitle.setText(R.string.add_apps_subtitle_vzw);
            } else {
                if (CommonUtils.isTablet()) {
                    mSubtitle.setText(R.string.add_apps_subtitle_tablet);
                } else {
                    mSubtitle.setText(R.string.add_apps_subtitle_phone);
                }
            }
        }

        AddAppsUtil.setVisibility(mSubtitleSearch, View.VISIBLE);
        AddAppsUtil.setVisibility(mSubtitleUnhideApps, View.GONE);

        mInstallationDoneParent = (FrameLayout) findViewById(R.id.installation_progress_parent);
        mDone.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // The first store button is shown only when its package is enabled for this user and
        // Utils.isVerified accepts it. Otherwise the relative_mid_gap spacer is hidden.
        String playstorePkgName = PLAYSTORE_PACKAGE;
        if (PackageManagerHelper
                .getInstance(mContext).isPackageEnabledAsUser(mContext, playstorePkgName, mCurrentUserId) &&
                Utils.isVerified(mContext, playstorePkgName, mCurrentUserId)) {

            mPlaystoreLayout = (LinearLayout) convertView.findViewById(R.id.playstore_layout);
            // The fixed button width applies everywhere except a non-tablet in landscape.
            if (!DeviceProfile.isLandscape || DeviceProfile.isTablet) {
                ViewGroup.LayoutParams params = mPlaystoreLayout.getLayoutParams();
                params.width = (int) mDeviceProfileImpl.getValueFractionByNameWithContext(
                        "playstore_galaxy_btn_width", true, mContext);
                mPlaystoreLayout.setLayoutParams(params);
            }
            mPlaystoreButton = (LinearLayout) convertView.findViewById(R.id.playstore_button);
            mPlaystoreImg = (ImageView) convertView.findViewById(R.id.playstore_image);

            if (mPlaystoreLayout != null) {
                AddAppsUtil.setVisibility(mPlaystoreLayout, View.VISIBLE);
                // Both store buttons write this shared field, so when both exist it ends up
                // holding the second description.
                EXPAND_CONTENT_DESCRIPTION = getResources().getString(R.string.button_description, getResources()
                        .getString(R.string.download_from_playstore));
                mPlaystoreLayout.setContentDescription(EXPAND_CONTENT_DESCRIPTION);
                mPlaystoreButton.setOnClickListener(view ->
                {
                    AddAppsUtil.openPlaystore(mActivity);
                    SALogging.getInstance().insertEventLog("220", "2202");
                });
            }
            setStoreButtonIcon(mPlaystoreImg, mPlaystoreButton, playstorePkgName);
        } else {
            RelativeLayout relativeLayout = convertView.findViewById(R.id.relative_mid_gap);
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
            }

        }
        PackageManagerHelper packageManagerHelper = PackageManagerHelper
                .getInstance(mContext);
        // The second store package is checked only for being enabled, with no isVerified step.
        if (packageManagerHelper.isPackageEnabledAsUser(GALAXYSTORE_PACKAGE, mCurrentUserId)) {
            mGalaxystoreLayout = (LinearLayout) convertView.findViewById(R.id.galaxystore_layout);
            if (!DeviceProfile.isLandscape || DeviceProfile.isTablet) {
                ViewGroup.LayoutParams params = mGalaxystoreLayout.getLayoutParams();
                params.width = (int) mDeviceProfileImpl
                        .getValueFractionByNameWithContext(
                                "playstore_galaxy_btn_width", true, mContext);
                mGalaxystoreLayout.setLayoutParams(params);
            }

            mGalaxystoreButton = (LinearLayout) convertView.findViewById(R.id.galaxystore_button);
            mGalaxystoreImg = (ImageView) convertView.findViewById(R.id.galaxystore_image);
            if (mGalaxystoreLayout != null) {
                AddAppsUtil.setVisibility(mGalaxystoreLayout, View.VISIBLE);
                EXPAND_CONTENT_DESCRIPTION = getResources().getString(R.string.button_description, getResources()
                        .getString(R.string.download_from_galaxy_apps));
                mGalaxystoreLayout.setContentDescription(EXPAND_CONTENT_DESCRIPTION);

                mGalaxystoreButton.setOnClickListener(view ->
                {
                    AddAppsUtil.openGalaxystore(mActivity);
                    SALogging.getInstance().insertEventLog("220", "2203");
                });
            }
            setStoreButtonIcon(mGalaxystoreImg, mGalaxystoreButton, GALAXYSTORE_PACKAGE);
        }
        // Registered once here and unregistered in onDestroy. It listens for the refresh action
        // handled by InstallCompleteReceiver.
        if (mInstallCompleteReceiver == null) {
            mInstallCompleteReceiver = new InstallCompleteReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.samsung.knox.securefolder.REFRESH_VIEW");
            registerReceiver(mInstallCompleteReceiver, intentFilter);

        }

        mScrollView.addView(mScrollLinearLayoutToAdd);
        // Only the last argument of semSetGoToTopEnabled differs, depending on night mode.
        if (mDeviceProfileImpl.isNightMode(mContext)) {
            SemScrollViewMembersKt.semSetGoToTopEnabled(mScrollView, true, 1);
        } else {
            SemScrollViewMembersKt.semSetGoToTopEnabled(mScrollView, true, 0);
        }
        mSelected = (TextView) findViewById(R.id.selected_item);
        AddAppsUtil.setVisibility(mSelected, View.VISIBLE);

        if (mScrollLinearLayoutFromActivity != null) {
            mScrollLinearLayoutFromActivity.addView(mScrollView);
            // Posted so the container already has a measured height. The add-apps area gets the
            // container height minus the store header; for example 1800 − (200 + 24 + 24) = 1552
            // px.
            mScrollLinearLayoutFromActivity.post(() ->
            {
                if (mScrollLinearLayoutFromActivity != null) {
                    if (mAddAppsLayout != null) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAddAppsLayout.getLayoutParams();
                        int innerCalculatedHeight = 0;
                        innerCalculatedHeight = innerCalculatedHeight + getPlaystoreAdjustmentHeight();
                        params.height =
                                mScrollLinearLayoutFromActivity.getHeight() - innerCalculatedHeight;
                        mAddAppsLayout.setLayoutParams(params);
                        mAddAppsLayout.setGravity(Gravity.CENTER);
                        mAddAppsLayout.requestLayout();
                        KnoxLog.d(TAG, "mAddAppsLayout");
                    }
                }
                if (mScrollLinearLayoutFromActivity != null) {
                    if (noResultFoundLinearLayout != null) {
                        // The no-result area also subtracts the subtitle margin and one subtitle's
                        // height; for example 1800 − 248 − 16 − 60 = 1476 px.
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) noResultFoundLinearLayout.getLayoutParams();
                        int innerCalculatedHeight = 0;
                        innerCalculatedHeight = innerCalculatedHeight + getPlaystoreAdjustmentHeight();
                        innerCalculatedHeight =
                                innerCalculatedHeight + getResources().getDimensionPixelSize(R.dimen.add_apps_subtitle_layout_margin_top);
                        // Only the first non-null subtitle's height counts, never both.
                        if (mSubtitle != null) {
                            innerCalculatedHeight =
                                    innerCalculatedHeight + mSubtitle.getHeight();
                        } else if (mSubtitleSearch != null) {
                            innerCalculatedHeight =
                                    innerCalculatedHeight + mSubtitleSearch.getHeight();
                        }
                        params1.height =
                                mScrollLinearLayoutFromActivity.getHeight() - innerCalculatedHeight;
                        noResultFoundLinearLayout.setLayoutParams(params1);
                        noResultFoundLinearLayout.setGravity(Gravity.CENTER);
                        noResultFoundLinearLayout.requestLayout();
                        KnoxLog.d(TAG, "noResultFoundLinearLayout");
                    }
                }
                // The progress bar stays visible until showAddAppsScrollLayout hides it once the
                // grids have been laid out.
                AddAppsUtil.setVisibility(mProgressBar, View.VISIBLE);
            });
        }
        // The grids stay unfocusable while loading. They are made focusable again after
        // showAddAppsScrollLayout lays them out.
        mGridMain.setFocusable(false);
        mGridSearch.setFocusable(false);
        mGridUnhideApps.setFocusable(false);
        // Starts loading the app lists. The results come back through onAppsLoaded.
        mPresenter.onCreate();
        initView();
        // Drives rotationObserver. onDestroy destroys it.
        mSemContentObserver = new SemContentObserver(this);
        mSemContentObserver.registerObserver(SemContentObserver.ROTATION, rotationObserver, false, 0);

    }
    /**
     * Saved-state bundle from onCreate, possibly null, that showAddAppsScrollLayout later restores
     * from.
     */
    Bundle createBundle;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean consumed;

        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                AddAppsUtil.searchViewRequestFocus(mSearchView);
                consumed = true;
                break;
            case KeyEvent.KEYCODE_F:
                if (keyEvent.isCtrlPressed()) {
                    AddAppsUtil.searchViewRequestFocus(mSearchView);
                }
                consumed = true;
                break;
            default:
                consumed = super.onKeyDown(keyCode, keyEvent);
        }
        return consumed;
    }

    /**
     * Does nothing without a search view. Clearing focus also stops the search field from pulling
     * the keyboard back up.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        if (mSearchView != null) {
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            mSearchView.clearFocus();
        }
    }

    /**
     * Judges visibility by whether the input method window has a visible height above zero. The
     * search view must exist, otherwise this reports false.
     */
    public boolean isSoftKeyboardShown() {
        boolean isShown = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        if (mSearchView != null) {
            isShown = imm.getInputMethodWindowVisibleHeight() > 0;
        }

        return isShown;
    }

    /**
     * Each of the three keys is optional. The add and hide selections go through restoreAdapter,
     * the search list goes through restoreAdapterFilter, and then the Done button state is
     * recomputed. The adapters must already exist, so this runs from showAddAppsScrollLayout after
     * they are built.
     */
    private void restoreListSelectedAppInfo(Bundle bundle) {
        Log.w(TAG, "restoreListSelectedAppInfo : ");
        if (bundle.containsKey(KEY_LIST_SELECTED_APP_INFO_ADD)) {

            mListSelectedAppInfoAdd = bundle.getParcelableArrayList(KEY_LIST_SELECTED_APP_INFO_ADD);
            AddAppsUtil.restoreAdapter(mActivity, mListSelectedAppInfoAdd, mAdapter);
        }
        if (bundle.containsKey(KEY_LIST_SELECTED_APP_INFO_HIDE)) {
            mListSelectedAppInfoHide = bundle.getParcelableArrayList(KEY_LIST_SELECTED_APP_INFO_HIDE);
            AddAppsUtil.restoreAdapter(mActivity, mListSelectedAppInfoHide, mAdapterUnhideApp);

        }
        if (bundle.containsKey(KEY_LIST_SELECTED_APP_INFO_SEARCH)) {
            mListSelectedAppInfoSearch = bundle.getParcelableArrayList(KEY_LIST_SELECTED_APP_INFO_SEARCH);

            AddAppsUtil.restoreAdapterFilter(mActivity, mListSelectedAppInfoSearch, mAdapterSearch);
        }
        setDoneBtnStatus();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.knox_app_list_btn_done:
                // A second tap is ignored until onResume clears mIsDoneButtonPressed.
                if (mIsDoneButtonPressed) {
                    return;
                } else {
                    if (!DesktopModeHelper.isDesktopMode()) {
                        // Orientation is locked, except in desktop mode, and the screen is kept on
                        // so installation is not interrupted while the screen closes.
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                    }
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    mIsDoneButtonPressed = true;
                }

                // In landscape the progress container takes Done's measured width, so the bar
                // fills the slot Done leaves behind.
                if (DeviceProfile.isLandscape) {
                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) mInstallationDoneParent.getLayoutParams();
                    params.width = mDone.getMeasuredWidth();
                    mInstallationDoneParent.setLayoutParams(params);
                    mInstallationDoneParent.invalidate();
                }

                mDone.setVisibility(View.GONE);
                hideSoftKeyboard();
                mInstallationDoneParent.setVisibility(View.VISIBLE);
                List<Object> hiddenApps = new ArrayList<>();

                // Without a hidden-apps adapter, an empty list is sent for the apps to unhide.
                if (mAdapterUnhideApp != null) {
                    hiddenApps = (List) mAdapterUnhideApp.getSelectedItemList();
                }
                // Only the install adapter's selections become component names. Selections still
                // held only in the search adapter are not read here.
                List<String> installables = AddAppsUtil.getInstallComponentList(AddAppsUtil.getSelectedItemList(mAdapter));
                mPresenter.installApps(installables, hiddenApps);

                // Keep the progress visible for a moment, then close this screen.
                SALogging.getInstance().insertEventLog("220", "2200",
                        AddAppsUtil.getSelectedItemCount(mAdapterUnhideApp) +
                                AddAppsUtil.getSelectedItemCount(mAdapter));
                // Closes 1100 ms later. installApps is not awaited before closing.
                mInstallationDoneParent.postDelayed(() -> finish(), 1100);
                break;

            case R.id.cancel_button:
                finish();
                break;

            default:
        }
    }

    /**
     * Shows "selected/total", reversed for right-to-left layouts. For example, 3 selected of 12 +
     * 2 apps shows "3/14", or "14/3" in RTL. Numbers use the default locale's format.
     */
    public void setTextSelected(int selectedAppCount) {
        if (mSelected != null) {
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
            int totalNumCount = AddAppsUtil.getTotalAppCount(mAdapter) +
                    AddAppsUtil.getTotalAppCount(mAdapterUnhideApp);
            if (CommonUtils.isLayoutRtl(mContext)) {
                mSelected.setText(
                        numberFormat.format(totalNumCount) +
                                "/" +
                                numberFormat.format(selectedAppCount));
            } else {
                mSelected.setText(numberFormat.format(
                        selectedAppCount) + "/" + numberFormat.format(totalNumCount));
            }
        }
    }

    /**
     * Counts selections only in the install and hidden-apps adapters. The search adapter is not
     * counted.
     */
    public void setSpinnerItems() {
        int selectedCount = 0;
        selectedCount = selectedCount + AddAppsUtil.getSelectedItemCount(mAdapter);
        selectedCount = selectedCount + AddAppsUtil.getSelectedItemCount(mAdapterUnhideApp);
        setTextSelected(selectedCount);
    }

    /**
     * Redraws all three grids, then recomputes the counter and the Done button state.
     */
    public void invalidateView() {
        AddAppsUtil.invalidateGridView(mGridMain, mAdapter);
        AddAppsUtil.invalidateGridView(mGridUnhideApps, mAdapterUnhideApp);
        AddAppsUtil.invalidateGridView(mGridSearch, mAdapterSearch);
        setSpinnerItems();
        setDoneBtnStatus();
    }

    /**
     * Any other count is appended in the default locale's format, for example "(5)" after the
     * search subtitle text.
     */
    public void setFoundAppsCount(int count) {
        if (count == -1) {
            mSubtitleSearch.setText(getResources().getString(R.string.add_apps_subtitle_search));
            showSearchLayout(false);
        } else if (mSubtitleSearch != null) {
            String mFoundAppsCount = getResources().getString(
                    R.string.add_apps_subtitle_search);
            String appCount = NumberFormat.getInstance(Locale.getDefault()).format(count);
            mSubtitleSearch.setText(mFoundAppsCount + " (" + appCount + ")");
            AddAppsUtil.setVisibility(mSubtitleSearch, View.VISIBLE);
        }
    }

    @Override
    public void onAppsLoaded(List<Object> installables, List<Object> hiddenApps) {
        list = new ArrayList<KnoxAppInfo>((List<KnoxAppInfo>) (List) installables);
        listUnhideApps = new ArrayList<KnoxAppInfo>((List<KnoxAppInfo>) (List) hiddenApps);
        isUnhideLayoutShow = listUnhideApps != null && listUnhideApps.size() > 0;
        showAddAppsScrollLayout(createBundle);
        Log.d(TAG, "onSuccess: " + list.size() + " " + list.toArray().toString());
    }

    @Override
    public void setPresenter(AddAppsContract.Presenter presenter) {
        presenter.subscribe(this);
    }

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
        if (mSemContentObserver != null)
            mSemContentObserver.destroy();
    }

    /**
     * With no apps at all, the edit bar and subtitle are hidden and Done is disabled. Otherwise
     * Done is enabled as soon as any of the three adapters has a selection.
     */
    protected void setDoneBtnStatus() {
        int totalAppCount = AddAppsUtil.getTotalAppCount(mAdapter)
                + AddAppsUtil.getTotalAppCount(mAdapterUnhideApp);
        if (totalAppCount == 0) {
            AddAppsUtil.enableDone(mDone, false);
            AddAppsUtil.setVisibility(mEditBar, View.GONE);
            AddAppsUtil.setVisibility(mSubtitle, View.GONE);
        } else {
            AddAppsUtil.setVisibility(mEditBar, View.VISIBLE);
            AddAppsUtil.setVisibility(mSubtitle, View.VISIBLE);
            if (AddAppsUtil.getSelectedItemCount(mAdapter) == 0 &&
                    AddAppsUtil.getSelectedItemCount(mAdapterUnhideApp) == 0 &&
                    AddAppsUtil.getSelectedItemCount(mAdapterSearch) == 0) {
                AddAppsUtil.enableDone(mDone, false);
            } else {
                AddAppsUtil.enableDone(mDone, true);
            }
        }
    }

    /**
     * Caps the font scale of the two store button labels and the selection counter.
     */
    private void initView() {
        TextView playStoreBtnText = (TextView) findViewById(R.id.playstore_button_tv);
        TextView galaxyStoreBtnText = (TextView) findViewById(R.id.galaxystore_button_tv);
        FontScaleHelper.setMaxFontScale(mContext, playStoreBtnText);
        FontScaleHelper.setMaxFontScale(mContext, galaxyStoreBtnText);
        FontScaleHelper.setMaxFontScale(mContext, mSelected);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsDoneButtonPressed = false;
        Log.d(TAG, "mIskeyboardShowed : " + mIskeyboardShowed);
        if (mIskeyboardShowed) {
            mSearchView.requestFocus();
        } else {
            mSearchView.clearFocus();
        }
        // Registered at most once. The null check keeps it from registering again on later
        // resumes, and it is unregistered in onDestroy.
        if (mBroadcastReceiver == null) {
            mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            mFilter.addAction("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH");
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                        String reason = intent.getStringExtra("reason");
                        // The home-key reason is only logged. The container-finish action closes
                        // this screen.
                        if ("homekey".equals(reason)) {
                            KnoxLog.d(TAG, "ACTION_CLOSE_SYSTEM_DIALOGS: KEYCODE_HOME");
                        }
                    } else if ("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH".equals(intent.getAction())) {
                        finish();
                    }
                }
            };
            registerReceiver(mBroadcastReceiver, mFilter);
        }
        SemTextViewMembersKt.semSetButtonShapeEnabled(mDone, true);
        SemTextViewMembersKt.semSetButtonShapeEnabled(mCancel, true);
        SALogging.getInstance().insertScreenLog("220");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mListSelectedAppInfoAdd = AddAppsUtil.getSelectedItemList(mAdapter);
        mListSelectedAppInfoHide = AddAppsUtil.getSelectedItemList(mAdapterUnhideApp);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        try {
            Log.w(TAG, "onSaveInstanceState/mIsEditMode : ");
            bundle.putParcelableArrayList(KEY_LIST_SELECTED_APP_INFO_ADD,
                    AddAppsUtil.getSelectedItemList(mAdapter));
            bundle.putParcelableArrayList(KEY_LIST_SELECTED_APP_INFO_HIDE,
                    AddAppsUtil.getSelectedItemList(mAdapterUnhideApp));

            if (mAdapterSearch != null) {
                bundle.putParcelableArrayList(KEY_LIST_SELECTED_APP_INFO_SEARCH,
                        mAdapterSearch.getFilteredList());
            }
            bundle.putParcelableArrayList(KEY_LIST_APP_INFO, list);
            if (isSoftKeyboardShown()) {
                bundle.putBoolean("show_keyboard", true);
            }
            super.onSaveInstanceState(bundle);
        } catch (SecurityException s) {
            Log.w(TAG, "Exception", s);
        } catch (IllegalArgumentException i) {
            Log.w(TAG, "Exception", i);
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mIskeyboardShowed = false;
        if (savedInstanceState != null) {
            mIskeyboardShowed = savedInstanceState.getBoolean("show_keyboard", false);
        }
        listToSearch = AddAppsUtil.getListToSearch(list, listUnhideApps, listToSearch);
        mAdapterSearch = new InstallableAppListAdapter(this, listToSearch, mDeviceProfileImpl);


        if (savedInstanceState != null &&
                savedInstanceState.containsKey(KEY_LIST_SELECTED_APP_INFO_SEARCH)) {
            mListSelectedAppInfoSearch =
                    savedInstanceState.getParcelableArrayList(KEY_LIST_SELECTED_APP_INFO_SEARCH);
            AddAppsUtil.restoreAdapterFilter(mActivity, mListSelectedAppInfoSearch, mAdapterSearch);
        }

        Log.d(TAG, "onRestoreInstanceState" + mIskeyboardShowed);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        saveRotationState();
        super.onStop();
    }

    /**
     * store rotation state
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

    @Override
    public boolean onQueryTextChange(String text) {
        int mMaxQueryLength = getResources()
                .getInteger(R.integer.max_folder_edit_title_length);
        if(text.length()>mMaxQueryLength){
            text =  text.substring(0, mMaxQueryLength);
            mSearchView.setQuery(text,false);
            showMaxToast(mMaxQueryLength);
        }
        AddAppsUtil.queryFilter(mActivity, searchFirstTime, text, mAdapterSearch);
        return false;
    }

    /**
     * Cancels the previous toast first, so repeated overflows replace the message instead of
     * queueing copies.
     */
    private void showMaxToast(int mMaxQueryLength) {
        if (mMaxToast != null) {
            mMaxToast.cancel();
        }
        mMaxToast = Toast.makeText(AppChooserActivity.this, String.format(
                getString(R.string.max_characters_available), mMaxQueryLength),
                Toast.LENGTH_SHORT);
        mMaxToast.show();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        AddAppsUtil.queryFilter(mActivity, searchFirstTime, query, mAdapterSearch);
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (mSearchView != null) {
                mSearchView.setQuery(query, false); // Update the search query with the new query
            }
        }
    }

    /**
     * Shows Add apps layout when custom layout has height.
     *
     * @param savedInstanceState Saved Instance State.
     */
    private void showAddAppsScrollLayout(Bundle savedInstanceState) {
        if (mScrollLinearLayoutFromActivity != null) {
            mScrollLinearLayoutFromActivity.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed on the first callback, so the sizing below runs once, after
                            // the container has real dimensions.
                            mScrollLinearLayoutFromActivity.getViewTreeObserver() //NOSONAR
                                    .removeOnGlobalLayoutListener(this);

                            mScrollLinearLayoutFromActivity.post(() -> {
                                if (mScrollView != null) {
                                    // Hands the container's measured width and height to the
                                    // scroll view, then scrolls back to the top.
                                    mScrollView.SetHeight(mScrollLinearLayoutFromActivity.getWidth(),
                                            mScrollLinearLayoutFromActivity.getHeight(),false);

                                    mScrollView.post(() ->
                                    {
                                        mScrollView.scrollTo(0, 0);
                                    });
                                }
                                // Replaces the fixed height set in onCreate with wrap-content now
                                // that the grids have content.
                                if (mAddAppsLayout != null) {
                                    LinearLayout.LayoutParams params =
                                            new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                    mAddAppsLayout.setLayoutParams(params);
                                }
                                if (noAppsLayout != null) {
                                    int height = 0;
                                    ViewGroup.LayoutParams layoutParams =
                                            noAppsLayout.getLayoutParams();
                                    // With hidden apps shown, the no-apps message gets a fixed
                                    // dimension. Otherwise it fills the container minus the store
                                    // header and the subtitle margin; for example 1800 − 248 − 16
                                    // = 1536 px.
                                    if (isUnhideLayoutShow) {
                                        height = getResources().getDimensionPixelSize(R.dimen.no_apps_default_layout_height);
                                        layoutParams.height = height;
                                    } else {
                                        height = height + mScrollLinearLayoutFromActivity.getHeight();
                                        height = height - getPlaystoreAdjustmentHeight();
                                        height = height - getResources().getDimensionPixelSize(
                                                R.dimen.add_apps_subtitle_layout_margin_top);
                                        layoutParams.height = height;
                                    }
                                    noAppsLayout.setLayoutParams(layoutParams);
                                    noAppsLayout.requestLayout();
                                }
                                mGridMain.setFocusable(true);
                                mGridSearch.setFocusable(true);
                                mGridUnhideApps.setFocusable(true);

                                AddAppsUtil.setVisibility(mProgressBar, View.GONE);
                                // Logs the sizes of both grids, as CommonUtils.getSizeInChunks
                                // reports them, once loading is visible.
                                SALogging.getInstance().insertEventLog("220", "2204",
                                        CommonUtils.getSizeInChunks(mGridMain.getCount()));

                                SALogging.getInstance().insertEventLog("220", "2205",
                                        CommonUtils.getSizeInChunks(mGridUnhideApps.getCount()));
                            });
                        }

                    });

        }
        // The adapters are built synchronously, before any of the posted layout work runs.
        mAdapter = new InstallableAppListAdapter(this, list, mDeviceProfileImpl);
        mAdapterUnhideApp = new InstallableAppListAdapter(this, listUnhideApps, mDeviceProfileImpl);
        listToSearch = AddAppsUtil.getListToSearch(list, listUnhideApps, listToSearch);
        mAdapterSearch = new InstallableAppListAdapter(this, listToSearch, mDeviceProfileImpl);
        setTextSelected(0);
        setDoneBtnStatus();
        mListEmpty.addView(noAppsLayout);
        mGridMain.setEmptyView(mListEmpty);
        // Restoring must come after the adapters above exist, because it writes the selections
        // into them.
        if (savedInstanceState != null) {
            restoreListSelectedAppInfo(savedInstanceState);
        }
        // Only the main grid is passed isMainList true, which enables the desktop-mode pointer
        // filter in initializeGrids.
        initializeGrids(mContext, mGridMain, mAdapter, mActivity, true);
        initializeGrids(mContext, mGridUnhideApps, mAdapterUnhideApp, mActivity, false);
        initializeGrids(mContext, mGridSearch, mAdapterSearch, mActivity, false);
        mGridSearch.setEmptyView(noResultFoundLinearLayout);
        ViewTreeObserver viewTreeObserver = noAppsLayout.getViewTreeObserver();
        // NoAppsPreDrawListener watches noAppsLayout before it is drawn.
        viewTreeObserver.addOnPreDrawListener(new NoAppsPreDrawListener(noAppsLayout));
        // Nested posts wait until the grids and scroll view have laid out. Then the view scrolls
        // to the top, the hidden-apps section appears if needed, and AddAppsUtil.searchQuery runs
        // on the search view.
        mGridUnhideApps.post(() ->
        {
            if (mScrollView != null) {
                mScrollView.post(() ->
                {
                    mScrollView.scrollTo(0, 0);
                    showUnhideLayout(isUnhideLayoutShow);
                    AddAppsUtil.searchQuery(mSearchView);
                });
                mScrollView.invalidate();
            }
            mGridMain.setFocusable(true);
            mGridSearch.setFocusable(true);
            mGridUnhideApps.setFocusable(true);
        });
        // Cleared synchronously, before the posted tasks run, so refresh broadcasts are accepted
        // from this point on.
        mInitialLaunch = false;
    }

    /**
     * Returns 0 when the store header view is absent. Otherwise it adds the header height and the
     * playstore_header_padding_top dimension twice; for example 200 + 24 + 24 = 248 px.
     */
    private int getPlaystoreAdjustmentHeight() {
        int innerCalculatedHeight = 0;
        LinearLayout playstoreGalaxyLayout = convertView.findViewById(R.id.playstrore_galaxy_layout);
        if (playstoreGalaxyLayout != null) {
            innerCalculatedHeight = innerCalculatedHeight + playstoreGalaxyLayout.getHeight();
            innerCalculatedHeight = innerCalculatedHeight +
                    getResources().getDimensionPixelSize(R.dimen.playstore_header_padding_top);
            innerCalculatedHeight = innerCalculatedHeight +
                    getResources().getDimensionPixelSize(R.dimen.playstore_header_padding_top);
        }
        return innerCalculatedHeight;
    }

    /**
     * The first segregateList call uses the search selections and the hidden-apps list, and its
     * result becomes the hidden adapter's selection. The second call uses that result and the
     * search selections, and its result becomes the install adapter's selection. Then both grids
     * refresh and the counter updates.
     */
    public void setAdaptersAfterSearchClear() {

        ArrayList<KnoxAppInfo> selectedItemListSearch = AddAppsUtil.getSelectedItemList(mAdapterSearch);
        ArrayList<KnoxAppInfo> selectedApps = new ArrayList<>();
        ArrayList<KnoxAppInfo> unhideApps = AddAppsUtil.segregateList(selectedItemListSearch, listUnhideApps, selectedApps);
        ArrayList<KnoxAppInfo> installApps = AddAppsUtil.segregateList(unhideApps, selectedItemListSearch, selectedItemListSearch);
        mAdapterUnhideApp.setSelectedInstallApps(unhideApps);
        mAdapter.setSelectedInstallApps(installApps);
        mAdapter.notifyDataSetChanged();
        mAdapterUnhideApp.notifyDataSetChanged();
        setSpinnerItems();
    }

    /**
     * Showing search hides both normal sections and shows the search grid. Leaving search replaces
     * both adapters with new ones over the current lists, rebinds the grids, and shows the
     * hidden-apps section only when hidden apps exist.
     */
    public void showSearchLayout(boolean visible) {
        if (visible) {
            queryInProgress = true;
            AddAppsUtil.setVisibility(mAddAppsLayout, View.GONE);
            showUnhideLayout(false);
            AddAppsUtil.setVisibility(mAddAppsLayoutSearch, View.VISIBLE);
        } else {
            queryInProgress = false;
            mAdapter = new InstallableAppListAdapter(this, list, mDeviceProfileImpl);
            mAdapterUnhideApp = new InstallableAppListAdapter(this, listUnhideApps, mDeviceProfileImpl);
            initializeGrids(mContext, mGridMain, mAdapter, mActivity, true);
            initializeGrids(mContext, mGridUnhideApps, mAdapterUnhideApp, mActivity, false);
            AddAppsUtil.setVisibility(mAddAppsLayout, View.VISIBLE);
            showUnhideLayout(isUnhideLayoutShow);
            AddAppsUtil.setVisibility(mAddAppsLayoutSearch, View.GONE);
        }
        // Either way, the scroll view goes back to the top.
        if (mScrollView != null) {
            mScrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onAppsInstalled() {
        // Do Nothing as nothing is required by this screen.
    }

    @Override
    public void onActivityRefresh(List<Object> installables, List<Object> hiddenApps) {
        list = new ArrayList<KnoxAppInfo>((List<KnoxAppInfo>) (List) installables);
        listUnhideApps = new ArrayList<KnoxAppInfo>((List<KnoxAppInfo>) (List) hiddenApps);
        isUnhideLayoutShow = listUnhideApps != null && listUnhideApps.size() > 0;
        AddAppsUtil.refreshAdapter(mAdapter, mListSelectedAppInfoAdd, list);
        AddAppsUtil.refreshAdapter(mAdapterUnhideApp, mListSelectedAppInfoHide, listUnhideApps);
        listToSearch = AddAppsUtil.getListToSearch(list, listUnhideApps, listToSearch);
        AddAppsUtil.refreshAdapter(mAdapterSearch, mListSelectedAppInfoSearch, listToSearch);
        invalidateView();
        adjustHeightofGridViewAddApps(mContext, mGridMain, mDeviceProfileImpl);
        adjustHeightofGridViewAddApps(mContext, mGridUnhideApps, mDeviceProfileImpl);
        adjustHeightofGridViewAddApps(mContext, mGridSearch, mDeviceProfileImpl);
        // The hidden-apps section stays hidden while a search is showing, even when hidden apps
        // exist.
        showUnhideLayout(isUnhideLayoutShow && !queryInProgress);
    }

    private void showUnhideLayout(boolean visible) {
        if (visible) {
            AddAppsUtil.setVisibility(mSubtitleUnhideApps, View.VISIBLE);
            AddAppsUtil.setVisibility(mUnhideAppsLayout, View.VISIBLE);
        } else {
            AddAppsUtil.setVisibility(mSubtitleUnhideApps, View.GONE);
            AddAppsUtil.setVisibility(mUnhideAppsLayout, View.GONE);
        }
    }

    /**
     * The refresh action registered in onCreate. A refresh runs only when the value 2 bit is set
     * in REFRESH_TARGET; for example 3 & 2 = 2 refreshes, while 1 or the default 0 does nothing.
     */
    private class InstallCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.samsung.knox.securefolder.REFRESH_VIEW")) {
                int mRefreshTarget = intent.getIntExtra("REFRESH_TARGET", 0);
                KnoxLog.d(TAG, "REFRESH_VIEW App refreshAppChooseractivity : " + mRefreshTarget);
                if ((mRefreshTarget & 2) != 0 ) {
                    // Ignored after Done was pressed and before the first load has finished.
                    if(!mIsDoneButtonPressed && !mInitialLaunch) {
                        refreshAcivity();
                    }
                }
            }
        }
    }

    /**
     * Asks the presenter to reload. The new lists come back through onActivityRefresh.
     */
    private void refreshAcivity() {
        mPresenter.refreshApps();
    }

    /**
     * Loads the package's unbadged icon and draws it as a square of playstore_image_size pixels. A
     * missing package is only logged and leaves the icon unset.
     */
    private void setStoreButtonIcon(ImageView storeIcon, LinearLayout storeButton, String packageName) {
        if (storeIcon != null) {
            ApplicationInfo appInfo = null;
            try {
                appInfo = AppChooserActivity.this.getApplicationContext().
                        getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "Exception", e);
            }
            if (appInfo != null) {
                Drawable icon = appInfo.loadUnbadgedIcon(getPackageManager());

                int overlay_view_size = getResources().getDimensionPixelSize(R.dimen.playstore_image_size);
                Bitmap ZoomBitMap = CommonUtils.drawableToBitmap(icon,
                        overlay_view_size, overlay_view_size);
                storeIcon.setImageBitmap(ZoomBitMap);
            }

        }
        // Moving focus down from Done leads to this store button. When both store buttons are set
        // up, the later call wins.
        if (storeButton != null) {
            mDone.setNextFocusDownId(storeButton.getId());
        }
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Sizes a grid to show every row without inner scrolling, and does nothing if the grid has no
     * adapter. In landscape, cell height is a fixed dimension, or 0.1569 of the screen height on
     * tablets. In portrait it is 0.154 of the screen height on phones and 0.1234 on tablets.
     */
    public static void adjustHeightofGridViewAddApps(Context context, GridView gridView, DeviceProfileImpl mDeviceProfileImpl) {

        InstallableAppListAdapter listAdapter = (InstallableAppListAdapter) gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalItems = listAdapter.getCount();
        int cellHeight = 0;
        int horizontalSpacing = 0;
        int verticalSpacing = 0;
        if (CommonUtils.isLandscape(context.getResources())) {
            int fixedHeightLandscapeMode =
                    (int) context.getResources().getDimensionPixelSize(R.dimen.add_apps_grid_cell_height);
            int tabletHeightLandscapeMode =
                    (int) (context.getResources().getDisplayMetrics().heightPixels * 0.1569);
            cellHeight = fixedHeightLandscapeMode;
            if (CommonUtils.isTablet() || CommonUtils.isNeedToFollowTabletLayout(context)) {
                cellHeight = tabletHeightLandscapeMode;
            }
            verticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.add_apps_grid_vertical_spacing_land);
            horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.add_apps_grid_horizontal_spacing_land);
            gridView.setHorizontalSpacing(horizontalSpacing);
            gridView.setVerticalSpacing(verticalSpacing);
        } else {

            if (!DeviceProfile.isTablet) {
                int phoneHeightPortraitMode =
                            (int) (context.getResources().getDisplayMetrics().heightPixels * 0.154);
                cellHeight = phoneHeightPortraitMode;
            } else {
                    int tabletPortraitHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.1234);
                    cellHeight = tabletPortraitHeight;
            }
            // In portrait only the horizontal spacing is applied to the grid, but the vertical
            // spacing resource still counts in the height below.
            verticalSpacing = context.getResources()
                    .getDimensionPixelSize(R.dimen.add_apps_grid_vertical_spacing);
            horizontalSpacing = context.getResources()
                    .getDimensionPixelSize(R.dimen.add_apps_grid_horizontal_spacing);
            gridView.setHorizontalSpacing(horizontalSpacing);
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        int row;
        

        // The column count must be positive, because it divides the item count. For example, 10
        // items in 4 columns leave a remainder of 2, so 3 rows are used.
        int totalColumns = mDeviceProfileImpl
                .getValueIntegerByName("add_apps_grid_num_columns", context);
        Log.d("lolxd", "total cols = " + String.valueOf(totalColumns));
        if (totalItems % totalColumns == 0) {
            row = totalItems / totalColumns;
            // Height is rows × (cell + vertical spacing). For example, 3 × (369 + 20) = 1167 px.
            params.height = (cellHeight + verticalSpacing) * row;
        } else {
            row = (totalItems / totalColumns);
            params.height = (cellHeight + verticalSpacing) * (row + 1);
        }
        gridView.setLayoutParams(params);
        gridView.requestLayout();
    }

    /**
     * The adapter also serves as the item click listener. Column count and height are set from the
     * same device-profile value.
     */
    public void initializeGrids(Context context, GridView gridView,
                                InstallableAppListAdapter listAdapter, AppChooserActivity activity, Boolean isMainList) {
        gridView.setAdapter(listAdapter);
        gridView.setOnItemClickListener(listAdapter);
        gridView.setNumColumns(
                mDeviceProfileImpl.getValueIntegerByName("add_apps_grid_num_columns", context));
        adjustHeightofGridViewAddApps(context, gridView, mDeviceProfileImpl);
        gridView.setOnTouchListener((v, event) -> {
            // For the main grid in desktop mode, only events whose action button is the primary
            // button get through. Any other event is consumed so it cannot select an item.
            if (isMainList && DesktopModeHelper.isDesktopMode()) {
                if (event.getActionButton() != MotionEvent.BUTTON_PRIMARY) {
                    return true;
                }
            }
            // Every other touch hides the keyboard. Returning false lets the grid handle the touch
            // as usual.
            activity.hideSoftKeyboard();
            return false;
        });
    }
}
