/*
 * Shows the first setup wizard screen: a Continue button and a terms text whose embedded link
 * opens KnoxSettingsTnCActivity. Continue sets RESULT_OK and launches a Samsung account popup,
 * asking to confirm the password when an account exists and to sign in otherwise, using request
 * code 4. The button stays disabled until a result returns. The result is then handed to
 * SetupWizardStageController, which may finish this screen. Back returns RESULT_CANCELED.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.containeragent.ui.settings.KnoxSettingsTnCActivity;
import com.samsung.knox.securefolder.setupwizard.VI.AnimationHelper;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.logging.SALogging;

public class SetupWizardWelcomeActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "Welcome";
    private final String ACTIVITY_NAME = getClass().getSimpleName();
    private Button mButton;
    private static String CURRENT_VERSION = null;
    private TextView termsAndConditions;
    private TextView desc;
    /**
     * Application context, used for the account check, the highlight colour and the package name
     * sent to the account popup.
     */
    private Context context;
    private LinearLayout welcomePageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KnoxLog.d(ACTIVITY_NAME + " : onCreate");
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (!CommonUtils.isTablet()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.setupwizard_welcome_activity);
        context = getApplicationContext();
        welcomePageLayout = (LinearLayout) this.findViewById(R.id.securefolder_welcome_page);
        mButton = (Button) this.findViewById(R.id.confirm_button);
        termsAndConditions = (TextView) this.findViewById(R.id.sf_t_and_c);
        mButton.setText(getResources().getString(R.string.text_continue));
        mButton.setClickable(true);
        mButton.setOnClickListener(this);
        // onClick ignores every id except confirm_button, so taps on the text do nothing through
        // this listener; the link works through the ClickableSpan and LinkMovementMethod set
        // below.
        termsAndConditions.setOnClickListener(this);
        String desc = getResources().getString(R.string.tnc_desc);
        String tnc = getResources().getString(R.string.terms_and_conditions_title);

        SpannableString tncInString = new SpannableString(tnc);
        // The title is substituted for the template's %s.
        SpannableString ss = SpannableString.valueOf(String.format(desc, tnc));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(SetupWizardWelcomeActivity.this, KnoxSettingsTnCActivity.class);
                startActivity(in);
                SALogging.getInstance().insertEventLog("051", "0510");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };
        // The span bounds come from the unformatted template, and String.format inserts the title
        // at the same index where %s started. For example, "Read the %s." gives idx 9, and the
        // title "Terms" (5 characters) gets the span from 9 to 14. The template must contain %s,
        // because an idx of -1 makes setSpan throw.
        int idx = desc.indexOf("%s");
        ss.setSpan(clickableSpan, idx, idx + tnc.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new TypefaceSpan("sec-roboto-medium"), idx, idx + tnc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(context.getColor(R.color.light_theme_highligt_text)), idx, idx + tnc.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsAndConditions.setText(ss);
        // A transparent highlight stops a tapped link from painting a selection background.
        termsAndConditions.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        termsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void onResume() {
        KnoxLog.d(ACTIVITY_NAME + " : onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        KnoxLog.d(ACTIVITY_NAME + " : onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        KnoxLog.d(ACTIVITY_NAME + " : onDestroy");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        finish();
    }

    /**
     * Fades the page in from 0.4 alpha, passing delays of 330 and 660 to AnimationHelper.
     */
    private void startInitAnimation() {
        welcomePageLayout.setAlpha(0.4f);


        long startDelay = 330;
        long endDelay = 660;

        AnimationHelper.animCommonAlphaStartOpacity(welcomePageLayout, startDelay, endDelay, 0.4f);
    }

    /**
     * Starts from full opacity and hands the same two delays to AnimationHelper's end fade.
     */
    private void startEndAnimation() {
        welcomePageLayout.setAlpha(1f);

        long startDelay = 330;
        long endDelay = 660;

        AnimationHelper.animCommonAlphaEnd(welcomePageLayout, startDelay, endDelay);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_button) {
            // The result is set before the popup launches, so if the controller later finishes
            // this activity, the caller receives RESULT_OK.
            setResult(RESULT_OK);
            SALogging.getInstance().insertEventLog("051", "0511");

            if (Utils.hasSamsungAccount(context))
                signInOrCreateSA("com.semsm.action.samsungaccount.CONFIRM_PASSWORD_POPUP");
            else
                signInOrCreateSA("com.semsm.action.samsungaccount.SIGNIN_POPUP");
        }
    }

    private void signInOrCreateSA(String action) {

        Intent intent = new Intent(action);
        intent.putExtra("client_id", "<CLIENT_ID>");
        intent.putExtra("client_secret", "<CLIENT_SECRET>");
        intent.putExtra("mypackage", context.getPackageName());
        intent.putExtra("OSP_VER", "OSP_02");
        intent.putExtra("MODE", "ADD_ACCOUNT");

        // The button is disabled only after the launch succeeds. If no activity handles the
        // action, the error is logged and the button stays clickable so the user can try again.
        try {
            startActivityForResult(intent, Stage.ACTIVITY_CODE_REQUEST_SAMSUNG_ACCOUNT_LOGIN.requestCode);
            mButton.setClickable(false);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KnoxLog.d("SetupWizardWelcomeActivity : onActivityResult requestCode " + requestCode + " resultCode " + resultCode + " data " + data);
        // Re-enabled for any result, including a cancelled popup.
        mButton.setClickable(true);
        // Passing this activity as the root lets the controller's finish() calls close the welcome
        // screen.
        SetupWizardStageController.INSTANCE.onActivityResult(this, requestCode, resultCode, data);
    }

}
