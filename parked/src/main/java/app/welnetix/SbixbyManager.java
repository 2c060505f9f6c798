/*
 * Gathers unrelated static helpers and callback implementations behind one class.
 * registerActionHandler stores a handler entry under a string key in a map held by
 * CapsuleProvider, guarded by a shared lock object, and wakes a thread waiting on that lock when
 * the key matches the pending name. hexToByteString and encodeUtf8 build ByteString values from
 * hex text or a UTF-8 string. The instance callbacks log profile installer results and run a
 * workspec table update after a database migration. getInstance throws unless the static instance
 * field is already set.
 */
package app.welnetix;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.samsung.android.sdk.bixby2.provider.CapsuleProvider;
import com.samsung.knox.securefolder.provisioning.switcher.welnetix.WelnetixActionHandler;

import capsule.HandlerEntry;

import codes.BixbyCode;

import collections.iter.b0_2;

import app.analytics.b_2;

import kotlin.text.Charsets;

import okio.ByteString;

import q2.d_2;

import s.j;
import s.t_2;

import t5.n_2;

import widget.ViewWrapper;

/**
* Holds the Sbixby instance and a set of static helpers and callbacks.
*/
public class SbixbyManager implements h3.a_2, d_2, t_2 {

  /**
   * getInstance reads this field and throws while it is null.
   */
  public static SbixbyManager instance;
  public static volatile SbixbyManager sharedInstance;

  public SbixbyManager(View rootView) {
    new ViewWrapper(rootView).view = rootView;
  }

  /**
  * Registers an action handler with the capsule provider and wakes up a waiting request for it.
  */
  public static void registerActionHandler(String str, WelnetixActionHandler welnetixActionHandler) {
    if (TextUtils.isEmpty(str)) {
      throw new IllegalArgumentException("Action handler is NULL. pass valid app action handler implementation.");
    }
    // Every read and write of the map below happens while holding this object's monitor, which is
    // also the object notified; calling notify without holding it would throw
    // IllegalMonitorStateException.
    Object obj = CapsuleProvider.p;
    synchronized (obj) {
      // An existing entry for the key is kept, so a second registration under the same key is
      // ignored and wakes nobody.
      if (CapsuleProvider.m.get(str) == null) {
        HandlerEntry handlerEntry = new HandlerEntry();
        handlerEntry.handler = welnetixActionHandler;
        handlerEntry.active = false;
        CapsuleProvider.m.put(str, handlerEntry);
        // A waiter is woken only when the pending name equals this key, and notify wakes at most
        // one thread waiting on the lock.
        if (CapsuleProvider.q != null && CapsuleProvider.q.equals(str)) {
          Log.i("CapsuleProvider_1.1.3", "handler added: ".concat(str));
          obj.notify();
        }
      }
    }
  }

  public static SbixbyManager fromStyleResource(Context context, int i) {
    b0_2.b("Cannot create a CalendarItemStyle with a styleResId of 0", i != 0);
    TypedArray qualifierKt = 
    context.obtainStyledAttributes(i, m4.a_2.z);
    long left = (long) qualifierKt.getDimensionPixelOffset(0, 0);
    long top = (long) qualifierKt.getDimensionPixelOffset(2, 0);
    // Attribute indices 0, 2, 1 and 3 supply left, top, right and bottom, each defaulting to 0
    // when absent.
    Rect rect = new Rect((int) left, (int) top, qualifierKt.getDimensionPixelOffset(1, 0), qualifierKt.getDimensionPixelOffset(3, 0));
    b_2.v(context, qualifierKt, 4);
    b_2.v(context, qualifierKt, 9);
    b_2.v(context, qualifierKt, 7);
    qualifierKt.getDimensionPixelSize(8, 0);
    int resourceId = qualifierKt.getResourceId(5, 0);
    int resourceId2 = qualifierKt.getResourceId(6, 0);
    n_2.a(context, resourceId, resourceId2).a();
    // The TypedArray is recycled after its last read, because reading it after recycling is not
    // allowed.
    qualifierKt.recycle();
    SbixbyManager sbixbyManager = new SbixbyManager();
    b0_2.c(rect.left);
    b0_2.c(rect.top);
    b0_2.c(rect.right);
    b0_2.c(rect.bottom);
    return sbixbyManager;
  }

  public static ByteString hexToByteString(String str) {
    // An odd length throws; otherwise byte i is built from characters 2i (shifted left by four
    // bits) and 2i+1, so a six-character string yields three bytes.
    if (str.length() % 2 == 0) {
      byte[] bArr = new byte[(str.length() / 2)];
      int length = bArr.length;
      for (int i = 0; i < length; i = i + 1) {
        bArr[i] = (byte) ((ni.b_2.a(str.charAt(i * 2)) << 4) + ni.b_2.a(str.charAt((i * 2) + 1)));
      }
      return new ByteString(bArr);
    }
    throw new IllegalArgumentException("Unexpected hex string: ".concat(str).toString());
  }

  public static ByteString encodeUtf8(String str) {
    byte[] bytes = str.getBytes(Charsets.UTF_8);
    ByteString byteString = new ByteString(bytes);
    // The source string is stored in the utf8 field alongside its encoded bytes.
    byteString.utf8 = str;
    return byteString;
  }

  /**
   * Synchronized on the class, so concurrent callers see a consistent read of the instance field.
   */
  public static synchronized SbixbyManager getInstance() {
    SbixbyManager sbixbyManager;
    sbixbyManager = instance;
    if (sbixbyManager == null) {
      throw new IllegalStateException("The Sbixby instance is NULL. do initialize Sbixby before accessing instance.");
    }
    return sbixbyManager;
  }


  public static boolean matchesAnyCode(int i) {
    // Scans every constant and returns true at the first whose four codes include i, or false when
    // none match.
    for (BixbyCode welnetixCode : BixbyCode.values()) {
      if (welnetixCode.firstCode == i || 
      welnetixCode.secondCode == i || 
      welnetixCode.thirdCode == i || 
      welnetixCode.fourthCode == i) {
        return true;
      }
      
    }
    return false;
  }

  @Override
  public void b(j menu, boolean closing) {}

  @Override
  public void c() {
    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
  }

  /**
  * Logs a profile installation result; failures are logged as errors with the given throwable.
  */
  @Override
  public void d(int code, Object data) {
    String message;
    switch (code) {
      case 1:
        message = "RESULT_INSTALL_SUCCESS";
        break;
      case 2:
        message = "RESULT_ALREADY_INSTALLED";
        break;
      case 3:
        message = "RESULT_UNSUPPORTED_ART_VERSION";
        break;
      case 4:
        message = "RESULT_NOT_WRITABLE";
        break;
      case 5:
        message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        break;
      case 6:
        message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        break;
      case 7:
        message = "RESULT_IO_EXCEPTION";
        break;
      case 8:
        message = "RESULT_PARSE_EXCEPTION";
        break;
      case 10:
        message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        break;
      case 11:
        message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        break;
      default:
        message = "";
        break;
    }
    // Codes 6, 7 and 8 go to the error log with data cast to Throwable, so data of any other type
    // would throw ClassCastException; every other code, including 9 and unknown codes with their
    // empty message, goes to the debug log.
    if (code != 6 && code != 7 && code != 8) {
      Log.d("ProfileInstaller", message);
      return;
    }
    Log.e("ProfileInstaller", message, (Throwable) data);
  }

  /**
   * Returns 1.0 for any input value.
   */
  public float getFactor(float value) {
    return 1.0F;
  }

  /**
  * Sets the period count of already enqueued periodic work and updates the enqueue time.
  */
  @Override
  public void onPostMigrate(n3.b_2 db) {
    // Only rows that were enqueued before, with a nonzero last enqueue time and a nonzero
    // interval, get period_count set to 1.
    db.m("UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> 0 AND interval_duration <> 0");
    ContentValues values = new ContentValues(1);
    // The values hold just one column, last_enqueue_time, stamped with the current wall-clock time
    // in milliseconds.
    values.put("last_enqueue_time", Long.valueOf(System.currentTimeMillis()));
    db.a0(values, new Object[0]);
  }

  @Override
  public boolean u(j menu) {
    return false;
  }

  public SbixbyManager() {}

}
