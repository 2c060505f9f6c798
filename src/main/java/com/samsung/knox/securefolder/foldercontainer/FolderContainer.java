/*
 * Shows the container's apps as a paged grid inside a full-screen activity and keeps that grid in
 * step with the app model, badges, locale, lock state and lifecycle. onCreate checks the launch
 * intent and the container user id, then builds the views, the ViewPager with its PagerAdapter,
 * receivers, observers, animations and the FolderContainerPresenter, in that order. The presenter
 * owns drag and multi-selection mode and calls back through the FolderContract.View methods
 * (postLoadAppList, itemAdded, itemRemoved, itemUpdated, adAdded, onDragStart, onDragEnd), which
 * update mAppListCache and the GridFragments the adapter holds. Broadcasts, a content observer, a
 * persona observer and a container-state callback feed refreshes, badge counts and finish calls
 * into the same cache. The static sInstance exposes the live activity to other classes from
 * onCreate until onDestroy.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.view.SemViewMembersKt;
import com.samsung.knox.securefolder.common.wrappers.LauncherActivityInfoWrapper;
import android.view.inputmethod.SemInputMethodManagerMembersKt;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.reflection.KeyguardManagerReflection;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.reflection.ContentResolverReflection;
import android.content.reflection.ContextReflection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import com.samsung.android.securefolder.fwwrapper.ContentObserverWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SemSystemProperties;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.reflection.ContainerStateReceiverReflection;
import android.os.reflection.PersonaPolicyManagerReflection;
import android.os.reflection.UserHandleReflection;
import android.provider.Settings;
import android.provider.reflection.SettingsReflection;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SemMenuItemMembersKt;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.reflection.ElasticCustomReflection;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemPersonaObserver;
import com.samsung.android.knox.SemPersonaState;
import com.samsung.android.knox.reflection.SemPersonaInfoReflection;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.android.widget.SemHoverPopupWindow;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.backuprestore.backup.BackupUtils;
import com.samsung.knox.securefolder.backuprestore.ui.NotificationService;
import com.samsung.knox.securefolder.containeragent.ui.settings.update.SFUpdateUtils;
import com.samsung.knox.securefolder.foldercontainer.addapps.AppChooserActivity;
import com.samsung.knox.securefolder.foldercontainer.addfiles.AddFilesCategoryChooserActivity;
import com.samsung.knox.securefolder.foldercontainer.db.KnoxSetupWizardDbHelper;
import com.samsung.knox.securefolder.foldercontainer.db.ShortCutModel;
import com.samsung.knox.securefolder.foldercontainer.notification.NotificationManager;
import com.samsung.knox.securefolder.foldercontainer.quickoption.QuickOptionManager;
import com.samsung.knox.securefolder.foldercontainer.quickoption.QuickOptionView;
import com.samsung.knox.securefolder.foldercontainer.quickoption.shortcuts.DeepShortcutManager;
import com.samsung.knox.securefolder.foldercontainer.smarttip.SmartTipManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.theme.OpenThemeManager;
import com.samsung.knox.securefolder.common.util.graphics.BitmapUtils;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.BlurUtils;
import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.DragOutlineHelper;
import com.samsung.knox.securefolder.foldercontainer.util.KnoxShortcutUtil;
import com.samsung.knox.securefolder.foldercontainer.util.LaunchAppWrapperUtil;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.foldercontainer.view.AppListCache;
import com.samsung.knox.securefolder.policyagent.PolicyEngine;
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser;
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParserImpl;
import com.samsung.knox.securefolder.switcher.SwitchKnoxUtil;
import com.samsung.knox.securefolder.switcher.knoxusage.KnoxUsageUtils;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;
import com.samsung.knox.securefolder.util.SurveyLogging;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.animation.ViInterpolator;
import com.samsung.knox.securefolder.util.logging.SALogging;
import com.samsung.knox.securefolder.util.logging.SALoggingUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FolderContainer extends FragmentActivity implements CustomRelativeLayout.InterceptTouchEventListener, FolderContract.View {
    /**
     * Keys in the saved-instance Bundle that record which dialogs were showing; restoreState reads
     * them back into the mShow... flags, and onResume reopens each flagged dialog once and then
     * clears the flag.
     */
    private final static String ALERT_DIALOG_SHOWING = "ALERT_DIALOG_SHOWING";
    private final static String FIRST_LAUNCH_DIALOG_SHOWING = "FIRST_LAUNCH_DIALOG_SHOWING";
    private final static String ALERT_DIALOG_FOR_APP_SHOWING = "ALERT_DIALOG_FOR_APP_SHOWING";
    /**
     * Preference name stored per user id; it is set to true whenever the build number, the app
     * version or the desktop-mode connection state is found to have changed.
     */
    public final static String APP_INFO_FROM_PKG = "APP_INFO_FROM_PKG";
    /**
     * Per-user preference that defaults to true, so a user id with no stored value is treated as a
     * first launch; the delayed runnable in onResume writes false once the first launch has been
     * handled.
     */
    public final static String FOLDER_FIRST_LAUNCH = "FOLDER_FIRST_LAUNCH";
    private final static String PERSONA_ID = "personaid";
    private final static String USER_ID = "userid";
    private final static String CLICKED_APP_INFO = "CLICKED_APP_INFO";
    private final static String SHOWN_FIRST_LAUNCH_DIALOG = "SHOWN_FIRST_LAUNCH_DIALOG";
    private final static String LOCALE_CHANGED = "android.intent.action.LOCALE_CHANGED";
    private final static String WALLPAPER_CHANGED = "com.sec.android.intent.action.WALLPAPER_CHANGED";
    private final static String CURRENT_LOCALE = "CURRENT_LOCALE";
    private final static String SAMSUNG_MEMBER_APP_PACKAGE_NAME = "com.samsung.android.voc";
    private static final String WECHAT_PKG = "com.tencent.mm";

    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms; passed to KnoxUsageUtils.scheduleAlarm only on a first
     * launch.
     */
    private static final long SIX_HOURS = 6 * 60 * 60 * 1000;

    private boolean mActivityIsRestored = false;
    private String mKnoxName = "Knox";
    private boolean isFirstLaunch = false;
    private boolean mStartFolderbySetupwizard = false;
    private final static String AD_INIT_REQUIRE = "ad_init_require";
    /**
     * Static flag set true in onResume and false in onPause through
     * setFolderContainerInflationStatus, so it tracks whether an instance is currently in the
     * foreground.
     */
    public static boolean isFolderContainerInflated;
    /**
     * Shared by the add-apps and add-files click handlers, so an accepted tap on either button
     * blocks taps on both for the next 1200 ms.
     */
    private long mLastClickTime = 0;
    /**
     * Time of the last delayed REFRESH_VIEW scheduling, in elapsedRealtime milliseconds; the
     * receiver compares against it to coalesce bursts of requests.
     */
    private long mRefreshViewTime = 0;
    private Handler mRefreshViewHandler = new Handler();
    private String mLocale = null;
    private final static String PREF_FOLDER_CONTAINER_LAUNCHED_FROM_SWITCHER =
            "folder_container_launched_from_switcher";

    /**
     * The backup tip is sent only when the stored entry count equals exactly this value, so it
     * fires on the second counted entry and not on later ones.
     */
    private static final int SHOW_BNR_TIP_AFTER_NTH_LAUNCH = 2;

    /**
     * Guards registerBroadcastReceiver and unregisterBroadcastReceiver so the receiver is
     * registered at most once and unregistered only if it was registered.
     */
    private boolean LWCFolderReceiverRegistered = false;

    /**
     * Starts the notification manager only when the activity is inflated and badging is available;
     * every other combination, including inflated with badging unavailable, stops it.
     */
    private void setFolderContainerInflationStatus(boolean isInflated) {
        isFolderContainerInflated = isInflated;
        if (isInflated && CommonUtils.isNotificationBadgingAvailable()) {
            NotificationManager.getInstance().setupNotificationManager(mContext);
        } else {
            NotificationManager.getInstance().stopNotification();
        }
    }

    private void refreshNotifications() {
        NotificationManager.getInstance().refreshNotificationsFull();
    }

    public static boolean isReadyToShowNotificationBadges() {
        if (!isFolderContainerInflated || getInstance() == null) {
            return true;
        }
        return false;
    }
    /**
     * Set in onCreate and cleared in onDestroy; getInstance and the static onbadgeCountChanged
     * reach the live activity through it.
     */
    private static FolderContainer sInstance;
    public static FolderContainer getInstance() {
        return sInstance;
    }

    private AppState mAppState;
    private FolderContainerPresenter mPresenter;

    private Context mContext;
    private FolderContainer mKnoxFolderActivity;
    private LauncherApps mLauncherApps;

    /**
     * Set true by a long press on either add button and false by a click on the more button;
     * showContentDescription shows its toast only while this is true and then resets it.
     */
    protected boolean mEntered = false;
    private DeepShortcutManager mDeepShortcutManager;
    private QuickOptionManager mQuickOptionManager;
    private SmartTipManager mSmartTipManager;
    private AccessibilityManager mAccessibilityMgr;
    private InputMethodManager mInputMethodManager;

    /**
     * Obtained from the "persona" system service in onCreate; a null value makes onCreate finish
     * before any views or managers are set up.
     */
    public  SemPersonaManager mPM;
    public UserHandle mCurrentUserHandle;
    public int mCurrentUserId;
    private int mCurrentPersonaId;
    private static String TAG = "FolderContainer";
    private static String ACCESSIBILITY_ENABLED = "accessibility_enabled";

    // UI Components
    private ImageView mBtnMore;
    private CustomRelativeLayout mGrayArea;
    private ConstraintLayout mFolderArea;
    private TextView mSfTitle;
    private OptionView mBtnSfAddApps;
    private OptionView mBtnSfAddFiles;
    public CustomViewPager mPager;
    public ImageButton pager_left_dex_indicator;
    public ImageButton pager_right_dex_indicator;
    private LinearLayout mPagerParent;
    private PageIndicator mPagerIndicator;
    private PopupMenu mPopupMenu;
    private Toast mToast;
    private Window mWindow;
    private OptionView mDisableUninstallBtn;
    private OptionView mHideAppBtn;
    private NoAppsLayout mEmptyListLayout;
    private ViewGroup mAddDisableBg;

    private Animation fadeInBgAnimation;
    private AnimationSet fadeOutBtnAnimation;
    private AnimationSet openAnimation;
    private AnimationSet mFadeInLogoAnimation;
    private AnimationSet editModeButtonAnimation;
    private AlphaAnimation mFadeinAnimationFrameImage;
    private AlphaAnimation mFadeOutAimationFrameImage;

    private boolean mBtnLockUnlockClicked = false;
    private boolean mShowAlertDialog = false;
    private boolean mShowFirstLaunchDialog = false;
    private boolean mShownFirstLaunchDialog = false;
    private boolean mShowAlertDialogForApp = false;
    public KnoxAppInfo mClickedAppInfo = null;
    public AlertDialog mAlertDialogForAppLaunch = null;
    private AlertDialog mAlertDialog = null;
    private AlertDialog mFirstLaunchDialog = null;


    private int mPagerPosition = 0;
    public int dotsCount = 0;
    private LinearLayout mFolderIconButtonView;
    private RelativeLayout mFolderTitleView;
    private boolean mHasFocus;

    /**
     * Value of the hide-flag setting that makes the content observer finish the activity.
     */
    private static final int SECURE_FOLDER_HIDE = 1;

    private MultiSelectManager mMultiSelectManager;

    /**
     * Each recognised menu id starts its action and then records an analytics event; an
     * unrecognised id returns false so the PopupMenu treats the click as unhandled.
     */
    private PopupMenu.OnMenuItemClickListener mOptionsItemClickListener =
            new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int itemId = item.getItemId();
                    if (itemId == R.id.knox_app_list_btn_lock) {
                        lockContainer();
                        SALogging.getInstance().insertEventLog("200", "2003");
                    } else if (itemId == R.id.knox_app_list_btn_customize) {
                        startCustomizeActivity();
                        SALogging.getInstance().insertEventLog("200", "2004");
                    } else if (itemId == R.id.knox_app_list_btn_setting) {
                        startSettingsActivity();
                        SALogging.getInstance().insertEventLog("200", "2005");
                    } else if (itemId == R.id.knox_app_list_btn_send_feedback) {
                        startFeedbackActivity();
                        SALogging.getInstance().insertEventLog("200", "2006");
                    } else {
                        return false;
                    }
                    return true;
                }

                // Opens Customize in a fresh task (NEW_TASK | CLEAR_TASK) as the container user
                // through reflection; any reflection failure is only logged and nothing opens.
                private void startCustomizeActivity() {
                    try {
                        Intent intent = new Intent(mContext, Customize.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ContextReflection.startActivityAsUser(mContext,
                                intent, mCurrentUserHandle);
                    } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                             | IllegalArgumentException | InvocationTargetException e) {
                        Log.e(TAG, "Exception : "+e.getMessage());
                    }
                }

                // Targets the settings activity by explicit component in this package, with
                // CLEAR_TOP and the launch_from_secure_folder extra; any failure to start it is
                // only logged.
                private void startSettingsActivity() {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cName = new ComponentName("com.samsung.knox.securefolder",
                            "com.samsung.knox.securefolder.containeragent.ui.settings.KnoxSettingsActivity3");
                    intent.setComponent(cName);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("launch_from_secure_folder", true);
                    try {
                        ContextReflection.startActivityAsUser(mContext,
                                intent, mCurrentUserHandle);
                    } catch (Exception e) {
                        Log.d(TAG,"startActivityAsUser: "+ e);
                    }
                }

                private void startFeedbackActivity() {
                    String packageName = getApplicationContext().getPackageName();
                    String appId = "YOUR_APP_ID";
                    String feedbackType = "ask";

                    String issuesURL = "voc://view/contactUs";
                    Intent feedbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse
                            (issuesURL));
                    feedbackIntent.putExtra("packageName", packageName);
                    feedbackIntent.putExtra("appId", appId);
                    feedbackIntent.putExtra("feedbackType", feedbackType);
                    try {
                        ContextReflection.startActivityAsUser(mContext, feedbackIntent, UserHandleWrapper.SEM_OWNER);
                    } catch (ActivityNotFoundException | NoSuchMethodException
                             | SecurityException | IllegalAccessException
                             | IllegalArgumentException | InvocationTargetException e) {
                        Log.e(TAG, "Exception : " +e.getMessage());
                    }
                }
            };

    /**
     * Both timing flags are constant true, so onCreate and onResume always log the time they took.
     */
    private static final boolean DEBUG_CREATE_TIME = true;
    private static final boolean DEBUG_RESUME_TIME = true;

    private AppListCache mAppListCache = new AppListCache();
    private PagerAdapter mPagerAdapter;
    SparseArray<PersonaObserver> mPersonaObservers = new SparseArray<PersonaObserver>();

    KnoxSetupWizardDbHelper mDbHelper;

    public static long endTime = 61;

    /**
     * Cached statically on first use; later calls reuse it whatever Context they pass.
     */
    private static KeyguardManager keyguardManager = null;

    private static KeyguardManager getKeyguardManager(Context c) {
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
        }
        return keyguardManager;
    }

    /**
     * True only when the activity was started with the HOME category; then the back key finishes
     * the activity and switches to profile 0.
     */
    private boolean needToOverRideBackKey = false;
    /**
     * Set at the start of onCreate and cleared by updateContainerEntryCount, so each activity
     * instance adds at most one to the entry count.
     */
    private boolean wasOnCreate = false;

    @Override
    protected void attachBaseContext(Context baseContext) {
        super.attachBaseContext(baseContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long startTime = 0;
        if (DEBUG_CREATE_TIME) {
            startTime = System.currentTimeMillis();
        }

        super.onCreate(savedInstanceState);

        // Applies the immediate lock timeout keyed by the current process user id as a string;
        // when TestHelper reports a unit test the fixed id 150 is used instead.
        Utils.setImmediatelyLockTimeout(this,
                String.valueOf(TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId()),true);

        wasOnCreate = true;
        boolean homeIntent = false;

        Intent intent = getIntent();
        // All setup runs only for an intent that carries an action; an intent without one falls to
        // the final else and the activity finishes.
        if (intent != null && intent.getAction() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    // Bundle.getInt returns 0 for a missing key, so a bundle without these extras
                    // leaves both ids at 0; the user id is replaced below by the adapter's
                    // container id anyway.
                    this.mCurrentPersonaId = bundle.getInt("personaId");
                    this.mCurrentUserId = bundle.getInt("userId");
                    this.mStartFolderbySetupwizard = bundle.getBoolean("setupwizard");
                    this.mCurrentUserHandle = UserHandleReflection.getUserHandle(mCurrentUserId);
                    this.needToOverRideBackKey = false;
                } catch (Exception e) {
                    KnoxLog.d(TAG, "error in getting bundle extras in onCreate() " + e);
                    Log.e(TAG, "Exception : "+e.getMessage());
                }
            }
            // A HOME launch takes the calling process's own user id, enables the back-key override
            // and forces AppState to be rebuilt below.
            if (getIntent() != null && getIntent().hasCategory(Intent.CATEGORY_HOME)) {
                homeIntent = true;
                try {
                    this.mCurrentUserId = UserHandleWrapper.semGetMyUserId();
                    this.mCurrentUserHandle = UserHandleReflection.getUserHandle(UserHandleWrapper.semGetMyUserId());
                    this.needToOverRideBackKey = true;
                } catch (Exception e) {
                    Log.e(TAG, "Exception : "+Log.getStackTraceString(e));
                }
            }

            // AppState is recreated when its stored context is not this application's context, or
            // on a HOME launch; otherwise the existing singleton is reused.
            if (AppState.getContext() != getApplicationContext() || homeIntent) {
                AppState appState = new AppState();
                AppState.setApplicationContext(getApplicationContext());
                AppState.setInstance(appState);
                appState.init();
            }
            mAppState = AppState.getInstance();

            OpenThemeManager.getInstance().initialize();

            if (AdProvider.SUPPORT_AD_SERVICE) {
                AdProvider adProvider = AdProvider.getInstance();
                adProvider.setApplicationContext(this);
                adProvider.initAd(this);
            }
            mKnoxFolderActivity = this;
            // sInstance is set before validation, so code below that calls getInstance sees this
            // activity; if validation later finishes it, onDestroy clears the field again.
            sInstance = this;
            // mContext is the base context, not the activity; system services, preferences and
            // content resolver calls below go through it.
            mContext = mKnoxFolderActivity.getBaseContext();
            CommonUtils.setOrientation(mKnoxFolderActivity);
            // DeviceProfile.update is given getInstance(), which only returns this activity
            // because sInstance was set on the line above.
            DeviceProfile.update(FolderContainer.getInstance());
            mLauncherApps = (LauncherApps) mContext.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            mAccessibilityMgr = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
            mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            DisplayManager displayManger = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
            mPM = (SemPersonaManager) mContext.getSystemService("persona");
            mDbHelper = KnoxSetupWizardDbHelper.getInstance(mContext);
            KnoxShortcutUtil.getInstance(mContext);
            if (CommonUtils.isDesktopModeSupported()) {
                DesktopModeHelper.updateDesktopModeState(this);
            }

            mWindow = getWindow();
            View decorView = mWindow.getDecorView();
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content draw behind the status bar;
            // the navigation bar is made transparent only outside desktop mode on devices with
            // soft keys.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);

            try {
                // Seeds isLocked from the keyguard for the current user; entry counting and the
                // backup tip both skip while it is true. A reflection failure leaves it false.
                this.setContainerLockedStatus(KeyguardManagerReflection.isDeviceLocked(getKeyguardManager(mContext), this.mCurrentUserId));
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                     | IllegalArgumentException | InvocationTargetException | NoSuchFieldException e) {
                Log.e(TAG, "onCreate: error getting locked status from keyguardManager", e);
            }

            if (!DesktopModeHelper.isDesktopMode() && DeviceProfile.hasSoftKey) {
                mWindow.setNavigationBarColor(Color.TRANSPARENT);
            }

            Log.i(TAG, "onCreate Time:" + System.currentTimeMillis() + " "+ this.hashCode());
            // The presenter and the multi-select manager must exist before restoreState, which
            // forwards the saved state to both.
            mPresenter = new FolderContainerPresenter(this);
            mMultiSelectManager = new MultiSelectManager();
            mMultiSelectManager.setup(this);
            if (savedInstanceState != null) {
                restoreState(savedInstanceState);
            }
            // mAdapter is assigned here because the validation below reads the container id and
            // existence through it.
            mAdapter = PersonaAdapter.getInstance(mContext);
            setContentView(R.layout.activity_folder_container);
            if (DesktopModeHelper.isDesktopMode()) {
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            }
            CommonUtils.setStatusBarTransparency(this);
            mFolderTitleView = (RelativeLayout) findViewById(R.id.relative_titleview);
            mFolderIconButtonView = (LinearLayout) findViewById(R.id.folder_icon_button_layout);

            mSfTitle = (TextView) findViewById(R.id.sf_app_list_menu_title_text);
            pager_left_dex_indicator = (ImageButton) findViewById(R.id.pager_left_dex_indicator);
            pager_right_dex_indicator = (ImageButton) findViewById(R.id.pager_right_dex_indicator);
            // The title's font scale is capped only in portrait.
            if (DeviceProfile.isLandscape == false) {
                CommonUtils.setMaxFontScale(mContext, mSfTitle);
            }

            mBtnSfAddApps = (OptionView) findViewById(R.id.folder_icon_button_addapps);
            // A long press on an add button cancels any pending toast, arms mEntered and returns
            // true so no click follows it.
            mBtnSfAddApps.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    cancelToast();
                    mEntered = true;
                    return true;
                }
            });

            mBtnSfAddFiles = (OptionView) findViewById(R.id.folder_icon_button_addfiles);
            mBtnSfAddFiles.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    cancelToast();
                    mEntered = true;
                    return true;
                }
            });
            mBtnMore = (ImageView) findViewById(R.id.knox_app_list_btn_more);
            mBtnMore.setLongClickable(true);
            mBtnMore.setSelected(false);
            mBtnMore.setTooltipText(mBtnMore.getContentDescription());
            mGrayArea = (CustomRelativeLayout) findViewById(R.id.knox_app_list_parent);
            mGrayArea.setInterceptTouchEventListener(this);
            mAddDisableBg = (ViewGroup) findViewById(R.id.add_disable_parent_bg);
            mFolderArea = (ConstraintLayout) findViewById(R.id.knox_app_list_foler_parent);

            mPagerParent = (LinearLayout) findViewById(R.id.pager_parent);
            mPager = (CustomViewPager) findViewById(R.id.pager);
            mPagerIndicator = (PageIndicator) findViewById(R.id.pager_indicator);

            mDisableUninstallBtn = (OptionView) findViewById(R.id.disable_uninstall_btn);
            mHideAppBtn = (OptionView) findViewById(R.id.edit_bar_hide_app_btn);
            mEmptyListLayout = (NoAppsLayout) findViewById(R.id.no_apps_folder);

            // The first-launch key uses mCurrentUserId as taken from the intent, because the
            // adapter's container id is read only further down.
            String userPrefsKey = Integer.toString(mCurrentUserId);
            isFirstLaunch = PrefsUtils.loadPreference(mContext, FOLDER_FIRST_LAUNCH,
                    userPrefsKey, true);
            // The rest of setup lives in this else branch, so after a finish here fields such as
            // mPagerAdapter and mSmartTipManager stay null.
            if (mPM == null) {
                KnoxLog.i(TAG, "finish onCreate() : mPM == null");
                finish();
            } else {
                try {
                    // The adapter's container id replaces the id taken from the intent; if it
                    // cannot be read the activity finishes and onCreate returns at once.
                    mCurrentUserId = mAdapter.getSecureFolderId();
                    this.mCurrentUserHandle = UserHandleReflection.getUserHandle(mCurrentUserId);
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                         | IllegalArgumentException | InvocationTargetException
                         | ClassNotFoundException | InstantiationException e) {
                    Log.e(TAG, "Exception : "+e.getMessage());
                    Log.d(TAG, "unable to get SecureFolder id");
                    finish();
                    return;
                }
                try {
                    // Accepts only an existing container whose id lies in 150..160 inclusive; for
                    // example 150 and 160 pass, 149 and 161 finish the activity and return.
                    if (!mAdapter.isSecureFolderExist()
                            || mCurrentUserId < 150 || mCurrentUserId > 160) {
                        Log.e(TAG, "wrong SecureFolder id.");
                        finish();
                        return;
                    }
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                         | IllegalArgumentException
                         | ClassNotFoundException e) {
                    Log.e(TAG, "wrong SecureFolder id.", e);
                    finish();
                    return;
                }

                // On later launches, reads the container name; if the policy service has no
                // DefaultPackage policy for this user yet, parses and writes the policy and
                // schedules the update-check alarm. Reflection errors call finish and setup
                // carries on.
                if (mPM != null && !isFirstLaunch) {
                    try {
                        mKnoxName = mAdapter.getContainerName(mCurrentUserId);
                        Object policyManagerObj = PersonaPolicyManagerReflection.getInstance(mPM, SemPersonaManagerReflection.getStringFieldValue("PERSONA_POLICY_SERVICE"));
                        if (policyManagerObj != null && PersonaPolicyManagerReflection.getSecureFolderPolicy(policyManagerObj, "DefaultPackage", mCurrentUserId) == null) {
                            Log.d(TAG, "Writing PersonaPolicy for first time after Secure Folder setup for:" + mCurrentUserId);
                            PolicyParser policyParser = new PolicyParserImpl();
                            policyParser.updatePolicy();
                            PolicyEngine.getInstance(mContext).setPolicyUpdateCheckAlarm();
                        }
                    } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                             | IllegalArgumentException | InvocationTargetException
                             | ClassNotFoundException | NoSuchFieldException e) {
                        Log.e(TAG, "Exception : "+e.getMessage());
                        finish();
                    }
                    if (mKnoxName == null) {
                        finish();
                    }
                }

                // loadViewPager creates mPagerAdapter and attaches it to the pager; everything
                // below that uses the adapter depends on this call.
                loadViewPager();

                // A first launch only records the build number; later launches compare the old
                // value with the new one.
                if (isFirstLaunch) {
                    Utils.setBuildNumber(mContext, mCurrentUserId);
                }

                if (!isFirstLaunch) {
                    // The previous build number is read before it is rewritten and then read back;
                    // a null previous value or any difference (for example "A" then "B") sets
                    // APP_INFO_FROM_PKG for this user.
                    final String pre_build = Utils.getBuildNumber(mContext, mCurrentUserId);
                    Utils.setBuildNumber(mContext, mCurrentUserId);
                    final String new_build = Utils.getBuildNumber(mContext, mCurrentUserId);
                    Log.i(TAG, "Build number pre / new: " + pre_build + " / " + new_build);
                    if (pre_build == null || (!pre_build.equals(new_build))) {
                        PrefsUtils.savePreference(mContext,
                                APP_INFO_FROM_PKG, Integer.toString(mCurrentUserId), true);
                        KnoxLog.i(TAG,
                                "Check build number and set APP_INFO_FROM_PKG "
                                        + mCurrentUserId);
                    }

                    checkSecureFolderVersion(mContext);

                    // The first time, the current default locale is stored; afterwards, if the
                    // default locale string differs from the stored one (for example stored en_US,
                    // now ko_KR), app names are rewritten and the new locale is saved.
                    mLocale = PrefsUtils.loadPreference(mContext, CURRENT_LOCALE,
                            Integer.toString(mCurrentUserId), null);
                    if (mLocale == null) {
                        if (Locale.getDefault() != null) {
                            mLocale = Locale.getDefault().toString();
                        }
                        PrefsUtils.savePreference(mContext, CURRENT_LOCALE,
                                Integer.toString(mCurrentUserId), mLocale);
                        KnoxLog.d(TAG, "CURRENT_LOCALE = " + mLocale);
                    } else {
                        String changedLocale = null;
                        if (Locale.getDefault() != null) {
                            changedLocale = Locale.getDefault().toString();
                        }
                        if (changedLocale != null && !changedLocale.equals(mLocale)) {
                            Utils.modifyAppNameInfo(mContext, mCurrentUserId);
                            PrefsUtils.savePreference(mContext, CURRENT_LOCALE,
                                    Integer.toString(mCurrentUserId), changedLocale);
                            KnoxLog.d(TAG, "current locale = " + mLocale
                                    + " changed locale = " + changedLocale);
                        }
                    }
                }

                // Runs on every onCreate, first launch or not.
                Utils.migrateSecureFolderName(mContext, mCurrentUserId);

                // The content observer and the broadcast receiver registered here are removed in
                // onDestroy.
                registerContentObserver(mCurrentUserId);

                registerBroadcastReceiver();

                setCallBack();
                initAnimation();
                setBackground();
                // Posted so the more button's hit rect is read after layout; the rect grows by 50
                // px above and below and 45 px on each side. A 48×48 button at (100,100) gets a
                // touch area from (55,50) to (193,198).
                final View parent = (View) mBtnMore.getParent();
                if (parent != null) {
                    // Enlarge the touch area of the more button
                    parent.post(new Runnable() {
                        public void run() {
                            final Rect delegateArea = new Rect();
                            final ImageView delegate = mBtnMore;
                            delegate.getHitRect(delegateArea);
                            delegateArea.top -= 50;
                            delegateArea.bottom += 50;
                            delegateArea.left -= 45;
                            delegateArea.right += 45;
                            final TouchDelegate expandedArea = new TouchDelegate(delegateArea,
                                    delegate);
                            if (View.class.isInstance(delegate.getParent())) {
                                ((View) delegate.getParent()).setTouchDelegate(expandedArea);
                            }
                        }
                    });
                }

                // The deep shortcut manager, the quick option manager and the presenter's onCreate
                // come after loadViewPager, setCallBack and initAnimation have built the views and
                // the pager adapter.
                mDeepShortcutManager = new DeepShortcutManager(FolderContainer.this);
                QuickOptionManager.setFolderContainer(FolderContainer.this);
                mQuickOptionManager = QuickOptionManager.getInstance();
                mPresenter.onCreate();

                // The smart tip manager is anchored to the title text and the more button with the
                // ids passed here; a failure while building it is only logged.
                try{
                    mSmartTipManager = new SmartTipManager(this, mCurrentUserId);
                    mSmartTipManager.setParent(findViewById(R.id.sf_app_list_menu_title_text), 2002);
                    mSmartTipManager.setParent(mBtnMore, 1994);
                }catch (Exception e) {
                    Log.e(TAG, "Exception 1 : "+e.getMessage());
                }


                // First-launch setup must run before callSmartTip decides which tip to show.
                if (isFirstLaunch) {
                    mSmartTipManager.setupFirstLaunch();
                }
                mSmartTipManager.callSmartTip();

                if (DEBUG_CREATE_TIME) {
                    long endTime = System.currentTimeMillis();
                    long diffTime = endTime - startTime;
                    Log.d(TAG, "Time spent in onCreate: " + diffTime);
                }
                Log.d(TAG, "Value : " + getResources().getInteger(R.integer.value)
                        + " width : " + getResources().getInteger(R.integer.debug_width)
                        + " height : " + getResources().getInteger(R.integer.debug_Height));

                // Outside desktop mode the decor view accepts drags by returning true for STARTED
                // and DROP; ENTERED dims the title to 0.4 alpha, and every other case returns
                // false.
                getWindow().getDecorView().setOnDragListener(new View.OnDragListener() {
                    @Override
                    public boolean onDrag(View v, DragEvent event) {
                        switch (event.getAction()) {
                            case DragEvent.ACTION_DRAG_STARTED:
                            case DragEvent.ACTION_DROP:
                                if (!DesktopModeHelper.isDesktopMode()) {
                                    return true;
                                }
                                break;
                            case DragEvent.ACTION_DRAG_ENTERED:
                                if (mFolderTitleView != null) {
                                    mFolderTitleView.setAlpha(0.4f);
                                }
                                break;
                            case DragEvent.ACTION_DRAG_ENDED:
                                break;
                        }
                        return false;
                    }
                });

                // Container unlock callbacks arrive through mStateReceiver from here on; onDestroy
                // unregisters it.
                ContainerStateReceiverReflection.register(mContext, mStateReceiver);

                // SA logging of the initial app list cache
                ArrayList<KnoxAppInfo> packageListToLog = new ArrayList<>();
                mAppListCache.dumpList(packageListToLog);
                SALogging.getInstance().insertEventLog("200",
                        "2000", CommonUtils.extractPackagesFromList(packageListToLog));

            }
        } else {
            finish();
        }
    }


    /**
     * Marks the activity as restored so updateView re-enters multi-selection once; dialog flags
     * are acted on in onResume, the clicked app is read only if its dialog was showing, and the
     * pager position is applied by loadViewPager.
     */
    private void restoreState(Bundle savedState) {
        mActivityIsRestored = true;
        com.samsung.knox.securefolder.presentation.foldercontainer.view.State state = new com.samsung.knox.securefolder.presentation.foldercontainer.view.State(savedState);
        mPresenter.restoreState(state);
        mMultiSelectManager.restoreState(state);
        if (savedState.containsKey(ALERT_DIALOG_SHOWING)) {
            this.mShowAlertDialog = savedState.getBoolean(ALERT_DIALOG_SHOWING);
            KnoxLog.d(TAG, "mShowAlertDialog " + mShowAlertDialog);
        }

        if (savedState.containsKey(FIRST_LAUNCH_DIALOG_SHOWING)) {
            this.mShowFirstLaunchDialog = savedState.getBoolean(FIRST_LAUNCH_DIALOG_SHOWING);
            KnoxLog.d(TAG, "mShowFirstLaunchDialog " + mShowFirstLaunchDialog);
        }

        if (savedState.containsKey(ALERT_DIALOG_FOR_APP_SHOWING)) {
            mShowAlertDialogForApp = savedState.getBoolean(ALERT_DIALOG_FOR_APP_SHOWING);
            if (mShowAlertDialogForApp) {
                if(savedState.containsKey(CLICKED_APP_INFO)) {
                    mClickedAppInfo = savedState.getParcelable(CLICKED_APP_INFO);
                }
            }
        }

        if (savedState.containsKey("Pager_position")) {
            mPagerPosition = savedState.getInt("Pager_position", 0);
        }

    }


    /**
     * Quick option views are children of the gray root layout, so they are removed from it here.
     */
    public void removeQuickOptionFromParent(QuickOptionView quickOptionView) {
        mGrayArea.removeView(quickOptionView);
    }

    /**
     * The more button gets a shaped background only outside desktop mode and only when the device
     * profile enables button backgrounds.
     */
    private void setBackground() {
        if (!DesktopModeHelper.isDesktopMode()) {
            if (DeviceProfile.isEnabledShowBtnBg) {
                mBtnMore.setBackground(getDrawable(R.drawable.show_button_shape_background));
            }
        }
    }

    /**
     * Registers the persona observer (paired with onStop), blurs behind the window with amount
     * 0.15 over 333 ms outside desktop mode, and refreshes DeviceProfile.
     */
    @Override
    protected void onStart() {
        super.onStart();

        registerPersonaObserver(mCurrentUserId);

        CommonUtils.setOrientation(mKnoxFolderActivity);

        if (!DesktopModeHelper.isDesktopMode()) {
            BlurUtils.blurByWindowManager(true, mWindow, 0.15f, 333);
        }

        int orgMaxCount = DeviceProfile.maxGridXCount;
        DeviceProfile.update(FolderContainer.this);

        // When the grid column count changed, for example after a rotation from 4 to 5 columns,
        // the pager data is reloaded and each existing page updates its cross icons.
        if (orgMaxCount != DeviceProfile.maxGridXCount) {
            mPagerAdapter.notifyDataSetChanged(false);
            for (int i = 0; i < mPagerAdapter.getCount(); i++) {
                GridFragment gridFragment = mPagerAdapter.getPosition(i);

                if (gridFragment != null) {
                    gridFragment.mGridMain.updateCrossIconDynamic(mContext);
                }
            }
        }

        mPresenter.onStart();
    }

    /**
     * Undoes onStart in reverse: observer removed, blur cleared outside desktop mode, drag outline
     * released and the uninstall-showing flag reset before the presenter stops.
     */
    @Override
    protected void onStop() {

        unregisterPersonaObserver(mCurrentUserId);

        if (!DesktopModeHelper.isDesktopMode()) {
            BlurUtils.blurByWindowManager(false, mWindow);
        }

        DragOutlineHelper.release();

        if (mMultiSelectManager != null) {
            mMultiSelectManager.mUninstallActivityShowing = false;
        }

        mPresenter.onStop();

        super.onStop();
    }

    /**
     * On gaining focus: leaves lock-task mode if active, hides the soft keyboard and, for the
     * first focus after onCreate, counts the entry and checks the backup tip with no delay. Any
     * exception is only logged.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        this.mHasFocus = hasFocus;
        if (hasFocus) {
            try {
                ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                boolean isKioskMode = am.isInLockTaskMode();

                if (isKioskMode) {
                    Log.d(TAG, "Pin window not supported for knox folder layout - disabling it");
                    stopLockTask();
                }
                hideSoftInput();
                if (wasOnCreate) {
                    updateContainerEntryCount();
                    int folderEntryCount = PrefsUtils.loadPreference(mContext,
                            PREF_FOLDER_CONTAINER_LAUNCHED_FROM_SWITCHER,
                            Integer.toString(mCurrentUserId), 0);
                    sendBroadcastToBnr(folderEntryCount, 0);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception : "+ e.getMessage());
            }
        }
    }

    /**
     * Checks the persona first; when the activity finishes here super.onResume is still called
     * before returning, as the Activity lifecycle requires.
     */
    @Override
    public void onResume() {

        long startTime = 0;
        if (DEBUG_RESUME_TIME) {
            startTime = System.currentTimeMillis();
        }

        try {
            PersonaInfoAdapter pInfo = new PersonaInfoAdapter(mContext,
                    mCurrentUserId);

            // && binds tighter than ||, so a null persona manager finishes only outside a first
            // launch, while a super-locked or removed persona always finishes.
            if (!isFirstLaunch && mPM == null || pInfo.isSuperLocked()
                    || pInfo.isRemovePersona()) {
                finish();
                super.onResume();
                return;
            }
        } catch (NoSuchFieldException
                | IllegalAccessException
                | IllegalArgumentException
                | NoSuchMethodException
                | SecurityException
                | ClassNotFoundException
                | PersonaAdapter.PersonaVersionException e) {
            Log.e(TAG, "Exception : "+e.getMessage());
            finish();
            super.onResume();
            return;
        }

        // Marks the activity inflated, which starts notification badging when it is available.
        setFolderContainerInflationStatus(true);
        if (CommonUtils.isDesktopModeSupported()) {
            DesktopModeHelper.updateDesktopModeState(this);
            // A change in the desktop connection state sets APP_INFO_FROM_PKG for this user.
            if (DesktopModeHelper.isDexConnectionStateChanged(this, mCurrentUserId)) {
                String userPrefsKey = Integer.toString(mCurrentUserId);
                PrefsUtils.savePreference(mContext,
                        APP_INFO_FROM_PKG,
                        userPrefsKey, true);
            }
        }

        if (Utils.isChangedApptrayIcon(mContext, mCurrentUserId)) {
            Utils.modifyAppTrayInfo(mContext, mCurrentUserId);
        }
        checkCompleteRestoreAppsAlarm();
        updateView();
        if (mSfTitle != null) {
            mSfTitle.setText(Utils.getSecureFolderName(mContext, mCurrentUserId));
        }
        // Set Hover Listener
        setHoverListener();

        // The first-launch dialog opens when the intent has skip_popup and it was never shown for
        // this user, or when a restored state says it was showing.
        mShownFirstLaunchDialog = PrefsUtils.loadPreference(mContext, SHOWN_FIRST_LAUNCH_DIALOG,
                Integer.toString(mCurrentUserId), false);
        if ((getIntent().getBooleanExtra("skip_popup", false) && !mShownFirstLaunchDialog) || (mShowFirstLaunchDialog)) {
            showFirstLaunchDialog();
            mShowFirstLaunchDialog = false;
        }

        if (mShowAlertDialog) {
            createAlertDialog();
            mShowAlertDialog = false;
        }

        if (mShowAlertDialogForApp) {
            LaunchAppWrapperUtil.createAlertDialog(this, mClickedAppInfo);
            mShowAlertDialogForApp = false;
        }

        // show smart tip after title view is drawn as we need to anchor each
        // smart tip depending on its view
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.relative_titleview);
        ViewTreeObserver vto = layout.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mSmartTipManager.show();

            }
        });

        final ImageView moreButton = (ImageView) findViewById(R.id.knox_app_list_btn_more);
        vto = moreButton.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                moreButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mSmartTipManager.show();

            }
        });
        // The app version is written into the settings database on each resume when it is known.
        String secureFolderVersion = Utils.getSecureFolderVersion(mContext);
        Log.d(TAG, "version " + secureFolderVersion);
        if (secureFolderVersion != null) {
            CommonUtils.updateKnoxSettingsDb(mContext, String.valueOf(mCurrentUserId),
                    "SECURE_FOLDER_VERSION", secureFolderVersion);
        }

        if (isFirstLaunch) {
            KnoxUsageUtils.scheduleAlarm(mContext, SIX_HOURS);
        }

        // One second after resume. On a first launch: clear the flag, broadcast close_progress to
        // user 0 with the setupwizard extra, and save the locale and FOLDER_FIRST_LAUNCH false.
        // Otherwise mark persona setup complete if it is not yet; errors there are ignored.
        new android.os.Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (FolderContainer.this.isFirstLaunch) {
                    Log.d(TAG, "send close dialog");
                    FolderContainer.this.isFirstLaunch = false;

                    Intent intent = new Intent("com.samsung.knox.securefolder.close_progress");

                    intent.putExtra("setupwizard", mStartFolderbySetupwizard);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        sendBroadcastAsUser(intent, UserHandleReflection.getUserHandle(0));
                    } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                             | InstantiationException | IllegalAccessException
                             | IllegalArgumentException | InvocationTargetException e) {
                        Log.e(TAG, "Exception : "+e.getMessage());
                    }
                    if (Locale.getDefault() != null) {
                        mLocale = Locale.getDefault().toString();
                    }
                    PrefsUtils.savePreference(mContext, CURRENT_LOCALE,
                            Integer.toString(mCurrentUserId), mLocale);
                    PrefsUtils.savePreference(mContext, FOLDER_FIRST_LAUNCH,
                            Integer.toString(mCurrentUserId), false);

                } else {
                    try {
                        boolean setupComplete = SemPersonaInfoReflection.getBooleanFieldValue(
                                SemPersonaManagerReflection.getPersonaInfo(mPM, mCurrentUserId),
                                "setupComplete");
                        if (!setupComplete) {
                            Log.d(TAG,"set setupcomplete");
                            SemPersonaManagerReflection.setupComplete(mPM, mCurrentUserId);
                        }
                    }catch(Exception e){
                    }
                }
            }
        }, 1000);

        super.onResume();
        Log.i(TAG, "Time:" + System.currentTimeMillis());
        // The screen logged depends on whether multi-selection mode is active.
        if (isMultiSelectionMode()) {
            SALogging.getInstance().insertScreenLog("240");
        } else {
            SALogging.getInstance().insertScreenLog("200");
        }
        if (DEBUG_RESUME_TIME) {
            Log.d(TAG, "Time spent in onResume: "+ (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Registers the default SA logging status values once, including the app list, number of pages,
     * customized folder name and the folder settings.
     */
    private void initialiseDefaultStatusValues() {
        // The guard preference uses a fixed name and key rather than the user id, so registration
        // happens once across all users and later calls return at once.
        boolean isStatusIDsInitialised = PrefsUtils.loadPreference(mContext, "SamsungAnalyticsStatusIDRegistration", "isStatusIDsInitialised", false);
        if (!isStatusIDsInitialised) {
            HashMap<String, Integer> StringInteger = new HashMap<>();
            HashMap<String, String> StringString = new HashMap<>();
            HashMap<String, Boolean> StringBoolean = new HashMap<>();

            HashMap<String, Long> StringLong = new HashMap<>();

            //Initialise Default Cache Values
            SALoggingUtils.initSALoggingUtils(mContext, mCurrentUserId);

            // app list information
            ArrayList<KnoxAppInfo> appListInfo = new ArrayList<KnoxAppInfo>();
            mAppListCache.dumpList(appListInfo);
            StringString.put("2000", CommonUtils.extractPackagesFromList(appListInfo));
            StringString.put("2001", CommonUtils.getListSizeInChunks(appListInfo));

            // number of pages
            StringString.put("2002", String.valueOf(mPagerAdapter.getCount()));

            // customized folder name
            StringString.put("2003", SALoggingUtils.getDefaultCustomizedName(mContext, mCurrentUserId));

            // folder icon type
            StringString.put("2500", "A");

            // pattern visibility
            StringString.put("3001", SALoggingUtils.getDefaultPatternVisibility(mContext) ? "1" : "0");

            // hide Secure Folder flag
            StringString.put("3002", String.valueOf(com.samsung.knox.securefolder.containeragent.ui.settings.Utils.getHideSecureFolderFlag(mContext) == 0 ? 1 : 0));

            // folder type
            StringString.put("3003", SALoggingUtils.getDefaultFolderType(mContext));

            // timeout
            StringString.put("3002", SALoggingUtils.getTimeoutString(mContext, mCurrentUserId));

            // notification content and caller id
            StringString.put("3300", SALoggingUtils.getDefaultNotificationShowContent() ? "1" : "0");
            StringString.put("3301", SALoggingUtils.getDefaultNotificationHideContent() ? "1" : "0");
            StringString.put("3302", SALoggingUtils.getDefaultShowCallerID(mContext) ? "1" : "0");

            // clip board sharing
            StringString.put("3303", SALoggingUtils.getDefaultClipBoardValue(mContext) ? "1" : "0");

            // contacts and calendar import
            StringString.put("3500", SALoggingUtils.getDefaultImportContactsValue(mContext) ? "1" : "0");
            StringString.put("3501", SALoggingUtils.getDefaultImportCalenderValue(mContext) ? "1" : "0");

            // contacts and calendar export
            StringString.put("3502", SALoggingUtils.getDefaultExportContactsValue(mContext) ? "1" : "0");
            StringString.put("3503", SALoggingUtils.getDefaultExportCalenderValue(mContext) ? "1" : "0");

            // quick panel setting
            StringString.put("4520", SALoggingUtils.getDefaultQuickPanelValue(mContext) ? "1" : "0");

            // Initialize the SA Logging with default values
            SALogging.getInstance().registerDefaultStatusValues(StringString);

            //Set the preference value as true
            PrefsUtils.savePreference(mContext, "SamsungAnalyticsStatusIDRegistration", "isStatusIDsInitialised", true);
        }

    }

    /**
     * A version different from the stored one, including a null stored value on the very first
     * check, sets APP_INFO_FROM_PKG, stores the version and clears SF_UPDATE_AVAILABLE, which
     * removes the settings badge in showMoreLayout.
     */
    private void checkSecureFolderVersion(Context context) {
        String currentVersion = Utils.getSecureFolderVersion(context);
        String prefVersion = PrefsUtils.loadPreference(context, "PREF_SECURE_FOLDER",
                "SECURE_FOLDER_VERSION", null);
        KnoxLog.d(TAG, "checkSecureFolderVersion currentVersion " + currentVersion + " prefVersion " + prefVersion);
        if (currentVersion != null && !currentVersion.equals(prefVersion)) {
            Log.i(TAG, "checkSecureFolderVersion. version changed. userId=" + mCurrentUserId);
            PrefsUtils.savePreference(context, APP_INFO_FROM_PKG,
                    Integer.toString(mCurrentUserId), true);
            PrefsUtils.savePreference(context, "PREF_SECURE_FOLDER", "SECURE_FOLDER_VERSION", currentVersion);
            SFUpdateUtils.getSharedPref(context).edit().putBoolean("SF_UPDATE_AVAILABLE", false).apply();
            // Enabling receivers and writing the feature-name setting for user 0 run on a new
            // background thread; an exception there is only printed.
            new Thread() {
                @Override
                public void run() {
                    CommonUtils.enableReceiversForSecureFolder(context, mCurrentUserId);
                    // Changing secure folder feature name in settings after upgrade
                    try {
                        SettingsReflection.putStringForUser(mContext.getContentResolver(),
                                "secure_folder_feature_name", "fingerprint_plus", 0, "system");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Despite the name, it starts NotificationService with the BNR_PACKAGE_ADDED action rather
     * than sending a broadcast.
     */
    private void sendBroadcastToBnr(Context context) {
        Intent notifyIntent = new Intent(context, NotificationService.class);
        notifyIntent.setAction("com.samsung.knox.securefolder.BNR_PACKAGE_ADDED");
        context.startService(notifyIntent);
    }

    /**
     * A stored elapsedRealtime of 0 means no pending restore. Otherwise the restore is completed
     * once more than 15 minutes (900,000 ms) have passed, or when now is below the stored time, as
     * after a reboot. Stored 1,000,000 and now 1,950,000 gives 950,000, so it completes.
     */
    private void checkCompleteRestoreAppsAlarm() {
        Long time = PrefsUtils.loadPreferenceAsLong(mContext, "pref_name_complete_restore_apps_alarm",
                "time", 0L);
        Log.i(TAG, "RestoreAppsAlarmTime " + time);
        if (time != 0L) {
            Log.i(TAG, "RestoreAppsAlarmTime != 0L " + SystemClock.elapsedRealtime() + " " + time);
            if (SystemClock.elapsedRealtime() - time > 15 * 60 * 1000 ||
                SystemClock.elapsedRealtime() - time < 0) {
                BackupUtils.completeRestoreApps(mContext);
            }
        }
    }

    /**
     * Dismisses any previous popup, then anchors a new one to the more button's parent at TOP |
     * END. The settings item shows the badge "1" while an update is flagged, and the feedback item
     * is hidden when the contact-us check for user 0 fails.
     */
    private void showMoreLayout() {
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
            mPopupMenu = null;
        }
        mPopupMenu = new PopupMenu(this, (View) mBtnMore.getParent(), Gravity.TOP | Gravity.END);
        MenuInflater mi = mPopupMenu.getMenuInflater();
        mi.inflate(R.menu.knox_app_list_options_menu, mPopupMenu.getMenu());
        if (SFUpdateUtils.getSharedPref(mContext).getBoolean("SF_UPDATE_AVAILABLE", false)) {
            MenuItem settingMenu = mPopupMenu.getMenu().findItem(R.id.knox_app_list_btn_setting);
            if (settingMenu != null) {
                SemMenuItemMembersKt.setBadgeText(settingMenu, "1");
            }
        }
        mPopupMenu.setOnMenuItemClickListener(mOptionsItemClickListener);
        boolean showFeedbackMenu = Utils.isContactUsMenuAvailable(SAMSUNG_MEMBER_APP_PACKAGE_NAME, 0);
        if (!showFeedbackMenu) {
            MenuItem mFeedbackMenu = mPopupMenu.getMenu().findItem(R.id.knox_app_list_btn_send_feedback);
            mFeedbackMenu.setVisible(false);
        }
        // Clearing the field on dismiss lets onPause and the next call tell that no popup is open.
        mPopupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {

            @Override
            public void onDismiss(PopupMenu menu) {
                mPopupMenu = null;
                Log.d(TAG, "popup menu onDismiss.!");
            }
        });
        mPopupMenu.show();
        Log.d(TAG, "popup menu show.!");
    }

    private void setCallBack() {
        // In desktop mode the arrow buttons move one page back or forward; the pager bounds the
        // index.
        if (DesktopModeHelper.isDesktopMode()) {
            pager_left_dex_indicator.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                }
            });
            pager_right_dex_indicator.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }
            });
        }
        if (mBtnSfAddApps != null)
            mBtnSfAddApps.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks are accepted at 10,000 ms and 11,300 ms but ignored at 10,900 ms (900
                    // < 1200); an ignored click does not move mLastClickTime.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1200) {
                        KnoxLog.d(TAG, "return mLastClickTime : " + mLastClickTime);
                        return;
                    } else {
                        mLastClickTime = SystemClock.elapsedRealtime();
                        showDialogForAddApps();
                        SALogging.getInstance().insertEventLog("200", "2001");
                    }
                }
            });
        if (mBtnSfAddFiles != null)
            mBtnSfAddFiles.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1200) {
                        KnoxLog.d(TAG, "return mLastClickTime : " + mLastClickTime);
                        return;
                    } else {
                        mLastClickTime = SystemClock.elapsedRealtime();
                        Intent intent = new Intent(FolderContainer.this, AddFilesCategoryChooserActivity.class);
                        startActivity(intent);
                        SALogging.getInstance().insertEventLog("200", "2002");
                    }
                }
            });


        // Leaves multi-selection only when the manager reports that its disable or uninstall
        // dialog is showing; otherwise the selection stays.
        if (mDisableUninstallBtn != null) {
            mDisableUninstallBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "OnClick!!");
                    if (mMultiSelectManager != null) {
                        boolean result = mMultiSelectManager.showDisableUninstallDialog();
                        if (result) {
                            //Disable or Uninstall dialog is showing.
                            //Disable or Uninstall dialog will exit edit mode.
                            mPresenter.exitMultiSelectionMode();
                        }
                    }
                }
            });
        }


        // Always leaves multi-selection and refreshes the pages after asking the manager to show
        // its hide dialog.
        if (mHideAppBtn != null) {
            mHideAppBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMultiSelectManager != null) {
                        mMultiSelectManager.showHideAppsDialog();
                    }
                    mPresenter.exitMultiSelectionMode();

                    mPagerAdapter.notifyStateChanged();
                }
            });
        }

        mBtnMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEntered = false;
                cancelToast();
                showMoreLayout();
            }
        });
        // Both layouts are clickable so touches on empty areas are taken by them.
        mGrayArea.setClickable(true);
        mFolderArea.setClickable(true);
    }

    /**
     * @see FolderContract.View#onDragStart()
     */
    @Override
    public void onDragStart() {
        // Fades the background of the current page and its neighbours from 0 to 255 when a drag
        // starts.
        updateViewForEditDragMode(isMultiSelectionMode(), isDragMode());
        int currentPage = mPager.getCurrentItemForRTL();
        animatePagerBackground(currentPage, 0, 255);
    }

    /**
     * @see FolderContract.View#onDragEnd()
     */
    @Override
    public void onDragEnd() {
        // Updates that arrived during the drag set isRefreshNeeded; the refresh runs 50 ms after
        // the drop. Other pages are told about the order change and the backgrounds fade from 255
        // to 0.
        if (isRefreshNeeded) {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView();
                }
            }, 50);
        }
        updateViewForEditDragMode(isMultiSelectionMode(), isDragMode());

        int currentPage = mPager.getCurrentItemForRTL();
        notifyAppOrderChangedToOtherPages(currentPage);
        animatePagerBackground(currentPage, 255, 0);
    }

    /**
     * @see FolderContract.View#onPageChanged()
     */
    @Override
    public void onPageChanged() {
    }

    /**
     * @see FolderContract.View#updateView()
     */
    @Override
    public void updateView() {

        // Acts only once after a state restore, and only if multi-selection was active, by
        // replaying the entry into that mode.
        if (mActivityIsRestored) {
            if (isMultiSelectionMode()) {
                onEnterMultiSelectionMode();
                mActivityIsRestored = false;
            }
        }
    }

    /**
     * In normal mode it enables the more button, shows the add buttons, restores the title and
     * hides the edit bar; in edit or drag mode the title is dimmed and disabled. The four option
     * buttons are disabled while dragging in any case.
     */
    public void updateViewForEditDragMode(boolean mIsEditMode, boolean isDragMode) {
        if (!mIsEditMode && !isDragMode) {
            mBtnMore.setEnabled(true);

            if (mFolderIconButtonView != null) {
                mFolderIconButtonView.setVisibility(View.VISIBLE);
            }
            if (mFolderTitleView != null) {
                mFolderTitleView.setAlpha(1f);
                mFolderTitleView.setEnabled(true);
            }

            if (mAddDisableBg != null) {
                mAddDisableBg.setVisibility(View.GONE);
            }

            mPagerAdapter.notifyStateChanged();
        } else {
            mBtnMore.setEnabled(false);
            if (mFolderTitleView != null) {
                mFolderTitleView.setAlpha(0.4f);
                mFolderTitleView.setEnabled(false);
            }

            if (mIsEditMode) {
                updateViewForEditMode();
                mPagerAdapter.notifyStateChanged();
            } else if (isDragMode) {
                updateViewForDragMode();
            }
        }
        mBtnSfAddApps.setEnableOption(!isDragMode);
        mBtnSfAddFiles.setEnableOption(!isDragMode);
        mDisableUninstallBtn.setEnableOption(!isDragMode);
        mHideAppBtn.setEnableOption(!isDragMode);

    }

    private void updateViewForDragMode() {

    }

    /**
     * Edit mode swaps the add buttons for the edit bar and plays the scale-and-fade animation on
     * its two buttons.
     */
    private void updateViewForEditMode() {
        if (mFolderIconButtonView != null) {
            mFolderIconButtonView.setVisibility(View.GONE);
        }

        if (mAddDisableBg != null) {
            mAddDisableBg.setVisibility(View.VISIBLE);
        }

        if (mDisableUninstallBtn != null) {
            mDisableUninstallBtn.startAnimation(editModeButtonAnimation);
        }

        if (mHideAppBtn != null) {
            mHideAppBtn.startAnimation(editModeButtonAnimation);
        }
    }

    /**
     * @see FolderContract.View#postLoadAppList()
     */
    @Override
    public void postLoadAppList() {
        // Replaces the cache with the model's visible items before refreshing badges, so counts
        // land on the new list; initialiseDefaultStatusValues reads the cache and page count.
        mAppListCache.clear();
        mAppListCache.putAll(mAppState.getModel().getVisibleItems());
        refreshNotifications();

        //Added for SALogging
        initialiseDefaultStatusValues();

        // An empty list shows the empty layout; otherwise the pager shows and an ad is requested
        // only when the cache holds at least one real app.
        if (mAppListCache.size() == 0) {
            setEmptyView();
        } else {

            showViewPager();
            if (AdProvider.SUPPORT_AD_SERVICE) {
                AdProvider adProvider = AdProvider.getInstance();
                if (mAppListCache.isExistApp()) {
                    adProvider.requestAd();
                }
            }
        }
        // The adapter and the page indicator are refreshed in either case, then the multi-select
        // manager shows any pending dialog.
        mPagerAdapter.notifyDataSetChanged(false);
        initPageIndicator();
        mMultiSelectManager.showDialogIfNeed();
    }

    private void initAnimation() {

        fadeInBgAnimation = new AlphaAnimation(0, 0.2f);
        fadeInBgAnimation.setInterpolator(ViInterpolator.getInterploator(30));
        fadeInBgAnimation.setDuration(333);
        fadeInBgAnimation.setFillAfter(true);
        fadeInBgAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation ani) {

            }

            @Override
            public void onAnimationRepeat(Animation ani) {

            }

            @Override
            public void onAnimationEnd(Animation ani) {

            }
        });

        fadeOutBtnAnimation = (AnimationSet) AnimationUtils.loadAnimation(mContext,
                R.anim.fade_out_btn);
        fadeOutBtnAnimation.setFillAfter(true);

        // Loaded animations keep their end state (fill after) and get their interpolators set
        // here.
        openAnimation = (AnimationSet) AnimationUtils.loadAnimation(
                mContext,
                R.anim.secure_folder_app_in);
        openAnimation.setFillAfter(true);
        openAnimation.setInterpolator(ViInterpolator.getInterploator(35));

        mFadeInLogoAnimation = (AnimationSet) AnimationUtils.loadAnimation(mContext,
                R.anim.secure_logo_fade_in);
        mFadeInLogoAnimation.setFillAfter(true);
        mFadeInLogoAnimation.setInterpolator(ViInterpolator.getInterploator(32));

        // Edit-bar buttons scale from 0.8 to 1.0 around their centre while fading in, both over
        // 200 ms.
        editModeButtonAnimation = new AnimationSet(false);
        ScaleAnimation mScaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        try {
            // The elastic interpolator is built through reflection; if that fails the scale
            // animation keeps its default interpolator.
            mScaleAnimation.setInterpolator((Interpolator) ElasticCustomReflection.getInstance(1.0f, 0.7f));
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                 | InstantiationException | IllegalAccessException | IllegalArgumentException
                 | InvocationTargetException e1) {
            Log.e(TAG, "Exception : "+e1.getMessage());
        }
        mScaleAnimation.setDuration(200);
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(0, 1);
        mAlphaAnimation.setDuration(200);
        mAlphaAnimation.setInterpolator(ViInterpolator.getInterploator(35));
        editModeButtonAnimation.addAnimation(mScaleAnimation);
        editModeButtonAnimation.addAnimation(mAlphaAnimation);

        // Despite its name, mFadeinAnimationFrameImage runs alpha 1 to 0, and
        // mFadeOutAimationFrameImage below runs 0 to 1.
        mFadeinAnimationFrameImage = new AlphaAnimation(1, 0);
        mFadeinAnimationFrameImage.setDuration(333);
        mFadeinAnimationFrameImage.setInterpolator(ViInterpolator.getInterploator(32));
        mFadeinAnimationFrameImage.setFillAfter(true);
        mFadeinAnimationFrameImage.setFillEnabled(true);

        mFadeOutAimationFrameImage =
                new AlphaAnimation(0, 1);
        mFadeOutAimationFrameImage.setDuration(333);
        mFadeOutAimationFrameImage.setInterpolator(ViInterpolator.getInterploator(32));
        // On start it focuses the current page's grid, catching the NullPointerException when that
        // page has no fragment yet; on end it hides the edit bar background.
        mFadeOutAimationFrameImage.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                try {
                    mPagerAdapter.getPosition(mPager.getCurrentItem()).mGridMain.requestFocus();
                } catch (NullPointerException e) {
                    Log.e(TAG, "mFadeOutAimationFrameImage onAnimationStart"+e.getMessage());
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (mAddDisableBg != null) {
                    mAddDisableBg.setVisibility(View.GONE);
                }
            }
        });

        editModeButtonAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                try {
                    mPagerAdapter.getPosition(mPager.getCurrentItem()).mGridMain.requestFocus();
                } catch (NullPointerException e) {
                    Log.e(TAG, "editModeButtonAnimation onAnimationStart" + e.getMessage());
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });



        // Outside multi-selection, the title, add buttons and indicator fade in over 333 ms; a
        // view holds one animation, so the indicator's fade is replaced by openAnimation on the
        // next line.
        if (!isMultiSelectionMode()) {
            mFadeOutAimationFrameImage.setInterpolator(ViInterpolator.getInterploator(35));
            mFolderTitleView.startAnimation(mFadeOutAimationFrameImage);
            mFolderIconButtonView.startAnimation(mFadeOutAimationFrameImage);
            mPagerIndicator.startAnimation(mFadeOutAimationFrameImage);
        }
        mPagerIndicator.startAnimation(openAnimation);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public void onDestroy() {
        // If the lock menu item was used, the persona is locked here, after the activity has
        // finished.
        KnoxLog.i(TAG, "onDestroy - mBtnLockUnlockClicked " + mBtnLockUnlockClicked + " "+ this.hashCode());

        if (mBtnLockUnlockClicked) {
            try {
                mAdapter.lockPersona(mCurrentUserId);
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                     | IllegalArgumentException
                     | RemoteException e) {
                Log.e(TAG, "Exception : "+e.getMessage());
            }
            mBtnLockUnlockClicked = false;
        }

        BlurUtils.resetBlur();
        // Pending refresh runnables are removed before the receiver and observer go, so none runs
        // on a destroyed activity.
        mRefreshViewHandler.removeCallbacks(mRunnable);
        dismissDialog();
        unregisterBroadcastReceiver();
        unregisterContentObserver();
        if (mMultiSelectManager != null) {
            mMultiSelectManager.clearCheckedApps();
            mMultiSelectManager.clearPendingApplist();
        }

        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        // Logs final status values: package list, list size, page count (written as "More than 5"
        // above 5 pages) and "1" when the folder name equals the default app name.
        if ((mContext != null)) {
            // SA logging of the status values at the end
            ArrayList<KnoxAppInfo> appListInfo = new ArrayList<KnoxAppInfo>();
            mAppListCache.dumpList(appListInfo);
            String pageCount = String.valueOf(mAppListCache.getPageCount());

            if (mAppListCache.getPageCount() > 5) {
                pageCount = "More than 5";
            }
            SALogging.getInstance().insertStatusLog("2000", CommonUtils.extractPackagesFromList(appListInfo));
            SALogging.getInstance().insertStatusLog("2001", CommonUtils.getListSizeInChunks(appListInfo));
            SALogging.getInstance().insertStatusLog("2002", pageCount);
            SALogging.getInstance().insertStatusLog("2003", Utils.getSecureFolderName(mContext, mCurrentUserId).equals(getResources().getString(R.string.app_real_name)) ? "1" : "0");


        }
        mAppListCache.clear();
        // From here getInstance returns null, and the managers held by the activity are released
        // or destroyed.
        sInstance = null;

        mDeepShortcutManager = null;

        if (mQuickOptionManager != null) {
            mQuickOptionManager.onDestroy();
            mQuickOptionManager = null;
        }

        if (mSmartTipManager != null) {
            mSmartTipManager.destroy();
        }
        mSmartTipManager = null;

        try {
            ContainerStateReceiverReflection.unregister(mContext, mStateReceiver);
        } catch (Exception e) {
            Log.d(TAG, "onDestroy: error unregistering containerStateReceiver");
        }
        super.onDestroy();
    }

    /**
     * Suppresses the close transition and also finishes every activity below this one in the task
     * with the same affinity.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        finishAffinity();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes any quick option view and stops notification badging; the blur is cleared only
        // when the activity is finishing, outside desktop mode.
        mQuickOptionManager.removeQuickOptionView(true);

        setFolderContainerInflationStatus(false);

        Utils.insideCall = false;
        if (isFinishing()) {
            KnoxLog.e(TAG, "onPause. isFinishing");
            if (!DesktopModeHelper.isDesktopMode()) {
                BlurUtils.blurByWindowManager(false, mWindow);
            }
        }
        if (mMultiSelectManager != null) {
            mMultiSelectManager.restoreHideState();
        }
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
            mPopupMenu = null;
        }
        if (mSmartTipManager != null) {
            mSmartTipManager.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        KnoxLog.i(TAG, "onKeyDown " + keyCode);
        switch (keyCode) {

            // Page Up and Page Down move one page only when there is more than one page and the
            // target index stays within 0..dotsCount-1.
            case KeyEvent.KEYCODE_TAB:
                break;
            case KeyEvent.KEYCODE_PAGE_UP:
                if (dotsCount > 1 && mPager.getCurrentItem() > 0) {
                    int page = mPager.getCurrentItem();
                    mPager.setCurrentItem(page - 1);
                }
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                if (dotsCount > 1 && mPager.getCurrentItem() + 1 < dotsCount) {
                    int page = mPager.getCurrentItem();
                    mPager.setCurrentItem(page + 1);
                }
                break;

            // Ctrl+F4 finishes the activity; Ctrl+Shift+Esc opens the system app management
            // settings.
            case KeyEvent.KEYCODE_F4:
                if (event.isCtrlPressed()) {
                    finish();
                }
                break;
            case KeyEvent.KEYCODE_ESCAPE:
                if (event.isCtrlPressed() && event.isShiftPressed()) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle args = new Bundle();
                    args.putBoolean("need_search_icon_in_action_bar", false);
                    intent.putExtra(":settings:show_fragment_args", args);
                    intent.setClassName("com.android.settings",
                            "com.android.settings.Settings$ManageApplicationsActivity");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "Exception : "+e.getMessage());
                    }
                }
                break;

            default:
                break;
        }

        // Back in multi-selection clears the checked apps, leaves the mode, refreshes the pages
        // and consumes the key; other keys still reach super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMultiSelectionMode()) {
                if (mMultiSelectManager != null) {
                    mMultiSelectManager.clearCheckedApps();
                }
                mPresenter.exitMultiSelectionMode();

                mPagerAdapter.notifyStateChanged();
                return true;
            }
            // With accessibility on, back clears accessibility focus from the more button and is
            // forwarded to both add buttons.
            if (Settings.Secure.getInt(getContentResolver(), ACCESSIBILITY_ENABLED, 0) == 1) {
                if (mBtnMore.isAccessibilityFocused()) {
                    mBtnMore.performAccessibilityAction
                            (AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                }
                mBtnSfAddApps.onKeyDown(keyCode, event);
                mBtnSfAddFiles.onKeyDown(keyCode, event);
            }


            // For a HOME launch, back finishes the activity and switches to profile 0, then still
            // falls through to super.onKeyDown.
            if (getIntent() != null && getIntent().hasCategory(Intent.CATEGORY_HOME)) {
                if (needToOverRideBackKey) {
                    FolderContainer.this.finish();
                    SwitchKnoxUtil.switchToProfile(0);
                }
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The Menu key opens the options popup except in multi-selection mode.
        if (keyCode == KeyEvent.KEYCODE_MENU && !isMultiSelectionMode()) {
            showMoreLayout();
            return true;
        }
        return super.onKeyUp(keyCode, event);

    }

    private void refreshView() {

        // Runs only when a refresh was deferred; it clears the flag first, empties the cache,
        // recounts pages and asks the model to reload.
        if (isRefreshNeeded) {
            isRefreshNeeded = false;
            mAppListCache.clear();
            itemCountChanged();
            mAppState.getModel().refresh_TEMP();
        }
    }

    private boolean isRefreshNeeded = false;

    /**
     * While in multi-selection or drag mode the refresh is only recorded in isRefreshNeeded, to be
     * run by onDragEnd or onExitMultiSelectionMode.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            KnoxLog.d(TAG, "REFRESH_VIEW mRunnable");
            if (!isMultiSelectionMode() && !isDragMode()) {
                mAppListCache.clear();
                itemCountChanged();
                mAppState.getModel().refresh_TEMP();
            } else {
                isRefreshNeeded = true;
            }
        }
    };

    public boolean isDragMode() {
        return mPresenter.isDragMode();
    }

    /**
     * Handles four actions: container removal and finish requests close the activity, a locale
     * change rewrites app names and stores the new locale, and REFRESH_VIEW schedules mRunnable.
     */
    BroadcastReceiver LWCFolderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            try {
                if (action.equals(SemPersonaManagerReflection.getStringFieldValue("INTENT_ACTION_CONTAINER_REMOVAL_STARTED"))) {
                    finish();
                } else if (action.equals("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH")) {
                    finish();
                } else if (action.equals(LOCALE_CHANGED)) {
                    Log.d(TAG, "Locale changed");
                    Utils.modifyAppNameInfo(context, mCurrentUserId);
                    mLocale = PrefsUtils.loadPreference(mContext, CURRENT_LOCALE,
                            Integer.toString(mCurrentUserId), null);
                    String changedLocale = null;
                    if (Locale.getDefault() != null) {
                        changedLocale = Locale.getDefault().toString();
                    }
                    if (changedLocale != null && !changedLocale.equals(mLocale)) {
                        PrefsUtils.savePreference(mContext, CURRENT_LOCALE,
                                Integer.toString(mCurrentUserId), changedLocale);
                        KnoxLog.d(TAG, "current locale = " + mLocale + " changed locale = " + changedLocale);
                    }
                } else if (action.equals("com.samsung.knox.securefolder.REFRESH_VIEW")) {
                    int flag = intent.getIntExtra("REFRESH_TARGET", 0);
                    // Only bit 0 of REFRESH_TARGET is tested, so 0x03 from setBadgeCount triggers
                    // a refresh while 0x02 alone does not.
                    if ((flag & 0x01) != 0) {
                        KnoxLog.d(TAG, "REFRESH_VIEW Drag/mIsEditMode : " + isDragMode() + isMultiSelectionMode());
                        int refresh_view_flag = intent.getIntExtra("flag", 0);
                        // flag 1 posts the refresh at once without touching the coalescing timer.
                        if (refresh_view_flag == 1) {
                            mRefreshViewHandler.post(mRunnable);
                        } else {
                            // Coalesce refresh requests arriving within a second
                            long time = SystemClock.elapsedRealtime();
                            // With requests at 0 ms and 400 ms, the second cancels the pending run
                            // and reschedules it for 1400 ms; a request 1000 ms or more after the
                            // last one leaves the earlier run in place.
                            if (time - mRefreshViewTime < 1000) {
                                mRefreshViewHandler.removeCallbacks(mRunnable);
                            }
                            mRefreshViewHandler.postDelayed(mRunnable, 1000);
                            mRefreshViewTime = SystemClock.elapsedRealtime();
                        }
                    }
                }
            } catch (ClassNotFoundException|NoSuchFieldException|IllegalAccessException
                    | IllegalArgumentException e ) {
                Log.e(TAG, "Exception : "+ e.getMessage());
            }

        }
    };

    /**
     * Observers are kept per user id and only for container ids, so a repeated onStart for the
     * same id does not create a second observer.
     */
    private void registerPersonaObserver(int userId) {
        if (SemPersonaManager.isSecureFolderId(userId) && mPersonaObservers.get(userId) == null) {
            PersonaObserver po = new PersonaObserver(this, userId, 1);

            mPersonaObservers.put(userId, po);
        }
    }

    private void unregisterPersonaObserver(int userId) {
        Log.d(TAG, "unregisterPersonaObserver : personaId - " + userId);
        // The observer is dropped from the map before its receiver is unregistered, so a later
        // onStart can register a new one.
        PersonaObserver observer = mPersonaObservers.get(userId);
        if (observer != null) {
            mPersonaObservers.remove(userId);
            observer.unregisterPersonaObserverReceiver();
        }
    }

    /**
     * {@link com.samsung.knox.securefolder.foldercontainer
     * .CustomRelativeLayout.InterceptTouchEventListener
     * #onInterceptTouchEvent(MotionEvent)}
     */
    @Override
    public int onInterceptTouchEvent(MotionEvent ev) {

        // Returns 2 for UP or CANCEL, 0 when no quick option view is open or the touch lands
        // inside it, and 1 or 2 after closing it on a touch outside.
        int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            return 2;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            if (mQuickOptionManager != null
                    && mQuickOptionManager.getQuickOptionView() != null) {

                int xToCheck, yToCheck;

                Rect r = new Rect();
                mQuickOptionManager.getQuickOptionView().getGlobalVisibleRect(r);
                // Desktop mode compares view-local coordinates with the visible rect moved 24 px
                // up; otherwise raw screen coordinates are used, matching the global visible rect.
                if (DesktopModeHelper.isDesktopMode()) {
                    r.top += -24;
                    xToCheck = (int) ev.getX();
                    yToCheck = (int) ev.getY();
                } else {
                    xToCheck = (int) ev.getRawX();
                    yToCheck = (int) ev.getRawY();
                }

                // A touch outside the quick option view closes it
                if (!r.contains(xToCheck, yToCheck)) {
                    Log.d(CustomRelativeLayout.TAG, "onInterceptTouchEvent: consuming touch"
                            + r.flattenToString());
                    // In desktop mode the view closes with its flag set only for a primary-button
                    // press; otherwise it always closes and the anchor's animation is cleared.
                    if (DesktopModeHelper.isDesktopMode()) {

                        boolean intercept = (ev.getActionButton() == MotionEvent.BUTTON_PRIMARY);
                        mQuickOptionManager.removeQuickOptionView(intercept);

                        return 2;
                    } else {

                        mQuickOptionManager.removeQuickOptionView(true);

                        mQuickOptionManager.getAnchorView().clearAnimation();
                        return 1;
                    }
                }
            }
        }

        return 0;
    }

    private ContentObserverWrapper contentObserver = new ContentObserverWrapper(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri, int userId) {

            KnoxLog.d(TAG, "onChange " + selfChange + " / " + uri + " / " + userId);
            try {
                String BADGE_URI = "content://com.sec.badge/apps";
                // A change to the badge provider reloads badge counts for that user when it is a
                // container id.
                if (uri.equals(Uri.parse(BADGE_URI))) {
                    if (SemPersonaManager.isSecureFolderId(userId)) {
                        setBadgeCount(userId);
                    }
                } else if (uri.equals(Settings.Secure.getUriFor(SettingsReflection.getStringFieldValue("HIDE_SECURE_FOLDER_FLAG", "secure")))) {
                    // The hide-flag setting is read for user 0; when it equals SECURE_FOLDER_HIDE
                    // the activity finishes.
                    if (userId == 0) {
                        if (SettingsReflection.getIntForUser(
                                getContentResolver(),
                                SettingsReflection.getStringFieldValue("HIDE_SECURE_FOLDER_FLAG", "secure"),
                                0,
                                0,
                                "secure")
                                == SECURE_FOLDER_HIDE) {
                            // finish Secure Folder when it has been hidden
                            if (userId == 0) {
                                finish();
                            }
                        }
                    }
                }
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                     | IllegalArgumentException | InvocationTargetException |
                    ClassNotFoundException | NoSuchFieldException e) {
                Log.e(TAG, "Exception : "+ e.getMessage());
            }
        }
    };

    private boolean isRegisterContentsObserver = false;

    private void registerContentObserver(int userId) {
        KnoxLog.d(TAG, "registerContentObserver - " + userId);

        if (!isRegisterContentsObserver) {
            String BADGE_URI = "content://com.sec.badge/apps";
            try {
                // Badge changes are observed for the given user including descendant URIs; the
                // hide flag only for user 0 and without descendants.
                ContentResolverReflection.registerContentObserver(getContentResolver(), Uri.parse(BADGE_URI), true, contentObserver, userId);

                ContentResolverReflection.registerContentObserver(getContentResolver(), Settings.Secure
                        .getUriFor(SettingsReflection.getStringFieldValue("HIDE_SECURE_FOLDER_FLAG", "secure"))
                        , false, contentObserver, 0);
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                     | IllegalArgumentException | InvocationTargetException
                     | NoSuchFieldException | ClassNotFoundException e) {
                Log.e(TAG, "Exception : "+e.getMessage());
            }
            // The flag is set even when registration threw, so a failed registration is not
            // retried.
            isRegisterContentsObserver = true;
        }
    }

    private void unregisterContentObserver() {
        KnoxLog.d(TAG, "unregisterContentObserver");
        // One unregister call removes the observer from every URI it was registered for.
        if (isRegisterContentsObserver)
            getContentResolver().unregisterContentObserver(contentObserver);

        isRegisterContentsObserver = false;
    }

    private ContainerStateReceiverReflection.ContainerStateReceiverReflectionCallback mStateReceiver =
            new ContainerStateReceiverReflection.ContainerStateReceiverReflectionCallback() {
        private static final String TAG = "SF::ContainerStateReceiver";
        @Override
        public void onContainerUnlocked(Context context, int id, Bundle a) {
            // On unlock the container is marked unlocked, the entry is counted, and the backup tip
            // is checked with a 200 ms delay.
            Log.i(TAG, "onContainerUnlocked(userHandle:" + id + ")");
            if (mKnoxFolderActivity != null) {
                CommonUtils.setOrientation(mKnoxFolderActivity);
            }
            setContainerLockedStatus(false);
            updateContainerEntryCount();
            int folderEntryCount = PrefsUtils.loadPreference(mContext,
                    PREF_FOLDER_CONTAINER_LAUNCHED_FROM_SWITCHER,
                    Integer.toString(mCurrentUserId), 0);
            sendBroadcastToBnr(folderEntryCount, 200);
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // The presenter and multi-select manager write their part first; then only the dialogs
        // actually showing are flagged, and the clicked app is saved only with its dialog.
        com.samsung.knox.securefolder.presentation.foldercontainer.view.State state =
                new com.samsung.knox.securefolder.presentation.foldercontainer.view.State(outstate);
        mPresenter.onSaveInstanceState(state);
        mMultiSelectManager.onSaveInstanceState(state);
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            outstate.putBoolean(ALERT_DIALOG_SHOWING, true);
        }

        if (mFirstLaunchDialog != null && mFirstLaunchDialog.isShowing()) {
            outstate.putBoolean(FIRST_LAUNCH_DIALOG_SHOWING, true);
        }

        if (mAlertDialogForAppLaunch != null && mAlertDialogForAppLaunch.isShowing()) {
            outstate.putBoolean(ALERT_DIALOG_FOR_APP_SHOWING, true);
            outstate.putParcelable(CLICKED_APP_INFO, mClickedAppInfo);
        }

        if (mPager != null) {
            // The RTL-aware position is saved, matching setCurrentItemForRTL in loadViewPager.
            outstate.putInt("Pager_position", mPager.getCurrentItemForRTL());
        }

        super.onSaveInstanceState(outstate);
    }

    private void showContentDescription(View view) {
        // Nothing shows unless the window has focus and a view is given.
        if (!mHasFocus || view == null) {
            return;
        }

        int[] position = new int[2];
        view.getLocationInWindow(position);
        int width = view.getWidth();
        int height = view.getHeight();
        int midy = position[1] + height / 2;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        CharSequence contentDescription = view.getContentDescription();
        if (contentDescription != null) {
            String contentDesc = contentDescription.toString();
            mToast = Toast.makeText(mContext, contentDesc, Toast.LENGTH_SHORT);

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mView = inflater.inflate(R.layout.tw_transient_notification, null);
            mToast.setView(mView);

            TextView mTextView = (TextView) mView.findViewById(R.id.message);
            mTextView.setText(contentDesc);
            mTextView.setGravity(Gravity.CENTER);

            // The x offset is measured from the right edge so the toast centres on the view:
            // screen 1080, view left 900, width 100 gives 1080 − 900 − 50 = 130. RTL layouts use
            // left + width/2 instead.
            mToast.setGravity(Gravity.TOP | Gravity.END, screenWidth - position[0] - (width / 2), midy);
            if (CommonUtils.isLayoutRtl(mContext)) {
                mToast.setGravity(Gravity.TOP | Gravity.END, position[0] + (width / 2), midy);
            }
            // The toast is built on each call but only shown while mEntered is set, after which
            // the flag is reset.
            if (mEntered) {
                mToast.show();
                mEntered = false;
            }

        }
    }


    private void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    private void setBadgeCount(final int personaId) {

        Cursor cursor = null;
        String BADGE_URI_AS_USER = "content://" + Integer.toString(personaId) + "@com.sec.badge/apps";
        ShortCutModel scModel = new ShortCutModel();

        try {
            boolean needtoShortcutRefresh = false;
            cursor = mContext.getContentResolver().query(Uri.parse(BADGE_URI_AS_USER), new String[]{"package", "class", "badgecount"}, null, null, null);
            int dpi = Utils.PkgResCache(mContext);

            while (cursor != null && cursor.moveToNext()) {
                String packageName = cursor.getString(cursor.getColumnIndex("package"));
                String className = cursor.getString(cursor.getColumnIndex("class"));
                int badgeCount = cursor.getInt(cursor.getColumnIndex("badgecount"));

                // Rows for the shortcut SMS package and packages Utils.isFind rejects are skipped.
                if (packageName.contains("com.sec.knox.shortcutsms")) {
                    continue;
                }

                if (!Utils.isFind(mContext, packageName)) {
                    KnoxLog.i(TAG, "setBadgeCount  hidden Pkg : " + packageName);
                    continue;
                }
                scModel.personaId = personaId;
                scModel.packageName = packageName;
                scModel.shortcutName = className;
                Log.d(TAG, "setBadgeCount: "+personaId+" / "+packageName+" / "+ className+" / "+badgeCount);
                // A result of -1 sends the row's count to onBadgeCountChanged; any other result
                // goes on to verify the component and create a shortcut.
                long result = mDbHelper.checkDuplicatedShortcut(scModel);
                if (result == -1) {
                    onBadgeCountChanged(packageName, badgeCount);
                    continue;
                }

                if (Utils.isVerifiedByComp(mContext, scModel.packageName, scModel.shortcutName, scModel.personaId, false)) {
                    List<android.content.pm.LauncherActivityInfo> infos = mLauncherApps.getActivityList(scModel.packageName, this.mCurrentUserHandle);
                    // Only launcher activities whose class equals the badge row's class become
                    // shortcuts, appended at the end with the current shortcut count as their
                    // order.
                    for (LauncherActivityInfo info : infos) {
                        ComponentName componentName = info.getComponentName();
                        String launchClassName = componentName.getClassName();
                        if (scModel.shortcutName.equals(launchClassName)) {
                            scModel.order = mDbHelper.getShortcutCount(personaId);
                            Drawable drawable = LauncherActivityInfoWrapper.semGetBadgedIconForIconTray(info, dpi);
                            scModel.icon = BitmapUtils.createIconBitmap(drawable, mContext);
                            scModel.appName = info.getLabel().toString();
                            mDbHelper.createShortcut(scModel);
                            needtoShortcutRefresh = true;
                            KnoxLog.i(TAG, "doUpdateBadgeCount createShortcut end");
                        } else {
                            KnoxLog.i(TAG, "Launchable class name and badge provider class name are different. Ignore.");
                        }
                    }
                }
            }
            // Any shortcut created triggers an immediate REFRESH_VIEW (flag 1, target 0x03)
            // handled by LWCFolderReceiver; the cursor is closed in finally.
            if (needtoShortcutRefresh) {
                Intent in = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
                in.putExtra("flag", 1);
                in.putExtra("REFRESH_TARGET", 0x03);
                sendBroadcast(in);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception : "+e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public FolderContainerPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * @see FolderContract.View#onEnterMultiSelectionMode()
     */
    @Override
    public void onEnterMultiSelectionMode() {
        // Switches the manager into select mode before updating the layout, so
        // updateViewForEditDragMode sees the new state.
        if (mMultiSelectManager != null) {
            mMultiSelectManager.onChangeSelectMode(true, true);
        }
        mFadeOutAimationFrameImage.setInterpolator(ViInterpolator.getInterploator(32));
        getWindow().setTransitionBackgroundFadeDuration(333);

        updateViewForEditDragMode(isMultiSelectionMode(), isDragMode());

    }

    /**
     * @see FolderContract.View#onExitMultiSelectionMode()
     */
    @Override
    public void onExitMultiSelectionMode() {
        if (mMultiSelectManager != null) {
            mMultiSelectManager.onChangeSelectMode(false, true);
        }

        updateViewForEditDragMode(isMultiSelectionMode(), isDragMode());
        // Runs any refresh deferred while multi-selection was active.
        if (isRefreshNeeded) {
            refreshView();
        }
        getWindow().setTransitionBackgroundFadeDuration(333);
    }

    private int getStatusBarHeight() {
        // Looks up the platform status_bar_height dimension; returns 0 when the resource is not
        // found.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        KnoxLog.d(TAG, "getStatusBarHeight : " + result);
        return result;
    }

    private boolean isTalkbackEnabled() {
        return mAccessibilityMgr != null && mAccessibilityMgr.isEnabled();
    }

    private boolean isTouchExplorationEnabled() {
        return mAccessibilityMgr != null && mAccessibilityMgr.isTouchExplorationEnabled();
    }

    /**
     * Each state change reapplies the immediate lock timeout; DELETING and any admin or license
     * lock finish the activity, while ACTIVE only logs.
     */
    private class PersonaObserver extends SemPersonaObserver {
        private Activity folderContainerContext;

        public PersonaObserver(Context context, int userid, int flags) {
            super(context, userid, flags);
            this.folderContainerContext = (Activity) context;
        }

        public void onStateChange(SemPersonaState newState, SemPersonaState oldState) {
            KnoxLog.d(TAG,
                    "inside onstatechange oldState = " + oldState + " state = " + newState);
            Utils.setImmediatelyLockTimeout(folderContainerContext,
                    String.valueOf(TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId()),
                    true);
            if (newState.equals(SemPersonaState.DELETING)) {
                folderContainerContext.finish();
            } else if (newState.equals(SemPersonaState.ADMIN_LOCKED) ||
                    newState.equals(SemPersonaState.ADMIN_LICENSE_LOCKED)
                    || newState.equals(SemPersonaState.LICENSE_LOCKED)) {
                folderContainerContext.finish();
            } else if (newState.equals(SemPersonaState.ACTIVE)) {
                KnoxLog.d(TAG, "mIsEditMode == " + isMultiSelectionMode());
            }
        }

        public void onSessionExpired() {
        }

        public void onKeyGuardStateChanged(boolean isUnlocked) {
        }
    }

    private PersonaAdapter mAdapter;

    public void loadViewPager() {
        // The adapter wraps mAppListCache directly, so cache changes appear once the adapter is
        // notified; the restored position is applied RTL-aware.
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mAppListCache);
        mPager.setAdapter(mPagerAdapter);

        mPager.setCurrentItemForRTL(mPagerPosition);
        int margin;
        // Four columns use the 4x4 margin, any other count the 5x5 one; the margin is set negative
        // so neighbouring pages overlap by that amount.
        if (DeviceProfile.maxGridXCount == 4) {
            margin = Utils.getSize(this, R.dimen.pager_margin_4x4, true, true);
        } else {
            margin = Utils.getSize(this, R.dimen.pager_margin_5x5, true, true);
        }
        mPager.setPageMargin(-margin);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                int dotsCount = mPagerAdapter.getCount();
                int realPosition;
                // In RTL the indicator index is mirrored: with 3 pages, position 0 is index 2 and
                // position 2 is index 0.
                if (DeviceProfile.isRTL) {
                    realPosition = dotsCount - position - 1;
                } else {
                    realPosition = position;
                }
                mPagerIndicator.pageSelected(realPosition);
                if (DesktopModeHelper.isDesktopMode()) {
                    // The desktop arrows show only when a page exists in that direction, e.g. with
                    // 3 pages at position 0 only the right arrow shows.
                    pager_right_dex_indicator
                            .setVisibility(dotsCount > 1 && (position + 1) < dotsCount ? View.VISIBLE : View.GONE);
                    pager_left_dex_indicator
                            .setVisibility(dotsCount > 1 && position > 0 ? View.VISIBLE : View.GONE);
                }

                if (isDragMode()) {
                    animatePagerBackground(realPosition, 0, 255);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffest, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The quick option view is removed as soon as the pager starts settling on a page.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    mQuickOptionManager.removeQuickOptionView(false);
                }
            }
        });

        mPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent me) {
                // Any touch on the pager resets its alpha to 1; returning false lets the pager
                // handle the touch.
                v.setAlpha(1);
                return false;
            }
        });

        if (DesktopModeHelper.isDesktopMode()) {
            int currentItem = mPager.getCurrentItem();
            int dotsCount = mPagerAdapter.getCount();
            pager_right_dex_indicator
                    .setVisibility(dotsCount > 1 && (currentItem + 1) < dotsCount ? View.VISIBLE : View.GONE);
            pager_left_dex_indicator.setVisibility(dotsCount > 1 && currentItem > 0 ? View.VISIBLE : View.GONE);
        }
        mPager.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View arg0, MotionEvent event) {

                // For pointer sources, a positive vertical scroll goes to the previous page and a
                // negative one to the next, within the page range; false is returned so the pager
                // still sees the event.
                if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_SCROLL:
                            int dotsCount = mPagerAdapter.getCount();
                            int currentItem = mPager.getCurrentItem();
                            if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) > 0.0f && currentItem > 0) {
                                mPager.setCurrentItem(currentItem - 1);
                            } else if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f
                                    && currentItem + 1 < dotsCount) {
                                mPager.setCurrentItem(currentItem + 1);
                            }
                            break;
                    }
                }
                return false;
            }
        });
        mPager.setPageDragHandler(new PageDragHandler.PageDragHandlerImpl(this, mPager, margin));
    }

    private void initPageIndicator() {
        int oldDotsCount = dotsCount;
        dotsCount = mPagerAdapter.getCount();
        // The indicator is rebuilt when the page count changed or there is exactly one page; in
        // RTL a drop in pages moves the saved position back by one, e.g. from 3 pages at 2 to 2
        // pages at 1.
        if (oldDotsCount != dotsCount || dotsCount == 1) {
            mPagerIndicator.initIndicator(dotsCount, mPager);
            if (DeviceProfile.isRTL) {
                if (oldDotsCount > dotsCount) {
                    mPagerPosition -= 1;
                }
            }
            Log.d(TAG, "initPageIndicator called. dotsCount=" + dotsCount
                    + " mPagerPosition=" + mPagerPosition);
            mPagerIndicator.pageSelected(mPagerPosition);
            mPager.setCurrentItemForRTL(mPagerPosition);
        }
    }

    public void animatePagerBackground(final int page, final int from, final int to) {
        // Nothing animates if the target page has no fragment; otherwise the value runs from
        // `from` to `to` over 200 ms.
        GridFragment gf = mPagerAdapter.getPosition(page);
        if (gf == null) {
            Log.d(TAG, "animatePagerBackground : GridFragment is null ");
        } else {
            ValueAnimator anim = ValueAnimator.ofInt(from, to);
            anim.setDuration(200);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animVal = (Integer) animation.getAnimatedValue();
                    // Each frame updates the previous, current and next pages, telling only the
                    // current one that it is the current page.
                    for (int i = page - 1; i <= page + 1; i++) {
                        GridFragment gf = mPagerAdapter.getPosition(i);
                        if (gf != null && gf.mGridMain != null) {
                            boolean withholing = (i == page); // current page
                            gf.mGridMain.animateBackground(withholing, animVal);
                        }
                    }
                }
            });
            anim.start();
        }
    }

    /**
     * Shows the first launch dialog on China devices where WeChat is a system app.
     */
    private void showFirstLaunchDialog() {
        // Built once; shown only when the CSC country code is "China", "CHINA" or "CHN" and the
        // package in WECHAT_PKG is installed as a system app, and then recorded as shown for this
        // user.
        if (mFirstLaunchDialog == null) {
            String cscCountryCode = SemSystemProperties.get("ro.csc.country_code");
            if (cscCountryCode.equals("China") || cscCountryCode.equals("CHINA") || cscCountryCode.equals("CHN")) {
                if (CommonUtils.isPackageInstalled(mContext, WECHAT_PKG)) {
                    if (CommonUtils.isSystemApp(mContext, WECHAT_PKG)) {
                        mFirstLaunchDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
                                android.R.style.Theme_DeviceDefault_Light)).create();
                        mFirstLaunchDialog.setMessage(getString(R.string.first_launching_dialog_message_sf));
                        mFirstLaunchDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.alert_dialog_btn_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        mFirstLaunchDialog.show();
                        PrefsUtils.savePreference(mContext, SHOWN_FIRST_LAUNCH_DIALOG, Integer.toString(mCurrentUserId), true);
                    }
                }
            }
        }
    }

    private void showViewPager() {
        mEmptyListLayout.setVisibility(View.GONE);
        mPagerParent.setVisibility(View.VISIBLE);
        mPagerIndicator.setVisibility(View.VISIBLE);
    }

    private void setEmptyView() {
        mEmptyListLayout.setVisibility(View.VISIBLE);
        mPagerIndicator.setVisibility(View.INVISIBLE);
        mPagerParent.setVisibility(View.INVISIBLE);
    }

    private void createAlertDialog() {
        // Only one dialog exists at a time; dismissing it clears the field so the next call builds
        // a new one. The local mKnoxName holds the string resource, not the field's container
        // name.
        if (mAlertDialog == null) {
            final String mKnoxName = getString(R.string.app_name_b2c);
            mAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(mKnoxFolderActivity,
                    android.R.style.Theme_DeviceDefault_Light)).create();
            mAlertDialog.setTitle(getString(R.string.alert_dialog_title));
            mAlertDialog.setMessage(getString(R.string.alert_dialog_message, mKnoxName));

            View view = getLayoutInflater().inflate(R.layout.checkbox_view, null);
            mAlertDialog.setView(view);
            final CheckBox doNotShowAgain = (CheckBox) view.findViewById(R.id.dont_show_again);
            mAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.alert_dialog_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // OK stores the do-not-show-again choice for this user and then opens
                            // the app chooser; reflection errors are logged and the chooser does
                            // not open.
                            try {
                                mAdapter.setShowAlert(mCurrentUserId, doNotShowAgain.isChecked());
                                showAppChooserActivity();
                            } catch (NoSuchMethodException | SecurityException
                                    | IllegalAccessException | IllegalArgumentException
                                    | ClassNotFoundException e) {
                                Log.e(TAG, "Exception : "+e.getMessage());
                            }
                        }
                    });

            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mAlertDialog = null;
                }
            });
            mAlertDialog.show();
        }
    }

    private void showDialogForAddApps() {
        try {
            // For the listed country codes the alert shows while the adapter's isShowAlert returns
            // false; every other code goes straight to the app chooser.
            String cscCountryCode = SemSystemProperties.get("ro.csc.country_code");
            if (cscCountryCode.equals("China") || cscCountryCode.equals("CHINA") || cscCountryCode.equals("CHN") || cscCountryCode.equals("JP")) {
                boolean doNotShowAgain = mAdapter.isShowAlert(mCurrentUserId);
                if (!doNotShowAgain) {
                    createAlertDialog();
                } else {
                    showAppChooserActivity();
                }
            } else {
                showAppChooserActivity();
            }
        } catch (IllegalAccessException | IllegalArgumentException | NoSuchMethodException
                | SecurityException | ClassNotFoundException e) {
            Log.e(TAG, "Exception : "+e.getMessage());
        }
    }

    /**
     * Dismisses each dialog that is currently showing; called from onDestroy.
     */
    private void dismissDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        if (mFirstLaunchDialog != null && mFirstLaunchDialog.isShowing()) {
            mFirstLaunchDialog.dismiss();
        }
        if (mAlertDialogForAppLaunch != null && mAlertDialogForAppLaunch.isShowing()) {
            mAlertDialogForAppLaunch.dismiss();
        }
    }

    /**
     * The soft keyboard is forced hidden only when it is visible.
     */
    private void hideSoftInput() {
        if (mInputMethodManager != null
                && CommonUtils.isSoftKeyboardVisible(mInputMethodManager)) {
            SemInputMethodManagerMembersKt.semForceHideSoftInput(mInputMethodManager);
        }
    }

    private void lockContainer() {
        onUserInteraction();
        KnoxLog.i(TAG, "Folder style manually lock on PersonaId: " + mCurrentUserId);
        // Setting this flag makes onDestroy lock the persona once the finish below has taken
        // effect.
        mBtnLockUnlockClicked = true;
        SurveyLogging.insertLog(FolderContainer.this.mKnoxFolderActivity,
                "com.sec.knox.foldercontainer", "FCSL", null, -1, false);

        Toast toast = Toast.makeText(getApplicationContext(),
                R.string.locked_toast_sf, Toast.LENGTH_SHORT);
        // The toast's default view is assumed to be a LinearLayout whose first child is the
        // TextView.
        final LinearLayout toastLayout = (LinearLayout) toast.getView();
        final TextView toastTv = (TextView) toastLayout.getChildAt(0);
        toastTv.setTypeface(Typeface.DEFAULT);
        toast.show();
        finish();
    }

    private void registerBroadcastReceiver() {
        try {
            // The IntentFilter starts with the removal action read by reflection and adds the
            // locale, refresh and finish actions; a reflection failure leaves the receiver
            // unregistered.
            if (!LWCFolderReceiverRegistered) {
                final IntentFilter filter = new IntentFilter(
                        SemPersonaManagerReflection.getStringFieldValue("INTENT_ACTION_CONTAINER_REMOVAL_STARTED"));
                filter.addAction(LOCALE_CHANGED);
                filter.addAction("com.samsung.knox.securefolder.REFRESH_VIEW");
                filter.addAction("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH");
                registerReceiver(LWCFolderReceiver, filter);
                LWCFolderReceiverRegistered = true;
            }
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException
                | IllegalArgumentException e ) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    private void unregisterBroadcastReceiver() {
        // An IllegalArgumentException from unregistering is logged, and the flag is cleared either
        // way.
        if (LWCFolderReceiver != null && LWCFolderReceiverRegistered) {
            try {
                unregisterReceiver(LWCFolderReceiver);
            } catch (IllegalArgumentException ie) {
                KnoxLog.e(TAG, "failed to unregister LWC Folder receiver");
            }
            LWCFolderReceiverRegistered = false;
        }
    }

    private void setHoverPopupContentDescription(View view, CharSequence content) {
        try {
            // Hover popup type 1 is set and the popup text filled when one is returned; a missing
            // platform method is caught as NoSuchMethodError.
            SemViewMembersKt.semSetHoverPopupType(view, 1);
            SemHoverPopupWindow hover = SemViewMembersKt.semGetHoverPopup(view, true);
            if (hover != null) {
                hover.setContent(content);
            }
        } catch (NoSuchMethodError e) {
            Log.e(TAG, "Method not found : "+e.toString());
        } catch (Exception e) {
            Log.e(TAG, "setHoverPopupContentDescription : "+e.toString());
        }
    }

    private void setHoverListener() {
        // With pen air view on, the buttons get hover popups with their labels; otherwise all
        // hover listeners, the indicator's included, are removed.
        if (Utils.isPenAirView(mContext)) {
            Resources res = getResources();
            setHoverPopupContentDescription(mBtnMore, res.getString(R.string.accessibility_button_more));
            setHoverPopupContentDescription(mBtnSfAddApps, res.getString(R.string.add_apps));
            setHoverPopupContentDescription(mBtnSfAddFiles, res.getString(R.string.add_files));
        } else {
            mBtnSfAddApps.setOnHoverListener(null);
            mBtnSfAddFiles.setOnHoverListener(null);
            mBtnMore.setOnHoverListener(null);
            mPagerIndicator.setOnHoverListener(null);
        }
    }

    private void showAppChooserActivity() {
        // The chooser starts in a fresh task with no animation and receives the user and persona
        // ids.
        Intent intent = new Intent(mContext, AppChooserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(USER_ID, mCurrentUserId);
        intent.putExtra(PERSONA_ID, mCurrentPersonaId);
        mContext.startActivity(intent);
    }

    /**
     * Enables the hide button and the disable or uninstall button separately.
     */
    public void setShortcutandUninstallLayoutEnabled(boolean shortCutLayoutEnable, boolean uninstallLayoutEnable) {
        int enableTextColor = getColor(R.color.dark_text_color);
        if (mHideAppBtn != null) {
            mHideAppBtn.setEnableOption(shortCutLayoutEnable);
        }

        if (mDisableUninstallBtn != null) {
            mDisableUninstallBtn.setEnableOption(uninstallLayoutEnable);
        }

    }

    /**
     * @param param
     * 0 - only uninstall available
     * 1 - only disable available
     */
    public void setUninstallLayoutToUninstallOrDisable(int param) {
        // Any value other than 0 or 1 leaves the label unchanged.
        if (param == 0 && mDisableUninstallBtn != null) {
            mDisableUninstallBtn.setLabel(R.string.uninstall);
        } else if (param == 1 && mDisableUninstallBtn != null) {
            mDisableUninstallBtn.setLabel(R.string.btn_disable);
        }
    }

    /**
     * The page passed in is skipped when the other pages are told their order changed.
     */
    public void notifyAppOrderChangedToOtherPages(int exceptPage) {
        if (mPagerAdapter != null) {
            mPagerAdapter.notifyAppOrderChangedToOtherPages(exceptPage);
        }
    }

    public void onPageCreated(CustomizeGridView gridMain) {

        if (mPagerAdapter != null) {
            mPagerAdapter.onPageCreated(gridMain);
        }
    }

    private HashMap<String, Integer> mPersonaBadgeCache = new HashMap<String, Integer>();

    /**
     * With no notifications for the package in the status bar, the badge is set to 0 and its cache
     * entry dropped. With notifications and cached 3, a new 3 is skipped while 5 is cached and
     * applied.
     */
    public void onBadgeCountChanged(String packageName, int badgeCount) {
        boolean hasNotificationCount = (NotificationManager.getInstance().getNotificationCount(packageName) > 0) ? true : false;


        //if there are no notification for the package in status bar, badge count should be set as zero.
        if (!hasNotificationCount) {
            setBadgeCount(packageName, 0);
            if (mPersonaBadgeCache.get(packageName) != null) {
                mPersonaBadgeCache.remove(packageName);
            }
            Log.d(TAG, "onBadgeCountChanged: there are no notifications for [" + packageName + "] in status bar");
        }

        if (mPersonaBadgeCache.get(packageName) != null && mPersonaBadgeCache.get(packageName)
                .equals(badgeCount)) {
            KnoxLog.i(TAG, "badge count not updated. " + packageName + ":" + badgeCount);
        } else {
            if (hasNotificationCount) {
                mPersonaBadgeCache.put(packageName, badgeCount);
                setBadgeCount(packageName, badgeCount);
            } else {
                Log.d(TAG, "doesn't hasNotificationCount" + packageName + ":" + badgeCount);
            }
        }
    }


    /**
     * A cached positive count is copied only to an item that has no badge yet, so a newly added
     * app keeps a badge seen earlier.
     */
    private void checkAndApplyBadge(KnoxAppInfo appInfo) {
        String packageName = appInfo.getPkgName();
        Integer badgeCountInCache = mPersonaBadgeCache.get(packageName);
        if (badgeCountInCache != null) {
            int badgeCount = badgeCountInCache.intValue();
            if (badgeCount > 0) {
                if (appInfo.getBadgeCount() <= 0) {
                    appInfo.setBadgeCount(badgeCount);
                }
            }
        }
    }

    /**
     * The page comes from the app's index in the cache: index 23 with 20 apps per page is page 1.
     * The whole page is redrawn; a page with no fragment yet is skipped.
     */
    private void setBadgeCount(String packageName, int badgeCount) {
        KnoxAppInfo app = mAppListCache.findApp(packageName);
        if (app != null) {
            app.setBadgeCount(badgeCount);
            int posOfAll = mAppListCache.getPosition(app);
            int page = posOfAll / DeviceProfile.maxAppsPerPage;
            int pos = posOfAll % DeviceProfile.maxAppsPerPage;

            GridFragment gridFragment = mPagerAdapter.getPosition(page);
            if (gridFragment == null) {
                Log.d(TAG, "onBadgeCountChanged : GridFragment is null ");
                return;
            }
            gridFragment.notifyDataSetChanged();
        }
        Log.d(TAG, "badge count updated. " + packageName + ":" + badgeCount + "");
    }

    /**
     * Forwards to the live instance only when the caller passes true; otherwise only logs.
     */
    public static void onbadgeCountChanged(String packageName, int badgeCount, boolean isReadyToShowNotifcationBadges){
        if(isReadyToShowNotifcationBadges){
            sInstance.onBadgeCountChanged(packageName, badgeCount);
        }else{
            Log.d(TAG,"FolderContainer not ready to show badges ");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any open smart tip is dismissed on a configuration change.
        super.onConfigurationChanged(newConfig);
        try {
            if (mSmartTipManager != null) {
                mSmartTipManager.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isMultiSelectionMode() {
        return mPresenter.isMultiSelectionMode();
    }

    public MultiSelectManager getMultiSelectManager() {
        return this.mMultiSelectManager;
    }

    /**
     * After onDestroy clears the field this returns a new manager each time, without storing it.
     */
    public DeepShortcutManager getDeepShortcutManager() {
        return (mDeepShortcutManager != null) ? mDeepShortcutManager : new DeepShortcutManager(this);
    }

    public void postOnHandler(Runnable runnable) {
        mRefreshViewHandler.post(runnable);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open quick option view; only when none is showing does the default
        // back handling run.
        if (mQuickOptionManager.isShowing()) {
            mQuickOptionManager.removeQuickOptionView(true);
        } else {
            super.onBackPressed();
        }
    }

    private void sendBroadcastToBnr(int folderEntryCount, int delay) {
        // The shown flag uses a fixed key, so the tip is sent once across users; it needs an
        // unlocked container and an entry count of exactly 2, then runs after `delay` ms.
        Boolean BNRNotificationShown = PrefsUtils.loadPreference(mContext,
                PREF_FOLDER_CONTAINER_LAUNCHED_FROM_SWITCHER, "BNRNotificationShown", false);
        KnoxLog.d(TAG, "sendBroadcastToBnr: " + isLocked + " " + wasOnCreate + " " + folderEntryCount);
        if (!isLocked && folderEntryCount == SHOW_BNR_TIP_AFTER_NTH_LAUNCH && !BNRNotificationShown) {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendBroadcastToBnr(mContext);
                    PrefsUtils.savePreference(mContext,
                            PREF_FOLDER_CONTAINER_LAUNCHED_FROM_SWITCHER, "BNRNotificationShown", true);
                }
            }, delay);
        }
    }

    private boolean isLocked = false;
    /**
     * Set from the keyguard in onCreate and cleared when the container is unlocked.
     */
    private void setContainerLockedStatus(boolean isLocked) {
        this.isLocked = isLocked;
    }

    private void updateContainerEntryCount() {
        KnoxLog.d(TAG, "updateContainerEntryCount: " + isLocked + " " + wasOnCreate);
        // Counts one entry per activity instance and only while unlocked; the count is stored per
        // user id.
        if (!isLocked && wasOnCreate) {
            int folderEntryCount = PrefsUtils.loadPreference(mContext,
                    PREF_FOLDER_CONTAINER_LAUNCHED_FROM_SWITCHER,
                    Integer.toString(mCurrentUserId), 0);
            PrefsUtils.savePreference(mContext,
                    PREF_FOLDER_CONTAINER_LAUNCHED_FROM_SWITCHER,
                    Integer.toString(mCurrentUserId), folderEntryCount + 1);
            wasOnCreate = false;
        }
    }

    @Override
    public void itemAdded(List<KnoxAppInfo> addedItems) {
        // During a drag nothing is applied; isRefreshNeeded makes onDragEnd reload the whole list.
        if (isDragMode()) {
            isRefreshNeeded = true;
        } else {
            int currentPage = mPager.getCurrentItemForRTL();
            for (KnoxAppInfo item : addedItems) {
                checkAndApplyBadge(item);
                mAppListCache.put(item);
                // Page and slot come from the item's position: position 25 with 20 apps per page
                // is page 1, slot 5. Pages with no fragment are skipped and logged only when next
                // to the current page.
                int page = item.position / DeviceProfile.maxAppsPerPage;
                int pos = item.position % DeviceProfile.maxAppsPerPage;
                GridFragment gridFragment = mPagerAdapter.getPosition(page);
                if (gridFragment != null) {
                    gridFragment.notifyItemInserted(pos);
                } else {
                    if (Math.abs(currentPage - page) <= 1) {
                        Log.d(TAG, "itemAdded() GridFragment is null. page=" + page
                                + " currentPage=" + currentPage);
                    }
                }
            }
            itemCountChanged();
        }
    }

    @Override
    public void itemRemoved(List<KnoxAppInfo> removedItems) {
        if (isDragMode()) {
            isRefreshNeeded = true;
        } else {
            int currentPage = mPager.getCurrentItemForRTL();
            int pageCount = mPagerAdapter.getCount();
            for (KnoxAppInfo item : removedItems) {

                // Each item is offered to the pages in order until one reports removing it; the
                // cache is updated after all pages were told.
                for (int i = 0; i < pageCount; ++i) {
                    int page = item.position / DeviceProfile.maxAppsPerPage;
                    GridFragment gf = mPagerAdapter.getPosition(i);
                    if (gf != null) {
                        if (gf.notifyItemRemoved(item)) {
                            break;
                        }
                    } else if (Math.abs(currentPage - page) <= 1) {
                        Log.d(TAG, "itemRemoved() GridFragment is null. page="
                                + i + " currentPage=" + currentPage);
                    }
                }
            }
            mAppListCache.removeAll(removedItems);
            itemCountChanged();
        }
    }

    @Override
    public void itemUpdated(List<KnoxAppInfo> updatedItems) {
        int pageCount = mPagerAdapter.getCount();
        for (KnoxAppInfo item : updatedItems) {
            for (int i = 0; i < pageCount; ++i) {
                GridFragment gf = mPagerAdapter.getPosition(i);
                if (gf != null) {
                    if (gf.notifyItemChanged(item)) {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void adAdded(List<AdAppInfo> addedItems) {

        if (isDragMode()) {
            isRefreshNeeded = true;
        } else {
            // Ads are appended after the last cached item: with 12 items cached, two ads take
            // positions 12 and 13.
            int lastPosition = mAppListCache.size() - 1;
            for (AdAppInfo item : addedItems) {
                int itemPosition = ++lastPosition;
                mAppListCache.append(item);

                int page = itemPosition / DeviceProfile.maxAppsPerPage;
                int pos = itemPosition % DeviceProfile.maxAppsPerPage;
                Log.d(TAG, "adAdded() page=" + page + " pos=" + pos);
                GridFragment gridFragment = mPagerAdapter.getPosition(page);
                if (gridFragment != null) {
                    gridFragment.notifyItemInserted(pos);
                } else {
                    Log.d(TAG, "adAdded() GridFragment is null. page=" + page
                            + " currentPage=" + mPager.getCurrentItemForRTL());
                }
            }
            itemCountChanged();
        }
    }

    @Override
    public void removeOldAd(List<AdAppInfo> oldItems) {
        // Old ads are removed like apps, which works because AdAppInfo is a KnoxAppInfo.
        List<KnoxAppInfo> removedItems = new ArrayList<>(oldItems);
        itemRemoved(removedItems);
    }

    private void itemCountChanged() {
        // If an ad is loaded but no real app remains, the cache is emptied and the ad provider
        // gives up.
        if (AdProvider.SUPPORT_AD_SERVICE) {
            AdProvider adProvider = AdProvider.getInstance();

            if (adProvider.isAdLoaded() && !mAppListCache.isExistApp()) {
                mAppListCache.clear();
                adProvider.giveUp();
            }
        }

        int oldPageCount = mPagerAdapter.getCount();
        int newPageCount = mAppListCache.getPageCount();
        int currentPage = mPager.getCurrentItemForRTL();
        // Zero pages show the empty layout; going from no pages to at least one shows the pager
        // and requests an ad when a real app exists.
        if (newPageCount == 0) {
            setEmptyView();
        }
        if (oldPageCount <= 0 && newPageCount >= 1) {

            showViewPager();
            if (AdProvider.SUPPORT_AD_SERVICE) {
                AdProvider adProvider = AdProvider.getInstance();

                if (!adProvider.isAdLoaded() && mAppListCache.isExistApp()) {
                    adProvider.requestAd();
                }
            }
        }
        mPagerAdapter.notifyAppOrderChangedToOtherPages(currentPage);

        // When the page count changes the adapter and indicator are rebuilt; in RTL a decrease
        // moves the current page back by one, e.g. 3 pages at page 2 become 2 pages at page 1.
        if (oldPageCount != newPageCount) {
            mPagerAdapter.notifyDataSetChanged(false);
            mPagerIndicator.initIndicator(newPageCount, mPager);
            if (DeviceProfile.isRTL) {
                if (oldPageCount > newPageCount) {
                    currentPage -= 1;
                }
            }
            Log.d(TAG, "pageCountChanged called. oldPageCount=" + oldPageCount
                    + ", newPageCount=" + newPageCount + ", currentPage=" + currentPage);
            mPagerIndicator.pageSelected(currentPage);
            mPager.setCurrentItemForRTL(currentPage);
        }
    }

    public AppListCache getAppListCache() {
        return mAppListCache;
    }
}
