/*
 * Pairs an AppPickerView with a PickerRefreshRunnable; both fields are final and set once by the
 * constructor.
 */
package app.picker2;

public final class PickerRefreshPair {
    public final PickerRefreshRunnable refreshTask;
    public final AppPickerView view;

    public PickerRefreshPair(AppPickerView appPickerView, PickerRefreshRunnable pickerRefreshRunnable) {
        this.view = appPickerView;
        this.refreshTask = pickerRefreshRunnable;
    }
}
