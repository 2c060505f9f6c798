/*
 * EditText that intercepts the back key before the input method sees it. This only happens while
 * the keyguard shows the password view and the keypad is not covered. It reads static state from
 * KnoxKeyguardViewHost and moves the shared KnoxKeyguardPasswordView.mLayout. A long-pressed or
 * cancelled back press is consumed on release. A normal release schedules the password layout to
 * snap to the bottom with zero margins after 250 ms, and the event still passes on.
 */
package com.samsung.knox.securefolder.keyguard;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class CustomEditText extends EditText {
  /**
   * Set by a long-press DOWN event and cleared when the following UP is consumed.
   */
  boolean longPress = false;
  /**
   * Reset to true by every DOWN event and set to false when the UP event is cancelled.
   */
  boolean sameEvent = true;
  String TAG = "CustomEditText";
  Context context;
  
  public CustomEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    Log.d(TAG, "Inside onKeyPreIme");
    Log.d(TAG, "keycode:" + event.getKeyCode() + "action:" + event.getAction() + "longpress" + event.isLongPress() + "cancelled"
        + event.isCanceled());
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
        && KnoxKeyguardViewHost.mCurrentViewType == KnoxKeyguardViewHost.ViewType.PWD
        && !KnoxKeyguardViewHost.mCoveredKeypad) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        Log.d(TAG, "Inside ACTION_DOWN");
        sameEvent = true;
        if (event.isLongPress()) {
          Log.d(TAG, "Inside ACTION_DOWN and longPress = TRUE");
          longPress = true;
        }
      } else if (event.getAction() == KeyEvent.ACTION_UP) {
        if (event.isCanceled()) {
          sameEvent = false;
        }
        // Example: holding back produces a DOWN event with isLongPress true, so longPress becomes
        // true. The later UP then returns true, which consumes it, and resets the flag.
        if (longPress || !sameEvent) {
          Log.d(TAG, "Inside ACTION_UP  and longPress = TRUE or Event Cancelled.");
          longPress = false;
          return true;
        } else {
          Log.d(TAG, "Inside ACTION_UP and not longPress and not Event Cancelled");
          // Copies the layout's current params, so only the margins and the bottom rule change.
          final RelativeLayout.LayoutParams mMarginParams = new RelativeLayout.LayoutParams(
              KnoxKeyguardPasswordView.mLayout.getLayoutParams());
          mMarginParams.setMargins(0, 0, 0, 0);
          mMarginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          // The Handler binds to the calling thread's looper, so the change runs on the thread
          // that delivered the key event.
          new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
              KnoxKeyguardPasswordView.mLayout.setLayoutParams(mMarginParams);

            }
          }, 250);
        }
      }
    }
    // Returning false lets normal back handling continue, for example hiding the input method. It
    // does the same for every key the checks above do not match.
    return false;
  }
}
