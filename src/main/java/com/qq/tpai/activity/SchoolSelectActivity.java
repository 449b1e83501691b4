/*
 * Lets the user pick a school from a local database. onCreate reads the "submit" extra and starts
 * initData, which loads the initial list on a worker thread. SchoolSearchWatcher handles typing:
 * search worker threads for text of two or more characters, initData again when the text is
 * cleared. Both paths store results in schools and message mHandler, which rebuilds the rows. In
 * submit mode, leaving by the back key or back button sets RESULT_CANCELED.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.RequestCallback;

import java.util.ArrayList;
import java.util.Map;

public class SchoolSelectActivity extends BaseActivity {

	Context context;
	LayoutInflater inflater;
	/**
	 * Assigned by worker threads and read and appended to by SchoolListHandler on the main thread.
	 */
	ArrayList<Map<String,String>> schools;
	String keyword;
	EditText searchInput;
	LinearLayout contentLayout;
	
	String selectedSchoolName;
	String selectedSchoolId;
	String selectedSchoolInput;
	
	/**
	 * Most recently started load or search thread; the watcher starts a new search only when this
	 * one is null or no longer alive.
	 */
	Thread worker;
	protected WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
	
	/**
	 * True only when the starting intent has a "submit" extra equal to true.
	 */
	boolean submitMode=false;
	
	private final int MSG_LOAD_SCHOOLS = 1;
	private final int MSG_ADD_OTHER = 2;
	public Handler mHandler = new SchoolListHandler(this);
    
    /**
     * Starts a new thread on every call without checking whether worker is still running.
     */
    public void initData(){
    	worker = new Thread(new SchoolListRunnable(this));

		worker.start();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_select);
		context = this;
		inflater = this.getLayoutInflater();
		Bundle b = new Bundle();
		
		Intent i = this.getIntent();
		Bundle intentBundle = i.getExtras();
		
		// Missing or empty extras, or "submit" false, leave submitMode false.
		if(intentBundle!=null&&!intentBundle.isEmpty()){
			if(intentBundle.getBoolean("submit")){
				submitMode=true;
			}
		}
		
		contentLayout = (LinearLayout)findViewById(R.id.school_select_content);
		
		searchInput = (EditText)findViewById(R.id.school_select_input);
		searchInput.addTextChangedListener(new SchoolSearchWatcher(this));
		
		((ImageView)findViewById(R.id.select_school_back)).setOnClickListener(new SchoolSelectBackClickListener(this));
		
		initData();
		
	}
	
	@Override
    public void onDestroy() {
        // 停止所有异步请求
        requestQueue.stop();
        super.onDestroy();
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only sets the cancel result; super.onKeyDown still handles the back key normally.
        if(keyCode==KeyEvent.KEYCODE_BACK&&submitMode){
        	//提交模式下拦截返回键，启动选择结果为CANCEL
        	Intent i = new Intent();
			setResult(RESULT_CANCELED, i);
        }
        
        return super.onKeyDown(keyCode, event);
    }
}
