/*
 * An unchecked exception that carries an int error code along with the usual message and cause;
 * getExceptionCode reads the code, and setCode can replace it after construction.
 */
package com.samsung.knox.securefolder.backuprestore.common;

/**
 * Backup and restore exception carrying an error code.
 */

public class KnoxBNRException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private int mExceptionCode;

    public KnoxBNRException(int code) {
        this.mExceptionCode = code;
    }

    public KnoxBNRException(int code, String msg) {
        super(msg);
        mExceptionCode = code;
    }

    public KnoxBNRException(int code, Throwable throwable) {
        super(throwable);
        mExceptionCode = code;
    }


    public KnoxBNRException(int code, String msg, Throwable throwable) {
        super(msg, throwable);
        mExceptionCode = code;
    }

    /**
     * @return error code
     */
    public int getExceptionCode() {
        return mExceptionCode;
    }

    /**
     * Message including code
     *
     * @return message
     */
    @Override
    public String toString() {
        // For new KnoxBNRException(305) the message is null, so this returns the class name
        // followed by ", eCode : 305".
        return super.toString() + ", eCode : " + mExceptionCode;
    }

    public void setCode(int code) {
        mExceptionCode = code;
    }
}
