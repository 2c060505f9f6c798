/*
 * Holds the flags that decide which multi-select actions apply and whether the shared button acts
 * as uninstall or disable. updateState recomputes all five fields at once from a selection
 * summary, while the setters change one field at a time.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

public class MultiSelectState {
  public static class DISABLE_BUTTON {
    // the multi-select disable button should transform into 'uninstall' button
    public static final int TYPE_UNINSTALL = 0;
    // the multi-select uninstall button should transform into 'disable' button
    public static final int TYPE_DISABLE = 1;
  }
  private boolean hasDisableable;
  private boolean hasHidable;
  private boolean hasUninstallable;
  private boolean isEmpty;
  /**
   * Starts as uninstall, the same value updateState picks for an empty selection.
   */
  private int currentType = DISABLE_BUTTON.TYPE_UNINSTALL;


  public boolean isHasDisableable() {
    return hasDisableable;
  }

  public void setHasDisableable(boolean hasDisableable) {
    this.hasDisableable = hasDisableable;
  }

  public boolean isHasHidable() {
    return hasHidable;
  }

  public void setHasHidable(boolean hasHidable) {
    this.hasHidable = hasHidable;
  }

  public boolean isHasUninstallable() {
    return hasUninstallable;
  }

  public void setHasUninstallable(boolean hasUninstallable) {
    this.hasUninstallable = hasUninstallable;
  }

  public boolean isEmpty() {
    return isEmpty;
  }

  public void setEmpty(boolean empty) {
    isEmpty = empty;
  }


  public int getCurrentType() {
    return currentType;
  }

  public void setCurrentType(int currentType) {
    this.currentType = currentType;
  }

  /**
   * Derives every field from one selection summary; hidable simply means non-empty. Example: count
   * 3, hasUninstallable false, hasDisableable true gives hasHidable true and TYPE_DISABLE; count 0
   * gives isEmpty true, hasHidable false and TYPE_UNINSTALL.
   */
  public void updateState(boolean hasUninstallable,
                          boolean hasDisableable, int count) {
    this.hasDisableable = hasDisableable;
    this.hasUninstallable = hasUninstallable;
    this.isEmpty = count == 0;
    this.hasHidable = !isEmpty;
    // Uninstall is chosen whenever any selected app is uninstallable or nothing is selected.
    if(hasUninstallable || isEmpty) {
      this.currentType = DISABLE_BUTTON.TYPE_UNINSTALL;
    } else {
      // transform into "Disable" button
      this.currentType = DISABLE_BUTTON.TYPE_DISABLE;
    }
  }
}
