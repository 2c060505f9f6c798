/*
 * Logging contract with one method per level, each taking a tag and a message.
 */
package com.samsung.knox.securefolder.domain.abstractions;

public interface ILogger {
    void d(String tag, String message);

    void i(String tag, String message);

    void e(String tag, String message);

    void f(String tag, String message);
}
