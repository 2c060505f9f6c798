/*
 * Implements the platform's hidden pattern listener interface through a dynamic proxy.
 * getProxyInstance returns an object of that interface with this handler behind it, and invoke
 * routes its four callbacks by method name to the abstract hooks a subclass fills in.
 */
package com.android.internal.widget.reflection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Stands for the hidden com.android.internal.widget.LockPatternView$OnPatternListener: getProxyInstance
 * makes a listener of that interface whose calls reach the four hooks of this class.
 */
public abstract class LockPatternViewOnPatternListenerProxy implements InvocationHandler {

    private static final String ORIGINAL_CLASS_NAME = "com.android.internal.widget.LockPatternView$OnPatternListener";

    public Object getProxyInstance() throws ClassNotFoundException {
        Class<?> listener = Class.forName(ORIGINAL_CLASS_NAME);
        // The interface's own class loader is used so the proxy can implement a class that was
        // loaded by name.
        return Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[] {listener}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            case "onPatternStart":
                onPatternStart();
                return null;
            case "onPatternCleared":
                onPatternCleared();
                return null;
            case "onPatternCellAdded":
                // The cell list is passed on unconverted, and its element type stays unknown here.
                onPatternCellAdded((List<?>) args[0]);
                return null;
            case "onPatternDetected":
                onPatternDetected((List<?>) args[0]);
                return null;
            default:
                // Other calls, such as toString, hashCode and equals made on the proxy, run on
                // this handler itself.
                return method.invoke(this, args);
        }
    }

    public abstract void onPatternStart();

    public abstract void onPatternCleared();

    public abstract void onPatternCellAdded(List<?> pattern);

    public abstract void onPatternDetected(List<?> pattern);
}
