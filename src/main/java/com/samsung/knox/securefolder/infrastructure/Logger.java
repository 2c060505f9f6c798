/*
 * Each of the four ILogger calls passes its tag and message straight to the KnoxLog call of the
 * same letter. No state is kept between calls.
 */
package com.samsung.knox.securefolder.infrastructure;

import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import javax.inject.Inject;

/**
 * The domain's logger (ILogger) on the app's log, KnoxLog.
 */
public class Logger implements ILogger {
    /**
     * Lets Dagger build a Logger with no arguments.
     */
    @Inject
    public Logger() {
    }

    @Override
    public void d(String tag, String message) {
        KnoxLog.d(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        KnoxLog.i(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        KnoxLog.e(tag, message);
    }

    @Override
    public void f(String tag, String message) {
        KnoxLog.f(tag, message);
    }
}
