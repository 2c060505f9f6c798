/*
 * Hosts the pattern entry screen. onCreate injects the logger, fragment and presenter from the
 * setup wizard subcomponent, then adds the fragment on a first launch or looks it up after a
 * restore. It then locks phones to portrait and puts a formatted title in the action bar. The
 * fragment reaches the logger and presenter through the two Injector getters at the end.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.daggerDI.switcher.SwitcherComponent;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ChoosePatternPresenter;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.fragments.ChooseLockPatternFragment;

import javax.inject.Inject;

public class SetupWizardSetPatternActivity extends AppCompatActivity
        implements ChooseLockPatternFragment.Injector {
    private static final String TAG = "SetupWizardSetPattern";

    /**
     * Tag used both when adding the fragment and when looking it up after recreation, so both uses
     * must stay identical.
     */
    public static final String PATTERN_FRAGMENT = "pattern_fragment";

    @Inject
    ILogger mLogger;

    @Inject
    ChooseLockPatternFragment chooseLockPatternFragment;
    @Inject
    ChoosePatternPresenter choosePatternPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locks_fragment_layout);
        SwitcherComponent switcherComponent = SFApplication.getSwitcherComponent();
        // Without a switcher component onCreate stops after setting the layout, so the injected
        // fields stay null and no fragment is shown.
        if(switcherComponent == null) return;
        switcherComponent.getSetupWizardComponentBuilder().getSWSubComponent().inject(this);
        mLogger.d(TAG, " ::onCreate()");

        // A saved state means the framework restored the fragment, so the field takes the restored
        // instance rather than adding the injected one again.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, chooseLockPatternFragment, PATTERN_FRAGMENT)
                    .commit();
        } else {
            chooseLockPatternFragment = (ChooseLockPatternFragment) getSupportFragmentManager()
                    .findFragmentByTag(PATTERN_FRAGMENT);
            getSupportFragmentManager().beginTransaction().attach(chooseLockPatternFragment);
        }
        Context context = getApplicationContext();
        if (!CommonUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initActionbar(context);
    }

    private void initActionbar(Context context) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The folder title is formatted into the pattern title string. On tablets the result also
        // becomes the activity title, and on every device it is shown in the custom action bar
        // view.
        String secureFolderTitle = getString(R.string.securefolder_title);
        String patternTitle = context.getString(R.string.knox_locktype_set_pattern_title);
        patternTitle = String.format(patternTitle, secureFolderTitle);
        if (CommonUtils.isTablet()) {
            setTitle(patternTitle);
        }
        actionBar.setCustomView(R.layout.locktype_action_bar_layout);
        TextView actionBarTitle = ((TextView) actionBar.getCustomView()
                .findViewById(R.id.locktype_actionbar_title));
        actionBarTitle.setText(patternTitle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes every key to super unchanged, so this screen never blocks back or home.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public ILogger getLogger() {
        return mLogger;
    }

    @Override
    public ChoosePatternPresenter getPresenter() {
        return choosePatternPresenter;
    }
}
