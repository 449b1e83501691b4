/*
 * Checked exception holding just a message and an optional cause, both passed straight to
 * Exception, so callers must declare or catch it.
 */
package com.qq.tpai.exception;

/**
 * 调用路由接口产生的异常
 */
public class RouterException extends Exception {

    private static final long serialVersionUID = -6426939271536938226L;

    public RouterException(String paramString) {
        super(paramString);
    }
    
    public RouterException(String paramString, Throwable paramThrowable) {
    	super(paramString, paramThrowable);
    }
}
