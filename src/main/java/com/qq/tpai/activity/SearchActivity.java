/*
 * Runs a search screen where typed text is mirrored into a tip row and filters the current user's
 * stored search history, and submitting saves the keyword and loads paged topic or user results.
 * Submitting from the keyboard, the tip row or a history item leads to reload, which resets paging
 * and picks the topics or users list from searchType. It clears that list and starts a load only
 * when searchPending is set. onLoad, onRefresh and onMore build a request through createRequest
 * and register it with userDataSet; each request's end handler toggles the empty-result header.
 * page, loadType, searchType, currentListView and the two flags are shared across all of these
 * callbacks.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.SearchDbHelper;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.data.adapter.TopicAdapter;
import com.qq.tpai.extensions.data.adapter.UserListAdapter2;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.SearchTopicsRequest;
import com.qq.tpai.extensions.request.list.SearchUsersRequest;
import com.qq.tpai.extensions.request.list.base.PagedListRequest;
import com.qq.tpai.extensions.widget.ClearableEditText;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.extensions.widget.PullDownView.IOnPullDownListener;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import jce.BusinessTopics;
import jce.BusinessUsers;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Both result lists report pull-down events back to this activity, and the handlers act on
 * whichever list currentListView and searchType select at that moment.
 */
public class SearchActivity extends CustomViewActivity implements IOnPullDownListener {

	private static final String TAG = SearchActivity.class.getName();
	private Context context = this;
	/**
	 * Read once when the activity is built; every history query and save is scoped to this user
	 * id.
	 */
	private int userId = TpaiApplication.getCurrentUserId();

	public enum SearchType {
		TOPICS("topics"), USERS("users");
		private String name;

		private SearchType(String type) {
			this.name = type;
		}

		public String getName() {
			return this.name;
		}
	}

	ClearableEditText searchEditText;
	LinearLayout tipLayout;
	TextView tipTextView;
	private ArrayAdapter<String> historyAdapter;
	ListView historyListView;
	SearchDbHelper historyManager;
	/**
	 * Backs historyAdapter directly, so loadHistory refills this same instance in place instead of
	 * replacing it, keeping the adapter bound to it.
	 */
	ArrayList<String> historyList = new ArrayList<String>();

	/**
	 * One inflated view added as the first header of both result lists; updateFooter shows it when
	 * a search returns no items.
	 */
	private LinearLayout searchFooter;
	private RelativeLayout historyFooter;

	PullDownView topicsListView, usersListView;
	/**
	 * The list the pull-down handlers, reload and the text watcher act on; initTopicsList sets it
	 * first and switchList changes it.
	 */
	PullDownView currentListView;
	TopicAdapter topicsAdapter;
	UserListAdapter2 usersAdapter;

	private Resources resources;

	/**
	 * Holds the in-flight requests; onRefresh, onMore and onDestroy call stop() before or instead
	 * of registering another.
	 */
	private WeakCallbackRunner<RequestCallback> userDataSet = new WeakCallbackRunner<RequestCallback>();

	private final int pageSize = 12;
	/**
	 * One-based page sent with each request; onMore increments it and a failed load-more
	 * decrements it again.
	 */
	int page = 1;
	// 0 = load, 1 = refresh, 2 = load more
	private int loadType = 0;
	/**
	 * Cleared while a history item writes its text into the field, so afterTextChanged leaves the
	 * visibility of the tip and history views untouched during that write.
	 */
	boolean textChangeEnabled = true;
	/**
	 * reload only starts a load when this is true; any edit to the text clears it.
	 */
	boolean searchPending = false;

	private Button cancelButton;
	private TextView topicTab;
	private TextView userTab;
	private LinearLayout resultLayout;

	/**
	 * Holds the getName() string of a SearchType; switchList, updateTabs and createRequest compare
	 * it by reference, which matches because this field is only ever assigned a getName() result.
	 */
	String searchType = SearchType.TOPICS.getName();

	private PagedListRequest<JceStruct, JceStruct> currentRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Later steps depend on this order: searchFooter must exist before initTopicsList and
		// initUsersList add it as a header, and initTopicsList sets currentListView, which the
		// text watcher and reload use.
		setContentView(R.layout.activity_search);

		resources = getResources();

		resultLayout = (LinearLayout) findViewById(R.id.search_result_linearlayout);

		int res = R.layout.listview_search_foot;
		searchFooter = (LinearLayout) LayoutInflater.from(this).inflate(res,
				null);

		bindViews2();
		initHistory();
		initTopicsList();
		initUsersList();

	}

	@Override
	public void onDestroy() {
		// Stops pending request callbacks before the adapters' image caches are closed.
		userDataSet.stop();
		topicsAdapter.avatarFetcher.closeCache();
		usersAdapter.imageLoader.closeCache();
		super.onDestroy();
	}

	private void bindViews2() {

		searchEditText = (ClearableEditText) findViewById(R.id.search_edittext);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.toString().length() > 20) {
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 不管如何，只要更改了文字就不应该搜索
				searchPending = false;
				// The tip row always mirrors the field, and submitSearch and createRequest read
				// the keyword from tipTextView rather than from the edit text.
				String searchStr = s.toString();
				tipTextView.setText(searchStr);

				// Refilters the history list by the current text on every change.
				loadHistory(searchStr);

				// 如果输入框不为空，则显示搜索，否则显示历史。
				if (!StringUtils.isNullOrEmpty(searchStr)) {
					if(textChangeEnabled){
						currentListView.setVisibility(View.GONE);
						tipLayout.setVisibility(View.VISIBLE);
						historyListView.setVisibility(View.VISIBLE);
					}
				} else {
					tipLayout.setVisibility(View.GONE);
					currentListView.setVisibility(View.GONE);
					historyListView.setVisibility(View.VISIBLE);
				}
			}
		});

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Search, next and unspecified editor actions all submit; returning true stops the
				// IME's default handling for them.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_NEXT
						|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
					submitSearch();
					handled = true;
				}
				return handled;
			}
		});

		tipLayout = (LinearLayout) findViewById(R.id.search_tip_layout);
		tipLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSearch();

			}
		});
		tipTextView = (TextView) tipLayout
				.findViewById(R.id.search_tip_textview);

		cancelButton = (Button) findViewById(R.id.search_cancel_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before closing so it is not left open over the previous
				// screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						searchEditText.getWindowToken(), 0);
				finish();
			}
		});

		topicTab = (TextView) findViewById(R.id.search_topic_textview);
		topicTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching tabs reloads; if the text was edited since the last submit,
				// searchPending is false and the tab only swaps and clears the list without
				// loading.
				searchType = SearchType.TOPICS.getName();
				reload();
			}
		});

		userTab = (TextView) findViewById(R.id.search_user_textview);
		userTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchType = SearchType.USERS.getName();
				reload();
			}
		});
	}


	/**
	 * An empty result removes the pull-down foot view and shows the shared header; any other count
	 * hides it. Nothing happens if the header was never inflated.
	 */
	final void updateFooter(PullDownView list, int count) {
		if (searchFooter != null) {
			View footerContainer = (View) searchFooter.findViewById(R.id.footer_container);
			
			if (count == 0) {
				list.removeFootView();
				footerContainer.setVisibility(View.VISIBLE);
				searchFooter.setVisibility(View.VISIBLE);
				searchFooter.setFocusable(true);
			} else {
				searchFooter.setVisibility(View.GONE);
				footerContainer.setVisibility(View.GONE);
			}
		}
	}

	private void showResults(PullDownView aListView, ItemListAdapter aAdapter,
			ArrayList<JceStruct> aList) {
		// Replacing the items and notifying redraws the list; switchList passes an empty list here
		// to clear the old results.
		aAdapter.setItems(aList);
		aAdapter.notifyDataSetChanged();
		aListView.hideFooterView();
		aListView.setVisibility(View.VISIBLE);
	}

	private void loadHistory(String aKeywordHead) {
		LogUtil.info(TAG, "SearchActivity : curUserId: " + userId);
		// A new helper is made on each call instead of reusing historyManager, and the results
		// replace historyList's contents.
		SearchDbHelper searchDbHelper = new SearchDbHelper(this, userId);
		historyList.clear();
		historyList.addAll(searchDbHelper.getHistory(aKeywordHead));
		
		// 有记录时才显示footer
		historyFooter.setVisibility(historyList.isEmpty()?View.GONE:View.VISIBLE);
		// The clear-history footer is shown only when at least one entry matched.
		historyAdapter.notifyDataSetChanged();
	}

	final void submitSearch() {
		
		String searchStr = tipTextView.getText().toString();

		// An empty keyword only shows a toast: it does not save, hide the keyboard or set
		// searchPending.
		if(StringUtils.isNullOrEmpty(searchStr)){
			Toast.makeText(context, resources.getString(R.string.search_keyword_empty_tip), Toast.LENGTH_SHORT)
			.show();
		}
		else{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

			tipLayout.setVisibility(View.GONE);

			// 不管输入什么字符都保存
			saveKeyword();

			// Must be set before reload, or reload only switches and clears the list without
			// starting a load.
			searchPending = true;
			reload();
		}
	}

	private void initHistory() {
		historyManager = new SearchDbHelper(this, userId);
		historyListView = (ListView) findViewById(R.id.search_history_listview);
		historyListView.setFooterDividersEnabled(false);
		int res = R.layout.listview_search_history_footer;
		historyFooter = (RelativeLayout) LayoutInflater.from(context).inflate(res, null);
		historyFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes null to deleteHistory and then reloads the list unfiltered.
				historyManager.deleteHistory(null);
				loadHistory(null);
			}
		});
		historyListView.addFooterView(historyFooter);
		historyAdapter = new ArrayAdapter<String>(this,
				R.layout.listview_search_history_item,
				R.id.search_history_textview, historyList) {
			// Rows are recycled, so the delete button's listener is rebound on every call to
			// capture the text at this position.
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				ImageView delBtn = (ImageView) view
						.findViewById(R.id.history_del_btn);

				final String historyText = historyList.get(position);
				delBtn.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {

						historyManager.deleteHistory(historyText);
						// Reloads with null, so after a delete the list is unfiltered regardless
						// of the current text.
						loadHistory(null);
					}
				});

				return view;
			}
		};
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (historyList == null || historyList.size() == 0) {
					return;
				}

				String str = historyList.get(position);
				// Suppresses the watcher's visibility changes during setText; the watcher still
				// clears searchPending, which is why it is set again afterwards.
				textChangeEnabled = false;
				searchEditText.setText(str);
				// Moves the cursor to the end of the inserted text.
				searchEditText.setSelection(searchEditText.getText().length());
				textChangeEnabled = true;
				// 触发一次搜索
				searchPending = true;
				reload();
			}
		});

		loadHistory(null);

	}

	private void initTopicsList() {
		topicsListView = (PullDownView) findViewById(R.id.search_result_topics_pulldownview);
		// if use pulldownview, should set this.
		currentListView = topicsListView;

		topicsAdapter = new TopicAdapter(this, R.layout.listview_group_topic_topics,
		        new ArrayList<BusinessTopics>());
		// Passing false makes the header row non-selectable.
		topicsListView.addHeaderView(searchFooter, null, false);
		topicsListView.addHeaderSpacing(R.dimen.common_edge_margin, R.color.common_background_grey);
		topicsListView.setAdapter(topicsAdapter);
		topicsListView.setOnLoadListener(this);
		topicsListView.setOnRefreshListener(this);
		topicsListView.setOnLoadMoreListener(this);
		topicsListView.setDivider(null);
		topicsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts a list position to an adapter index by subtracting the header rows and
                // clamping at 0; with 2 headers, position 2 maps to item 0.
                int fixedPosition = Math.max(0, position - topicsListView.getHeaderViewsCount());
                BusinessTopics topic = (BusinessTopics) topicsAdapter.getItemAt(fixedPosition);
                
                if (topic != null) {
                    Intent intent = new Intent();
                    intent.setClass(view.getContext(), TopicInfoActivity.class);
                    intent.putExtra("topic_id", topic.getId());
                    startActivity(intent);
                }
            }
        });
		topicsListView.addOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// While the list flings, avatar loading pauses unless BitmapUtils allows loading
				// during a fling; any other scroll state resumes it.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					if (!BitmapUtils.canLoadWhileFling()) {
						topicsAdapter.avatarFetcher.setPauseWork(true);
					}
				} else {
					topicsAdapter.avatarFetcher.setPauseWork(false);
				}
			}
		});

	}

	private void initUsersList() {
		usersListView = (PullDownView) findViewById(R.id.search_result_users_pulldownview);
		usersListView.addHeaderView(searchFooter, null, false);
		usersAdapter = new UserListAdapter2(this, userDataSet, R.layout.common_listview_user,
		        new ArrayList<BusinessUsers>());
		usersListView.setAdapter(usersAdapter);
		usersListView.setOnLoadListener(this);
		usersListView.setOnRefreshListener(this);
		usersListView.setOnLoadMoreListener(this);
		usersListView.addOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Same fling handling as the topics list, applied to this adapter's image loader.
				if (scrollState == SCROLL_STATE_FLING) {
					if (!BitmapUtils.canLoadWhileFling()) {
						usersAdapter.imageLoader.setPauseWork(true);
					}
				} else {
					usersAdapter.imageLoader.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	final void reload() {
		// Every reload starts again from page 1 as a plain load.
		this.page = 1;
		this.loadType = 0;

		// Ends any loading indicator left on the list that was current before the switch.
		currentListView.onLoadComplete();

		switchList();
		updateTabs();

		if(searchPending) {
			searchFooter.setVisibility(View.GONE);
			historyListView.setVisibility(View.GONE);
			// Scrolls to the top and then asks the list to load, which reaches onLoad through the
			// listener set in initTopicsList or initUsersList.
			currentListView.setSelection(0);
			currentListView.triggerOnLoad();
		}
	}

	private void switchList() {
		// Hides the other list and empties this one, so stale results never show under a newly
		// selected tab.
		if (searchType == SearchType.TOPICS.getName()) {
			currentListView = topicsListView;
			usersListView.setVisibility(View.GONE);
			showResults(topicsListView, topicsAdapter,
					new ArrayList<JceStruct>());
		} else {
			currentListView = usersListView;
			topicsListView.setVisibility(View.GONE);
			showResults(usersListView, usersAdapter, new ArrayList<JceStruct>());
		}
	}

	/**
	 * Highlights the tab of the current search type.
	 */
	private void updateTabs() {

		int greenColor = resources.getColor(R.color.green);
		int greyColor = resources.getColor(R.color.grey);
		int bgColor = resources.getColor(R.color.common_background_grey);
		int whiteColor = resources.getColor(R.color.white);
		Drawable tabBgDrawable = resources.getDrawable(R.drawable.bg_search_tab_selected);

		// The selected tab gets green text and the selected background, the other tab gets grey
		// text and no background, and the result area turns grey for topics and white for users.
		if (searchType == SearchType.TOPICS.getName()) {
			resultLayout.setBackgroundColor(bgColor);
			userTab.setTextColor(greyColor);
			userTab.setBackgroundDrawable(null);
			topicTab.setTextColor(greenColor);
			topicTab.setBackgroundDrawable(tabBgDrawable);
		} else {
			resultLayout.setBackgroundColor(whiteColor);
			topicTab.setTextColor(greyColor);
			topicTab.setBackgroundDrawable(null);
			userTab.setTextColor(greenColor);
			userTab.setBackgroundDrawable(tabBgDrawable);
		}
	}

	private void saveKeyword() {

		int users_id = userId;

		// Strips only trailing whitespace: "cat  " is saved as "cat", while "  " becomes empty and
		// is not saved.
		String keyword = tipTextView.getText().toString().replaceAll("\\s+$", "");
		LogUtil.info(TAG, "SearchActivity keyword: " + keyword);

		if (StringUtils.isNullOrEmpty(keyword)) {
			return;
		}

		SearchDbHelper searchDbHelper = new SearchDbHelper(this, users_id);
		searchDbHelper.saveSearch(keyword);

	}

	@Override
	protected void onNetworkRelinkClicked(View aView) {
		super.onNetworkRelinkClicked(aView);
		// Both retry handlers reload the topics list regardless of searchType.
		topicsListView.triggerOnLoad();
	}

	@Override
	protected void onServerRelinkClicked(View aView) {
		super.onServerRelinkClicked(aView);
		topicsListView.triggerOnLoad();
	}

	@Override
	public void onLoad() {
		loadType = 0;

		// When offline, the handler shows a toast, ends the indicator and returns before page
		// changes or a request is made.
		if (!NetworkUtils.isNetworkConnected()) {
			Toast.makeText(context, resources.getString(R.string.network_unavailable), Toast.LENGTH_SHORT)
					.show();
			currentListView.onLoadComplete();

			return;
		}

		// A first load always asks for page 1.
		this.page = 1;
		currentRequest = createRequest();
		userDataSet.register(currentRequest);
	}

	@Override
	public void onRefresh() {
		loadType = 1;

		if (!NetworkUtils.isNetworkConnected()) {
			Toast.makeText(context, resources.getString(R.string.network_unavailable), Toast.LENGTH_SHORT)
					.show();
			currentListView.onRefreshComplete();

			return;
		}

		this.page = 1;
		// Stops the previous request's callbacks before registering the new one.
		userDataSet.stop();
		currentRequest = createRequest();
		userDataSet.register(currentRequest);
	}

	/**
	 * Loads the next page of results.
	 */
	@Override
	public void onMore() {
		loadType = 2;

		if (!NetworkUtils.isNetworkConnected()) {
			Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT)
					.show();
			currentListView.onLoadMoreComplete();
			return;
		}

		// page is raised before building the request; for example page 3 becomes 4, and a failure
		// rolls it back to 3 so the next load-more asks for page 4 again.
		page++;

		userDataSet.stop();

		currentRequest = createRequest();

		userDataSet.register(currentRequest);

	}

	private PagedListRequest<JceStruct, JceStruct> createRequest() {
		if (searchType == SearchType.TOPICS.getName()) {
		    
		    // The keyword, page and pageSize are read when the request is built, so later edits do
		    // not change a request that is already running.
		    SearchTopicsRequest req = new SearchTopicsRequest(this, loadType, topicsListView,
		    		topicsAdapter, 0, buildParams(tipTextView.getText().toString(), page, this.pageSize)) {
		    	
                
                public void onFailure() {
                    super.onFailure();
                    // When mode is 2, page is decremented, undoing the increment onMore makes
                    // before each load-more.
                    if (mode == 2) {
                        page--;
                    }
                }

                public void onRequestEnd() {
                    super.onRequestEnd();
                    // The adapter's total item count after the request ends decides the
                    // empty-result header, so an empty later page leaves it hidden.
                    int count = topicsAdapter.getItems().size();
                    updateFooter(topicsListView, count);

                }

            };
    		
    		return req;
		} else {
			return new SearchUsersRequest(this, loadType, usersListView,
					usersAdapter, 0, buildParams(tipTextView.getText().toString(), page, this.pageSize)) {

				@Override
				public void onFailure() {
					super.onFailure();
					if (mode == 2) {
						page--;
					}
				}

				@Override
				public void onRequestEnd() {
					super.onRequestEnd();
					// Same rule as the topics request: the header shows only when the user adapter
					// holds no items.
					int count = usersAdapter.getItems().size();
					updateFooter(usersListView, count);
				}
			};
		}
	}

	private LinkedHashMap<String, String> buildParams(String keyword,
			int page, int limit) {
		// Keys keep insertion order; the keyword "cat" on page 2 gives keyword=cat, page=2,
		// limit=12.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(4);
		params.put("keyword", keyword);
		params.put("page", String.valueOf(page));
		params.put("limit", String.valueOf(limit));

		return params;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Image loading follows the activity lifecycle: both loaders resume here and pause in
		// onPause.
		topicsAdapter.avatarFetcher.resume();
		usersAdapter.imageLoader.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		topicsAdapter.avatarFetcher.pause();
		usersAdapter.imageLoader.pause();
	}

}
