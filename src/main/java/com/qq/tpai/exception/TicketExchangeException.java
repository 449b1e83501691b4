/*
 * Checked exception whose two constructors delegate to Exception, so a supplied cause is kept and
 * appears in stack traces.
 */
package com.qq.tpai.exception;

public class TicketExchangeException extends Exception {

    private static final long serialVersionUID = 8684710920914780193L;

    public TicketExchangeException(String paramString) {
        super(paramString);
    }
    
    public TicketExchangeException(String paramString, Throwable paramThrowable) {
    	super(paramString, paramThrowable);
    }   

}
