package com.samsung.android.mas.internal.response;

/** The body of an ad server's error answer. */
public class ErrorResponse {
    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
