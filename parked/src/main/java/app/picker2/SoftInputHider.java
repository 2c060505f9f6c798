/*
 * Scroll callback for AppPickerView that hides the keyboard. Only kind 0 reacts, and only to state
 * 1, by asking the input method service from view.l to hide input for the view's window.
 */
package app.picker2;

import android.view.inputmethod.InputMethodManager;

import t2.i1_2;

/**
 * An OnScrollListener that hides the soft input keyboard when the view gets scrolled.
 */
public final class SoftInputHider extends i1_2 {

    public final int kind;
    public final AppPickerView view;

    public SoftInputHider(AppPickerView appPickerView, int kind) {
        super();
        this.kind = kind;
        this.view = appPickerView;
    }

    @Override
    public final void a(int newState) {
        switch (this.kind) {
            case 0:
                // All other states return without touching the keyboard.
                if (newState == 1) {
                    AppPickerView view = this.view;
                    ((InputMethodManager) view.l.getSystemService("input_method"))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
