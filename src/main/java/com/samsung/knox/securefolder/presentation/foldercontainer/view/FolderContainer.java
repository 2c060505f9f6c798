/*
 * Shows a profile user's apps as a paged icon grid and keeps that grid in step with model, badge,
 * drag and multi-select events. onCreate first checks the launching intent and user, then wires
 * injected collaborators and process-wide singletons (AppState, BadgeManager, MultiSelectManager,
 * QuickOptionManager). It builds a view pager over an AppListCache and registers receivers and
 * content observers. Model changes arrive through postLoadAppList and the item callbacks; these
 * update the shared cache, tell the PagerAdapter what to redraw, and end in itemCountChanged,
 * which resyncs the page count, indicator, stored app count and empty view. While the presenter
 * reports drag mode, item changes are only flagged in isRefreshNeeded and replayed when the drag
 * or multi-select ends. A static set of instance hash codes lets onDestroy release the shared
 * singletons only when no instance is left.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.UserHandle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.securefolder.fwwrapper.PpmWrapper;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.backup.BackupUtils;
import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.feature.AISuggestion;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.common.util.logging.SALoggingUtils;
import com.samsung.knox.securefolder.databinding.ActivityFolderContainerBinding;
import com.samsung.knox.securefolder.domain.executors.ExecutorSupplier;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.ContentSuggestionBadgeCount;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;
import com.samsung.knox.securefolder.policyagent.PolicyHttpClient;
import com.samsung.knox.securefolder.presentation.foldercontainer.anim.IdentityAnimation;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseController;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.DragSubscriber;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.FolderLifecycleObserver;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.FolderLifecycleOwner;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.IconLayoutCompleteListener;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.NotificationBadgeContract;
import com.samsung.knox.securefolder.presentation.foldercontainer.notification.NotificationManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.ActivityStarter;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.BlurUtils;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.FirstLaunchHelper;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.IntentData;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.PersonaValidator;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.SemContentObserver;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.mapper.ShortcutEntityMapper;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog.AddAppLaunchDialog;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.model.MultiSelectModel;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.optionview.OptionViewController;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption.QuickOptionManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.theme.OpenThemeManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

/**
 * The activity passes itself as listener in several places: to BadgeManager for onBadgeUpdate, to
 * the subscription manager for notifySubscription, to SemContentObserver for onChange, and to the
 * pager as page and layout callback.
 */
public class FolderContainer extends FragmentActivity implements
        FolderContract.View,
        BadgeManager.BadgeUpdateListener,
        BaseController,
        DragSubscriber,
        FolderLifecycleOwner,
        SemContentObserver.Observer,
        IconLayoutCompleteListener {

    private static String TAG = "[Folder]." + FolderContainer.class.getSimpleName();
    /**
     * Same action string as Intent.ACTION_LOCALE_CHANGED; it is added to the system receiver
     * filter and matched in LWCFolderReceiver.
     */
    private static final String LOCALE_CHANGED = "android.intent.action.LOCALE_CHANGED";
    /**
     * Preference file and key under which itemCountChanged stores the app count, so updateView can
     * tell an empty folder from a cache that has not loaded yet.
     */
    private static final String KEY_APP_COUNT = "app_count";
    private static final String PREF_MODEL = "model_preferences";

    private MultiSelectManager mMultiSelectManager;
    private BadgeManager mBadgeManager;
    private AppState mAppState;
    private QuickOptionManager mQuickOptionManager;
    private FolderContainerPresenter mPresenter;
    private FirstLaunchHelper mFirstLaunchHelper;
    private Context mContext;
    private SemContentObserver mContentObserver;
    private Window mWindow;

    /**
     * Set only by restoreState and read once in onCreate, which then resets it, to decide whether
     * a leftover multi-select mode is resumed or cancelled.
     */
    private boolean mActivityIsRestored = false;

    private PersonaValidator mPersonaValidator;
    /**
     * Filled from the validator's out parameter in onCreate; it is used as the container user for
     * launches, preferences and observers.
     */
    private Integer mCurrentUserId = 0;

    public UserHandle mCurrentUserHandle;

    /**
     * Both flags only gate the timing logs in onCreate and onResume.
     */
    private static final boolean DEBUG_RESUME_TIME = true;
    private static final boolean DEBUG_CREATE_TIME = true;

    /**
     * Static, so it reflects the instance that was resumed or paused most recently.
     * setFolderContainerInflationStatus writes it and isReady returns it.
     */
    public static boolean isFolderContainerInflated = false;
    /**
     * Holds the hashCode of every created instance that has not been destroyed. onDestroy tears
     * down the shared managers only when this set becomes empty.
     */
    private static Set<Integer> mInstancesHashCodes = new HashSet<Integer>();
    private MultiSelectModel mMultiSelectModel;
    /**
     * Only has an effect when the intent also carries CATEGORY_HOME. In that case back finishes
     * the activity and switches to user 0.
     */
    private Boolean needToOverRideBackKey = false;  //for backKey Handling while Opening KnoxMode App from Home

    /**
     * Required by an implemented interface; page changes need no handling here.
     */
    @Override
    public void onPageChanged() {
    }

    @Inject
    DeviceProfileImpl deviceProfileImpl;

    @Inject
    Toolbar mToolbar;
    @Inject
    PackageManagementUseCase mPackageManagementUseCase;
    @Inject
    ShortcutEntityMapper shortcutEntityMapper;
    @Inject
    SubscriptionManager mSubscriptionManager;
    @Inject
    OptionViewController mOptionViewController;
    @Inject
    FolderLayoutInfo folderLayoutInfo;

    /**
     * Set at the end of each onResume and consumed by displayBadgeWithAnimation, so the suggestion
     * badge count is fetched once per resume.
     */
    boolean aliveAfterResume = false;

    /**
     * The one list of visible apps, shared with PagerAdapter, the pager and BadgeManager. Cleared
     * and refilled by postLoadAppList and emptied by refreshes and onDestroy.
     */
    private AppListCache mAppListCache = new AppListCache();

    ActivityFolderContainerBinding binding;

    CustomViewPager mPager;
    PagerAdapter mPagerAdapter;
    /**
     * Receives the page saved under "Pager_position" when the activity is restored.
     */
    private int mPagerPosition = 0;
    /**
     * Last page count set by itemCountChanged and used by onKeyDown to bound page-up and
     * page-down. It starts at 0, so those keys do nothing until the page count has changed once.
     */
    public int dotsCount = 0;
    SmartTipManager mSmartTipManager;
    /**
     * Observers are tracked here as well as in the Lifecycle, so removeFolderLifecycleObserver
     * removes only observers that were added through observeFolderLifecycle.
     */
    private HashSet<FolderLifecycleObserver> folderLifecycleObservers = new HashSet<>();
    /**
     * Snapshot of the notification badge setting, taken on every onResume.
     */
    int currentBadgeSetting = 0;
    /**
     * elapsedRealtime of the last delayed refresh that was scheduled; used to merge bursts of
     * refresh broadcasts.
     */
    private long mRefreshViewTime = 0;
    /**
     * Created with the no-argument constructor while the activity is being constructed, so it
     * posts to that thread's looper.
     */
    private Handler mRefreshViewHandler = new Handler();
    /**
     * Set when an item change is skipped during drag, on a locale change, or by mRunnable.
     * refreshView, postLoadAppList, onDragEnd and onExitMultiSelectionMode act on it and clear it.
     */
    private boolean isRefreshNeeded = false;
    /**
     * Assigned only by setFolderContainerInflationStatus(true), so it stays null until the first
     * onResume; getNotificationCount depends on it.
     */
    private NotificationBadgeContract mNotificationBadgeContract;
    private static String ACCESSIBILITY_ENABLED = "accessibility_enabled";

    /**
     * Setup has to run in order: injection, then user validation, then shared singletons, then the
     * window, super.onCreate, the binding, state restore, the pager, then observers and receivers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        long startTime = System.currentTimeMillis();

        CommonUtils.setOrientation(this);
        if (CommonUtils.isDesktopModeSupported()) {
            DesktopModeHelper.updateDesktopModeState(this);
        }

        ((SFApplication)getApplication()).initActivityComponent(this);
        // Injection must follow initActivityComponent; every @Inject field used below is null
        // until this line runs.
        SFApplication.getFolderActivityComponent().inject(this);

        // The hash code is recorded before validation, so an instance that finishes right away is
        // still counted until its onDestroy removes it.
        mInstancesHashCodes.add(hashCode());
        Utils.setImmediatelyLockTimeout(this, String.valueOf(UserHandleWrapper.semGetMyUserId()), true);
        mPersonaValidator = new PersonaValidator(this);
        // One-element arrays act as out parameters: validate writes the container user id and the
        // launched-from-home flag into them.
        int[] userIdContainer = new int[1];
        boolean[] isKnoxModeAppFromHome = new boolean[1];
        if (!mPersonaValidator.validate(getIntent(), userIdContainer,isKnoxModeAppFromHome)) {
            // super.onCreate is still called before finish, because an Activity that returns from
            // onCreate without calling through to super fails.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        mCurrentUserId = userIdContainer[0];
        needToOverRideBackKey = isKnoxModeAppFromHome[0];
        mCurrentUserHandle = UserHandleWrapper.semOf(mCurrentUserId);

        // MultiSelectModel is scoped to this activity through ViewModelProvider, so it survives
        // configuration changes and carries the multi-select state between onSaveInstanceState and
        // restoreState.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        mMultiSelectModel = viewModelProvider.get(MultiSelectModel.class);

        // AppState is rebuilt only when its stored context is not this application context, for
        // example in the first instance of a process. Later instances reuse the existing model.
        if(AppState.getContext() != getApplicationContext()) {
            AppState state = new AppState();
            AppState.setApplicationContext(getApplicationContext());
            AppState.setInstance(state);
            state.init(mPackageManagementUseCase, shortcutEntityMapper);
        }

        mMultiSelectManager = MultiSelectManager.
                INSTANCE.
                setup(this, mSubscriptionManager);

        mAppState = AppState.getInstance();
        mBadgeManager = BadgeManager.getInstance();
        // Badge counts are resolved against the shared cache. registerListener routes badge events
        // into onBadgeUpdate.
        mBadgeManager.init(this, mAppListCache, mPackageManagementUseCase, shortcutEntityMapper);
        mBadgeManager.registerListener(this);
        mContext = getBaseContext();

        OpenThemeManager.getInstance().initialize();
        // QuickOptionManager must be given this container before getInstance is called on the next
        // line.
        QuickOptionManager.setFolderContainer(this, deviceProfileImpl);

        mQuickOptionManager = QuickOptionManager.getInstance();

		// Reset the blur
        BlurUtils.resetBlur();

        // Reload the display information
        DeviceProfile.update(this,deviceProfileImpl);

        mWindow = getWindow();
        final View view = mWindow.getDecorView();
        // Layout-stable and layout-fullscreen let the content draw behind the status and
        // navigation bars.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Transparent, non-contrast system bars are set only outside desktop mode on devices with
        // soft navigation keys. FLAG_LAYOUT_NO_LIMITS is added here and cleared again at the end
        // of onCreate.
        if(!DesktopModeHelper.isDesktopMode() && DeviceProfile.hasSoftKey){
            mWindow.setNavigationBarColor(Color.TRANSPARENT);
            mWindow.setNavigationBarContrastEnforced(false);
            CommonUtils.setNavigationBarTheme(this, true);
            CommonUtils.setStatusBarTheme(this, true);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        Log.i(TAG, "onCreate Time:" + System.currentTimeMillis() + " " + this.hashCode());

        // The presenter must exist before restoreState and mPresenter.onCreate below, both of
        // which call into it.
        mPresenter = new FolderContainerPresenter(this);
        super.onCreate(savedInstanceState);

        // When the suggestion feature is active, the static animation flag is raised so that
        // setBadge may play the identity animation.
        if (AISuggestion.isFeatureActive()) {
            IdentityAnimation.isAnimationRequired = true;
            AISuggestion.handleComponent(this);
        }

        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_folder_container);
        binding.setLayoutInfo(folderLayoutInfo);

        // The option view controller is set up only after the content view exists.
        mOptionViewController.setup();

        // Restoring needs the presenter and MultiSelectManager, which is why this runs after both
        // are created.
        if(savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        if (DesktopModeHelper.isDesktopMode()) {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        }

        // Update Layout width for Landscape mode
        if (DeviceProfile.isLandscape) {
            binding.titleText.setWidth(deviceProfileImpl.getFraction(R.fraction.folder_container_title_width));
        }

        binding.btnMoreParent.setSelected(false);
        binding.btnMoreParent.setTooltipText(binding.btnMoreParent.getContentDescription());

        binding.knoxAppListParent.setInterceptTouchEventListener(new BaseLayerTouchListener());

        // The pager is looked up by id, not taken from the binding.
        mPager = (CustomViewPager)findViewById(R.id.pager);

        mFirstLaunchHelper = new FirstLaunchHelper(
                mContext,
                mCurrentUserId,
                mPackageManagementUseCase);

        // Creates mPagerAdapter. It has to run before any call that touches the adapter, such as
        // updateViewForEditDragMode or itemCountChanged.
        loadViewPager();

        mFirstLaunchHelper.handle();
        Utils.migrateSecureFolderName(mContext);

        mContentObserver = new SemContentObserver(this);
        // Rotation changes are watched for user 0 and the hide flag for the container user; both
        // arrive in onChange.
        registerContentObserver(mCurrentUserId);

        registerBroadcastReceiver();

        setCallBack();

        // The presenter is started before it receives the multi-select manager.
        mPresenter.onCreate();
        mPresenter.setMultiSelectManager(mMultiSelectManager);

        // MultiSelectManager is a process-wide singleton, so selection mode can survive from an
        // earlier instance. It is resumed only when this instance was restored from saved state;
        // otherwise it is switched off.
        if (mMultiSelectManager.isMultiSelectionMode()) {
            if (mActivityIsRestored) {
                mMultiSelectManager.changeSelectMode(true, true);
                onEnterMultiSelectionMode(true);
            } else {
                mMultiSelectManager.changeSelectMode(false, false);
            }
        }

        // Cleared so that only this onCreate sees the restored state.
        mActivityIsRestored = false;
        // A failure while creating the smart tip manager is logged and does not stop creation.
        try {
            initSmartTipManager();
        }catch (Exception e){
            Log.e(TAG, "Exception 1 : " + e.getMessage());
        }

        // First-launch tips are set up only when FirstLaunchHelper reports a first launch, before
        // the regular tip call.
        if(mFirstLaunchHelper.isFirstLaunch())
            mSmartTipManager.setupFirstLaunch();

        mSmartTipManager.callSmartTip();

        long debugCreateTime = System.currentTimeMillis()-startTime;

        if(DEBUG_CREATE_TIME)
            Log.d(TAG,"Time spent in onCreate: "+debugCreateTime);

        Log.d(TAG, "Value : "+getResources().getInteger(R.integer.value)+" width : " +
                getResources().getInteger(R.integer.debug_width)+" height : "+getResources().getInteger(R.integer.debug_Height));

        // Runs on the priority executor, off the UI thread. When no "DefaultPackage" policy is
        // stored for this user, it starts an async policy download.
        ExecutorSupplier.getInstance().addPriorityRunnable(() -> {
            if(PpmWrapper.getSecureFolderPolicy(mContext, "DefaultPackage", mCurrentUserId) == null)
            {
                Log.d(TAG, "Writing PersonaPolicy for first time after Secure Folder setup for:" + mCurrentUserId);
                PolicyHttpClient.downloadPolicyAsync(mContext, mCurrentUserId, true, false);
            }
        });

        // The same receiver also listens locally for the refresh-view action. System broadcasts are
        // registered separately in registerBroadcastReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(LWCFolderReceiver, new IntentFilter("com.samsung.knox.securefolder.REFRESH_VIEW"));
        // Subscribes to drag events. notifySubscription maps event 2 to drag start and event 4 to
        // drag end.
        mSubscriptionManager.registerSubscriber(6, this);

        Log.d(TAG, "onCreate: folder created with config" + getResources().getConfiguration());

        // Ends the no-limits layout that was added for soft-key devices, so it applies only while
        // the window is first laid out.
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Removes the window blur added in onStart and tells the presenter whether the activity is
     * finishing.
     */
    @Override
    protected void onStop() {
        BlurUtils.blurByWindowManager(false, mWindow);
        mPresenter.onStop(isFinishing());
        super.onStop();
    }

    @Override
    public void onResume() {
        // The validation step must come first: if the user is no longer valid, the activity
        // finishes, and super.onResume is still called as the framework requires.
        long startTime = System.currentTimeMillis();

        if (!mPersonaValidator.validateResume(mCurrentUserId)) {
            finish();
            super.onResume();
            return;
        }

        // Marks this instance as the visible one and starts notification tracking, which also
        // supplies mNotificationBadgeContract.
        setFolderContainerInflationStatus(true);

        currentBadgeSetting = NotificationManager.getInstance().getBadgeSettingValue();

        // Updates stored app tray info only when Utils reports that the tray icon changed for this
        // user.
        if (Utils.isChangedApptrayIcon(mContext, mCurrentUserId)) {
            mPackageManagementUseCase.modifyAppTrayInfo(mCurrentUserId);
        }

        // Local "custom-name" broadcasts replace the title with their appName extra.
        LocalBroadcastManager.getInstance(FolderContainer.this).registerReceiver(mAppNameReceiver,
                new IntentFilter("custom-name"));
        checkCompleteRestoreAppsAlarm();
        binding.titleText.setText(Utils.getSecureFolderName(mContext));

        setHoverListener();

        // The extra is reset after the toast, so the quick-switch toast shows once per launching
        // intent and not again on later resumes.
        if (getIntent() != null && getIntent().getBooleanExtra("quick_switch", false)) {
            getIntent().putExtra("quick_switch", false);
            Toast.makeText(mContext, String.format(mContext.getString(R.string.quick_switch_launch_toast),
                    Utils.getSecureFolderName(mContext)), Toast.LENGTH_SHORT).show();
        }

        super.onResume();

        Log.i(TAG, "Time:" + System.currentTimeMillis());
        // A different screen log is written in multi-select mode. The pending-dialog check runs
        // only outside multi-select.
        if (isMultiSelectionMode()) {
            SALogging.getInstance().insertScreenLog("240");
        } else {
            mMultiSelectManager.showDialogIfNeed();
            SALogging.getInstance().insertScreenLog("200");
        }

        long debugResumeTime = System.currentTimeMillis()-startTime;

        if(DEBUG_RESUME_TIME)
            Log.d(TAG,"Time spent in onResume: "+debugResumeTime);

        // Allows one badge fetch on the next layout completion, and then refreshes the empty-state
        // view.
        aliveAfterResume = true;
        updateView();
    }

    /**
     * Creates the tip manager once and attaches two tip ids to the more button. Later calls reuse
     * that instance.
     */
    private void initSmartTipManager() {
        if (mSmartTipManager == null) {
            mSmartTipManager = new SmartTipManager(this, mCurrentUserId);
            mSmartTipManager.setParent(binding.btnMore, 2010);
            mSmartTipManager.setParent(binding.btnMore, 2014);
        }
    }

    /**
     * Reads a stored elapsedRealtime stamp, where 0 means no pending restore. Restore completes
     * when more than 900000 ms have passed, or when the difference is negative because
     * elapsedRealtime was reset by a reboot. Example: stamp 1000000 and now 2000000 give 1000000 >
     * 900000, so restore completes; now 1500000 gives 500000, so it waits.
     */
    private void checkCompleteRestoreAppsAlarm() {
        Long resetRestoreAppsAlarmTime = PrefsUtils.loadPreferenceAsLong(
                mContext, "pref_name_complete_restore_apps_alarm", "time", 0L);

        Log.i(TAG, "RestoreAppsAlarmTime " + resetRestoreAppsAlarmTime);

        if (resetRestoreAppsAlarmTime != 0L) {
            Log.i(TAG, "RestoreAppsAlarmTime != 0L " + SystemClock.elapsedRealtime() + " " + resetRestoreAppsAlarmTime);
            if (SystemClock.elapsedRealtime() - resetRestoreAppsAlarmTime > 900000L
            || SystemClock.elapsedRealtime() - resetRestoreAppsAlarmTime < 0L) {
                BackupUtils.completeRestoreApps(mContext);
            }
        }
    }

    /**
     * Registered on every onResume and unregistered in onDestroy. It copies the broadcast's
     * appName into the title view.
     */
    private BroadcastReceiver mAppNameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String appName = intent.getStringExtra("appName");
            binding.titleText.setText(appName);
        }
    };

    /**
     * The more button opens the toolbar. Both parent layouts are made clickable so they take taps
     * that miss an icon.
     */
    private void setCallBack() {

        binding.btnMoreParent.setOnClickListener(view ->
                // Shows toolbar
                mToolbar.show());

        binding.knoxAppListParent.setClickable(true);
        binding.folderViewParent.setClickable(true);

    }

    /**
     * On drag start the more button is hidden, and any quick-option popup and identity animation
     * view is removed so they do not overlay the dragged icon.
     */
    private void onDragStart() {
        updateViewForEditDragMode(isMultiSelectionMode(), isDragMode());
        mQuickOptionManager.removeQuickOptionView(true);

        if (identityAnimation != null) {
            identityAnimation.removeFromParent(binding.knoxAppListParent);
        }
    }

    private void onDragEnd() {

        // Item changes skipped during the drag are applied here by posting refreshView 50 ms
        // later. refreshView does nothing unless the flag is still set.
        if(isRefreshNeeded){
            new Handler().postDelayed(() -> refreshView(),50);
        }

        updateViewForEditDragMode(isMultiSelectionMode(), isDragMode());

        // Pages other than the current one are told the app order changed, since the drop may have
        // moved icons across pages.
        notifyAppOrderChangedToOtherPages(mPager.getCurrentItemForRTL());
    }


    /**
     * The empty-folder view shows only when the cache is empty and the stored count is 0. Example:
     * during a reload the cache is empty but the stored count is 5, so the view stays hidden.
     */
    @Override
    public void updateView() {
        if (mAppListCache.size() == 0 && getAppCount() == 0) {
            binding.noAppsFolder.setVisibility(View.VISIBLE);
        } else {
            binding.noAppsFolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeFromParent(View v) {
        binding.knoxAppListParent.removeView(v);
    }

    //Set the visibility for more option
    public void updateViewForEditDragMode(boolean isMultiSelect, boolean isDrag) {
        if (isMultiSelect || isDrag) {
            binding.btnMoreParent.setVisibility(View.GONE);
            binding.btnMoreParent.setEnabled(false);
            mPagerAdapter.notifyStateChanged();
        } else {
            binding.btnMoreParent.setVisibility(View.VISIBLE);
            binding.btnMoreParent.setEnabled(true);
            mPagerAdapter.notifyStateChanged();
        }
    }

    /**
     * Full reload path: the cache is rebuilt from the model's visible items, badge and
     * notification data are refreshed, status logging is seeded with the page count, and then the
     * adapter, page indicator and multi-select selection are updated.
     */
    @Override
    public void postLoadAppList() {
        mAppListCache.clear();
        mAppListCache.putAll(mAppState.getModel().getVisibleItems());

        refreshNotifications();

        ArrayList<KnoxAppInfo> appInfo = new ArrayList<>();

        mAppListCache.dumpList(appInfo);

        SALoggingUtils.initialiseDefaultStatusValues(
                mContext,
                mCurrentUserId,
                appInfo,
                mPagerAdapter.getCount());

        mPagerAdapter.notifyAppInfoChanged();
        mPagerAdapter.notifyPageDataSetChanged(false);
        mPager.initPageIndicator();
        mMultiSelectManager.handleReload();
        
        // A refresh pending from a broadcast or deferred change ends here: the empty view is
        // updated and the flag cleared.
        if(isRefreshNeeded) {
            updateView();
            isRefreshNeeded = false;
        }
    }

    /**
     * Per-instance cleanup runs every time. The shared BadgeManager, validator and subscription
     * manager are released only when this was the last live instance.
     */
    @Override
    public void onDestroy() {
        boolean isRemoved = mInstancesHashCodes.remove(hashCode());
        Log.d(TAG, "onDestroy: removing"+hashCode()+" "+isRemoved);

        KnoxLog.i(TAG, "onDestroy - " + this.hashCode());
        BlurUtils.resetBlur();
        // Drops any delayed REFRESH_VIEW run, so mRunnable cannot fire after destruction.
        mRefreshViewHandler.removeCallbacks(mRunnable);
        unregisterBroadcastReceiver();
        LocalBroadcastManager.getInstance(FolderContainer.this).unregisterReceiver(mAppNameReceiver);
        LocalBroadcastManager.getInstance(FolderContainer.this).unregisterReceiver(LWCFolderReceiver);

        if (mMultiSelectManager != null) {
            mMultiSelectManager.clearCheckedApps();
            mMultiSelectManager.clearPendingApplist();
        }

        if (mPresenter != null) {
            mPresenter.onDestroy(isFinishing());
        }

        // Writes status logs from the cache before it is cleared: package list, app count bucket,
        // page count, and whether the folder name is still the default.
        if (mContext != null) {
            ArrayList<KnoxAppInfo> oneAppInfo = new ArrayList<>();
            mAppListCache.dumpList(oneAppInfo);

            // Page counts above 5 collapse into one value. Example: 3 pages log "3", while 7 pages
            // log "More than 5".
            String maxPageNum = (mAppListCache.getPageCount() > 5)
                        ? "More than 5"
                        : String.valueOf(mAppListCache.getPageCount());
            int oneHomeAppNum = oneAppInfo.size();

            SALogging.getInstance().insertStatusLog("2000",
                    CommonUtils.extractPackagesFromList(oneAppInfo));
            SALogging.getInstance().insertStatusLog("2001",
                    CommonUtils.getSizeInChunks(oneHomeAppNum));
            SALogging.getInstance().insertStatusLog("2002", maxPageNum);

            // Logs "1" when the folder name equals the default app name string, else "0".
            String sfName = (Utils.getSecureFolderName(mContext)
                    .equals(getResources().getString(R.string.app_real_name))) ? "1" : "0";

            SALogging.getInstance().insertStatusLog("2003", sfName);
        }
        mAppListCache.clear();

        // Zero entries left means no other instance still uses the shared managers.
        if (mInstancesHashCodes.size() == 0) {
            if (mBadgeManager != null) {
                mBadgeManager.onDestroy();
                mBadgeManager.removeListener(this);
                mBadgeManager = null;
            }

            SFApplication.releaseFolderActivityContext();

            mPersonaValidator.destroy();
            mPersonaValidator = null;
            mSubscriptionManager.destroy();
            mSubscriptionManager = null;
        }

        if(mContentObserver!=null)
            mContentObserver.destroy();
        mQuickOptionManager = null;

        if(mSmartTipManager != null){
            mSmartTipManager.destroy();
        }
        mSmartTipManager = null;
        // The identity animation view is added to the app list parent, so it is removed before the
        // view tree goes away.
        if (AISuggestion.isFeatureActive()) {
            if (binding != null && binding.knoxAppListParent != null) {
                if (binding.knoxAppListParent.findViewById(R.id.identity_animation_id) != null) {
                    View view = binding.knoxAppListParent.findViewById(R.id.identity_animation_id);
                    binding.knoxAppListParent.removeView(view);
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Suppresses the exit transition, then finishes every activity below this one in the task that
     * shares its affinity.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        finishAffinity();
    }


    /**
     * Popups, tips and notification tracking stop on every pause. Blur is removed here only when
     * finishing, since onStop removes it otherwise.
     */
    @Override
    public void onPause() {
        super.onPause();

        dismissPopupViews();
        setFolderContainerInflationStatus(false);

        if (isFinishing()) {
            KnoxLog.e(TAG, "onPause. isFinishing");
            BlurUtils.blurByWindowManager(false, mWindow);
        }

        if (mMultiSelectManager != null) {
            // Restores the state the multi-select manager hid when the activity leaves the
            // foreground.
            mMultiSelectManager.restoreHideState();
        }

        if (mSmartTipManager != null) {
            mSmartTipManager.dismiss();
        }
    }

    /**
     * A visible smart tip is dismissed on configuration change. Any exception from the dismiss is
     * only printed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (mSmartTipManager != null) {
                mSmartTipManager.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Page keys step through pages, Ctrl+Shift+Escape opens the system app management settings,
     * and Ctrl+F4 finishes. Back leaves the switch and is handled below. Keys that are not listed
     * go straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KnoxLog.i(TAG, "onKeyDown " + keyCode);

        switch (keyCode) {
        case KeyEvent.KEYCODE_PAGE_DOWN:
            // Only moves when more than one page exists and a next page is left. Example: with
            // dotsCount 3 and current page 2, 2+1 is not below 3, so nothing happens.
            if (dotsCount > 1) {
                if (mPager.getCurrentItem() + 1 < dotsCount) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }
            }
            break;
        case KeyEvent.KEYCODE_PAGE_UP:
            if (dotsCount > 1) {
                if (mPager.getCurrentItem() > 0) {
                    mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                }
            }
            break;
        case KeyEvent.KEYCODE_ESCAPE:
            if (event.isCtrlPressed() && event.isShiftPressed()) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle args = new Bundle();
                args.putBoolean("need_search_icon_in_action_bar", false);
                intent.putExtra(":settings:show_fragment_args", args);
                intent.setClassName("com.android.settings", "com.android.settings.Settings$ManageApplicationsActivity");
                intent.putExtra("extra_show_multi_pane_layout", false);
                ActivityStarter.startActivity(this, intent);
            }
            break;
        case KeyEvent.KEYCODE_BACK:
            break;
        case KeyEvent.KEYCODE_F4:
            if (event.isCtrlPressed()) {
                finish();
            }
            break;
        default:
            return super.onKeyDown(keyCode, event);
        }

        // In multi-select, back clears the checked apps, leaves selection mode and returns true,
        // so super never sees the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMultiSelectionMode()) {
                if (mMultiSelectManager != null) {
                    mMultiSelectManager.clearCheckedApps();
                }
                mPresenter.exitMultiSelectionMode();
                mPagerAdapter.notifyStateChanged();
                return true;
            } else {
                // Outside multi-select, accessibility focus is cleared from the more button when
                // accessibility is on.
                if (Settings.Secure.getInt(getContentResolver(), ACCESSIBILITY_ENABLED, 0) == 1) {
                    if (binding.btnMoreParent.isAccessibilityFocused()) {
                        binding.btnMoreParent.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                    }
                }

                // Opened from Home: finish and switch back to the owner profile
                if(getIntent()!= null && getIntent().hasCategory(Intent.CATEGORY_HOME) && needToOverRideBackKey){
                    // Finishes and switches to user 0 only for home launches that set the override
                    // flag. super.onKeyDown still runs afterwards.
                    finish();
                    CommonUtils.switchToProfile(0);
                }
            }
        }

        // Keys handled in the switch, and back outside multi-select, are also passed on to super.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Menu opens the toolbar except in multi-select, where it falls through to super.
        if (keyCode == KeyEvent.KEYCODE_MENU && !isMultiSelectionMode()) {
            mToolbar.show();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * One receiver serves two registrations: the system filter with removal, finish and locale
     * actions, and the local REFRESH_VIEW action.
     */
    BroadcastReceiver LWCFolderReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            // Both the container removal and the container finish actions close the activity.
            if (action.equals("com.sec.knox.container.action.containerremovalstarted")) {
                finish();
            } else if (action.equals("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH")) {
                finish();
            } else if (action.equals(LOCALE_CHANGED)) {

                // The last locale is stored per user. A missing value (null) never equals the new
                // locale, so the first broadcast always saves it and refreshes app names.
                String previousLocale = PrefsUtils.loadPreference(
                        mContext, "CURRENT_LOCALE", Integer.toString(mCurrentUserId), null);

                String newLocale = Locale.getDefault().toString();
                if (!newLocale.equals(previousLocale)) {
                    PrefsUtils.savePreference(mContext,
                            "CURRENT_LOCALE",
                            Integer.toString(mCurrentUserId),
                            newLocale);
                    //We have changed Locale ---> Modify the AppName.
                    mPackageManagementUseCase.modifyAppNameInfo(mCurrentUserId);
                    // The flag must be set before refreshView, which otherwise returns without
                    // doing anything.
                    isRefreshNeeded = true;
                    refreshView();

                }
            } else if (action.equals("com.samsung.knox.securefolder.REFRESH_VIEW")) {
                // Only bit 1 of REFRESH_TARGET triggers a refresh. A "flag" extra of 1 posts the
                // refresh at once; any other value delays it by 1000 ms and merges bursts.
                int flag = intent.getIntExtra("REFRESH_TARGET", 0);
                if ((flag & 1) != 0) {
                    if(intent.getIntExtra("flag", 0) == 1) {
                        mRefreshViewHandler.post(mRunnable);
                    } else if(SystemClock.elapsedRealtime() - mRefreshViewTime < 1000L) {
                        mRefreshViewHandler.removeCallbacks(mRunnable);
                        mRefreshViewHandler.postDelayed(mRunnable, 1000L);
                        mRefreshViewTime = SystemClock.elapsedRealtime();
                    } else {
                        mRefreshViewHandler.postDelayed(mRunnable, 1000L);
                        mRefreshViewTime = SystemClock.elapsedRealtime();
                    }
                }
            }
        }
    };

    /**
     * Unlike refreshView it does not check the flag: it sets isRefreshNeeded, empties the cache,
     * resyncs pages against the empty cache and asks the model to refresh. The flag stays set
     * until postLoadAppList or refreshView clears it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            KnoxLog.d(TAG, "REFRESH_VIEW mRunnable");
            isRefreshNeeded = true;

            mAppListCache.clear();
            itemCountChanged();
            mAppState.getModel().refresh_TEMP();
        }
    };

    /**
     * Runs only when a refresh is pending. The flag is cleared before reloading so a second call
     * does not repeat the work.
     */
    private void refreshView() {
        if(!isRefreshNeeded) {
            return;
        }

        isRefreshNeeded = false;

        mAppListCache.clear();
        itemCountChanged();
        mAppState.getModel().refresh_TEMP();
    }

    /**
     * The presenter owns drag state; itemAdded and itemRemoved use this to defer changes.
     */
    public boolean isDragMode() {
        return mPresenter.isDragMode();
    }

    private void registerContentObserver(int currentUserId) {
        // Rotation is watched for user 0 and the hide setting for the container user, matching the
        // checks in onChange.
        mContentObserver.registerObserver(SemContentObserver.ROTATION, this, false, 0);
        mContentObserver.registerObserver(SemContentObserver.HIDE_SECURE_FOLDER, this, false, currentUserId);
    }

    @Override
    public void onChange(boolean selfChange, String uri, int user) {
        // Finishes when the hide-folder setting changes and the secure value
        // "hide_secure_folder_flag" for user 0 reads 1. Other users' changes to that URI are
        // ignored.
        if (uri.equals(SemContentObserver.HIDE_SECURE_FOLDER.toString())
                && user == 0
                && SettingsWrapper.getIntForUser(getContentResolver(),
                "hide_secure_folder_flag",0, 0,
                "secure") == 1) {
            finish();
        } else if (uri.equals(SemContentObserver.ROTATION.toString())) {
            // Orientation follows the global portrait-only setting, which counts as on when
            // missing (default 1).
            boolean portraitModeOnly = Settings.Global.getInt(
                    getContentResolver(), "sehome_portrait_mode_only", 1) == 1;
            CommonUtils.setOrientation(this, portraitModeOnly);
        }
    }

    /**
     * Presenter state goes into the bundle through State, while multi-select state goes into the
     * activity-scoped ViewModel. The RTL-adjusted page is saved before calling super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        State state = new State(outState);
        mPresenter.onSaveInstanceState(state);
        mMultiSelectManager.onSaveInstanceState(mMultiSelectModel);

        if(mPager != null) {
            outState.putInt("Pager_position", mPager.getCurrentItemForRTL());
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Mirrors onSaveInstanceState. The restored flag makes onCreate resume multi-select mode
     * instead of cancelling it.
     */
    private void restoreState(Bundle savedInstanceState) {
        mActivityIsRestored = true;
        State state = new State(savedInstanceState);
        mPresenter.restoreState(state);
        mMultiSelectManager.restoreState(mMultiSelectModel);

        if(savedInstanceState.containsKey("Pager_position")) {
            mPagerPosition = savedInstanceState.getInt("Pager_position",0);
        }
    }

    /**
     * Badge cache is cleared before the full notification refresh so stale counts are not reused.
     */
    private void refreshNotifications() {
        mBadgeManager.clearCache();
        NotificationManager.getInstance().refreshNotificationsFull();
    }

    @Override
    public FolderContract.Presenter getPresenter() {
        return mPresenter;
    }

    /**
     * The page is the icon's page plus direction (-1 or +1); null when that page does not exist.
     * Example: 20 apps per page, position 25 and direction -1 give page 0 and its last visible
     * view; with direction +1 and 2 pages, page 2 is out of range.
     */
    @Override
    public View getNextFocusableViewInGrid(int position, int direction) {
        int page = position / DeviceProfile.maxAppsPerPage + direction;

        if (page < 0 || page >= mPager.getPageCount()) return null;

        if (direction == -1) {
            return mPagerAdapter.getPosition(page).getLastVisibleView();
        }

        return mPagerAdapter.getPosition(page).getFirstVisibleView();
    }

    /**
     * Sets a 333 ms background fade and hides the more button. A restored instance also reapplies
     * the multi-select state.
     */
    @Override
    public void onEnterMultiSelectionMode(boolean isInstanceStateCalled) {
        getWindow().setTransitionBackgroundFadeDuration(333);
        updateViewForEditDragMode(isMultiSelectionMode(), isDragMode());
        if (isInstanceStateCalled) {
            mMultiSelectManager.updateMultiSelectState();
        }
    }

    /**
     * Changes deferred during multi-select are applied on exit through refreshView.
     */
    @Override
    public void onExitMultiSelectionMode() {
        updateViewForEditDragMode(isMultiSelectionMode(), isDragMode());
        if(isRefreshNeeded) {
            refreshView();
        }
        getWindow().setTransitionBackgroundFadeDuration(333);
    }

    /**
     * Adapter and pager share mAppListCache, and the pager receives this activity for two of its
     * callbacks.
     */
    public void loadViewPager() {
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mAppListCache);
        mPager.setAdapter(mPagerAdapter);
        mPager.setup(this, mAppListCache, this);
    }

    /**
     * Set when the system receiver is registered, so onDestroy does not unregister a receiver that
     * was never registered, as when validation fails.
     */
    boolean isReceiverRegistered = false;

    private void registerBroadcastReceiver() {

        IntentFilter filter = new IntentFilter("com.sec.knox.container.action.containerremovalstarted");
        filter.addAction(LOCALE_CHANGED);
        filter.addAction("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH");

        registerReceiver(LWCFolderReceiver, filter);
        isReceiverRegistered = true;
    }

    private void unregisterBroadcastReceiver() {
        if (isReceiverRegistered && LWCFolderReceiver != null) {
            unregisterReceiver(LWCFolderReceiver);
        }
    }

    /**
     * With pen hover enabled the more button gets a hover popup description. Otherwise its hover
     * listener is removed.
     */
    private void setHoverListener() {
        if (Utils.isPenAirView(mContext)) {
            Resources res = getResources();
            Utils.setHoverPopupContentDescription(binding.btnMoreParent,
                    res.getString(R.string.accessibility_button_more));
        } else {
            binding.btnMoreParent.setOnHoverListener(null);
        }
    }

    /**
     * Null-guarded because it can be called before loadViewPager has created the adapter.
     */
    public void notifyAppOrderChangedToOtherPages(int skipPosition) {
        if (mPagerAdapter != null) {
            mPagerAdapter.notifyAppOrderChangedToOtherPages(skipPosition);
        }
    }

    @Override
    public void onPageCreated(ViewGroup v){
        if(mPagerAdapter != null){
            mPagerAdapter.onPageCreated(v);
        }
    }

    /**
     * Fills in the manager's badge only when it is positive and the info has none. Example:
     * manager 3 and info 0 gives 3; manager 3 and info 2 keeps 2.
     */
    private void checkAndApplyBadge(KnoxAppInfo appInfo) {
        int badgeCount = mBadgeManager.getBadgeCount(appInfo);
        if(badgeCount != -1 && badgeCount > 0 && appInfo.getBadgeCount() <= 0) {
            appInfo.setBadgeCount(badgeCount);
        }
    }

    public boolean isMultiSelectionMode() {
        return mPresenter.isMultiSelectionMode();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open quick-option popup and only then reaches normal back handling.
        if(mQuickOptionManager.isShowing()) {
            mQuickOptionManager.removeQuickOptionView(true);;
        } else {
            super.onBackPressed();
        }
    }

    // call when page count may increased/decreased
    private void itemCountChanged() {
        // Old count comes from the adapter and new from the cache. Pages are rebuilt and the
        // indicator redrawn only when they differ. In RTL a shrinking page count jumps to page 0;
        // otherwise the current RTL-adjusted page is kept.
        int oldPageCount = mPagerAdapter.getCount();
        int newPageCount = mAppListCache.getPageCount();
        int currentPage = mPager.getCurrentItemForRTL();

        mPagerAdapter.notifyAppOrderChangedToOtherPages(currentPage);

        if (oldPageCount != newPageCount) {
            mPagerAdapter.notifyPageDataSetChanged(false);
            mPager.redrawIndicator(newPageCount);
            dotsCount = newPageCount;

            int infoPage = (DeviceProfile.isRTL && oldPageCount > newPageCount)
                ? 0
                :  mPager.getCurrentItemForRTL();

            Log.d(TAG, "pageCountChanged called. oldPageCount=" + oldPageCount + ", newPageCount=" + newPageCount
                    + ", currentPage=" + infoPage);
            mPager.setCurrentItemForRTL(infoPage);
        }

        // The stored app count and the empty view are updated whether or not the page count
        // changed.
        updateAppCount(mAppListCache.size());
        updateView();
    }

    @Override
    public void itemAdded(List<KnoxAppInfo> appInfoList) {
        // During a drag the change is not applied; it is only flagged, and onDragEnd later replays
        // it as a full refresh.
        if(isDragMode()){
            isRefreshNeeded = true;
            return;
        }
        for(KnoxAppInfo appInfo: appInfoList) {

            // Badges are applied before the duplicate check, so an app already in the cache can
            // still pick up a badge.
            checkAndApplyBadge(appInfo);

            int index = mAppListCache.indexOf(appInfo);
            // An app that already sits at the index found for it is skipped, so repeated add
            // events do not insert twice.
            if(index != -1 && mAppListCache.containsAt(appInfo, index)){
                continue;
            }

            mAppListCache.put(appInfo);
            int infoPage = mPager.getCurrentItemForRTL();
            mPagerAdapter.notifyItemInserted(appInfo, infoPage);
        }

        // Pages are resynced once for the whole batch rather than per app.
        itemCountChanged();
    }

    @Override
    public void itemRemoved(List<KnoxAppInfo> appInfoList) {
        if(isDragMode()){
            isRefreshNeeded = true;
            return;
           }

        // The adapter is notified while the removed entries are still in the cache. They are taken
        // out of the cache only afterwards.
        int infoPage = mPager.getCurrentItemForRTL();
        mPagerAdapter.notifyItemRemoved(appInfoList, infoPage);
        mAppListCache.removeAll(appInfoList);

        itemCountChanged();
    }

    @Override
    public void itemUpdated(List<KnoxAppInfo> appInfoList) {
        // Unlike checkAndApplyBadge, this always overwrites the badge with the manager's value,
        // including 0 or -1, and redraws the icon.
        for(KnoxAppInfo appInfo: appInfoList) {
            appInfo.setBadgeCount(mBadgeManager.getBadgeCount(appInfo));
            mPagerAdapter.notifyItemUpdated(appInfo);
        }
    }

    @Override
    public AppListCache getAppListCache(){
        return mAppListCache;
    }

    /**
     * Persisted so updateView can still tell an empty folder from an unloaded cache.
     */
    private void updateAppCount(int appCount) {
        PrefsUtils.savePreference(this, PREF_MODEL, KEY_APP_COUNT, appCount);
    }

    private int getAppCount() {
        // The stored value defaults to 0 when nothing has been saved.
        return (int) PrefsUtils.loadPreference(this, PREF_MODEL, KEY_APP_COUNT, 0);
    }

    // notify a badge update event by a broadcast receiver.
    @Override
    public void onBadgeUpdate(int type, Object obj) {
        Intent receiverIntent = null;
        switch (type) {
            // Type 1 redraws only the page that holds the app. Example: cache position 45 with 20
            // apps per page gives page 45 / 20 = 2.
            case 1:
                KnoxAppInfo appInfo = (KnoxAppInfo) obj;
                // determine which page the knox app icon view is present and notify
                // it changed.
                int pos = mAppListCache.getPosition(appInfo);
                int pageIndex = pos / DeviceProfile.maxAppsPerPage;
                mPagerAdapter.notifyDataSetChanged(pageIndex);
                break;
            // Type 3 carries a ready-made Intent, which is re-sent as a local broadcast. Other
            // types are ignored.
            case 3:
                // send this badge update broadcast directly to app tray.
                receiverIntent = (Intent) obj;
                LocalBroadcastManager.getInstance(this).sendBroadcast(receiverIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void notify(Object obj, int event) {
        // Only event 1 is handled, and obj must then be a non-null Integer, or the unboxing cast
        // throws. Values other than 2, 32, 16 and 4 are ignored.
        if (event != 1) {
            return;
        }
        switch ((Integer) obj) {
        // Shows the hide-apps dialog and leaves multi-select, redrawing pages, only when the
        // dialog reports completion.
        case 2:
            if (mMultiSelectManager != null) {
                boolean isDeleteCompleted = mMultiSelectManager.showHideAppsDialog();
                if (isDeleteCompleted) {
                    mPresenter.exitMultiSelectionMode();
                    mPagerAdapter.notifyStateChanged();
                }
            }
            break;
        // Add-apps launch may first need the agreement dialog; see handleAddAppsLaunch.
        case 32:
            handleAddAppsLaunch(IntentData.getAppChooserIntent());
            break;
        case 16:
            requestAppLaunch(IntentData.getAddFilesCategoryChooserIntent());
            break;
        // Leaves multi-select after a completed disable or uninstall, without the extra
        // notifyStateChanged used for case 2.
        case 4:
            if (mMultiSelectManager != null) {
                boolean isDisableUninstallCompleted = mMultiSelectManager.showDisableUninstallDialog();
                if (isDisableUninstallCompleted) {
                    mPresenter.exitMultiSelectionMode();
                }
            }
            break;
        }
    }

    @Override
    public void notifySubscription(int event, Object context) {
        switch (event) {
            case 2:
                onDragStartSubscribe();
                break;
            case 4:
                onDragEndSubscribe();
                break;
        }
    }
    
    private void onDragStartSubscribe() {
        Log.d(TAG, "onDragStartSubscribe: Folder");
        onDragStart();
    }

    private void onDragEndSubscribe(){
        Log.d(TAG, "onDragEndSubscribe: folder");
        onDragEnd();
    }

    /**
     * Edit mode here means the presenter's drag mode.
     */
    @Override
    public boolean isEditMode() {
        return isDragMode();
    }

    @Override
    public boolean isMultiSelectMode() {
        return isMultiSelectionMode();
    }

    /**
     * Called from onPause. It closes quick options, the add-app agreement dialog and any identity
     * animation view.
     */
    @Override
    public void dismissPopupViews() {
        mQuickOptionManager.removeQuickOptionView(true);
        AddAppLaunchDialog.dismiss(
                getSupportFragmentManager().beginTransaction(),
                getSupportFragmentManager());

        if (identityAnimation != null) {
            identityAnimation.removeFromParent(binding.knoxAppListParent);
        }
    }

    @Override
    public int getCurrentPage() {
        return mPager.getCurrentItemForRTL();
    }

    @Override
    public UserHandle getCurrentUserHandle() {
        return mCurrentUserHandle;
    }

    /**
     * Launches as the container user with no activity options.
     */
    @Override
    public void requestAppLaunch(Object intent) {
        requestAppLaunch(intent, null, mCurrentUserId);
    }

    @Override
    public void requestAppLaunch(Object intent, Object options, int containerId) {

        // The launch happens first. Logging runs only outside Robolectric unit tests and only when
        // a package can be read from the component or the "packageName" extra; otherwise nothing
        // is logged.
        ActivityStarter.startActivityAsUser(
                this, (Intent) intent, (Bundle) options, containerId);

        if (!TestHelper.isRoboUnitTest() && intent != null) {

            String packageName;

            if (((Intent) intent).getComponent() != null) {
                packageName = ((Intent) intent).getComponent().getPackageName();
            } else {
                packageName = ((Intent) intent).getStringExtra("packageName");
            }

            if (packageName != null) {
                SALogging.getInstance().insertEventLog(
                        "200",
                        "2000",
                        packageName);
            }

        }
    }

    @Override
    public void requestAppLaunch(String packageName, String className, View icon, int userId) {
        // The shared launch intent is cloned, so setting the component does not change the
        // template. The launch uses mCurrentUserId and activity options built from the icon view.
        Intent intent = (Intent) IntentData.getAppLaunchIntent().clone();
        intent.setComponent(new ComponentName(packageName, className));
        requestAppLaunch(intent, ActivityStarter.createActivityOptions(icon), mCurrentUserId);
    }

    private void handleAddAppsLaunch(Intent intent) {
        // Launches directly unless isChinaModel is true and the "addAppsAgreement" preference is
        // still false; in that case the agreement dialog is shown and gets the intent.
        if (!CommonUtils.isChinaModel() || PrefsUtils.loadPreference(this, "folderPref",
                "addAppsAgreement", false)) {
            requestAppLaunch(intent);
        } else {
            AddAppLaunchDialog.createAndShow(getSupportFragmentManager(), intent);
        }
    }

    /**
     * true starts notification tracking and binds the badge contract; false stops tracking. The
     * static flag is written in both cases.
     */
    private void setFolderContainerInflationStatus(boolean inflated) {
        isFolderContainerInflated = inflated;
        if(inflated) {
            NotificationManager.getInstance().setupNotificationManager(this);
            mNotificationBadgeContract = NotificationManager.getInstance();
        }else {
         NotificationManager.getInstance().stopNotification();
      }
    }

    @Override
    protected void onStart() {
        super.onStart();

        CommonUtils.setOrientation(this);
        // Applies a 0.3 window blur with no duration. onStop and onPause remove it.
        BlurUtils.blurByWindowManager(true, mWindow, 0.3F, 0L);

        // Display info is reloaded on every start. Pages are rebuilt only when the grid column
        // count changed, for example after a display change.
        int before = DeviceProfile.maxGridXCount;
        DeviceProfile.update(this,deviceProfileImpl);
        if (before != DeviceProfile.maxGridXCount) {
            mPagerAdapter.notifyPageDataSetChanged(false);
        }

        if(CommonUtils.isDesktopModeSupported()) {
            DesktopModeHelper.updateDesktopModeState(this);

            // When the desktop-mode connection state changed, the "APP_INFO_FROM_PKG" flag is
            // stored as true for this user.
            if (DesktopModeHelper.isDexConnectionStateChanged(this, mCurrentUserId)) {
                String userId = Integer.toString(mCurrentUserId);

                PrefsUtils.savePreference(
                        mContext,
                        "APP_INFO_FROM_PKG",
                        userId,
                        true);
            }
        }

        mPresenter.onStart();
    }

    @Override
    public boolean isReady() {
        return isFolderContainerInflated;
    }

    @Override
    public int getBadgeSettingValue() {
        return currentBadgeSetting;
    }

    @Override
    public int getNotificationCount(String packageName) {
        // Valid only after the first onResume has bound mNotificationBadgeContract.
        return mNotificationBadgeContract.getNotificationCount(packageName);
    }

    /**
     * Observers join both the local set and the Lifecycle. A null observer is ignored.
     */
    @Override
    public void observeFolderLifecycle(FolderLifecycleObserver observer){
        if(observer != null) {
            folderLifecycleObservers.add(observer);
            getLifecycle().addObserver(observer);
        }
    }

    @Override
    public void removeFolderLifecycleObserver(FolderLifecycleObserver observer){
        // Removal applies only to observers added through observeFolderLifecycle.
        if(folderLifecycleObservers.contains(observer)) {
            folderLifecycleObservers.remove(observer);
            getLifecycle().removeObserver(observer);
        }
    }
    /**
     * Created while the activity is constructed only when the suggestion feature is active. Every
     * use checks for null.
     */
    private IdentityAnimation identityAnimation = AISuggestion.isFeatureActive() ? new IdentityAnimation() : null;

    @Inject
    ContentSuggestionBadgeCount mContentSuggestionBadgeCount;

    /**
     * Preference file and key that hold the last fetched suggestion badge count, written by
     * badgeCountCallback and read by setBadge.
     */
    private static final String AI_SUGGESTION_PREF = "AISugegstion";
    private static final String LAST_BADGE_COUNT_KEY = "lastBadgeCount";
    /**
     * Applies the stored count to the suggestion app's icon. A changed valid count with animation
     * allowed rebinds the icon and plays the identity animation. An unchanged or non-animated
     * valid count rebinds only if the badge is not already showing. A count of 0 or -1 hides the
     * badge with alpha 0. Example: stored 4 and app 2 animate; stored 4 and app 4 take the second
     * branch.
     */
    public void setBadge() {
        int badgeCount = PrefsUtils.loadPreference(mContext, AI_SUGGESTION_PREF,
                LAST_BADGE_COUNT_KEY, 0);
        KnoxAppInfo contentSuggestionAppInfo = mAppListCache.findApp(AISuggestion.getPackageName());
        if (contentSuggestionAppInfo == null) {
            Log.d(AISuggestion.TAG, "unable to fetch contentSuggestion AppInfo");
            return;
        }
        View iconView = mPagerAdapter.findViewForApp(contentSuggestionAppInfo);
        if (iconView == null) {
            Log.d(AISuggestion.TAG, "unable to fetch icon view");
            return;
        }
        TextView badgeView = iconView.findViewById(R.id.knox_app_badge_icon);
        if ((contentSuggestionAppInfo.mBadgeCount != badgeCount) && badgeCount != 0 && badgeCount != -1 &&
                IdentityAnimation.isIsAnimationRequired()) {
                contentSuggestionAppInfo.setBadgeCount(badgeCount);

                ((AppIconView) iconView).onBindView(contentSuggestionAppInfo, mNotificationBadgeContract.getBadgeSettingValue());

                if(identityAnimation != null) {
                    identityAnimation.removeFromParent(binding.knoxAppListParent);
                }
                // The count is already applied, but no animation starts while the user is dragging
                // or selecting.
                if (isMultiSelectionMode() || isDragMode()) {
                    return;
                }
                if (identityAnimation != null && IdentityAnimation.isIsAnimationRequired()) {
                    identityAnimation.buildAnimation(this, badgeView.getLayoutParams(),
                            badgeView, binding.knoxAppListParent, IdentityAnimation.isAnimationRequired);
                }
        }
        else if(badgeCount != 0 && badgeCount != -1){
            contentSuggestionAppInfo.setBadgeCount(badgeCount);
            if(isBadgeNeedToBeUpdated(badgeView)){
                ((AppIconView) iconView).onBindView(contentSuggestionAppInfo, mNotificationBadgeContract.getBadgeSettingValue());
                badgeView.setAlpha(1.0f);
            }
        }
        else{
            contentSuggestionAppInfo.setBadgeCount(badgeCount);
            badgeView.setAlpha(0f);
        }
    }

    /**
     * Returns false for a missing view, while the animation plays, when badges are off (setting
     * -1), or when the badge already shows non-blank text, visible, at full alpha.
     */
    public boolean isBadgeNeedToBeUpdated(TextView badgeView) {
        if (badgeView == null) {
            Log.d(TAG, "BadgeView is null");
            return false;
        }
        if (IdentityAnimation.isIsAnimationPlaying()) {
            Log.d(TAG, "Animation Playing");
            return false;
        }

        if (mNotificationBadgeContract.getBadgeSettingValue() == -1) {
            Log.d(TAG, "badgesettings value is NO BADGE");
            return false;
        }
        if (badgeView.getText() != null && badgeView.getText().toString().trim().length() > 0 &&
                badgeView.getVisibility() == View.VISIBLE && badgeView.getAlpha() == 1.0f) {
            Log.d(TAG, "BadgeView text length = " + badgeView.getText().toString().trim().length()
            + "badge visibility" + badgeView.getVisibility() + "badge alpha = " + badgeView.getAlpha()
            + "badgeView text : " + badgeView.getText());
            return false;
        }
        return true;
    }

    /**
     * On success the count is stored before setBadge, which reads it back from preferences. Errors
     * are ignored, so the last stored count stays in use.
     */
    private ContentSuggestionBadgeCount.ContentSuggestionBadgeCountCallback badgeCountCallback =
            new ContentSuggestionBadgeCount.ContentSuggestionBadgeCountCallback() {
                @Override
                public void onSuccess(Integer updatedBadgeCount) {
                    PrefsUtils.savePreference(mContext, AI_SUGGESTION_PREF,
                            LAST_BADGE_COUNT_KEY, updatedBadgeCount);
                    setBadge();
                }

                @Override
                public void onError(Throwable throwable) {
                }
            };

    /**
     * Only the first layout after each resume fetches a fresh count; later layouts reuse the
     * stored one through setBadge.
     */
    private void displayBadgeWithAnimation() {
        if (aliveAfterResume) {
            aliveAfterResume = false;
            Log.d(TAG, "Fetch Badge Count");

            mContentSuggestionBadgeCount.fetchBadgeCount(badgeCountCallback);
        } else {
            Log.d(TAG, "else No need to Fetch Badge Count");
            setBadge();
        }
    }

    /**
     * Runs only with the suggestion feature. It handles the badge, records the suggestion icon
     * view, and shows the privacy tip only when that app lies on the page currently shown.
     */
    private void onIconLayoutCompleteDelayed() {
        if (AISuggestion.isFeatureActive()) {
            displayBadgeWithAnimation();
            KnoxAppInfo contentSuggestionAppInfo = mAppListCache.findApp(AISuggestion.getPackageName());
            if (contentSuggestionAppInfo == null) {
                Log.d(AISuggestion.TAG, "unable to fetch contentSuggestion AppInfo");
                return;
            }
            View iconView = mPagerAdapter.findViewForApp(contentSuggestionAppInfo);
            if (iconView == null) {
                return;
            }
            View v = iconView.findViewById(R.id.knox_app_icon);
            AISuggestion.setView(v);

            if (mPager.getCurrentItemForRTL() == contentSuggestionAppInfo.getPageNumber()) {
                runOnUiThread(() -> {
                    initSmartTipManager();
                    if (mSmartTipManager != null) {
                        mSmartTipManager.setParent(v, 2006);
                        mSmartTipManager.callPrivacyManagerTip();
                        mSmartTipManager.show();
                    }
                });
            }
        }
    }

    /**
     * Posted to the background handler, then switched back to the UI thread, since the work
     * touches views.
     */
    private Runnable layoutCompleteRunnable = () -> {
        runOnUiThread(() ->
                onIconLayoutCompleteDelayed()
        );
    };
    /**
     * Handler of the priority executor; layoutCompleteRunnable is posted to it with a delay.
     */
    private Handler backgroundHandler = ExecutorSupplier.getInstance().getPriorityExecutor().getHandler();

    @Override
    public void onLayoutComplete() {
        // Each layout completion cancels the pending run and restarts the 600 ms delay. Example:
        // layouts at 0 and 300 ms lead to one run at about 900 ms.
        if (backgroundHandler.hasCallbacks(layoutCompleteRunnable)) {
            backgroundHandler.removeCallbacks(layoutCompleteRunnable);
        }

        backgroundHandler.postDelayed(layoutCompleteRunnable, 600);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 1236 is handled. It applies the "timeoutValue"
        // extra, or -1 when absent, as a string.
        if(resultCode == RESULT_OK){
            if(requestCode == 1236){
                CommonUtils.changeKNOXTimeout(mContext, EnterpriseKnoxManager.getInstance(),
                        Integer.toString(data.getIntExtra("timeoutValue", -1)));
            }
        }
    }
}
