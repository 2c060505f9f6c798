/*
 * Hosts a pattern-lock chooser. The activity only sets orientation, the action bar title and a
 * shared text color, then places ChooseLockPatternFragment in content_frame. The fragment runs a
 * state machine of Stage values, and updateStage applies each stage's header, button modes, footer
 * and grid input flag together. Grid events arrive through a listener proxy and footer taps
 * through onClick, and both move the stage forward: draw once, draw again to confirm, then store
 * the pattern as a string in ContainerCreationInfo and finish with RESULT_OK. The pattern view and
 * utilities are reached through reflection helpers, so most steps catch reflection exceptions and
 * log them.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.reflection.PreferenceFrameLayoutReflection;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.reflection.ViewReflection;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.widget.reflection.LinearLayoutWithDefaultTouchRecepientReflection;
import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.android.internal.widget.reflection.LockPatternViewOnPatternListenerProxy;
import com.android.internal.widget.reflection.LockPatternViewReflection;
import com.google.android.collect.ListsReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationInfo;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.SurveyLogging;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The static mTextColor set at the end of onCreate is read later by the fragment whenever it
 * colors the right button text.
 */
public class SetupWizardSetPatternActivity extends AppCompatActivity {
    /**
     * Holds the application context, which onCreate uses only to look up the title strings.
     */
    private Context mContext;

    private static final String TAG = "SetupWizardSetPattern";

    // Added to the enabled text color to draw the disabled right button text
    private static final int DISABLED_TEXT_ALPHA = 1193616677;
    /**
     * The fragment returns this code when the CONFIRM_EXISTING_REQUEST result is not OK, so a
     * caller can tell it apart from RESULT_OK and RESULT_CANCELED.
     */
    static final int RESULT_FINISHED = RESULT_FIRST_USER;
    /**
     * Kept static so the static nested fragment can read it without an activity reference. It
     * stays 0 until onCreate runs and is shared by every instance.
     */
    private static int mTextColor = 0;
    private boolean isPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locks_fragment_layout);
        // commit() only schedules the transaction, so the fragment's views are built after
        // onCreate returns, by which point mTextColor below has been assigned.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new ChooseLockPatternFragment())
                .commit();
        mContext = this.getApplicationContext();

        // Phones are held in portrait. Tablets may rotate, which recreates the fragment and
        // restores it from the bundle written in onSaveInstanceState.
        if(!CommonUtils.isTablet()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The pattern title string takes the Secure Folder title as its format argument.
        String title = String.format(mContext.getString(R.string.knox_locktype_set_pattern_title),mContext.getString(R.string.securefolder_title));
        CharSequence msg = (CharSequence) title;

        isPhone = getResources().getBoolean(R.bool.usePhoneLayout);
        // Phone layouts hide the home icon, while every layout shows the up arrow, which
        // onOptionsItemSelected handles by finishing.
        if (isPhone) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only tablets set the window title; the action bar title below is set on every device.
        if (CommonUtils.isTablet()) {
            setTitle(msg);
        }

        setTheme(R.style.pattern_theme_zero);
        getSupportActionBar().setTitle(msg);
        KnoxLog.d("SetupWizardSetPatternActivity : onCreate() : setTheme()");
        // Enabled right button text uses this color as is; disabled text uses it with
        // DISABLED_TEXT_ALPHA added.
        mTextColor =  getResources().getColor(R.color.Dark_Primary);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Finishing here sets no result, so the caller receives RESULT_CANCELED.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go straight to the superclass; the fragment's own onKeyDown is not called
        // from here.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fragment for the user to set their pattern.
     */
	public static class ChooseLockPatternFragment extends Fragment
	implements View.OnClickListener {
        /**
         * Marks a stage or button that has no string. updateStage tests footerMessage against -1
         * to blank the footer.
         */
        private static final int ID_EMPTY_MESSAGE = -1;
        /**
         * These two keys pair onSaveInstanceState with the restore branch of onCreateView.
         */
        private static final String KEY_UI_STAGE = "uiStage";
        private static final String KEY_PATTERN_CHOICE = "chosenPattern";

        static final int INFORMATION_MSG_TIMEOUT_MS = 3000;
        /**
         * Delay before a too-short or wrong pattern is wiped from the grid by
         * mClearPatternRunnable.
         */
        private static final int WRONG_PATTERN_CLEAR_TIMEOUT_MS = 2000;

        protected TextView mHeaderText;
        /**
         * Typed as a plain View; every call on it goes through reflection wrappers or
         * Method.invoke.
         */
        protected View mLockPatternView;
        protected TextView mFooterText;
        private LinearLayout mFooterLeftButton;
        private TextView mFooterLeftText;
        private LinearLayout mFooterRightButton;
        /**
         * The layout's btn_next button; onCreateView hides it, and the right button uses
         * btn_continue instead.
         */
        private LinearLayout mFooterTempButton;
        private TextView mFooterRightText;

        /**
         * Rebuilt on every stage change as the accessibility description of each footer button.
         */
        private String buttonPrevText;
        private String buttonNextText;

        /**
         * Evaluated per instance as the runtime class's simple name and used only as a log prefix.
         */
        private final String ACTIVITY_NAME = getClass().getSimpleName();

        /**
         * Keep track internally of where the user is in choosing a pattern.
         */
        protected List<?> mChosenPattern = null;

        /**
         * Animate this pattern when explaining how to draw a pattern.
         */
        private List<?> mAnimatePattern = null;

        protected LockPatternViewOnPatternListenerProxy mChooseNewLockPatternListener;

        /**
         * Request code that onActivityResult reacts to.
         */
        public static final int CONFIRM_EXISTING_REQUEST = 55;
        /**
         * The pattern listener that responds according to a user choosing a
         * new lock pattern.
         */
        {
        	// Instance initializer that runs as each fragment is constructed. It builds the fixed
        	// four-cell path played on the help screen; if reflection fails, mAnimatePattern stays
        	// null.
        	try{
        		mAnimatePattern = Collections.unmodifiableList(ListsReflection.newArrayList(
        				LockPatternViewReflection.getCellOf(0, 0),
        				LockPatternViewReflection.getCellOf(0, 1),
        				LockPatternViewReflection.getCellOf(1, 1),
        				LockPatternViewReflection.getCellOf(2, 1)
        				));

        	}catch(NoSuchMethodException | SecurityException |  ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e){
        		Log.e("SetupWizardSetPattern", "Exception : " + e.getMessage());
        	}

        	// The pattern view calls these methods as the user draws. mClearPatternRunnable is
        	// declared further down, but it is only read when a callback fires, after
        	// construction.
        	mChooseNewLockPatternListener = new LockPatternViewOnPatternListenerProxy() {
        		// Cancels a pending clear so a delayed wipe left from a wrong attempt cannot erase
        		// the stroke now being drawn, then locks both footer buttons until drawing ends.
        		public void onPatternStart() {
        			try{
        				ViewReflection.removeCallbacks(mLockPatternView, mClearPatternRunnable);
        				patternInProgress();
        			}catch(NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e){
        				Log.e("AbstractProxyReflection", "Exception : " + e.getMessage());
        			}
        		}

        		// Drops any scheduled clear because the grid is already empty.
        		public void onPatternCleared() {
        			try{
        				ViewReflection.removeCallbacks(mLockPatternView, mClearPatternRunnable);
        			}catch(NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e){
        				Log.e("AbstractProxyReflection", "Exception : " + e.getMessage());
        			}
        		}

        		public void onPatternCellAdded(List<?> pattern) {
        		}

        		// In the drawing stages (Introduction, ChoiceTooShort) the pattern is checked for
        		// length. In the confirm stages it is compared with mChosenPattern using
        		// List.equals, so the same cells in the same order are needed. The other stages
        		// turn off grid input, so reaching the throw below means a state mismatch.
        		public void onPatternDetected(List<?> pattern) {
        			if(mUiStage != Stage.NeedToConfirm && mUiStage != Stage.ConfirmWrong)
        			{
        				if(mUiStage == Stage.Introduction || mUiStage == Stage.ChoiceTooShort)
        				{
        					try{
        						// The minimum is read through reflection on each attempt; for
        						// example, if it held 4, a three-cell pattern leads to
        						// ChoiceTooShort and a four-cell one to FirstChoiceValid.
        						if (pattern.size() < LockPatternUtilsReflection.getIntegerFieldValue("MIN_LOCK_PATTERN_SIZE")) {
        							updateStage(Stage.ChoiceTooShort);
        						} else {
        							// Copied so that later changes to the list the view passed in
        							// cannot alter the stored first choice.
        							mChosenPattern = new ArrayList<>(pattern);
        							updateStage(Stage.FirstChoiceValid);
        						}
        					}catch(SecurityException | ClassNotFoundException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e){
        						Log.e("AbstractProxyReflection", "Exception : " + e.getMessage());
        					}
        				}else{
        					throw new IllegalStateException("Unexpected stage " + mUiStage + " when " + "entering the pattern.");
        				}

        			}
        			else if (mChosenPattern == null)
        			{
        				// NeedToConfirm and ConfirmWrong are reached only after a first choice, so
        				// a null here means the saved state lost the pattern.
        				throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
        			}
        			else if (mChosenPattern.equals(pattern))
        			{
        				updateStage(Stage.ChoiceConfirmed);
        			}
        			else
        			{
        				updateStage(Stage.ConfirmWrong);
        			}
        		}

        		// Shown while a stroke is in progress: the header prompts, the footer is blanked
        		// and both buttons are disabled.
        		private void patternInProgress() {
        			mHeaderText.setText(R.string.lockpattern_recording_inprogress);
        			mFooterText.setText("");
        			mFooterLeftButton.setEnabled(false);
        			mFooterRightButton.setEnabled(false);
        		}
        	};       		
    	}

        /**
         * The states of the left footer button.
         */
        enum LeftButtonMode {
            /**
             * Each constant pairs a left button label with whether taps are accepted. For Gone,
             * updateStage hides the button and never looks up its text.
             */
            Cancel(R.string.cancel, true),
            CancelDisabled(R.string.cancel, false),
            Retry(R.string.lockpattern_retry_button_text, true),
            RetryDisabled(R.string.lockpattern_retry_button_text, false),
            Gone(ID_EMPTY_MESSAGE, false);

            final int text;
            final boolean enabled;

            LeftButtonMode(int text, boolean enabled) {
                this.text = text;
                this.enabled = enabled;
            }
        }

        /**
         * The states of the right button.
         */
        enum RightButtonMode {
            /**
             * Continue moves FirstChoiceValid to NeedToConfirm, Confirm saves the pattern, Ok
             * leaves the help screen. The disabled variants fill stages that still wait for a
             * drawing.
             */
            Continue(R.string.lockpattern_continue_button_text, true),
            ContinueDisabled(R.string.lockpattern_continue_button_text, false),
            Confirm(R.string.lockpattern_confirm_button_text, true),
            ConfirmDisabled(R.string.lockpattern_confirm_button_text, false),
            Ok(android.R.string.ok, true);

            RightButtonMode(int text, boolean enabled) {
                this.text = text;
                this.enabled = enabled;
            }

            final int text;
            final boolean enabled;
        }

        /**
         * Keep track of internal states of the lock pattern editor.
         */
        protected enum Stage {

            /**
             * The arguments are header, left mode, right mode, footer, and grid input. Every stage
             * passes ID_EMPTY_MESSAGE as footer, so the footer is always blanked.
             * onSaveInstanceState stores the ordinal, so reordering these constants changes which
             * stage a saved bundle restores.
             */
            Introduction(R.string.lockpattern_recording_intro_header,
                    LeftButtonMode.Cancel, RightButtonMode.ContinueDisabled,
                    ID_EMPTY_MESSAGE, true),
            HelpScreen(R.string.lockpattern_settings_help_how_to_record,
                    LeftButtonMode.Gone, RightButtonMode.Ok, ID_EMPTY_MESSAGE,
                    false),
            ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short,
                    LeftButtonMode.Retry, RightButtonMode.ContinueDisabled,
                    ID_EMPTY_MESSAGE, true),
            FirstChoiceValid(R.string.lockpattern_pattern_entered_header,
                    LeftButtonMode.Retry, RightButtonMode.Continue,
                    ID_EMPTY_MESSAGE, false),
            NeedToConfirm(R.string.lockpattern_need_to_confirm,
                    LeftButtonMode.Cancel, RightButtonMode.ConfirmDisabled,
                    ID_EMPTY_MESSAGE, true),
            ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong,
                    LeftButtonMode.Cancel, RightButtonMode.ConfirmDisabled,
                    ID_EMPTY_MESSAGE, true),
            ChoiceConfirmed(R.string.lockpattern_pattern_entered_header,
                    LeftButtonMode.Cancel, RightButtonMode.Confirm,
                    ID_EMPTY_MESSAGE, false);

            final int headerMessage;
            final LeftButtonMode leftMode;
            final RightButtonMode rightMode;
            final int footerMessage;
            final boolean patternEnabled;

            Stage(int headerMessage, LeftButtonMode leftMode,
                    RightButtonMode rightMode, int footerMessage,
                    boolean patternEnabled) {
                this.headerMessage = headerMessage;
                this.leftMode = leftMode;
                this.rightMode = rightMode;
                this.footerMessage = footerMessage;
                this.patternEnabled = patternEnabled;
            }
        }

        /**
         * Current stage; set only by updateStage, which every transition goes through.
         */
        private Stage mUiStage = Stage.Introduction;

        /**
         * A single shared instance, so that removeCallbacks can find and cancel the one queued on
         * the pattern view.
         */
        private final Runnable mClearPatternRunnable = new Runnable() {
            public void run() {
                LockPatternViewReflection.clearPattern(mLockPatternView);
            }
        };


        /**
         * Updates the header, footer, buttons and pattern view for the given stage.
         *
         * @param stage
         */
        protected void updateStage(Stage stage) {
            // Captured before mUiStage changes, so that the accessibility announcement at the end
            // fires only on a real change.
            final Stage previousStage = mUiStage;
            try{
                // mUiStage is set first, so if a later step throws, the stage has still changed
                // even though the UI may be only partly updated.
                mUiStage = stage;
                // Only the too-short header takes the minimum pattern size as a format argument;
                // the other stages use the resource ID directly.
                if(stage == Stage.ChoiceTooShort){
                    mHeaderText.setText(
                            getResources().getString(stage.headerMessage,
                                    LockPatternUtilsReflection.getIntegerFieldValue("MIN_LOCK_PATTERN_SIZE"))
                    );

                }else{
                    mHeaderText.setText(stage.headerMessage);
                }


                if (stage.footerMessage == -1) {
                    mFooterText.setText("");
                } else {
                    mFooterText.setText(stage.footerMessage);
                }

                if (stage.leftMode == LeftButtonMode.Gone) {
                    mFooterLeftButton.setVisibility(View.GONE);
                } else {
                    mFooterLeftButton.setVisibility(View.VISIBLE);
                    mFooterLeftText.setText(stage.leftMode.text);
                    // The button label is inserted into the button_description template and set as
                    // the content description.
                    buttonPrevText =
                            getString(R.string.button_description, getString(stage.leftMode.text));
                    mFooterLeftButton.setContentDescription(buttonPrevText);
                    mFooterLeftButton.setEnabled(stage.leftMode.enabled);
                }

                mFooterRightText.setText(stage.rightMode.text);
                buttonNextText =
                        getString(R.string.button_description, getString(stage.rightMode.text));
                mFooterRightButton.setContentDescription(buttonNextText);
                mFooterRightButton.setEnabled(stage.rightMode.enabled);


                KnoxLog.d("updateStage() : stage : " + stage + " leftMode : "
                        + stage.leftMode + " rightMode : " + stage.rightMode
                        + " leftMode.text : " + stage.leftMode.text + " rightMode.text : " + stage.rightMode.text
                        + " leftMode.enabled : " + stage.leftMode.enabled + " rightMode.enabled : " + stage.rightMode.enabled);

                // Disabled right text gets DISABLED_TEXT_ALPHA added to the base color, so both
                // depend on onCreate having set mTextColor.
                if (stage.rightMode.enabled) {
                    mFooterRightText.setTextColor(mTextColor);
                } else {
                    mFooterRightText.setTextColor(mTextColor + DISABLED_TEXT_ALPHA);
                }

                if (stage.patternEnabled) {
                    LockPatternViewReflection.enableInput(mLockPatternView);
                } else {
                    LockPatternViewReflection.disableInput(mLockPatternView);
                }

                // Every stage first resets to the Correct display, and the switch below overrides
                // it with Wrong where needed.
                LockPatternViewReflection.setDisplayMode(mLockPatternView, LockPatternViewReflection.getDisplayEnum("Correct"));

                // Introduction and NeedToConfirm start from an empty grid, so the confirming
                // stroke begins clean. HelpScreen plays mAnimatePattern. ChoiceTooShort and
                // ConfirmWrong show the stroke as Wrong and wipe it after 2000 ms.
                // FirstChoiceValid and ChoiceConfirmed leave the drawn pattern on screen.
                switch (mUiStage) {
                    case Introduction:
                        LockPatternViewReflection.clearPattern(mLockPatternView);
                        break;
                    case HelpScreen:
                        LockPatternViewReflection.setPattern(mLockPatternView, LockPatternViewReflection.getDisplayEnum("Animate"), mAnimatePattern);
                        break;
                    case ChoiceTooShort:
                        LockPatternViewReflection.setDisplayMode(mLockPatternView, LockPatternViewReflection.getDisplayEnum("Wrong"));
                        postClearPatternRunnable();
                        break;
                    case FirstChoiceValid:
                        break;
                    case NeedToConfirm:
                        LockPatternViewReflection.clearPattern(mLockPatternView);
                        break;
                    case ConfirmWrong:
                        LockPatternViewReflection.setDisplayMode(mLockPatternView, LockPatternViewReflection.getDisplayEnum("Wrong"));
                        postClearPatternRunnable();
                        break;
                    case ChoiceConfirmed:
                        break;
                }

                // If the stage changed, announce the header for accessibility. This
                // is a no-op when accessibility is disabled.
                if (previousStage != stage) {
                    mHeaderText.announceForAccessibility(mHeaderText.getText());
                }
            }catch(Resources.NotFoundException | ClassNotFoundException | NoSuchFieldException |IllegalAccessException |IllegalArgumentException | NoSuchMethodException | SecurityException | InvocationTargetException e){
                // Any reflection or resource failure skips the remaining UI steps and is only
                // logged.
                Log.e("SetupWizardSetPattern", "Exception : " + e.getMessage());
            }
        }

        /**
         * Removing before posting keeps at most one clear queued, so each new wrong attempt
         * restarts the full 2000 ms delay.
         */
        private void postClearPatternRunnable() {
            try{
                ViewReflection.removeCallbacks(mLockPatternView, mClearPatternRunnable);
                ViewReflection.postDelayed(mLockPatternView, mClearPatternRunnable, WRONG_PATTERN_CLEAR_TIMEOUT_MS);
            }catch(NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e){
                Log.e("SetupWizardSetPattern", "Exception : " + e.getMessage());
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case CONFIRM_EXISTING_REQUEST:
                    if (resultCode != Activity.RESULT_OK) {
                        getActivity().setResult(RESULT_FINISHED);
                        getActivity().finish();
                    }
                    updateStage(Stage.Introduction);
                    break;
                default:
                    break;

            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            KnoxLog.d(ACTIVITY_NAME + " : onCreate");
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                ViewGroup container,
                Bundle savedInstanceState) {
            try{
                // Inflate the layout for this fragment
                Configuration conf = getResources().getConfiguration();
                View view;
                // The value 1 is Configuration.HARDKEYBOARDHIDDEN_NO, meaning a hardware keyboard
                // is exposed; that case selects the keypad layout.
                if(conf.hardKeyboardHidden == 1) {
                	view = inflater.inflate(R.layout.knox_settings_set_pattern_keypad_activity, container, false);
                }else{
                	view = inflater.inflate(
                			R.layout.knox_settings_set_pattern_activity, container, false);
                }
                // On tablets, inside a PreferenceFrameLayout the inflated view's layout params get
                // their removeBorders flag set to true.
                if (CommonUtils.isTablet() && PreferenceFrameLayoutReflection.instanceOf(container)) {
                    PreferenceFrameLayoutReflection.setLayaoutParamsBooleanFieldValue(view.getLayoutParams(),"removeBorders", true);

                }
                mHeaderText = (TextView) view.findViewById(R.id.headerText);
                mLockPatternView = view.findViewById(R.id.lockPattern);

                // setPatternColor and setFadePattern are invoked by reflection on the inflated pattern view
                try {
                    // Both reflective calls run only on N_MR1 and later. A missing method is
                    // logged and skipped, but failures from invoke reach the outer catch, which
                    // makes this method return null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        Class<?> mClass = mLockPatternView.getClass();
                        Method mMethod = mClass.getMethod("setPatternColor",
                                new Class[]{int.class, int.class, int.class});
                        mMethod.invoke(mLockPatternView,
                                getResources().getColor(R.color.setup_lock_pattern_view_regular_color_light),
                                getResources().getColor(R.color.setup_lock_pattern_view_success_color_light),
                                getResources().getColor(R.color.setup_lock_pattern_view_error_color_light));

                        KnoxLog.d(ACTIVITY_NAME + " : onCreateView() : Method invoke setPatternColor()");
                    }
                } catch (NoSuchMethodException e) {
                        KnoxLog.d("NoSuchMethodException while setting pattern color");
                }

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        Class<?> mClass = mLockPatternView.getClass();
                        Method mMethod = mClass.getMethod("setFadePattern",
                                new Class[]{boolean.class});
                        mMethod.invoke(mLockPatternView, false);

                        KnoxLog.d(ACTIVITY_NAME + " : onCreateView() : Method invoke setPatternColor()");
                    }
                } catch (NoSuchMethodException e) {
                    KnoxLog.d("NoSuchMethodException while setFadePattern");
                }

                // The listener must be attached before the first updateStage call so that input
                // enabled by that stage reaches the state machine.
                LockPatternViewReflection.setOnPatternListener(mLockPatternView, mChooseNewLockPatternListener);

                // Haptic feedback on the grid follows the system lock pattern setting read through
                // LockPatternUtils.
                LockPatternViewReflection.setTactileFeedbackEnabled(mLockPatternView,
                        LockPatternUtilsReflection.isTactileFeedbackEnabled(LockPatternUtilsReflection.getInstance(getActivity())));

                mFooterText = (TextView) view.findViewById(R.id.footerText);
                mFooterLeftButton = (LinearLayout) view.findViewById(R.id.btn_previous);
                mFooterRightButton = (LinearLayout) view.findViewById(R.id.btn_continue);
                // Of the footer buttons, the layout's continue button is shown as the right button
                // and btn_next is hidden.
                mFooterRightButton.setVisibility(View.VISIBLE);
                mFooterTempButton = (LinearLayout) view.findViewById(R.id.btn_next);
                mFooterTempButton.setVisibility(View.GONE);
                mFooterLeftText = (TextView) view.findViewById(R.id.txt_prev);
                mFooterLeftText.setVisibility(View.VISIBLE);
                mFooterRightText = (TextView) view.findViewById(R.id.txt_continue);
                mFooterLeftButton.setOnClickListener(this);
                mFooterRightButton.setOnClickListener(this);

                // The top layout is cast to the hidden platform class; a ClassCastException is not
                // among the caught exceptions.
                Class<?> klass = Class.forName("com.android.internal.widget.LinearLayoutWithDefaultTouchRecepient");
                Object topLayout = klass.cast(view.findViewById(R.id.topLayout));

                // Makes the pattern view the top layout's default touch recipient.
                LinearLayoutWithDefaultTouchRecepientReflection.setDefaultTouchRecepient(topLayout, mLockPatternView);

                final boolean confirmCredentials = getActivity().getIntent()
                        .getBooleanExtra("confirm_credentials", false);
                // A null bundle means first launch. The confirm_credentials extra, with a chosen pattern,
                // then decides whether to start in NeedToConfirm.
                if (savedInstanceState == null) {
                    // first launch
                    if (confirmCredentials && mChosenPattern != null) {
                        updateStage(Stage.NeedToConfirm);
                    } else {
                        updateStage(Stage.Introduction);
                    }
                } else {
                    // restore from previous state
                    final String patternString = savedInstanceState.getString(
                          KEY_PATTERN_CHOICE);
                    if (patternString != null) {
                        mChosenPattern
                                = LockPatternUtilsReflection.stringToPattern(patternString);
                    }
                    updateStage(Stage.values()[savedInstanceState.getInt(KEY_UI_STAGE)]);
                }
                return view;
            }catch(SecurityException | NoSuchMethodException | ClassNotFoundException |IllegalAccessException |IllegalArgumentException | InvocationTargetException |NoSuchFieldException |java.lang.InstantiationException e){
                Log.e("SetupWizardSetPattern","Exception : ", e);
            }
            // Reached only when a caught exception occurred, leaving the fragment without a view.
            return null;

        }

        /**
         * Writes the three private color fields directly instead of calling setPatternColor.
         * getDeclaredField searches only the view's own class, so a field declared in a superclass
         * makes this throw NoSuchFieldException.
         */
        private void hackPatternColor () throws NoSuchFieldException, IllegalAccessException
        {
            Class<?> mClass = mLockPatternView.getClass();
            Field mRegularColor = mClass.getDeclaredField("mRegularColor");
            mRegularColor.setAccessible(true);
            mRegularColor.set(mLockPatternView, getResources().getColor(R.color.setup_lock_pattern_view_regular_color_light));
            Field mSuccessColor = mClass.getDeclaredField("mSuccessColor");
            mSuccessColor.setAccessible(true);
            mSuccessColor.set(mLockPatternView, getResources().getColor(R.color.setup_lock_pattern_view_success_color_light));
            Field mErrorColor = mClass.getDeclaredField("mErrorColor");
            mErrorColor.setAccessible(true);
            mErrorColor.set(mLockPatternView, getResources().getColor(R.color.setup_lock_pattern_view_error_color_light));

            Log.d(TAG,"hackPatternColor called.");
        }

	/**
	 * Requires onCreateView to have set both footer buttons. When the show-button-background
	 * setting is on, each button gets the shared background drawable.
	 */
	@Override
        public void onResume() {
            super.onResume();
            if (CommonUtils.isEnabledShowBtnBg(getActivity())) {
                mFooterLeftButton.setBackground(getActivity().getDrawable(
                        R.drawable.tw_btn_background_material_light_less_padding));
                mFooterRightButton.setBackground(getActivity().getDrawable(
                        R.drawable.tw_btn_background_material_light_less_padding));
            }
        }

        /**
         * A left tap in Retry drops the first choice and starts over, and in Cancel it returns
         * RESULT_CANCELED. A right tap checks its mode and then the one stage that mode belongs
         * to. The IllegalStateException throws are not caught here. Disabled modes never reach
         * this method because setEnabled(false) blocks the click.
         */
        @Override
        public void onClick(View v) {
        	try{
        		if (v == mFooterLeftButton) {
        			if (mUiStage.leftMode == LeftButtonMode.Retry) {
        				mChosenPattern = null;
        				LockPatternViewReflection.clearPattern(mLockPatternView);
        				updateStage(Stage.Introduction);
        			} else if (mUiStage.leftMode == LeftButtonMode.Cancel) {
        				getActivity().setResult(RESULT_CANCELED);
        				getActivity().finish();
        			} else {
        				throw new IllegalStateException("left footer button pressed, but stage of " +
        						mUiStage + " doesn't make sense");
        			}
        		} else if (v == mFooterRightButton) {

        			if (mUiStage.rightMode == RightButtonMode.Continue) {
        				if (mUiStage != Stage.FirstChoiceValid) {
        					throw new IllegalStateException("expected ui stage " + Stage.FirstChoiceValid +
        							" when button is " + RightButtonMode.Continue);
        				}
        				updateStage(Stage.NeedToConfirm);
        			} else if (mUiStage.rightMode == RightButtonMode.Confirm) {
        				if (mUiStage != Stage.ChoiceConfirmed) {
        					throw new IllegalStateException
        					("expected ui stage " + Stage.ChoiceConfirmed +
        							" when button is " + RightButtonMode.Confirm);
        				}
        				saveChosenPatternAndFinish();
        			} else if (mUiStage.rightMode == RightButtonMode.Ok) {
        				if (mUiStage != Stage.HelpScreen) {
        					throw new IllegalStateException
        					("Help screen is only mode with ok button, but " +
        							"stage is " + mUiStage);
        				}
        				// Clears the help animation and restores the Correct display before
        				// returning to Introduction.
        				LockPatternViewReflection.clearPattern(mLockPatternView);
        				LockPatternViewReflection.setDisplayMode(mLockPatternView, LockPatternViewReflection.getDisplayEnum("Correct"));
        				updateStage(Stage.Introduction);
        			}
        		}}catch(NoSuchMethodException | SecurityException | ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e){
        			Log.e("SetupWizardSetPattern", "Exception : " + e.getMessage());
        		}
        }



        /**
         * Not a framework override, so it runs only when called directly. Back (first press, no
         * repeat) leaves the help screen, and Menu in Introduction opens it; true means the key
         * was consumed.
         */
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (mUiStage == Stage.HelpScreen) {
                    updateStage(Stage.Introduction);
                    return true;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_MENU && mUiStage == Stage.Introduction) {
                updateStage(Stage.HelpScreen);
                return true;
            }
            return false;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // The ordinal is saved, so the restore depends on Stage order. If converting the
            // pattern fails, only the stage is saved; restoring a confirm stage with a null
            // pattern then throws on the next drawing.
            outState.putInt(KEY_UI_STAGE, mUiStage.ordinal());
            if (mChosenPattern != null) {
                try {
                    outState.putString(KEY_PATTERN_CHOICE, LockPatternUtilsReflection.patternToString(mChosenPattern));
                } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                    Log.e("SetupWizardSetPattern", "Exception : " + e.getMessage());
                }
            }
        }

        /**
         * Logs the lock type, stores the pattern in its string form as the container password and
         * returns RESULT_OK. If the conversion throws, the activity stays open in ChoiceConfirmed.
         */
        private void saveChosenPatternAndFinish() {

            SurveyLogging.insertLog(getContext(), "com.samsung.knox.securefolder.setupwizard", "SFLT", "Pattern");
            try {
                ContainerCreationInfo.setPassword(LockPatternUtilsReflection.patternToString(mChosenPattern));
                getActivity().setResult(RESULT_OK);
                getActivity().finish();
            } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                Log.e("SetupWizardSetPattern", "Exception : " + e.getMessage());
            }
        }
    }
}
