/*
 * Binder that PushMessageService returns from onBind; it keeps a package-visible reference to that
 * service.
 */
package com.qq.tpai.extensions.service;

import android.os.Binder;

/**
 * PushMessageService Binder对象
 */
public class PushMessageBinder extends Binder {
	final PushMessageService service;
	
	public PushMessageBinder(PushMessageService service) {
        this.service = service;
    }
}
