/*
 * Checked exception that stores only what Exception stores, a message and an optional cause. It
 * has no fields or logic of its own.
 */
package com.qq.tpai.exception;

public class TicketUnauthorizedException extends Exception {

    private static final long serialVersionUID = -7632198914676161551L;

    public TicketUnauthorizedException(String paramString) {
        super(paramString);
    }
    
    public TicketUnauthorizedException(String paramString, Throwable paramThrowable) {
    	super(paramString, paramThrowable);
    }
}
