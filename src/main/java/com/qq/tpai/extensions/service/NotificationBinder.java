/*
 * Binder that NotificationService returns from onBind; it keeps a reference to that service in a
 * package-visible field.
 */
package com.qq.tpai.extensions.service;

import android.os.Binder;

/**
 * NotificationService Binder对象
 */
public class NotificationBinder extends Binder {
	final NotificationService service;
	
	public NotificationBinder(NotificationService service) {
        this.service = service;
    }
}
