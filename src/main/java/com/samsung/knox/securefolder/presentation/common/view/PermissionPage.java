/*
 * A permission-list screen that is opened either from Settings or from the setup flow, chosen by
 * the "caller" extra. onCreate reads the extras, injects dependencies, sets up the action bar and
 * continue button, attaches itself to a PermissionPageViewModel and requests the permissions. The
 * resulting map arrives through onPermListUpdated, which builds a fresh PermissionListAdapter from
 * its "general" and "special" lists. isCallerSettings is set first because the title, the continue
 * button and the adapter all depend on it.
 */
package com.samsung.knox.securefolder.presentation.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.presentation.common.mdoel.PermInfo;
import com.samsung.knox.securefolder.presentation.common.viewmodel.PermissionPageVMFactory;
import com.samsung.knox.securefolder.presentation.common.viewmodel.PermissionPageViewModel;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

public class PermissionPage extends AppCompatActivity
        implements PermissionPageViewModel.ViewUpdateListener {

    /**
     * Values of the "caller" extra; only CALLER_SETTINGS is treated specially, and any other value
     * behaves like setup.
     */
    private final static int CALLER_SETTINGS = 0;
    private final static int CALLER_SUW = 1;
    @Inject
    public PermissionPageVMFactory factory;
    @Inject
    public IPlatform platform;
    @Inject
    public IFrameworkWrapper frameworkWrapper;
    @Inject
    public ILogger logger;
    private RecyclerView recyclerView;
    private boolean isCallerSettings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_page);

        // get params from intents
        String title = getIntent().getStringExtra("title");
        // With no "caller" extra the default is CALLER_SUW, so the screen acts as the setup flow.
        isCallerSettings = getIntent().getIntExtra("caller", CALLER_SUW) == CALLER_SETTINGS;

        // Must come before initActionBar, whose fallback title uses frameworkWrapper, and before
        // the ViewModelProvider, which needs factory.
        SFApplication.getAppComponent().getPermissionPageComponent().inject(this);

        initActionBar(title);


        PermissionPageViewModel viewModel = new ViewModelProvider(this, factory).get(PermissionPageViewModel.class);
        // The activity is attached as the listener before getPermissions is called below, so it is
        // already registered when the permissions are requested.
        viewModel.attachView(this);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        setupContinueButton();

        viewModel.getPermissions();
    }

    /**
     * Sets no "title" extra, so the action bar falls back to getAppbarTitle's settings text.
     */
    public static Intent getPermIntentForSettings(Context context) {
        Intent intent = new Intent(context, PermissionPage.class);
        intent.putExtra("caller", CALLER_SETTINGS);
        return intent;
    }

    /**
     * Settings callers get no continue button; setup callers leave with RESULT_OK when they press
     * it.
     */
    private void setupContinueButton() {
        Button continueButton = findViewById(R.id.btn_continue);
        if (isCallerSettings) {
            continueButton.setVisibility(View.GONE);
        } else {
            // On click, finish the current activity with a success result
            continueButton.setOnClickListener(v -> {
                setResult(Activity.RESULT_OK);
                finish();
            });
        }
    }

    private void initActionBar(String title) {
        // Throws if the theme provides no support action bar; later calls rely on this check
        // having passed.
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.locktype_action_bar_layout);
        if (isCallerSettings) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        if (title == null) {
            title = getAppbarTitle();
        }
        TextView text = getSupportActionBar().getCustomView().findViewById(R.id.locktype_actionbar_title);
        text.setText(title);
    }

    private String getAppbarTitle() {
        String title;
        if (isCallerSettings) {
            title = getString(R.string.perm_settings_btn_text);
        } else {
            String sfName = frameworkWrapper.getSecureFolderName();
            title = String.format(getString(R.string.perm_activity_title), sfName == null ? getString(R.string.app_real_name) : sfName);
        }
        return title;
    }

    @Override
    public void onPermListUpdated(Map<String, List<PermInfo>> permissions) {
        // retrieve the permInfoLists from the map
        List<PermInfo> permInfoList = permissions.get("general");
        List<PermInfo> specialPermList = permissions.get("special");

        // update the view
        PermissionListAdapter listAdapter = new PermissionListAdapter(this, permInfoList, specialPermList, logger, platform, frameworkWrapper, isCallerSettings);
        recyclerView.setAdapter(listAdapter);
    }


}
