package com.samsung.knox.securefolder.backuprestore.auth.common;

/**
 * Runtime exception carrying an integer error code.
 */
public class KnoxBNRException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** Member holding error codes */
    private int mExceptionCode;

    /** Constructor for exception Class, initialize error code */
    public KnoxBNRException(int eCode) {
        super();
        this.mExceptionCode = eCode;
    }

    /**
     * Constructor of exception class
     *
     * @param eCode
     *            errorCode
     * @param message
     *            errorText
     */
    public KnoxBNRException(int eCode, String message) {
        super(message);
        this.mExceptionCode = eCode;
    }

    /**
     * Constructor of exception class
     *
     * @param eCode
     *            errorCode
     * @param exe
     *            original exception
     */
    public KnoxBNRException(int eCode, Throwable exe) {
        // With only a cause, the message becomes the cause's toString(), so toString() below still
        // shows the underlying error.
        super(exe);
        this.mExceptionCode = eCode;
    }

    /**
     * Constructor of exception class
     *
     * @param eCode
     *            errorCode
     * @param message
     *            error text
     * @param exe
     *            original exception
     */
    public KnoxBNRException(int eCode, String message, Throwable exe) {
        super(message, exe);
        this.mExceptionCode = eCode;
    }

    /**
     * @return integer error code
     */
    public int getExceptionCode() {
        return this.mExceptionCode;
    }

    /**
     * @return the default description followed by the error code
     */
    @Override
    public String toString() {
        // For example, code 5 with message "x" gives "com.samsung...KnoxBNRException: x, eCode :
        // 5". Without a message, only the class name comes before the code.
        return super.toString() + ", eCode : " + this.mExceptionCode;
    }

    /**
     * @param exceptioncode
     *            set error code
     */
    public void setCode(int exceptioncode) {
        // The code can be changed after construction, so a handler may re-tag a caught exception
        // before rethrowing it.
        this.mExceptionCode = exceptioncode;
    }

}
