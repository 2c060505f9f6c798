/*
 * Drives two-pass pattern entry. The view's listener copies each finished pattern into
 * onPatternDrawn, which keeps the first acceptable pattern in mChosenPattern and compares the
 * second against it. The host activity must implement Injector, because onCreateView casts it to
 * get the logger and presenter and attaches this fragment as the presenter's view. The presenter
 * reports back through setResult and finishActivity, which act on the host activity.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.internal.widget.LockPatternView;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ChoosePatternPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The setup wizard's pattern step (SetupWizardSetPatternActivity): the user draws a pattern of at least four dots,
 * then draws it again to confirm; the confirmed pattern goes to the host's ChoosePatternPresenter, which stores it
 * and closes the screen.
 */
public class ChooseLockPatternFragment extends Fragment implements ChoosePatternPresenter.View {
    private static final String TAG = "ChooseLockPattern";
    /**
     * Only the first pattern is checked against this length. A three-dot pattern gets the
     * too-short message and stays in the first pass.
     */
    private static final int MIN_CELLS = 4;

    /** What the host activity hands to this fragment. */
    public interface Injector {
        ILogger getLogger();

        ChoosePatternPresenter getPresenter();
    }

    private ILogger mLogger;
    private ChoosePatternPresenter mPresenter;
    private TextView mHeaderText;
    private LockPatternView mLockPatternView;
    /**
     * Null while waiting for the first pattern, and set back to null after a wrong confirmation.
     * Otherwise it holds the accepted first pattern.
     */
    private List<LockPatternView.Cell> mChosenPattern;

    @Inject
    public ChooseLockPatternFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host activity does not implement Injector.
        Injector injector = (Injector) requireActivity();
        mLogger = injector.getLogger();
        mPresenter = injector.getPresenter();
        mPresenter.attachView(this);
        View view = inflater.inflate(R.layout.fragment_lock_type_pattern, container, false);
        mHeaderText = view.findViewById(R.id.header_title);
        mHeaderText.setText(R.string.lock_pattern_intro_header);
        mLockPatternView = view.findViewById(R.id.lock_pattern_view);
        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                mHeaderText.setText(R.string.lock_pattern_recording_in_progress);
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                // The list is copied so the stored pattern does not depend on the list object the
                // view passed in.
                onPatternDrawn(new ArrayList<>(pattern));
            }
        });
        return view;
    }

    /** First a pattern long enough, then the same pattern again; a mismatch starts over. */
    private void onPatternDrawn(List<LockPatternView.Cell> pattern) {
        // The grid is cleared on every outcome, so each pass starts empty.
        mLockPatternView.clearPattern();
        if (mChosenPattern == null) {
            if (pattern.size() < MIN_CELLS) {
                mHeaderText.setText(R.string.lock_pattern_recording_incorrect_too_short);
                return;
            }
            mChosenPattern = pattern;
            mHeaderText.setText(R.string.lock_pattern_need_to_confirm);
        } else if (mChosenPattern.equals(pattern)) {
            mLogger.d(TAG, "pattern confirmed");
            mPresenter.saveChosenPatternAndFinish(mChosenPattern);
        } else {
            // A wrong confirmation throws away the first pattern, so the user has to draw a new
            // pattern twice.
            mChosenPattern = null;
            mHeaderText.setText(R.string.lock_pattern_need_to_unlock_wrong);
        }
    }

    @Override
    public void setResult(int result) {
        requireActivity().setResult(result);
    }

    @Override
    public void finishActivity() {
        requireActivity().finish();
    }
}
