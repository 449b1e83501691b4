/*
 * Checked exception that carries a message and, optionally, an underlying cause. It adds nothing
 * else to Exception.
 */
package com.qq.tpai.exception;

public class ImgCallbackException extends Exception {
    private static final long serialVersionUID = -2081767079520328055L;

    public ImgCallbackException(String paramString)
    {
        super(paramString);
    }
    
    public ImgCallbackException(String paramString, Throwable paramThrowable) {
    	super(paramString, paramThrowable);
    }
}
