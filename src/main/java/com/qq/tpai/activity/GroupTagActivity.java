/*
 * Lists the topics of one group filtered by one tag, with a header row of toggle buttons that act
 * like radio buttons to pick the tag. onCreate rebuilds Tags from the parallel tagIds and tagNames
 * extras, builds the title and list, binds the tags, selects the first one and calls loadData.
 * Choosing another tag updates tagId and runs reloadFromCache, which shows the stored first page
 * for that tag or triggers a refresh. onLoad, onRefresh and onMore register TopicsRequest objects
 * of type 0, 1 and 2 on requestQueue. Both the cache key and the timed-refresh key depend on
 * groupId and tagId.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.reflect.TypeToken;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.extensions.data.adapter.TopicAdapter;
import com.qq.tpai.extensions.layout.FlowLayout;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.TopicsRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.extensions.widget.PullDownView.IOnPullDownListener;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessTopics;
import jce.Tags;

/**
 * 
 * <p>Title: 小组标签话题页面</p>
 */
public class GroupTagActivity extends CustomViewActivity implements IOnPullDownListener{
	// 下拉刷新组件
	PullDownView pullDownView;
	//话题列表适配器
	TopicAdapter adapter;
	//当前请求类
	private TopicsRequest request;
	//请求队列
	private WeakCallbackRunner<RequestCallback> requestQueue;
	//分页大小 
	private final int pageSize = 10;
	private Handler handler = new Handler();
	
	/**
	 * Stays 0 unless the groupId extra is present, and onCreate closes the activity when it is 0.
	 */
	private int groupId=0;
	/**
	 * Id of the selected tag. onCreate sets it to the first tag, and each click on an unchecked
	 * tag replaces it.
	 */
	int tagId=0;
	
	/**
	 * One button per tag, in the order of the extras; after bindTags at most one of them is
	 * checked.
	 */
	List<ToggleButton> tagButtons;
	private LinkedHashMap<String, String>   buildTagParams(int page,int limit,int groupId,int tagId){
		// Capacity 5 leaves room for the optional time entry after page, limit, group_id and
		// tag_id.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(5);
		params.put("page", String.valueOf(page));
		params.put("limit", String.valueOf(limit));
		params.put("group_id",String.valueOf(groupId));
		params.put("tag_id", String.valueOf(tagId));
		return params;
	}
	
	private LinkedHashMap<String, String> buildTimedTagParams(int page,
			int limit,int groupId,int tagId, String time) {
		LinkedHashMap<String, String> params = buildTagParams(page, limit,groupId,tagId);
		// time is added only when it has text.
		if (!StringUtils.isBlank(time)) {
			params.put("time", time);
		}
		return params;
	 }
	
	
     private void initViews(){
    	 ImageView backBtn=(ImageView)findViewById(R.id.group_tag_imageview_back);
    	 backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	 
    	 TextView title=(TextView)findViewById(R.id.group_tag_textview_title);
    	 // The header title comes from the groupName extra.
    	 title.setText(getIntent().getStringExtra("groupName"));
    	 
     }
	
	  void applyResponse(String jsonStr)
	  {	 
			CacheEntry entry = GsonHelper.getInstance().fromJson(jsonStr,
					CacheEntry.class);
			List<BusinessTopics> list = GsonHelper.getInstance().fromJsonList(
					entry.getName(), new TypeToken<List<BusinessTopics>>() {
					}.getType());
			// Unlike the member list, an empty list still replaces the items, so a tag with no
			// stored topics shows an empty list.
			if (list != null) {
				adapter.getItems().clear();
				adapter.getItems().addAll(list);
				adapter.notifyDataSetChanged();
			}
	  }
	
	  @SuppressWarnings("unchecked")
	  private void bindTags(List<Tags> tags)
	  {
		  View headerView=this.getLayoutInflater().inflate(R.layout.listview_header_group_tags, null);
		  // Added as a non-selectable header, which shifts list positions by the header count.
		  pullDownView.addHeaderView(headerView, null, false);
		  TextView countTxt=(TextView)headerView.findViewById(R.id.header_group_tags_textview_size);
		  // Every '0' character in the layout's text is replaced by the tag count, so with 7 tags
		  // each '0' becomes '7'.
		  String content=countTxt.getText().toString();
		  content=content.replace("0", String.valueOf(tags.size()));
		  countTxt.setText(content);
		  FlowLayout flowlayout=(FlowLayout)headerView.findViewById(R.id.header_group_tags_flowlayout_tags);
		  tagButtons=new ArrayList();
		  for(Tags tag:tags)
		  {
			  LinearLayout view =(LinearLayout) this.getLayoutInflater().inflate(R.layout.gridview_tag_togglebutton, null);
			  ToggleButton tagBtn=(ToggleButton)view.findViewById(R.id.tag_togglebutton_name);
			  tagBtn.setTextOn(tag.getName());
			  tagBtn.setTextOff(tag.getName());
			  // The view tag holds the tag id as an Integer, which the click handler reads back
			  // into tagId.
			  tagBtn.setTag(tag.getId());
			  tagBtn.setChecked(false);
			  tagButtons.add(tagBtn);
			  flowlayout.addView(view);
		  }
		  //为标签添加逻辑
		  for(final ToggleButton button:tagButtons)
		  {
			  button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				  @Override
				  public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				        // Checked buttons are drawn green and unchecked ones grey.
				        if(isChecked){
				        	button.setBackgroundResource(R.drawable.bg_border_rectangle_green);
				        	button.setTextColor(getResources().getColor(R.color.green));
				        }
				        else{
				        	button.setBackgroundResource(R.drawable.bg_border_rectangle_grey);
				        	button.setTextColor(getResources().getColor(R.color.light_grey));
				        }
				        // setBackgroundResource can replace the view's padding with the drawable's
				        // own, so the horizontal padding is set again after each swap.
				        int paddingLeft=getResources().getDimensionPixelSize(R.dimen.common_edge_margin_normal);
						button.setPadding(paddingLeft, 0,paddingLeft, 0);
				   }
			  });
			  button.setOnClickListener(new View.OnClickListener(){
				  @Override
				  public void onClick(View v) {
					  // A ToggleButton has already flipped its state when onClick runs. Tapping an
					  // unchecked tag makes it the only checked one and reloads the list. Tapping
					  // the checked tag flips it off, so it is checked again and nothing reloads.
					  if(button.isChecked()){
						  for(ToggleButton tmpButton:tagButtons){
							  if(tmpButton.isChecked()){
								  if((Integer)tmpButton.getTag()!=(Integer)button.getTag())
								  {
								     tmpButton.setChecked(false);
								  } 
							  }
						  }
						  tagId=(Integer)button.getTag();
						  reloadFromCache();
					  }
					  else{
						  button.setChecked(true);
					  }
				  }
			  });
		  }
		  // Checking the first button runs the styling listener but not the click handler, so
		  // nothing reloads here; the list must hold at least one tag.
		  tagButtons.get(0).setChecked(true);
	  }
	
	@SuppressWarnings("unchecked")
	private List<BusinessTopics> parseTopics(String cacheKey){
		// A blank cached string yields an empty list, so callers can test the size directly.
		List<BusinessTopics> topics=null;
		if (StringUtils.isBlank(cacheKey))
		{
			topics = new ArrayList<BusinessTopics>();
		}
		else
		{
			CacheEntry entry = GsonHelper
					.getInstance().fromJson(cacheKey, CacheEntry.class);
			topics = GsonHelper.getInstance().fromJsonList(entry.getName(), new TypeToken<List<BusinessTopics>>()
			{
			}
			.getType());
		}
		return topics;
	}
	
	private void initList(){
		requestQueue = new WeakCallbackRunner<RequestCallback>();
		adapter = new TopicAdapter(this, R.layout.listview_group_topic_topics,
				new ArrayList<BusinessTopics>());
		pullDownView = (PullDownView) findViewById(R.id.group_tag_pulldownview);
		// tagId is still 0 here, so group 5 gives "5|0"; onCreate sets the key again once tagId is
		// known.
		pullDownView.setTimedRefreshKey(String.valueOf(groupId)+"|"+String.valueOf(tagId));
		pullDownView.setAdapter(adapter);
		// 取消分隔线
		pullDownView.setDivider(null);
		pullDownView.setOnLoadListener(this);
		pullDownView.setOnRefreshListener(this);
		pullDownView.setOnLoadMoreListener(this);

		pullDownView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Header views count as list positions, so with one header a tap at
						// position 1 maps to item 0.
						BusinessTopics item = (BusinessTopics) adapter
								.getItemAt(position - pullDownView.getHeaderViewsCount());
						if (item != null) {
							Intent intent = new Intent();
							intent.setClass(view.getContext(),
									TopicInfoActivity.class);
							intent.putExtra("topic_id", item.getId());
							startActivity(intent);
						}
					}
				});
		pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // The avatar fetcher pauses during a fling when BitmapUtils disallows loading
                // then; every other scroll state resumes it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                {
                    if (!BitmapUtils.canLoadWhileFling()) {
                        adapter.avatarFetcher.setPauseWork(true);
                    }
                }
                else
                {
                    adapter.avatarFetcher.setPauseWork(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
	}
	
	 private void loadData()
	 {
		 showLoadingView();
		 String cache=buildCacheKey();
		 // A stored page goes to GroupTagRunnable after 100 ms; otherwise a network load is
		 // triggered.
		 if(!StringUtils.isNullOrEmpty(cache)){     
			 handler.postDelayed(new GroupTagRunnable(this,cache), 100l);
         }else{
        	  pullDownView.triggerOnLoad();
         }
	 }
	 
	 private String buildCacheKey(){
		 LinkedHashMap<String, String> params = buildTagParams(pullDownView.page, pageSize,groupId,tagId);
		 // The cache name is "group-tag" with id 0, so groupId and tagId live only in the params,
		 // and each group, tag and page combination gets its own entry.
		 String key = CacheManager.buildCacheKey("group-tag", 0,params);
		 return CacheManager.getFileCache().getString(key);
	 }
	 
	final void reloadFromCache() {
		pullDownView.setTimedRefreshKey(String.valueOf(groupId) + "|"
				+ String.valueOf(tagId));
		// The page is reset before buildCacheKey, which reads pullDownView.page, so the lookup is
		// for page 1 of the new tag.
		pullDownView.page = 1;
		pullDownView.scrollToTop();
		String cacheKey = buildCacheKey();
		showContentView();
		// With nothing stored for the tag, a refresh fetches it; otherwise the stored topics show
		// at once, and timedRefresh then runs under the new key.
		if (StringUtils.isNullOrEmpty(cacheKey)) {
			pullDownView.triggerOnRefresh();
		} else {
			pullDownView.showLoadingBar();
			applyResponse(cacheKey);
			pullDownView.hideLoadingBar();
			pullDownView.timedRefresh();
		}
	}
	 
	
	
	 @SuppressWarnings("unchecked")
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       this.setContentView(R.layout.activity_group_tag);
	       super.bindViews();
	       Bundle bundle = this.getIntent().getExtras();
	       if(bundle!=null&&!bundle.isEmpty())
	       {
	    	   groupId=bundle.getInt("groupId", 0);
	       }
	       // Closes when the hasTags extra is false or no groupId was given, which skips the rest
	       // of the setup and loadData.
	       if(this.getIntent().getBooleanExtra("hasTags", false)==false||groupId==0)
	       {
	    	   this.finish();
	       }
	       else
	       {
	    	   ArrayList<Integer> tagIds=this.getIntent().getIntegerArrayListExtra("tagIds");
	    	   ArrayList<String> tagNames=this.getIntent().getStringArrayListExtra("tagNames");
	    	   ArrayList<Tags> tags=new ArrayList<Tags>();
	    	   // tagIds and tagNames are parallel lists, and tagNames needs at least as many
	    	   // entries as tagIds.
	    	   for(int i=0;i<tagIds.size();i++)
	    	   {
	    		   Tags tag=new Tags();
	    		   tag.setId(tagIds.get(i));
	    		   tag.setName(tagNames.get(i));
	    		   tags.add(tag);
	    	   }
	    	   initViews();
		       initList();
		       bindTags(tags);
		       // Needs at least one tag; the first one is the starting filter, matching the button
		       // checked in bindTags.
		       tagId=tags.get(0).getId();
		       // Replaces the key set in initList, which was built while tagId was still 0.
		       pullDownView.setTimedRefreshKey(String.valueOf(groupId)+"|"+String.valueOf(tagId));
		       loadData();
	       }
	 }
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks cover an activity that onCreate closed before initList created the queue
		// and the adapter.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		if (adapter != null) {
			adapter.avatarFetcher.closeCache();
		}
	}
	
	@Override
	public void onLoad() {
		// A load always asks for page 1 of the current group and tag.
		if (NetworkUtils.isNetworkConnected()) {
			// 请求类型 0:加载
			request = new TopicsRequest(this, 0,
					pullDownView, adapter, "group-tag", buildTagParams(
							1, pageSize,groupId,tagId));
			requestQueue.register(request);
		} else {
			pullDownView.onLoadComplete();
			showNetworkDisableView();
		}
	}

	@Override
	public void onMore() {
		if (NetworkUtils.isNetworkConnected()) {
			// The time value is the string "0", which is not blank, so it is always sent. With the
			// list on page 2, the request asks for page 3.
			requestQueue.stop();
			// 请求类型 2:加载更多
			request = new TopicsRequest(this, 2,
					pullDownView, adapter, "group-tag", buildTimedTagParams(
							pullDownView.page + 1, pageSize,groupId,tagId, String.valueOf(0)));
			requestQueue.register(request);
		} else {
			pullDownView.onLoadMoreComplete();
			Toast.makeText(this, getResources().getString(R.string.network_disable),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		adapter.avatarFetcher.pause();
	}

	@Override
	public void onRefresh() {
		// hasCache depends on stored topics for the current page, not just on a non-empty cached
		// string.
		List<BusinessTopics> topics=parseTopics(buildCacheKey());
		boolean hasCache=(topics.size()!=0)?true:false;
		if (NetworkUtils.isNetworkConnected()) {
			// Unlike the member list, a refresh stops the queue before registering its own
			// request.
			requestQueue.stop();
			// 请求类型 1:刷新
			request = new TopicsRequest(this, 1,
					pullDownView, adapter, "group-tag", buildTagParams(
							1, pageSize,groupId, tagId));
			// With stored topics on screen, a server error only raises a toast instead of
			// replacing the list.
			request.serverErrorToast=hasCache;
			requestQueue.register(request);
		} else {
			pullDownView.onRefreshComplete();
			if(hasCache){
				Toast.makeText(this, getResources().getString(R.string.network_disable),
						Toast.LENGTH_SHORT).show();
			}
			else{
				showNetworkDisableView();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// pullDownView stays null when onCreate finished early.
		if(pullDownView!=null)
		{
			pullDownView.timedRefresh();
		}
		adapter.avatarFetcher.resume();
	}

}
