/*
 * Checked exception that only forwards a message, and optionally a cause, to Exception. It holds
 * no extra state.
 */
package com.qq.tpai.exception;

public class ImgException extends Exception {

    private static final long serialVersionUID = -218520250086993736L;

    public ImgException(String paramString) {
    	super(paramString);
    }
    
    public ImgException(String paramString, Throwable paramThrowable) {
    	super(paramString, paramThrowable);
    }
}
