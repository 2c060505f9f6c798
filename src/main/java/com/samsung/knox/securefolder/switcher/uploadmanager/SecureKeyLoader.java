/*
 * Loads a native library when the class initializes and exposes getTyrfingr, which calls the
 * native method with the service context and returns null instead of throwing when the load or the
 * call fails.
 */
package com.samsung.knox.securefolder.switcher.uploadmanager;

import android.content.Context;
import android.util.Log;

import com.samsung.knox.securefolder.switcher.knoxusage.KnoxUsageMonitorService;

public class SecureKeyLoader {

         static {
            // A failed load is only logged, so the class still initializes. The later native call
            // then raises UnsatisfiedLinkError, which getTyrfingr catches.
            try {
               System.loadLibrary("tyrfingrsecurekey");
            } catch(SecurityException | UnsatisfiedLinkError | NullPointerException e) {
               Log.i("KnoxUsageLogPro","Exception:"+e);
            }
        }


        public static String getTyrfingr() {
           String mResult;
           try {
              mResult = getMyTyrfingr(KnoxUsageMonitorService.getContext());
              Log.i("KnoxUsageLogPro","getTyrfingr: result received: "+ (mResult != null));
           } catch(Exception | UnsatisfiedLinkError e) {
               mResult = null;
               Log.i("KnoxUsageLogPro","getTyrfingr: Exception:result"+ mResult);
               Log.i("KnoxUsageLogPro","Exception:"+e);
           }
           return mResult;
        }

        private static native String getMyTyrfingr(Context context);
    }
