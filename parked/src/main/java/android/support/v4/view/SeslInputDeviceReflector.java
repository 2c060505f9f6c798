/*
 * Sets the pointer type of an input device through reflection, with the strategy chosen once, when
 * the class loads, and kept in IMPL. Below API level 24 the call is a no-op. From 24 on,
 * InputDevice's setPointerType(int) is looked up through SeslBaseReflector and invoked on the
 * given device.
 */
package android.support.v4.view;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.SeslBaseReflector;
import android.view.InputDevice;

import java.lang.reflect.Method;

public class SeslInputDeviceReflector {

    private static final Class<?> mClass = InputDevice.class;
    static InputDeviceBaseImpl IMPL;

    private interface InputDeviceBaseImpl {

        void setPointerType(InputDevice inputDeviceObj, int type);

    }

    private static class InputDeviceApi21Impl implements InputDeviceBaseImpl {

        @Override
        public void setPointerType(InputDevice inputDeviceObj, int type) {
        }
    }

    @RequiresApi(24)
    private static class InputDeviceApi24Impl extends InputDeviceApi21Impl {

        @Override
        public void setPointerType(InputDevice inputDeviceObj, int type) {
            Method method = SeslBaseReflector.getMethod(mClass, "setPointerType", int.class);
            // Skips the call when the lookup yields null, so a missing method leaves the device
            // unchanged.
            if (method != null) {
                SeslBaseReflector.invoke(inputDeviceObj, method, type);
            }
        }
    }

    static {

        if (Build.VERSION.SDK_INT >= 24) {
            IMPL = new InputDeviceApi24Impl();
        }else {
            IMPL = new InputDeviceApi21Impl();
        }
    }

    public static void setPointerType(InputDevice inputDeviceObj, int type) {
        if (inputDeviceObj != null) {
            IMPL.setPointerType(inputDeviceObj, type);
        }
    }
}
