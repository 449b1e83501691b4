/*
 * Collects free-text feedback and sends it through FeedbackRequest, together with a device
 * description and the network address. The submit handler trims the text, validates it, shows the
 * progress dialog, and then registers the request on requestQueue, which onDestroy stops.
 * Validation failures appear in one reused, centred Toast.
 */
package com.qq.tpai.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

public class FeedbackActivity extends BaseActivity {
    FragmentActivity activity;
    EditText contentEdit;
    ProgressDialog progressDialog;
    FeedbackRequest feedbackTask;
    WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
    /**
     * A single Toast is reused by showToast, so repeated errors update one toast instead of
     * creating more.
     */
    private Toast toast = null;

    private void bindListeners() {
        // 返回
        ImageView backButton = (ImageView) findViewById(R.id.feedback_imageview_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });

        // 提交
        ImageView submitButton = (ImageView) findViewById(R.id.feedback_imageview_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 去掉尾部空白
                String content = contentEdit.getText().toString().replaceAll("\\s+$", "");
                if(!validateContent(content)) {
                    return;
                }
                // The dialog is shown before the request is built and registered.
                progressDialog.show();
                String os = getDeviceInfo();
                String ip = NetworkUtils.getNetworkAddress(getApplicationContext());
                feedbackTask = new FeedbackRequest(FeedbackActivity.this, activity, content, os, ip);
                requestQueue.register(feedbackTask);
            }
        });
    }

    final boolean validateContent(String content) {
        // Checks the already trimmed text: "abc  " becomes "abc" (3 characters) and fails, while "
        // abcd" (6 characters) passes.
        if(StringUtils.isBlank(content) || content.length()<5) {
            showToast("请输入5个字符以上的反馈意见");
            return false;
        }
        return true;
    }

    private void findViews() {
        contentEdit = (EditText) findViewById(R.id.feedback_edittext_content);
    }

    final void showToast(String msg){
        // A new Toast is made on first use or while the activity is finishing; otherwise only the
        // text of the existing one changes.
        if(toast == null || super.isFinishing()){
            toast = Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }else{
            toast.setText(msg);
        }
        toast.show();
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.progressdialog_message_feedback));
        progressDialog.setIndeterminate(true);
        // Cancelable, so the user can dismiss the spinner with the back key.
        progressDialog.setCancelable(true);
    }

    final String getDeviceInfo(){
        // Produces pipe-separated key:value pairs in the form
        // manufacturer:M|model:X|release:R|sdk:N, with no trailing separator.
        StringBuilder sb = new StringBuilder();
        sb.append("manufacturer:").append(android.os.Build.MANUFACTURER).append("|");
        sb.append("model:").append(android.os.Build.MODEL).append("|");
        sb.append("release:").append(android.os.Build.VERSION.RELEASE).append("|");
        sb.append("sdk:").append(android.os.Build.VERSION.SDK_INT);

        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        activity = this;

        // Binding listeners before findViews works because contentEdit is read only when submit is
        // tapped.
        bindListeners();
        findViews();
        initProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // The runner is stopped before the base class tears down the activity.
        requestQueue.stop();
        super.onDestroy();
    }
}
