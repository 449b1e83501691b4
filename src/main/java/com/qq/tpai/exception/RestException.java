package com.qq.tpai.exception;

/**
 * Checked exception thrown by RestClient when a request fails, so callers must catch or declare
 * it.
 */
public class RestException extends Exception {

    private static final long serialVersionUID = 4386502127513986321L;

    /**
     * Keeps the underlying failure as the cause.
     */
    public RestException(String paramString, Throwable paramThrowable) {
    	super(paramString, paramThrowable);
    }
}
