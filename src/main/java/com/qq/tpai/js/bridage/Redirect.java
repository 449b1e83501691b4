/*
 * Lets page script open app screens: a URL on the app's own host becomes an Intent from Router,
 * started from the application context on the main thread.
 */
package com.qq.tpai.js.bridage;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.qq.tpai.Router;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.exception.RouterException;

import java.lang.ref.WeakReference;

public class Redirect {

	private WeakReference<Activity> activityRef;

	public Redirect(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
	}

	@JavascriptInterface
	public boolean redirect(String url) {
		boolean isTpaiProtocol = Router.getInstance()
				.isTpaiHost(url);
		if (!isTpaiProtocol) {
			return false;
		}else{
			try {
				final Intent intent = Router.getInstance().buildIntent(url);
				if(intent != null){
					// The start is posted to the main looper, so true is returned once an Intent
					// exists, before the screen opens; NEW_TASK is required because the
					// application context is not an Activity.
					new Handler(Looper.getMainLooper()).post(new Runnable() {  
					     @Override  
					     public void run() {  
					    	 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								TpaiApplication.self().getApplicationContext().startActivity(intent);
					    	
					     }  
					});
					
					return true;
				}
			} catch (RouterException e) {
				//ignore
			}
		}
		// Other hosts, a null Intent or a RouterException all give false.
		return false;
	}
}
