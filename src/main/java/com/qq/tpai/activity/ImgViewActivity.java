/*
 * Image viewer built on ImgActivity that adds a praise toggle for one object, whose type, id,
 * praise state and count come from the launch args. Each tap registers an add or delete request
 * and updates hasPraised, the count, the icon and the text at once, without waiting for the
 * request. On exit the caller learns whether the praise state now differs from the one the screen
 * was opened with.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.ImgActivity;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.util.StringUtils;

public class ImgViewActivity extends ImgActivity {

	private LinearLayout praiseBlock;
	private TextView praiseCountText;
	private int commentPos;
	int objType;
	int objId;
	ImageView praiseIcon;
	TextView praiseTextTip;
	boolean hasPraised;
	int praiseCount;
	FragmentActivity activity;
	private boolean originalPraised;
	BaseRequest<?> praiseRequest;

	/**
	 * Repaints the praise block from hasPraised and praiseCount: the formatted count replaces the
	 * hint text once it is above 0.
	 */
	final void initProgressDialog() {
		if (!hasPraised) {
			praiseIcon.setImageResource(R.drawable.icon_white_praise);
		} else {
			praiseIcon.setImageResource(R.drawable.icon_praised);
		}
		if (praiseCount > 0) {
			praiseTextTip.setVisibility(View.GONE);
			praiseCountText.setVisibility(View.VISIBLE);
			praiseCountText.setText(StringUtils.formatCount(praiseCount));
		} else {
			praiseTextTip.setVisibility(View.VISIBLE);
			praiseCountText.setVisibility(View.GONE);
			praiseTextTip.setText(getResources().getString(R.string.agree));
		}
	}

	private void bindSaveButton() {
		praiseBlock = (LinearLayout) findViewById(R.id.img_view_praise_block);
		praiseTextTip = (TextView) findViewById(R.id.praise_text_tip);
		praiseCountText = (TextView) findViewById(R.id.praise_num);
		praiseIcon = (ImageView) findViewById(R.id.img_view_praise_icon);
		initProgressDialog();
		praiseBlock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasPraised == true) {
					praiseRequest = new PraiseDeleteRequest(ImgViewActivity.this, activity, objType, objId, praiseTextTip);
					requests.register(praiseRequest);
					// Local state flips at once; the icon and count display follow in
					// initProgressDialog.
					hasPraised = false;
					praiseCount = praiseCount - 1;
					initProgressDialog();
				} else {
					praiseRequest = new PraiseAddRequest(ImgViewActivity.this, activity, objType, objId);
					requests.register(praiseRequest);
					hasPraised = true;
					Animation praiseAnim = AnimationUtils.loadAnimation(activity, R.anim.praise_anim);
					praiseIcon.startAnimation(praiseAnim);
					praiseCount = praiseCount + 1;
					initProgressDialog();
				}
			}
		});
	}

	@Override
	protected void prepareExit() {
		super.prepareExit();
		Intent i = new Intent();
		// Compared with the state at open, so praising and then unpraising reports false and sends
		// no details; the result is RESULT_OK either way.
		i.putExtra("praise_changed", originalPraised != hasPraised);
		if (originalPraised != hasPraised) {
			i.putExtra("obj_type", objType);
			i.putExtra("comment_pos", commentPos);
			i.putExtra("has_praised", hasPraised);
			i.putExtra("obj_id", objId);
		}

		this.setResult(RESULT_OK, i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		layoutId = R.layout.activity_img_view;
		super.onCreate(savedInstanceState);
		commentPos = args.getInt("comment_pos", 0);
		objType = args.getInt("obj_type", 0);
		objId = args.getInt("obj_id", 0);
		hasPraised = args.getBoolean("has_praised", false);
		praiseCount = args.getInt("praise_count", 0);
		activity = this;
		// Baseline for the change check in prepareExit.
		originalPraised = hasPraised;
		bindSaveButton();
	}
}
