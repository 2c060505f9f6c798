/*
 * Receives the platform check callback through the base proxy class, which is given the callback
 * interface's name. Each call reaching invokeInternal is matched by method name, its arguments are
 * unboxed, and the matching no-op hook runs. Subclasses override those hooks to act on the result.
 */
package com.android.internal.widget.reflection;

import com.sec.android.reflection.AbstractProxyReflection;

import java.lang.reflect.Method;

public class OnCheckCallbackReflectionProxy extends AbstractProxyReflection {

	private static final String ORIGINAL_CLASS_NAME = "com.android.internal.widget.LockPatternChecker$OnCheckCallback";

	public OnCheckCallbackReflectionProxy() {
		super(ORIGINAL_CLASS_NAME);
	}

	@Override
	public Object invokeInternal(Object proxy, Method method, Object[] args) {
		String methodName = method.getName();

		if ("onEarlyMatched".equals(methodName)) {
			onEarlyMatched();
		} else if ("onChecked".equals(methodName)) {
			// Arguments arrive boxed: index 0 is the match result and index 1 the throttle timeout
			// in ms. A null or differently typed argument throws here.
			boolean matched = ((Boolean) args[0]).booleanValue();
			int throttleTimeoutMs = ((Integer) args[1]).intValue();

			onChecked(matched, throttleTimeoutMs);
		} else if("onCancelled".equals(methodName)) {
			onCancelled();
		} else {
			// Names other than the three callbacks are left to the base class.
			return super.invokeInternal(proxy, method, args);
		}

		// All three handled callbacks are void, so null is their result.
		return null;
	}

	public void onEarlyMatched() { }

	public void onChecked(boolean matched, int throttleTimeoutMs) { }

	public void onCancelled() { }
}
