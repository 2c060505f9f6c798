/*
 * Shows the about screen: the installed version, the result of an update check with an update or
 * retry button, and buttons that open terms, privacy policy, open-source licences and, on China
 * models, permissions. onCreateView records the widest link button width once each button is first
 * measured. onViewCreated wires the views and calls checkForUpdates, which runs CheckForUpdates
 * off the main thread. There, check builds a query from device, network and CSC values, and
 * getResult maps the server's XML reply to a result code. onPostExecute stores the update flag and
 * badge, then switches the visible views and recomputes sizes when a screen started the check.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SemSystemProperties;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.FontScaleHelper;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.containeragent.ui.settings.update.SFUpdateUtils;
import com.samsung.knox.securefolder.containeragent.ui.settings.update.SecureFolderUpdateInfo;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.presentation.common.view.PermissionPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import com.samsung.knox.securefolder.settings.view.activity.OpenSourceLicensesActivity;

/**
 * The view fields are only filled by onCreateView and onViewCreated, and they stay null in the
 * instance that triggerSFUpdateCheck builds, so code reachable from that path must check
 * mFromFragment before touching any view.
 */
public class AboutSecureFolderFragment extends Fragment {
    private static final String TAG = "AboutSecureFolderFragment";

    private TextView mKnoxName = null;
    private TextView tv_currentVersion = null;
    private TextView mLatestNotAvailableTextView = null;
    private TextView mLatestAvailableTextView = null;
    private TextView mNetworkError = null;
    private Button mUpdateButton = null;
    private Button openSourcebutton = null;
    private ProgressBar mUpdateProgressBar = null;
    /**
     * Static, so it is shared by every instance and overwritten each time onViewCreated runs; it
     * holds the versionName of this app's own package, or null when that lookup fails.
     */
    private static String CURRENT_VERSION;
    private Button privacyPolicy = null;
    private Button tncButton = null;
    private Button permButton = null;

    /**
     * Replaced by a new task on every privacy-policy tap, because an AsyncTask instance can only
     * be executed once.
     */
    private PolicyFetchTask policyFetchTask;

    /**
     * Set from getContext in onCreateView, or to the application context in triggerSFUpdateCheck;
     * check and onPostExecute both read it, so it must be set before a CheckForUpdates task runs.
     */
    private Context mContext;

    private final String STUB_UPDATE_CHECK_URL = "https://vas.samsungapps.com/stub/stubUpdateCheck.as";

    /**
     * appId and versionCode also serve as query parameter names in check, so renaming them changes
     * the request sent to the server.
     */
    private final String XML_TAG_APP_ID = "appId";
    private final String XML_TAG_RESULT_CODE = "resultCode";
    private final String XML_TAG_VERSION_CODE = "versionCode";
    private final String XML_TAG_VERSION_NAME = "versionName";
    private final String XML_TAG_RESULT_MSG = "resultMsg";

    /**
     * MCC and MNC stay at these defaults unless the network is mobile; DEFAULT_MCC_PD replaces the
     * MCC when the PD marker file exists, and a CHINA_MCC match ends check before any request is
     * made.
     */
    private final String DEFAULT_MCC = "505";
    private final String CHINA_MCC = "460"; // china
    private final String DEFAULT_MCC_PD = "000";
    private final String DEFAULT_MNC = "00";

    private final String SAMSUNG_APPS_PACKAGE_NAME = "com.sec.android.app.samsungapps";
    private final String SAMSUNG_APPS_CLASS_NAME = "com.sec.android.app.samsungapps.Main";

    /**
     * 0, 1, 2 and 1000 mirror the server's resultCode values; 3 is also what check and getResult
     * return on any local failure, and onPostExecute treats 3 and 4 like 1000, with the retry
     * button.
     */
    private final static int RESULT_CODE_UPDATE_AVAILABLE = 2;
    private final static int RESULT_CODE_NOT_NECESSARY_TO_UPDATE = 1;
    private final static int RESULT_CODE_NOT_AVAILABLE = 0;
    private final static int RESULT_CODE_NO_NETWORK = 3;
    private final static int RESULT_CODE_NOT_REQUESTED = 4;
    private final static int RESULT_CODE_PARAMETER_MISSING = 1000;
    /**
     * Only the existence of this file matters: isPDEnabled tests it, and it changes both the MCC
     * and the pd query parameter.
     */
    private final String TARGET_PATH_PD_TEST =
            Environment.getExternalStorageDirectory().getPath() + java.io.File.separator + "go_to_andromeda.test";
    /**
     * getCSCVersion tries the first path, then the alternate one.
     */
    private final String TARGET_PATH_CSC = "/system/csc/sales_code.dat";
    private final String TARGET_PATH_CSC_ALTERNATE = "/system/omc/sales_code.dat";

    private final String STUB_API_SP = "STUB_API";
    private final String STUB_API_SP_CN_VAS_VAL = "cnVasURL";
    private final String STUB_API_SP_TIME_VAL = "cnVasTime";

    /**
     * Output of the last privacy-policy fetch, or null; launchPPActivity passes it on as the
     * server_response extra, so an offline tap reuses the value of any earlier successful fetch.
     */
    private String serverRespone = null;

    /**
     * A fresh object is created by each getResult call, and SFUpdateUtils receives it when the
     * result is UPDATE_AVAILABLE.
     */
    private SecureFolderUpdateInfo mSecureFolderUpdateInfo = null;
    private View rootView =  null;
    /**
     * Largest measured width among the link buttons, filled by the pre-draw listeners. It is 0
     * until the first draw, so any setLayoutMargin call before that falls back to the 60% floor.
     */
    int maxMeasuredButtonWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.knox_settings_about_knox_activity_b2c, container, false);
        if (CommonUtils.isDesktopModeSupported()) {
            DesktopModeHelper.updateDesktopModeState(getContext());
        }
        if (rootView != null) {
            tncButton = (Button) rootView.findViewById(R.id.terms_and_condition);
            // Each listener removes itself at the first pre-draw, so the width is sampled once,
            // and it returns true so that drawing goes ahead. This first listener assigns the
            // value outright, while the later ones take the maximum with it.
            ViewTreeObserver vto = tncButton.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tncButton.getViewTreeObserver().removeOnPreDrawListener(this);
                    maxMeasuredButtonWidth = tncButton.getMeasuredWidth();
                    return true;
                }
            });
            
            privacyPolicy = (Button) rootView.findViewById(R.id.privacy_policy);
            ViewTreeObserver vto1 = privacyPolicy.getViewTreeObserver();
            vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    privacyPolicy.getViewTreeObserver().removeOnPreDrawListener(this);
                    maxMeasuredButtonWidth = Math.max(maxMeasuredButtonWidth, privacyPolicy.getMeasuredWidth());
                    return true;
                }
            });
            
            openSourcebutton = (Button) rootView.findViewById(R.id.open_source);
            ViewTreeObserver vto2 = openSourcebutton.getViewTreeObserver();
            vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    openSourcebutton.getViewTreeObserver().removeOnPreDrawListener(this);
                    maxMeasuredButtonWidth = Math.max(maxMeasuredButtonWidth, openSourcebutton.getMeasuredWidth());
                    return true;
                }
            });
            // Only China models show and measure the permissions button; on other models
            // permButton stays null here until onViewCreated looks it up again.
            if (CommonUtils.isChinaModel()) {
                permButton = (Button) rootView.findViewById(R.id.permissions);
                permButton.setVisibility(View.VISIBLE);
                ViewTreeObserver vto3 = permButton.getViewTreeObserver();
                vto3.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        permButton.getViewTreeObserver().removeOnPreDrawListener(this);
                        maxMeasuredButtonWidth = Math.max(maxMeasuredButtonWidth, permButton.getMeasuredWidth());
                        return true;
                    }
                });
            }
        }
        return rootView;
    }

    /**
     * Sizes the buttons and spacer views as fractions of the display size in pixels, with casts
     * truncating each result. It reads mUpdateButton's visibility, so it is called again after
     * every update result, and it needs onViewCreated to have run first.
     */
    private void setLayoutMargin() {
        if (rootView == null) {
            Log.e(TAG,"nullrootView");
        }
        if (rootView != null) {
            Log.e(TAG,"rootView");
            int displayheight = mContext.getResources().getDisplayMetrics().heightPixels;
            int displayWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // The casts require the update button's parent to be a LinearLayout and the three link
            // buttons' parents to be FrameLayouts; another parent type in the layout would throw
            // ClassCastException.
            LinearLayout.LayoutParams params_update = (LinearLayout.LayoutParams) rootView.findViewById(R.id.update_button).getLayoutParams();
            FrameLayout.LayoutParams params_tnc = (FrameLayout.LayoutParams) rootView.findViewById(R.id.terms_and_condition).getLayoutParams();
            FrameLayout.LayoutParams params_pp = (FrameLayout.LayoutParams) rootView.findViewById(R.id.privacy_policy).getLayoutParams();
            FrameLayout.LayoutParams params_os = (FrameLayout.LayoutParams) rootView.findViewById(R.id.open_source).getLayoutParams();

            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                LinearLayout.LayoutParams params_availableheight = (LinearLayout.LayoutParams) rootView.findViewById(R.id.about_empty_view_top).getLayoutParams();
                LinearLayout.LayoutParams params_space2 = (LinearLayout.LayoutParams) rootView.findViewById(R.id.sfspace2).getLayoutParams();
                LinearLayout.LayoutParams params_tnc_space = null;
                // termAndConditionEmptyView may be absent from the layout, so its params stay null
                // and are neither sized nor reapplied.
                if (rootView.findViewById(R.id.termAndConditionEmptyView) != null) {
                    params_tnc_space = (LinearLayout.LayoutParams) rootView.findViewById(R.id.termAndConditionEmptyView).getLayoutParams();
                }
                FrameLayout.LayoutParams params_space = (FrameLayout.LayoutParams) rootView.findViewById(R.id.sfspace).getLayoutParams();

                Log.e(TAG,"Height" + displayheight);
                if (mUpdateButton.getVisibility() == View.VISIBLE) {
                    // Example: with a display height of 2280, the top spacer and sfspace2 become
                    // 159 (2280 × 0.07 = 159.6, truncated), the terms spacer becomes 114, and
                    // sfspace below becomes 114.
                    params_availableheight.height = (int) (displayheight * 0.07);
                    params_space2.height = params_availableheight.height;
                    if (params_tnc_space != null) {
                        params_tnc_space.height = (int) (displayheight * 0.05);
                    }
                    // The update button gets 60% of the width here; setButtonWidth just below may
                    // widen it again to the measured maximum.
                    int maxWidthofType = (int) (displayWidth * (0.6));
                    params_update.width = maxWidthofType;
                } else {
                    params_availableheight.height = (int) (displayheight * 0.07);
                    params_space2.height = params_availableheight.height;
                }

                // The button width has a floor of 60% of the display width. Example: at 1080 wide
                // the floor is 648, so a measured maximum of 600 gives 648 and one of 700 gives
                // 700.
                if (maxMeasuredButtonWidth < (int) (displayWidth * (0.6))) {
                    setButtonWidth((int) (displayWidth * (0.6)));
                } else {
                    setButtonWidth(maxMeasuredButtonWidth);
                }
                //Create 5% view
                params_space.height = (int) (displayheight * 0.05);
                //Set 7% view
                rootView.findViewById(R.id.about_empty_view_top).setLayoutParams(params_availableheight);
                // The params objects are the views' own; setLayoutParams reapplies them so that
                // each view requests a new layout with the changed sizes.
                rootView.findViewById(R.id.sfspace2).setLayoutParams(params_space2);
                if (rootView.findViewById(R.id.termAndConditionEmptyView) != null) {
                    rootView.findViewById(R.id.termAndConditionEmptyView).setLayoutParams(params_tnc_space);
                }
                rootView.findViewById(R.id.sfspace).setLayoutParams(params_space);
                rootView.findViewById(R.id.update_button).setLayoutParams(params_update);
                rootView.findViewById(R.id.terms_and_condition).setLayoutParams(params_tnc);
                rootView.findViewById(R.id.privacy_policy).setLayoutParams(params_pp);
                rootView.findViewById(R.id.open_source).setLayoutParams(params_os);
            } else {
                // The landscape floor is 60% of half the width. Example: at 2400 wide it is 720.
                if (maxMeasuredButtonWidth < (int) (displayWidth / 2) * (0.6)) {
                    setButtonWidth((int) ((displayWidth / 2) * (0.6)));
                } else {
                    setButtonWidth(maxMeasuredButtonWidth);
                }
                if (mUpdateButton.getVisibility() == View.VISIBLE) {
                    int maxWidthofType = (int) (displayWidth * (0.37));
                    params_update.width = maxWidthofType;
                }
                // This overrides the width that setButtonWidth just gave the three link buttons,
                // giving each 37% of the width (888 at 2400). The permissions button keeps the
                // setButtonWidth value.
                int maxWidthofType = (int) (displayWidth * (0.37));
                params_tnc.width = maxWidthofType;
                params_pp.width = maxWidthofType;
                params_os.width = maxWidthofType;
                rootView.findViewById(R.id.terms_and_condition).setLayoutParams(params_tnc);
                rootView.findViewById(R.id.privacy_policy).setLayoutParams(params_pp);
                rootView.findViewById(R.id.open_source).setLayoutParams(params_os);

                // Only on phones: both spacers shrink to 3.6% of the height, for example 38 at
                // 1080. Their params are changed in place without a setLayoutParams call.
                if (!CommonUtils.isTablet()) {
                    int sfspace = (int) (displayheight * 0.036);
                    FrameLayout.LayoutParams params_space = (FrameLayout.LayoutParams) rootView.findViewById(R.id.sfspace).getLayoutParams();
                    LinearLayout.LayoutParams params_space2 = (LinearLayout.LayoutParams) rootView.findViewById(R.id.sfspace2).getLayoutParams();
                    params_space.height = sfspace;
                    params_space2.height = sfspace;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every view field used by resetViews must be assigned before checkForUpdates runs at the
        // end of this method.
        super.onViewCreated(view, savedInstanceState);

        mKnoxName = (TextView) view.findViewById(R.id.knox_name);
        FontScaleHelper.setMaxFontScale(getActivity(), mKnoxName);

        tv_currentVersion = (TextView) view.findViewById(R.id.current_version);
        // When the version lookup fails, the text view keeps whatever text the layout gives it.
        CURRENT_VERSION = getVersionName();
        if (CURRENT_VERSION != null) {
            tv_currentVersion.setText(String.format(getString(R.string.text_version), CURRENT_VERSION));
        }
        FontScaleHelper.setMaxFontScale(getActivity(), tv_currentVersion);

        mLatestNotAvailableTextView = (TextView) view.findViewById(R.id.latest_version_installed);
        FontScaleHelper.setMaxFontScale(getActivity(), mLatestNotAvailableTextView);
        mLatestNotAvailableTextView.setVisibility(View.GONE);

        mLatestAvailableTextView = (TextView) view.findViewById(R.id.latest_version_available);
        FontScaleHelper.setMaxFontScale(getActivity(), mLatestAvailableTextView);
        mLatestAvailableTextView.setVisibility(View.GONE);

        mNetworkError = (TextView) view.findViewById(R.id.network_error);
        if (CommonUtils.isTablet()) {
            mNetworkError.setText(R.string.text_network_error_tablet);
        }
        FontScaleHelper.setMaxFontScale(getActivity(), mNetworkError);
        mNetworkError.setVisibility(View.GONE);

        mUpdateButton = (Button) view.findViewById(R.id.update_button);
        FontScaleHelper.setMaxFontScale(getActivity(), mUpdateButton);
        mUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // One button serves two roles, chosen by its current label. onPostExecute sets the
                // retry label after a failed check, and a tap then repeats the check; any other
                // label opens the store.
                if (getString(R.string.text_retry).equals(mUpdateButton.getText())) {
                    retryUpdate();
                } else {
                    launchSamsungAppStore();
                    SALogging.getInstance().insertEventLog("313", "3901");
                }
            }
        });
        mUpdateButton.setVisibility(View.GONE);

        // Looked up in the activity rather than in this fragment's view, so the hosting activity's
        // layout must contain this progress bar.
        mUpdateProgressBar = (ProgressBar) getActivity().findViewById(R.id.update_check_progress);


        openSourcebutton = (Button) view.findViewById(R.id.open_source);
        privacyPolicy = (Button) view.findViewById(R.id.privacy_policy);
        tncButton = (Button) view.findViewById(R.id.terms_and_condition);

        // Looked up on every model, so a listener is attached whenever the layout has the button,
        // even when it is hidden.
        permButton = (Button) view.findViewById(R.id.permissions);
        if (permButton != null) {
            FontScaleHelper.setMaxFontScale(mContext, permButton);
            permButton.setOnClickListener(v -> {
                // Disables the link buttons so a second tap cannot start another screen; onResume
                // enables them again. setButtonsState leaves the permissions button out.
                setButtonsState(false);
                Intent intent = PermissionPage.getPermIntentForSettings(mContext);
                mContext.startActivity(intent);
            });
        }
        if (tncButton != null) {
            FontScaleHelper.setMaxFontScale(getActivity(), tncButton);
            // Read once when the view is created and captured as final, so the click opens the
            // same screen that the label names.
            final boolean newSfValue = PrefsUtils.loadPreference(getContext(), "NEW_SF", "NEW_SF", false);
            if (!newSfValue) {
                tncButton.setText(getResources().getString(R.string.disclaimer_title));
            } else {
                tncButton.setText(getResources().getString(R.string.terms_and_conditions_title));
            }

            tncButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setButtonsState(false);
                    Intent showTncIntent;
                    if (!newSfValue) {
                        showTncIntent = new Intent(mContext, KnoxSettingsShowDisclaimerActivity.class);
                    } else {
                        showTncIntent = new Intent(mContext, KnoxSettingsTnCActivity.class);
                    }
                    startActivity(showTncIntent);
                    SALogging.getInstance().insertEventLog("313", "3903");
                }
            });
        }

        if (privacyPolicy != null) {
            FontScaleHelper.setMaxFontScale(getActivity(), privacyPolicy);
            privacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setButtonsState(false);
                    // When connected, the task's callback decides where to go. Output that is not
                    // null opens PolicyFetchTask.serverUrl in whatever app resolves it, and every
                    // other case shows the local PrivacyPolicyActivity.
                    policyFetchTask = new PolicyFetchTask(SFApplication.getAppContext(),
                            new PolicyFetchTask.PolicyResponse() {
                        @Override
                        public void setPolicyData(String output) {
                            serverRespone = output;
                            try {
                                if (null != serverRespone) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PolicyFetchTask.serverUrl));
                                    // resolveActivity returns null when no installed app handles
                                    // the view intent, and that case falls back to the local page.
                                    ResolveInfo info = mContext.getPackageManager().resolveActivity(intent, 0);
                                    if (info != null) {
                                        startActivity(intent);
                                    } else {
                                        launchPPActivity();
                                    }
                                } else {
                                    launchPPActivity();
                                }
                            } catch (Exception ex) {
                                // An exception thrown while starting either screen is only logged,
                                // and the link buttons then stay disabled until the next onResume.
                                Log.e(TAG, "Exception: " + ex.getMessage());
                            }
                        }
                    });

                    if (BNRUtils.isConnected(mContext)) {
                        policyFetchTask.execute();
                    } else {
                        // When offline, no fetch is attempted, and serverRespone still holds the
                        // output of any earlier fetch, or null.
                        launchPPActivity();
                    }
                }
            });
        }

        if (openSourcebutton != null) {
            FontScaleHelper.setMaxFontScale(getActivity(), openSourcebutton);
            openSourcebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setButtonsState(false);
                    Intent licenseIntent = new Intent(mContext, OpenSourceLicensesActivity.class);
                    startActivity(licenseIntent);
                    SALogging.getInstance().insertEventLog("313", "3904");
                }
            });
        }

        checkForUpdates();
        // The view has not been drawn at this point, so maxMeasuredButtonWidth is still 0 and the
        // 60% floor applies.
        setLayoutMargin();
    }

    /**
     * Extras are copied into the intent here, so the current serverRespone value, null included,
     * is what the activity receives.
     */
    private void launchPPActivity() {
        Intent intentToLaunchPP = new Intent(mContext, PrivacyPolicyActivity.class);
        intentToLaunchPP.putExtra("server_response", serverRespone);
        startActivity(intentToLaunchPP);
        SALogging.getInstance().insertEventLog("313", "3902");
    }

    /**
     * Looks up this app's own package. A NameNotFoundException is printed and turned into a null
     * return.
     */
    private String getVersionName() {
        String version = null;
        PackageManager pm = mContext.getPackageManager();
        PackageInfo info = null;

        try {
            info = pm.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info == null) {
            return null;
        }

        version = info.versionName;

        return version;
    }

    /**
     * Runs on the AsyncTask worker thread. It returns NO_NETWORK when there is no connected
     * network or the network type is not listed, NOT_AVAILABLE for the China MCC without any
     * request, and otherwise the server result, or NO_NETWORK when anything throws.
     */
    private int check(String packageName) {
        String mMDL = Build.MODEL;
        // Removes only the first occurrence of the literal prefix from the model name, which is
        // sent as deviceId.
        if (mMDL.contains("SAMSUNG-")) {
            mMDL = mMDL.replaceFirst("SAMSUNG-", "");
        }

        String mMCC = DEFAULT_MCC;
        String mMNC = DEFAULT_MNC;
        int result = RESULT_CODE_NO_NETWORK;
        Uri.Builder uri;
        int vcode = 0;

        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetwork = connManager.getActiveNetworkInfo();

        if ((mNetwork == null) || (!mNetwork.isConnected())) {
            Log.i(TAG, "Connection failed");
            return RESULT_CODE_NO_NETWORK;
        } else {
            // Only the mobile types read MCC and MNC from the SIM. Every other listed type sends
            // the defaults, and on mobile getMCC can yield an empty MCC.
            if (mNetwork.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                Log.i(TAG, "BLUETOOTH connected MCC Deprecated[" + mMCC + "] MNC [" + mMNC + "]");
            } else if (mNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) {
                Log.i(TAG, "ETHERNET connected MCC [" + mMCC + "] MNC [" + mMNC + "]");
            } else if (mNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                mMCC = getMCC();
                mMNC = getMNC();
                Log.i(TAG, "MOBILE network connected MCC [" + mMCC + "] MNC [" + mMNC + "]");
            } else if (mNetwork.getType() == ConnectivityManager.TYPE_MOBILE_DUN) {
                mMCC = getMCC();
                mMNC = getMNC();
                Log.i(TAG, "MOBILE_DUN network connected MCC [" + mMCC + "] MNC [" + mMNC + "]");
            } else if (mNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.i(TAG, "WIFI network connected MCC [" + mMCC + "] MNC [" + mMNC + "]");
            } else if (mNetwork.getType() == ConnectivityManager.TYPE_WIMAX) {
                Log.i(TAG, "WIMAX network connected MCC [" + mMCC + "] MNC [" + mMNC + "]");
            } else {
                Log.e(TAG, "Connection failed");
                return RESULT_CODE_NO_NETWORK;
            }

            // The PD override comes before the China test, so when the marker file exists the
            // China short-circuit can never trigger.
            if (isPDEnabled()) {
                mMCC = DEFAULT_MCC_PD;
            }
            if (CHINA_MCC.equalsIgnoreCase(mMCC)) {
                return RESULT_CODE_NOT_AVAILABLE;
            }
            try {
                // A package that is not installed throws here; the catch below then leaves the
                // result at NO_NETWORK without sending any request.
                vcode = mContext.getPackageManager().getPackageInfo(packageName, 0).versionCode;
                uri = Uri.parse(STUB_UPDATE_CHECK_URL).buildUpon();
                uri.appendQueryParameter(XML_TAG_APP_ID, packageName)
                        .appendQueryParameter(XML_TAG_VERSION_CODE, String.valueOf(vcode))
                        .appendQueryParameter("deviceId", mMDL)
                        .appendQueryParameter("mcc", mMCC)
                        .appendQueryParameter("mnc", mMNC)
                        .appendQueryParameter("csc", getCSC())
                        .appendQueryParameter("sdkVer", String.valueOf(Build.VERSION.SDK_INT))
                        .appendQueryParameter("pd", getPD());

                String update_url = uri.toString();
                Log.d(TAG, update_url);
                // Passing true makes getResult use a connection with timeouts.
                result = getResult(new URL(update_url), true);
            } catch (Throwable th) {
                Log.e(TAG, th.toString());
            }
        }
        return result;
    }

    /**
     * Only resultCode decides the result; the other tags are just logged. The default is
     * NO_NETWORK, which also covers any exception, a missing resultCode (parseInt(null) throws)
     * and an unlisted code such as 5.
     */
    private int getResult(URL xmlUrl, boolean isMobileData) {
        XmlPullParser myParser;
        InputStream stream = null;
        String errorString = null;
        int result = RESULT_CODE_NO_NETWORK;
        mSecureFolderUpdateInfo = new SecureFolderUpdateInfo();

        try {
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            myParser = xmlFactoryObject.newPullParser();

            if (isMobileData) {
                URLConnection conn = xmlUrl.openConnection();
                // Connect timeout 10 s, read timeout 5 s; a timeout throws, which is caught below
                // and gives NO_NETWORK.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(5000);
                stream = conn.getInputStream();
            } else {
                stream = xmlUrl.openStream();
            }

            // A null encoding lets the parser detect the encoding from the stream.
            myParser.setInput(stream, null);

            int event = myParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName returns null for events other than tags, which matches none of the tag
                // names.
                String name = myParser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (XML_TAG_APP_ID.equals(name)) {
                            // next() moves onto the element's text. For an empty element it lands
                            // on END_TAG instead, and the loop's next() then moves past it.
                            if (myParser.next() == XmlPullParser.TEXT) {
                                Log.i(TAG, "appid: " + myParser.getText());
                            }
                        } else if (XML_TAG_RESULT_CODE.equals(name)) {
                            if (myParser.next() == XmlPullParser.TEXT) {
                                errorString = myParser.getText();
                                Log.i(TAG, "resultCode: " + errorString);
                            }
                        } else if (XML_TAG_RESULT_MSG.equals(name)) {
                            if (myParser.next() == XmlPullParser.TEXT) {
                                Log.i(TAG, "resultMsg: " + myParser.getText());
                            }
                        } else if (XML_TAG_VERSION_CODE.equals(name)) {
                            if (myParser.next() == XmlPullParser.TEXT) {
                                Log.i(TAG, "versionCode: " + myParser.getText());
                            }
                        } else if (XML_TAG_VERSION_NAME.equals(name)) {
                            if (myParser.next() == XmlPullParser.TEXT) {
                                Log.i(TAG, "versionName: " + myParser.getText());
                            }
                        }
                        break;
                }
                event = myParser.next();
            }

            // When resultCode appears more than once, the last text wins. parseInt does not trim,
            // so text such as " 2" throws and ends as NO_NETWORK, while "2" maps to
            // UPDATE_AVAILABLE.
            switch (Integer.parseInt(errorString)) {
                case 0:
                    result = RESULT_CODE_NOT_AVAILABLE;
                    break;
                case 1:
                    result = RESULT_CODE_NOT_NECESSARY_TO_UPDATE;
                    break;
                case 2:
                    result = RESULT_CODE_UPDATE_AVAILABLE;
                    break;
                case 1000:
                    result = RESULT_CODE_PARAMETER_MISSING;
                    break;
            }
        } catch (Throwable th) {
            Log.e(TAG, th.toString());
        } finally {
            // Closed in finally so that the stream is released on parse failures too; a failure
            // while closing is only logged.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        return result;
    }

    /**
     * Targets the store's main activity by explicit component and passes this package name as
     * GUID. When nothing resolves the intent, the method does nothing, and start failures are only
     * logged.
     */
    private void launchSamsungAppStore() {
        Intent intent = new Intent();
        intent.setClassName(SAMSUNG_APPS_PACKAGE_NAME, SAMSUNG_APPS_CLASS_NAME);
        intent.putExtra("directcall", true);
        intent.putExtra("CallerType", 1);
        intent.putExtra("GUID", mContext.getPackageName());
        intent.addFlags((
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_INCLUDE_STOPPED_PACKAGES));

        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            try {
                AmWrapper.startActivityAsUser(getActivity(), intent, null, 0);
            } catch (ActivityNotFoundException | IllegalArgumentException | SecurityException exception) {
                Log.e(TAG, exception.toString());
            }
        }
    }

    /**
     * Returns the first three characters of the SIM operator code, for example "12345" gives
     * "123". It returns an empty string, not DEFAULT_MCC, when the code is missing or shorter than
     * 3.
     */
    private String getMCC() {
        String mobileNetworkCode = "";
        TelephonyManager tele = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tele != null) {
            String code = tele.getSimOperator();
            if (code != null && code.length() >= 3) {
                mobileNetworkCode = code.substring(0, 3);
            }
        }
        return mobileNetworkCode;
    }

    /**
     * Returns everything after the first three characters, for example "12345" gives "45". A code
     * of exactly 3 characters, a missing code or no telephony service gives DEFAULT_MNC.
     */
    private final String getMNC() {
        TelephonyManager tele = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tele != null) {
            String code = tele.getSimOperator();
            if (code != null && code.length() > 3) {
                return code.substring(3);
            }
        }
        return DEFAULT_MNC;
    }

    /**
     * Checks the marker file again at each call, so the value can differ from the one seen earlier
     * in check if the file changes in between.
     */
    private String getPD() {
        return isPDEnabled() ? "1" : "0";
    }

    private boolean isPDEnabled() {
        return new File(TARGET_PATH_PD_TEST).exists();
    }

    /**
     * Order of sources: the first three characters of the CSC file, then the system property, then
     * the fallback. The first file source wins even when the property is set.
     */
    private String getCSC() {

        String seed = getCSCVersion();
        String seedcode = null;

        if (seed == null) {
            // This reads the platform system property. When it is unset, the literal "WIFI" is
            // sent as csc.
            seedcode = SemSystemProperties.get("ro.csc.sales_code");
            if (seedcode == null || seedcode.isEmpty()) {
                seedcode = "WIFI";
            }
        } else {
            // The string is built from the whole 20-byte buffer, with unread bytes left as zeros,
            // so it always has at least three characters to cut.
            seedcode = seed.substring(0, 3);
        }
        return seedcode;
    }

    /**
     * Returns null when neither file exists, when nothing could be read, or when reading throws.
     * At most 20 bytes are read, and they are decoded with the default charset.
     */
    private String getCSCVersion() {

        File file = new File(TARGET_PATH_CSC);
        if (!file.exists()) {
            Log.e(TAG, "Unable to find CSC file in default dir, so checking in alternate path");
            file = new File(TARGET_PATH_CSC_ALTERNATE);
            if (!file.exists()) {
                Log.e(TAG, "Unable to find CSC file in alternate dir too");
                return null;
            } else {
                Log.e(TAG, "Found CSC file in alternate dir");
            }
        }

        String codeVersion = null;

        try (FileInputStream fis = new FileInputStream(file)) {

            byte[] rByte = new byte[20];

            if (fis.read(rByte) > 0) {
                codeVersion = new String(rByte);
            } else {
                Log.e(TAG, "failed to read");
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return codeVersion;
    }

    /**
     * Runs the same check as the first load, which resets the views and shows the progress bar
     * again.
     */
    private void retryUpdate() {
        checkForUpdates();
    }

    /**
     * The update check the update receiver starts (alarm, boot): no screen shows it, its result
     * only sets the stored update flag and the badge. The next check is due in 2880 minutes, from
     * the timestamp stored here.
     */
    public static void triggerSFUpdateCheck(Context context) {
        // This instance is never attached to an activity, so its view fields stay null; passing
        // false to CheckForUpdates keeps onPostExecute away from them. The timestamp is stored
        // when the check starts, not when it finishes.
        AboutSecureFolderFragment checker = new AboutSecureFolderFragment();
        checker.mContext = context.getApplicationContext();
        checker.new CheckForUpdates(false).execute(context.getPackageName());
        SFUpdateUtils.getSharedPref(context).edit()
                .putLong(SFUpdateUtils.SP_ALARM_TIMESTAMP_MILLIS, System.currentTimeMillis()).apply();
        Intent intent = new Intent(SFUpdateUtils.ACTION_START_SF_UPDATE).setPackage(context.getPackageName());
        // Request code 0 with the same action and package yields a matching PendingIntent each
        // time, so each call replaces the alarm set by the previous one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // The delay is 2880 × 60 × 1000 ms, which is 48 hours of elapsed real time, counting time
        // asleep. The WAKEUP type wakes the device, and set may deliver the alarm late rather than
        // at an exact time.
        context.getSystemService(AlarmManager.class).set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 2880L * 60 * 1000, alarmIntent);
    }

    /**
     * resetViews hides the progress bar along with everything else, so it must come before the bar
     * is shown again.
     */
    private void checkForUpdates() {
        resetViews();
        mUpdateProgressBar.setVisibility(View.VISIBLE);
        new CheckForUpdates(true).execute(mContext.getPackageName());
        setLayoutMargin();
    }

    /**
     * mResultVal stays -1 when doInBackground did not run, and -1 matches no case in
     * onPostExecute, so nothing changes. mFromFragment tells whether a visible screen started the
     * check.
     */
    private class CheckForUpdates extends AsyncTask<String, Void, Void> {
        int mResultVal = -1;
        boolean mFromFragment = false;

        CheckForUpdates(boolean fromFragment) {
            mFromFragment = fromFragment;
        }

        @Override
        protected Void doInBackground(String... urls) {
            // urls[0] is the package name that the caller passed to execute.
            mResultVal = check(urls[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            Log.d(TAG, "onPostExecute()" + mResultVal);

            // Every branch updates the stored SF_UPDATE_AVAILABLE flag, the update info and the
            // badge regardless of who started the check; only mFromFragment gates the view
            // changes.
            switch (mResultVal) {
                case RESULT_CODE_UPDATE_AVAILABLE:
                    SFUpdateUtils.getSharedPref(mContext).edit().putBoolean(
                            "SF_UPDATE_AVAILABLE", true).apply();
                    SFUpdateUtils.setSFUpdateInfo(mSecureFolderUpdateInfo);
                    SFUpdateUtils.updateSFUpdateBadge(mContext);
                    if (mFromFragment) {
                        // Hides the progress bar and every earlier result view before showing the
                        // one for this outcome.
                        resetViews();
                        mLatestAvailableTextView.setVisibility(View.VISIBLE);
                        mUpdateButton.setText(R.string.text_update);
                        mUpdateButton.setVisibility(View.VISIBLE);
                        setLayoutMargin();
                    }
                    break;
                case RESULT_CODE_NOT_NECESSARY_TO_UPDATE:
                case RESULT_CODE_NOT_AVAILABLE:
                    SFUpdateUtils.getSharedPref(mContext).edit().putBoolean(
                        "SF_UPDATE_AVAILABLE", false).apply();
                    SFUpdateUtils.setSFUpdateInfo(null);
                    SFUpdateUtils.clearSFUpdateBadge(mContext);
                    if (mFromFragment) {
                        resetViews();
                        mLatestNotAvailableTextView.setVisibility(View.VISIBLE);
                        setLayoutMargin();
                    }
                    break;
                case RESULT_CODE_PARAMETER_MISSING:
                case RESULT_CODE_NO_NETWORK:
                case RESULT_CODE_NOT_REQUESTED:
                    SFUpdateUtils.getSharedPref(mContext).edit().putBoolean(
                        "SF_UPDATE_AVAILABLE", false).apply();
                    SFUpdateUtils.setSFUpdateInfo(null);
                    SFUpdateUtils.clearSFUpdateBadge(mContext);
                    if (mFromFragment) {
                        mNetworkError.setVisibility(View.VISIBLE);
                        // onPostExecute runs on the main thread, so this Handler posts there. The
                        // progress bar is hidden 200 ms later instead of through resetViews, and
                        // the network error text stays visible.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mUpdateProgressBar.setVisibility(View.GONE);
                            }
                        }, 200);
                        mUpdateButton.setText(R.string.text_retry);
                        mUpdateButton.setVisibility(View.VISIBLE);
                        setLayoutMargin();
                    }
                    break;
            }
        }
    }

    /**
     * Hides each result-dependent view, so exactly one outcome can be shown afterwards. It needs
     * every field assigned in onViewCreated.
     */
    private void resetViews() {
        mUpdateProgressBar.setVisibility(View.GONE);
        mLatestNotAvailableTextView.setVisibility(View.GONE);
        mLatestAvailableTextView.setVisibility(View.GONE);
        mNetworkError.setVisibility(View.GONE);
        mUpdateButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Enables the link buttons again, after onClick handlers disabled them to open another
        // screen.
        super.onResume();
        setButtonsState(true);
        SALogging.getInstance().insertScreenLog("313");
    }

    /**
     * Covers the three link buttons only; the permissions and update buttons are never disabled
     * here.
     */
    private void setButtonsState(boolean enabled) {
        setState(openSourcebutton, enabled);
        setState(privacyPolicy, enabled);
        setState(tncButton, enabled);
    }

    private void setState(Button button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    private void setButtonWidth(int width) {
        // The layout must contain R.id.permissions even on models where the button is hidden,
        // because its params are read here without a null check on the view.
        LinearLayout.LayoutParams params_update = (LinearLayout.LayoutParams) rootView.findViewById(R.id.update_button).getLayoutParams();
        FrameLayout.LayoutParams params_tnc = (FrameLayout.LayoutParams) rootView.findViewById(R.id.terms_and_condition).getLayoutParams();
        FrameLayout.LayoutParams params_pp = (FrameLayout.LayoutParams) rootView.findViewById(R.id.privacy_policy).getLayoutParams();
        FrameLayout.LayoutParams params_os = (FrameLayout.LayoutParams) rootView.findViewById(R.id.open_source).getLayoutParams();
        FrameLayout.LayoutParams params_perm = (FrameLayout.LayoutParams) rootView.findViewById(R.id.permissions).getLayoutParams();

        params_tnc.width = width;
        params_os.width = width;
        params_pp.width = width;
        if (permButton != null && params_perm != null) {
            params_perm.width = width;
        }
        // The update button only takes the common width while it is visible, which leaves a hidden
        // button's width unchanged.
        if (mUpdateButton.getVisibility() == View.VISIBLE) {
            params_update.width = width;
        }

        // In portrait the update button's params are reapplied too; in landscape they are not, and
        // setLayoutMargin then sets that width on its own.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootView.findViewById(R.id.update_button).setLayoutParams(params_update);
            rootView.findViewById(R.id.terms_and_condition).setLayoutParams(params_tnc);
            rootView.findViewById(R.id.privacy_policy).setLayoutParams(params_pp);
            rootView.findViewById(R.id.open_source).setLayoutParams(params_os);
            if (permButton != null && params_perm != null) {
                rootView.findViewById(R.id.permissions).setLayoutParams(params_perm);
            }
        } else {
            rootView.findViewById(R.id.terms_and_condition).setLayoutParams(params_tnc);
            rootView.findViewById(R.id.privacy_policy).setLayoutParams(params_pp);
            rootView.findViewById(R.id.open_source).setLayoutParams(params_os);
            if (permButton != null && params_perm != null) {
                rootView.findViewById(R.id.permissions).setLayoutParams(params_perm);
            }
        }
    }
}
