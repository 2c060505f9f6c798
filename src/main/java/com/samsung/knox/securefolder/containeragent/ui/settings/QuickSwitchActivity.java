/*
 * Lets the user set the side key double press to quick switch to the secure folder. The current
 * choice is read from the global setting "function_key_config_doublepress_type", where value 3
 * means quick switch is already chosen. The button's activated state and background mirror that:
 * it is active for any other value and inactive for 3. A tap re-reads the setting, then either
 * writes 3 and shows a toast naming the old and new choice, or shows a toast saying it is already
 * on. Both paths then log an event through SALogging.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.FontScaleHelper;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

public class QuickSwitchActivity extends AppCompatActivity {
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private TextView mSummaryView;
    /**
     * Package-private; activated means a tap would still change the setting.
     */
    Button openSideSettingsButton;
    private Context mContext;
    /**
     * Value written to the global setting to make the double press quick switch to the secure
     * folder.
     */
    public static final int FUNC_KEY_DOUBLE_TYPE_QUICK_SWITCH_SECURE_FOLDER = 3;
    private static final String SIDE_KEY_SETTINGS_ACTION = "com.samsung.android.intent.action.SIDE_KEY_SETTINGS";
    private int func_key_double_press_type = 0;
    /**
     * Label for the new choice in the toast; the label for the old choice is picked from the
     * current setting on each tap.
     */
    private String quickSwitchSettingsChangedTo = "Quick switch to Secure Folder";
    private String quickSwitchSettingsChangedFrom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_switch_activity_layout);
        mContext = this;
        Toolbar toolbar = findViewById(R.id.action_bar);
        mCollapsingToolbarLayout = findViewById(R.id.collapsing_app_bar);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        setSupportActionBar(toolbar);
        CommonUtils.setExtendAppBarHeight(mAppBarLayout, this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getTitle());
        }
        if(mCollapsingToolbarLayout != null){
            mCollapsingToolbarLayout.setTitle(getTitle());
        }
        mSummaryView = findViewById(R.id.quick_switch_summary_view);
        openSideSettingsButton = findViewById(R.id.side_key_settings_button);
        FontScaleHelper.setMaxFontScale(mContext, mSummaryView);
        FontScaleHelper.setMaxFontScale(mContext, openSideSettingsButton);
        // Read once here for the initial button state; the click handler reads it again, so a
        // change made elsewhere while this screen is open is taken into account.
        func_key_double_press_type = getFunctKeyDoublePressType();
        if(func_key_double_press_type != FUNC_KEY_DOUBLE_TYPE_QUICK_SWITCH_SECURE_FOLDER){
            openSideSettingsButton.setActivated(true);
            openSideSettingsButton.setBackground(getDrawable(R.drawable.sf_update_btn_background));
        } else {
            openSideSettingsButton.setActivated(false);
            openSideSettingsButton.setBackground(getDrawable(R.drawable.sf_update_btn_inactive_background));
        }
        openSideSettingsButton.setOnClickListener(view -> {
            // Example: with the setting at 0, the old label is "Quick launch camera", the setting
            // becomes 3, the button turns inactive and the toast shows both labels; a later tap
            // reads 3 and only shows the already-on toast.
            func_key_double_press_type = getFunctKeyDoublePressType();
            if(func_key_double_press_type != FUNC_KEY_DOUBLE_TYPE_QUICK_SWITCH_SECURE_FOLDER){
                if (func_key_double_press_type == 0) {
                    quickSwitchSettingsChangedFrom = "Quick launch camera";
                } else if (func_key_double_press_type == 1) {
                    quickSwitchSettingsChangedFrom = "Open Welnetix";
                } else if (func_key_double_press_type == 2) {
                    quickSwitchSettingsChangedFrom = "Open app";
                } else {
                    quickSwitchSettingsChangedFrom = "Pay with Samsung Pay";
                }
                // Writing to Settings.Global requires the WRITE_SECURE_SETTINGS permission;
                // without it, putInt throws a SecurityException.
                Settings.Global.putInt(getContentResolver(),
                        "function_key_config_doublepress_type", FUNC_KEY_DOUBLE_TYPE_QUICK_SWITCH_SECURE_FOLDER);
                openSideSettingsButton.setActivated(false);
                openSideSettingsButton.setBackground(getDrawable(R.drawable.sf_update_btn_inactive_background));
                // Passes the old label as the first format argument and the new label as the
                // second.
                String msg = String.format(getString(R.string.toast_to_show_quick_switch_turned_on), quickSwitchSettingsChangedFrom, quickSwitchSettingsChangedTo);
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(mContext, R.string.toast_to_show_quick_switch_already_on, Toast.LENGTH_LONG).show();
            }
            // Runs after either branch; any exception from the logger is caught and logged, so it
            // cannot break the tap.
            try{
                SALogging.getInstance().insertEventLog("490","4901");
            }catch (Exception e){
                KnoxLog.e("startActivityAsUser: " + e);
            }
        });

        // Set after setSupportActionBar, so it takes over clicks on the navigation button: each
        // tap logs its own event and then finishes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogging.getInstance().insertEventLog("490","4900");
                finish();
            }
        });
    }

    private int getFunctKeyDoublePressType() {
        // Returns 0 when the setting has never been written, which the click handler treats as the
        // camera choice.
        return Settings.Global.getInt(getContentResolver(),
                "function_key_config_doublepress_type", 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item finishes this screen; other items use the default handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
