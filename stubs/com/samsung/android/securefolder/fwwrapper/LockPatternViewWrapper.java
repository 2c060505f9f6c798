// Stand-in for the device vendor framework: the framework wrapper's lock pattern view calls. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.view.View;

import com.android.internal.widget.LockPatternView;

import java.util.List;

/** Hands on to AOSP's LockPatternView; the view given must be one. */
public class LockPatternViewWrapper {

    /** The caller's side of the pattern listener; cell lists are passed on as they arrive. */
    public interface LockPatternViewWrapperListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<?> list);

        void onPatternDetected(List<?> list);
    }

    public static void setPatternColor(View view, int regularColor, int successColor, int errorColor) {
        ((LockPatternView) view).setColors(regularColor, successColor, errorColor);
    }

    public static void enableInput(View view) {
        ((LockPatternView) view).enableInput();
    }

    public static void disableInput(View view) {
        ((LockPatternView) view).disableInput();
    }

    /** The pattern is the name of a LockPatternView.DisplayMode constant. */
    public static void setDisplayMode(View view, String pattern) {
        ((LockPatternView) view).setDisplayMode(LockPatternView.DisplayMode.valueOf(pattern));
    }

    public static void clearPattern(View view) {
        ((LockPatternView) view).clearPattern();
    }

    /** AOSP's view has no tactile switch of its own: the view's haptic feedback flag does it. */
    public static void setTactileFeedbackEnabled(View view, boolean tactileFeedbackEnabled) {
        view.setHapticFeedbackEnabled(tactileFeedbackEnabled);
    }

    public static void setFadePattern(View view, boolean setFade) {
        ((LockPatternView) view).setFadePattern(setFade);
    }

    public static void setOnPatternListener(View view, LockPatternViewWrapperListener listener) {
        ((LockPatternView) view).setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                listener.onPatternStart();
            }

            @Override
            public void onPatternCleared() {
                listener.onPatternCleared();
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
                listener.onPatternCellAdded(pattern);
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                listener.onPatternDetected(pattern);
            }
        });
    }
}
