/*
 * Loads one topic by the activity's topicId and renders it into the TopicInfoActivity page.
 * onFailure picks an error view based on network state. onSuccess stores the topic on the activity
 * and, only for status 2, fills in the title, author, counts, praise state, image, tags and click
 * handlers. onRequestEnd hides the loading view. Then, if a stored topic has any other status, it
 * shows a status message and stops the activity's request queue, so it relies on onSuccess having
 * set activity.topic first.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.widget.AvatarImageView;
import com.qq.tpai.util.DateUtil;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.List;

import jce.BusinessGroups;
import jce.BusinessTopics;
import jce.BusinessUsers;
import jce.Tags;

class TopicInfoRequest extends BaseRequest<BusinessTopics> {
	final TopicInfoActivity activity;

	public TopicInfoRequest(TopicInfoActivity context, FragmentActivity fragmentActivity) {
		super(fragmentActivity);
		activity = context;
	}

	@Override
	public void buildRequest() {
		// Only the path and topic id are set; no method is chosen here, unlike the DELETE
		// requests.
		holder = new RequestHolder();
		holder.setPath("topics");
		holder.setUserId(Long.valueOf(activity.topicId));
		setRequestHolder(holder);
	}

	@Override
	public void onFailure() {
		// A failed request while connected is treated as a server problem; otherwise the
		// network-disabled view is shown.
		if(NetworkUtils.isNetworkConnected())
			activity.self.showServerDisableView();
		else 
			activity.self.showNetworkDisableView();
		
		LogUtil.warnLogged(getClass().getName(), "get topic[" + activity.topicId
				+ "] information error.");
	}

	@Override
	public void onSuccess() {

		BusinessTopics data = getData();

		// A null body counts as a server error. A non-null one clears any error view left by an
		// earlier attempt.
		if (data == null) {
			activity.self.showServerDisableView();
			return;
		}else{
			activity.self.hideServerDisableView();
		}

		// Stored before the status check so that onRequestEnd can read the status even when
		// nothing is rendered.
		activity.topic = data;

		// only a topic with status 2 is rendered
		if (activity.topic.getStatus() == 2) {
			// The more menu is built only on the first successful render.
			if(activity.moreMenuPopup==null)activity.showMoreMenu();
			activity.praiseButton.setVisibility(View.VISIBLE);
			activity.shareBar.setVisibility(View.VISIBLE);
			activity.commentView.setOnClickListener(activity.replyClickListener);
			// The favorited icon shows only when favorited is 1.
			activity.favoritedIcon
			.setVisibility((activity.topic.getFavorited() == 1 ? View.VISIBLE : View.GONE));
	activity.titleView.setEmoniconText(Html.fromHtml(activity.topic.getTitle()));
	activity.createdAtView.setText(DateUtil.getRelativeTime(activity.topic
					.getCreated_at()));
	activity.fromGroupView.setText(activity.topic.getGroup().getName());
	activity.commentCountView.setText(String.valueOf(activity.topic.getComment_count()));
	activity.praiseCountView.setText(StringUtils.formatCount(activity.topic.getPraise_count()));
	
	// The praise count is shown only when positive, and the icon is coloured only when praised is
	// 1.
	if(activity.topic.getPraise_count()>0){
		activity.praiseCountView.setVisibility(View.VISIBLE);
	}else{
		activity.praiseCountView.setVisibility(View.GONE);
	}
	
	if(1 == activity.topic.getPraised())
		activity.praiseIconView.setImageResource(R.drawable.icon_praised);
	else
		activity.praiseIconView.setImageResource(R.drawable.icon_praised_grey);
	
	activity.topicGoodView.setVisibility(data.getGood() == 1?View.VISIBLE:View.GONE);
	
	activity.contentView.setRichText(activity.topic.getContent());
	
	// avatarUrl stays empty when the topic has no creator, which also keeps the later getDaren
	// call from running on a null creator.
	String avatarUrl = "";
	BusinessUsers creator = activity.topic.getUser();
	if(creator!=null){
	activity.createdByView.setText(creator.getNickname());
	avatarUrl = creator.getAvatar_image();
	activity.userAvatar.setTag(creator);
	activity.createdByView.setTag(creator);
	activity.setLevelIcon(creator, activity.levelView);
	}
	// Tablets hide the avatar and make the nickname a link-coloured user link; phones keep the
	// nickname grey and make the avatar the link.
	if(activity.isTablet){
		activity.userAvatar.setVisibility(View.GONE);
		activity.createdByView.setTextColor(activity.getResources().getColor(R.color.selector_link_color));
		activity.createdByView.setOnClickListener(activity.userClickListener);
	}else{
		activity.createdByView.setTextColor(activity.getResources().getColor(R.color.grey));
		activity.userAvatar.setOnClickListener(activity.userClickListener);
	
			// The default bitmap is set first. The real avatar loads at the tiny avatar size only
			// when a URL exists, with badge icon type 0 when daren is 1.
			activity.userAvatar.setImageBitmap(activity.defaultAvatar);
			if (!StringUtils.isNullOrEmpty(avatarUrl)) {
				if (creator.getDaren() == 1) {
					((AvatarImageView)activity.userAvatar).setIconType(0);
				}
				activity.avatarWorker.setImageFadeIn(false);
				activity.avatarWorker.loadImage(
						StringUtils.withIndexSuffix(avatarUrl,
								AppConfig.getAvatarTinyWifiSize()),
						activity.userAvatar);
			}
	}

	// url is the raw upload URL. imgUrl adds the common small size suffix and is the key used both
	// to register the progress bar and to load the image.
	String url = activity.topic.getUpload_image().getUrl();
	final String imgUrl = StringUtils.withIndexSuffix(url, AppConfig.getCommonSmallWifiSize());
	
	// Hidden first, so re-rendering a topic without an image clears an old one.
	activity.topicImage.setVisibility(View.GONE);
	if(!StringUtils.isNullOrEmpty(url)){
		activity.topicImage.setVisibility(View.VISIBLE);
		if (AppConfig.isNoImageMode()) {
			activity.topicImageWorker.putProgressBar(
					imgUrl,
					activity.imageLoading);
		}
		activity.topicImageWorker.loadImage(
				imgUrl,
				activity.topicImage);
		// Object type 11 marks a topic (comments use 12), and 0 fills the position argument.
		activity.bindImageClick(
			// image view
			activity.topicImage,
			// worker
			activity.topicImageWorker,
			// url
			url,
			// display url
			imgUrl,
			// object type
			11,
			// identity
			activity.topicId,
			0,
			// praised state
			1 == activity.topic.getPraised(),
			// praise count
			activity.topic.getPraise_count()
					);
	}
	
	
	// Copies six group fields into a new BusinessGroups, passed as the "group" extra to
	// GroupTopicActivity. activity.topic is read at click time, so the button follows the latest
	// loaded topic.
	activity.enterGroupButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			BusinessGroups group = new BusinessGroups();
			group.setId(activity.topic.getGroup().getId());
			group.setName(activity.topic.getGroup().getName());
			group.setAnonymous(activity.topic.getGroup().getAnonymous());
			group.setLogo(activity.topic.getGroup().getLogo());
			group.setTopics_count(activity.topic.getGroup().getTopics_count());
			group.setUsers_count(activity.topic.getGroup().getUsers_count());
			Intent intent = new Intent();
			intent.setClass(activity.self, GroupTopicActivity.class);
			intent.putExtra("group", group);
			activity.startActivity(intent);
		}
	});
	
	// Topic praise passes no comment, type 11, the topic id and position -1, where comment rows
	// pass their comment, type 12 and their row position.
	activity.praiseButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			activity.onPraiseClick(view, null, 1 == activity.topic.getPraised(),
					 11,
					activity.topicId, -1);
		}
	});
	
	activity.showGuide(R.drawable.guide_topic_ctrl);
	
	
	List<Tags> tags = activity.topic.getTags();
	// Tags are drawn only for a non-null, non-empty list; otherwise the container is left as it
	// is.
	if(tags!=null&&tags.size() != 0){
		LinearLayout container = (LinearLayout)activity.findViewById(R.id.header_topicinfo_linearlayout_tags);
		container.setVisibility(View.VISIBLE);
		int tagmarign = activity.getResources().getDimensionPixelSize(R.dimen.common_edge_margin);
		// Removes every child except the first, dropping tag views from an earlier render so a
		// repeated load does not duplicate them.
		container.removeViews(1, container.getChildCount()-1);
		for(Tags tag : tags){
			TextView tagText = new TextView(activity.self);
			// Params are set first so they can be read back as LinearLayout params and given a
			// left margin.
			tagText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tagText.setTextColor(activity.getResources().getColor(R.color.light_grey));
			tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tagText.setText(tag.getName());
			tagText.setTag(tag);
			LayoutParams lp = (LayoutParams) tagText.getLayoutParams();
			lp.setMargins(tagmarign, 0, 0, 0);
			tagText.setLayoutParams(lp);
			tagText.setPadding(0, tagmarign, 0, tagmarign);
			
			// The listener only recolours the tag: grey on press or any other action, light grey
			// on release or cancel. Returning false lets the click listener still fire.
			tagText.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						((TextView)v).setTextColor(activity.getResources().getColor(R.color.grey));
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						((TextView)v).setTextColor(activity.getResources().getColor(R.color.light_grey));
						break;
					default:
						((TextView)v).setTextColor(activity.getResources().getColor(R.color.grey));
						break;
					}
					return false;
				}
			});
			tagText.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(v.getContext(), TopicTagActivity.class);
					// The tag is read back from the view itself, so each listener opens
					// TopicTagActivity with its own tag.
					Tags tag = (Tags) v.getTag();
					intent.putExtra("tag", tag);
					activity.startActivity(intent);
				}
			});
			container.addView(tagText);
		}
	}
	
			}
	}

	@Override
	public void onRequestEnd() {
		
		activity.hideLoadingView();
		
		
		// Nothing more happens when no topic has been stored, for example after a failure on the
		// first load.
		if(activity.topic!=null)
		if(	activity.topic.getStatus() != 2){
			TextView statusView = (TextView) activity.findViewById(R.id.topic_info_textview_status);
			// Status 5 shows the invalid-topic message; any other status except 2 shows the
			// deleted message.
			statusView.setText((activity.topic.getStatus() == 5? activity.getString(R.string.topic_invalid) : activity.getString(R.string.topic_delete)));
	
			
			activity.deleteView.setVisibility(View.VISIBLE);
			// Once the topic is known to be unavailable, the activity's request queue is stopped.
			activity.requestQueue.stop();
			return;
		}
	}

}
