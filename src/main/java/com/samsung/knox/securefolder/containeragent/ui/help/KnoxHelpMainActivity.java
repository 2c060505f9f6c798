/*
 * Shows a single scrolling help page for the current user's container. onCreate asks the persona
 * service whether the user is a lightweight container or a secure folder and what the container is
 * called. It then picks one of three help layouts, fills its texts with that name, and adjusts
 * window flags, margins and orientation depending on whether it was launched from a menu. init
 * wires the bottom bar to the scroll view: Next pages down until the end state is reached, then
 * finishes the activity. onPause logs the visit and, while the container is active, marks its help
 * as shown.
 */
package com.samsung.knox.securefolder.containeragent.ui.help;

import android.app.ActivityManager;
import android.app.reflection.ActivityManagerReflection;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.UserHandle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemPersonaState;
import com.samsung.android.knox.reflection.SemPersonaInfoReflection;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.containeragent.ui.settings.Utils;

import java.lang.reflect.InvocationTargetException;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.util.SurveyLogging;
import com.samsung.knox.securefolder.util.CommonUtils;

public class KnoxHelpMainActivity extends FragmentActivity {

    /**
     * Static so that the static nested ArrayFragment can read it; each onCreate may overwrite it,
     * and it otherwise keeps the value left by an earlier instance.
     */
    private static boolean mIsSecureFolder = false;
    private static boolean mIsLightWeightContainer = false;
    private SemPersonaManager mPersona;
    /**
     * Stays as the displayed name when the persona service is absent or a lookup throws before the
     * name is assigned.
     */
    private String mKnoxName = "Knox";
    private Context mContext = null;
    private LinearLayout naviBar = null;
    private LinearLayout btnSkip = null;
    private LinearLayout btnMore = null;
    private TextView textNext = null;
    /**
     * Becomes true in the end state, reached on full scroll or at once when there is no scroll
     * view; from then on Next finishes the activity instead of paging down.
     */
    private boolean isEnablaNext = false;
    private ImageView imgNext = null;
    private KnoxHelpScrollView mScroll = null;
    private TextView txtSkip = null;
    /**
     * Only ever set to true here, so the no-sensor request in onCreate is made at most once while
     * the class stays loaded.
     */
    private static boolean rotateToDefaultDir = false;

    /**
     * Holds the pager's layout params, which are changed in place and then passed back through
     * setLayoutParams so the new margins take effect.
     */
    private LinearLayout.LayoutParams params = null;
    private LinearLayout helpView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knox_help_main_activity);
        mContext = this;
        Intent intent = getIntent();

        // If this returns null, the container flags keep their static values and the name stays at
        // its default.
        mPersona = (SemPersonaManager) getSystemService("persona");
        if (mPersona != null) {
            // The three lookups run in order, and any failure is printed and skipped; e.g. if
            // isSecureFolder throws, mIsLightWeightContainer is already updated but the name keeps
            // its default.
            try {
                mIsLightWeightContainer = SemPersonaInfoReflection.isLightWeightContainer(mPersona,
                    UserHandleWrapper.semGetMyUserId());
                mIsSecureFolder = SemPersonaInfoReflection.isSecureFolder(mPersona,
                    UserHandleWrapper.semGetMyUserId());
                mKnoxName = SemPersonaManagerReflection.getContainerName(mPersona,
                    SemPersonaInfoReflection.getId(mPersona, UserHandleWrapper.semGetMyUserId()),
                    mContext);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // FLAG_SECURE blocks screenshots and display on non-secure screens for every container
        // except when mIsSecureFolder is true.
        if (!mIsSecureFolder) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        helpView = (LinearLayout)findViewById(R.id.pager);
        findViewById(R.id.page_mark).setVisibility(View.GONE);

        // The cast needs the pager's parent to be a LinearLayout; any other parent would make it
        // throw ClassCastException.
        params = (LinearLayout.LayoutParams) helpView.getLayoutParams();

        // With no intent, neither branch runs, so no margins, window flags or orientation request
        // are applied.
        if (intent != null) {
            // A missing extra reads as false, so a launch without it takes the popup branch, just
            // as the launcher's explicit false does.
            boolean fromMenu = intent.getBooleanExtra("launched_from_menu", false);
            if (fromMenu) {
                naviBar = (LinearLayout)findViewById(R.id.button_layout);
                if (naviBar != null) {
                    naviBar.setVisibility(View.GONE);
                }

                // Uses the same settings top margin that onConfigurationChanged applies again
                // later.
                if(!mIsSecureFolder) {
                    int top_margin = (int) getResources().getDimension(
                        R.dimen.knox_help_pager_top_margin_phone_settings);
                    int sides_margin = (int) getResources().getDimension(R.dimen.knox_help_view_margin);
                    params.setMargins(sides_margin, top_margin, sides_margin, 0);
                    helpView.setLayoutParams(params);
                }
            } else {
                // onResume runs after onCreate and resets any requested orientation to
                // unspecified, so this no-sensor request stays in force only until the first
                // resume.
                if (!mIsLightWeightContainer && !rotateToDefaultDir) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                    rotateToDefaultDir = true;
                }

                try {
                    // Phone and message components are disabled only where the device supports
                    // voice or SMS; DONT_KILL_APP keeps the app's process alive. An
                    // IllegalArgumentException is ignored so that the help still shows.
                    if (mIsLightWeightContainer) {
                        PackageManager pm = getApplicationContext().getPackageManager();
                        if (CommonUtils.isVoiceCapable(mContext)) {
                            pm.setComponentEnabledSetting(Utils.componentNamePhone,
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        }
                        if (CommonUtils.isSMSCapable(mContext)) {
                            pm.setComponentEnabledSetting(Utils.componentNameMessage,
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // nothing to do
                }

                getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActionBar().hide();

                if(!mIsSecureFolder) {
                    // Only the top margin differs from the menu branch; the side margins use the
                    // same dimension.
                    int top_margin = (int) getResources().getDimension(
                        R.dimen.knox_help_pager_top_margin_phone_popup);
                    int sides_margin = (int) getResources().getDimension(R.dimen.knox_help_view_margin);
                    params.setMargins(sides_margin, top_margin, sides_margin, 0);
                    helpView.setLayoutParams(params);
                }
            }
        }
        LayoutInflater inflater = getLayoutInflater();
        View v = null;
        // mIsSecureFolder takes precedence, so when both flags are true the secure-folder layout
        // is inflated. With a null root, the layout_ attributes of the inflated root are ignored,
        // and addView gives it default params.
        if(mIsSecureFolder) {
            v = inflater.inflate(R.layout.containeragent_folder_b2c_help1, null);
        } else {
            v = inflater.inflate(mIsLightWeightContainer ?
                R.layout.folder_help1 : R.layout.launcher_help1, null);
        }
        helpView.addView(v);

        // This branch follows the lightweight flag alone, so with both flags true it looks up
        // lightweight ids inside the secure-folder layout. Any id the inflated layout lacks
        // returns null and is skipped.
        if(mIsLightWeightContainer) {
            TextView tv1 = (TextView)helpView.findViewById(R.id.help_enter_title_id);
            TextView tv2 = (TextView)helpView.findViewById(R.id.help_enter_exit_folder_body_id);
            TextView tv3 = (TextView)helpView.findViewById(R.id.help_lock_title_id);
            TextView tv4 = (TextView)helpView.findViewById(R.id.help_lock_folder_body_id);

            if(tv1 != null) {
                tv1.setText(String.format(mContext.getString(R.string.help_enter_title), mKnoxName));
            }

            if(tv2 != null) {
                // String.format ignores surplus arguments but throws
                // MissingFormatArgumentException when a string has more placeholders than
                // arguments. That is why the name is passed once per placeholder, here twice.
                tv2.setText(String.format(mContext.getString(R.string.help_enter_exit_folder_body),
                    mKnoxName, mKnoxName));
            }

            if(tv3 != null) {
                tv3.setText(String.format(mContext.getString(R.string.help_lock_title), mKnoxName));
            }

            if(tv4 != null) {
                tv4.setText(String.format(mContext.getString(R.string.help_lock_folder_body),
                    mKnoxName));
            }
        } else {
            TextView tv1 = (TextView)helpView.findViewById(R.id.help_enter_exit_title_id);
            TextView tv2 = (TextView)helpView.findViewById(R.id.help_enter_exit_body_id);
            TextView tv3 = (TextView)helpView.findViewById(R.id.help_create_title_id);
            TextView tv4 = (TextView)helpView.findViewById(R.id.help_create_body_id);
            TextView tv5 = (TextView)helpView.findViewById(R.id.help_lock_title_launcher_id);
            TextView tv6 = (TextView)helpView.findViewById(R.id.help_lock_body_id);

            if(tv1 != null) {
                tv1.setText(String.format(mContext.getString(R.string.help_enter_exit_title)
                    ,mKnoxName));
            }

            if(tv2 != null) {
                // This body takes the name four times; a translation with a fifth placeholder
                // would throw when formatted.
                tv2.setText(String.format(mContext.getString(R.string.help_enter_exit_body),
                    mKnoxName, mKnoxName, mKnoxName, mKnoxName));
            }

            if(tv3 != null) {
                tv3.setText(String.format(mContext.getString(R.string.help_create_title),
                    mKnoxName));
            }

            if(tv4 != null) {
                tv4.setText(String.format(mContext.getString(R.string.help_create_body),
                    mKnoxName));
            }

            if(tv5 != null) {
                tv5.setText(String.format(mContext.getString(R.string.help_lock_title),
                    mKnoxName));
            }

            if(tv6 != null) {
                tv6.setText(String.format(mContext.getString(R.string.help_lock_body), mKnoxName,
                    mKnoxName));
            }
        }

        // Must run after setContentView and after the page is added, because it looks up the
        // bottom bar and scroll views by id.
        init();
    }

    private void init() {
        // The scroll view is looked up only once; if the layout has no help_main_scroll it stays
        // null, and the end state is applied at once below.
        if (mScroll == null) {
            mScroll = (KnoxHelpScrollView) findViewById(R.id.help_main_scroll);
        }
        if (mScroll != null) {
            mScroll.setFillViewport(true);
        }
        btnSkip = (LinearLayout) findViewById(R.id.btn_skip);
        // Skip finishes without marking anything itself; the help-shown flag is still set in
        // onPause, which finishing triggers.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        imgNext = (ImageView) findViewById(R.id.img_next);
        textNext = (TextView) findViewById(R.id.txt_next);
        txtSkip = (TextView) findViewById(R.id.txt_skip);
        btnMore = (LinearLayout) findViewById(R.id.btn_next);
        // With no scroll view there is nothing to page through, so Next becomes Start and Skip is
        // emptied, disabled and made unfocusable straight away.
        if (mScroll == null) {
            textNext.setText(R.string.start);
            imgNext.setImageResource(R.drawable.welcome_bottom_bar_btn);
            isEnablaNext = true;
            txtSkip.setText(R.string.empty);
            btnSkip.setEnabled(false);
            btnSkip.setFocusable(false);
        } else {
            // The same end state is deferred to a runnable that the scroll view invokes; until
            // then Next pages down and Skip stays active.
            mScroll.setFullScrollAction(new Runnable() {
                @Override
                public void run() {
                    textNext.setText(R.string.start);
                    imgNext.setImageResource(R.drawable.welcome_bottom_bar_btn);
                    isEnablaNext = true;
                    txtSkip.setText(R.string.empty);
                    btnSkip.setEnabled(false);
                    btnSkip.setFocusable(false);
                }
            });
        }
        btnMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The else branch dereferences mScroll safely, because isEnablaNext is already
                // true whenever mScroll is null.
                if (isEnablaNext) {
                    finish();
                } else {
                    mScroll.pageScroll(View.FOCUS_DOWN);
                }
            }
        });
    }

    /**
     * Inflates one help page by position and reads the outer class's static flags, so they reflect
     * whatever the last activity onCreate set.
     */
    public static class ArrayFragment extends Fragment {
        int mPosition;

        /**
         * The position goes into the arguments bundle, which the framework restores when the
         * fragment is recreated.
         */
        static ArrayFragment newInstance(int position) {
            ArrayFragment f = new ArrayFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Missing arguments fall back to position 0, which inflates the base layout id itself.
            mPosition = getArguments() != null ? getArguments().getInt("position") : 0;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View v;
            // Layout id of the first help page; the following pages have consecutive ids
            if (mIsLightWeightContainer) {
                if(mIsSecureFolder) {
                    // The position is added to the base id; e.g. position 2 inflates the id two
                    // above the base for this flag combination.
                    v = inflater.inflate(2130903063 + mPosition, container, false);
                } else {
                    v = inflater.inflate(2130903076 + mPosition, container, false);
                }
            } else {
                v = inflater.inflate(2130903118 + mPosition, container, false);
            }

            return v;
        }
    }

    @Override
    protected void onResume() {
        // Clears any requested orientation, including the no-sensor lock from onCreate, on every
        // resume before the landscape full-screen handling runs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        super.onResume();
        Utils.applyLandscapeFullScreen(this, getWindow());
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home/up item finishes the activity the same way Skip does; all other items go to
            // the superclass.
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KnoxLog.d("HelpPopup onPause");
        try {
            // Runs on every pause, not only when finishing, so leaving the screen for a moment
            // also logs the visit and marks help as shown.
            SurveyLogging.insertLog(getApplicationContext(), "com.sec.knox.containeragent2", "HELP", null);
            // The null check short-circuits, so the state query runs only when the persona service
            // was found. Help is marked shown only while the current user's container is ACTIVE.
            if (mPersona != null && SemPersonaManagerReflection.inState(mPersona,
                    UserHandleWrapper.semGetMyUserId(), SemPersonaState.ACTIVE)) {
                // The help-shown mark uses the lightweight container type or the default type,
                // following the same flag that chose the layout in onCreate.
                if(mIsLightWeightContainer) {
                    KnoxLog.d("HelpPopup setShownHelp LWC");
                    SemPersonaManagerReflection.setShownHelp(mPersona,
                        UserHandleWrapper.semGetMyUserId(),
                        SemPersonaManagerReflection.getCONTAINER_LWC_TYPE(), true);
                } else {
                    KnoxLog.d("HelpPopup setShownHelp Default");
                    SemPersonaManagerReflection.setShownHelp(mPersona,
                        UserHandleWrapper.semGetMyUserId(),
                        SemPersonaManagerReflection.getCONTAINER_DEFAULT_TYPE(), true);
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time focus is gained, an active lock task (screen pinning) is stopped, so the help
        // screen never stays pinned.
        if (hasFocus) {
            try {
                ActivityManager am =
                    (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                if (am.isInLockTaskMode()) {
                    Log.d("KnoxSettingsActivity", "Pin window not supported for KNOX Settings" +
                            " - disabling it");
                    ActivityManagerReflection.stopLockTaskMode(am);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The platform calls this only for changes the activity declares it handles; for any other
        // change it recreates the activity and onCreate runs again.
        super.onConfigurationChanged(newConfig);
        Utils.applyLandscapeFullScreen(this, getWindow());

        // Applies the settings top margin even after a popup launch, replacing the popup margin
        // set in onCreate.
        if (!mIsSecureFolder) {
            int top_margin = (int) getResources().getDimension(
                R.dimen.knox_help_pager_top_margin_phone_settings);
            int sides_margin = (int) getResources().getDimension(R.dimen.knox_help_view_margin);
            params.setMargins(sides_margin, top_margin, sides_margin, 0);
            helpView.setLayoutParams(params);
        }
    }
}
