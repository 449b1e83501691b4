/*
 * Settings screen for reply notifications, auto-save mode, message permission and cache clearing,
 * each written straight to PreferenceHelper preferences when changed. onCreate loads the checkbox
 * states and then setupListeners wires the remaining views. The permission label comes from a
 * per-user preference, is updated by a MessagePermissionRequest on success, and is updated again
 * when MessagePermissionActivity returns. The cache size shown is the summed size of the
 * file-cache and image-cache directories, recomputed after clearing. onPause calls
 * TpaiApplication.refresh if no-image mode differs from its value when the activity was created.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.BaseActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.cache.AbstractCache;
import com.qq.tpai.extensions.cache.DiskCache;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.MessagePermissionRequest;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.PreferenceHelper;
import com.qq.tpai.util.StringUtils;

import java.io.File;

/**
 * setting page
 * 
 */
public class SettingActivity extends BaseActivity {

	/**
	 * Request code for MessagePermissionActivity. onActivityResult only acts on a result that
	 * carries this code.
	 */
	private final int requestCode = 1;
	private LinearLayout permissionLayout;
	private TextView permissionLabel;
	private TextView cacheSizeText;
	/**
	 * Despite the name, this holds the no-image mode captured when the activity is constructed;
	 * onPause compares against it.
	 */
	private boolean initialAutoSave = AppConfig.isNoImageMode();
	AbstractCache cacheManager;
	AbstractCache dataCache;
	CheckBox notificationCheckBox;
	private CheckBox autoSaveCheckBox;
	Context context;
	private WeakCallbackRunner<RequestCallback> requestList = new WeakCallbackRunner<RequestCallback>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = this;

		cacheManager = CacheManager.getFileCache();
		dataCache = CacheManager.getImageCache();

		notificationCheckBox = (CheckBox) findViewById(R.id.setting_checkbox_notification_comment);
		// The preference records rejection, so it is stored inverted: a false or missing value
		// shows the box as checked.
		boolean notificationFollowEnabled = PreferenceHelper.getPreferences()
				.getBoolean("tpai_reject_replay_notice", false);
		notificationCheckBox.setChecked(!notificationFollowEnabled);

		autoSaveCheckBox = (CheckBox) findViewById(R.id.setting_checkbox_mode_auto_save);
		autoSaveCheckBox.setChecked(AppConfig.isSaveAuto());

		setupBackButton();
		setupListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == this.requestCode) {
				// A missing "type" extra defaults to 0, which updatePermissionLabel shows as the
				// "all" label.
				updatePermissionLabel(data.getIntExtra("type", 0));
			}
		}
	}

	private void setupBackButton() {
		((ImageView) findViewById(R.id.setting_imageview_back))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						finish();
					}
				});
	}

	/**
	 * Only type 1 maps to the followers label; every other value, such as 0 or 2, shows the "all"
	 * label.
	 */
	final void updatePermissionLabel(int type) {
		switch (type) {
		case 1:
			permissionLabel.setText(this.getResources().getString(
					R.string.msg_type_followers));
			break;

		default:
			permissionLabel.setText(this.getResources().getString(
					R.string.msg_type_all));
			break;
		}
	}

	private void setupListeners() {
		// Stores the inverse of the box, keeping the same meaning as the read in onCreate:
		// unchecked means replies are rejected.
		notificationCheckBox.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				PreferenceHelper
						.getPreferencesEditor()
						.putBoolean("tpai_reject_replay_notice",
								!notificationCheckBox.isChecked()).commit();
			}
		});

		autoSaveCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						PreferenceHelper
								.getPreferencesEditor()
								.putBoolean("tpai_mode_save_auto", isChecked)
								.commit();
						// Turning auto-save on sets no-image mode to true only off Wi-Fi. Turning
						// it off always clears no-image mode, which onPause may then detect as a
						// change.
						if (isChecked) {
							PreferenceHelper
									.getPreferencesEditor()
									.putBoolean("tpai_mode_no_image",
											!NetworkUtils.isWifi()).commit();
						} else {
							PreferenceHelper
									.getPreferencesEditor()
									.putBoolean("tpai_mode_no_image", false)
									.commit();
						}
					}
				});

		permissionLayout = (LinearLayout) findViewById(R.id.setting_message_permission);
		permissionLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context, MessagePermissionActivity.class);
				startActivityForResult(intent, requestCode);
			}
		});
		// permissionLabel must be assigned before the updatePermissionLabel call below and before
		// the request can succeed, since both write to it.
		permissionLabel = (TextView) permissionLayout
				.findViewById(R.id.setting_message_permission_label);

		// The stored type is keyed per user by appending the current user id, so each account
		// keeps its own setting; a missing value shows "all".
		updatePermissionLabel(PreferenceHelper.getPreferences().getInt(
				"tpai_message_permission_type" + TpaiApplication.getCurrentUserId(), 0));

		MessagePermissionRequest request = new MessagePermissionRequest(this) {

			@Override
			public void onSuccess() {
				super.onSuccess();
				// When the server answers, its permission type replaces the value read from
				// preferences.
				updatePermissionLabel(super.getPermissionType());
			}
		};
		requestList.register(request);
		requestList.release();

		((LinearLayout) findViewById(R.id.setting_linearlayout_flush_cache))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						// Both caches are cleared before the size is recomputed, so the label
						// should drop to the size of whatever remains in the directories.
						cacheManager.clear();
						dataCache.clear();
						Toast.makeText(SettingActivity.this,
								getString(R.string.toast_text_success_flush_cache),
								Toast.LENGTH_SHORT).show();
						updateCacheSize();
					}
				});
		cacheSizeText = (TextView) findViewById(R.id.setting_textview_cache_size);
		updateCacheSize();
	}

	/**
	 * Shows the bytes the file cache and the image cache hold in their directories.
	 */
	final void updateCacheSize() {
		// Both caches must be DiskCache instances for these casts. The two directory totals are
		// added before formatting, so one figure is shown.
		cacheSizeText.setText(StringUtils.formatFileSize(sizeOf(new File(((DiskCache) cacheManager).getDir()))
				+ sizeOf(new File(((DiskCache) dataCache).getDir()))));
	}

	/**
	 * The bytes of a file, or of all files under a directory; 0 for one that does not exist.
	 */
	private static long sizeOf(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// Recurses so nested directories count; a directory's total is the sum of every file
		// beneath it.
		for (File child : file.listFiles()) {
			size += sizeOf(child);
		}
		return size;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any change in no-image mode since this screen opened triggers an app-wide refresh when
		// the user leaves.
		if (initialAutoSave != AppConfig.isNoImageMode()) {
			TpaiApplication.refresh();
		}
	}
}
