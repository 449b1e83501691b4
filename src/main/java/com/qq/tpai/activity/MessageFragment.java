/*
 * List of the current user's message sessions, shown in a pull-down list with a contacts header
 * row. Loading is done by MessageLoadRunnable, posted on handler with a mode: 0 from onLoad and
 * from becoming visible with an empty list, 1 from refresh, resume and a new-message broadcast
 * carrying code 20000, and 2 from load-more. Tapping a session opens ChatActivity for the other
 * user, and the long-press menu deletes a session through UserMessageSessionDao and removes it
 * from the adapter. The adapter's avatar loader can be paused during flings, is paused with the
 * fragment and is closed with the view. The broadcast receiver is live only between onResume and
 * onPause.
 */
package com.qq.tpai.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewFragment;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.UserMessageSessionDao;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.data.adapter.MessageSessionAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import jce.BusinessUserMessageSessions;

public class MessageFragment extends CustomViewFragment implements PullDownView.IOnPullDownListener {
    static final String TAG = MessageFragment.class.getName();
    /**
     * Id of the single context-menu entry; onContextItemSelected acts only on it.
     */
    private final int deleteMenuId = 3;
    FragmentActivity activity;
    CustomViewFragment fragment;
    /**
     * Handler tied to the thread that creates the fragment; every MessageLoadRunnable is posted on
     * it.
     */
    Handler handler = new Handler();
    MessageSessionAdapter adapter;
    PullDownView pullDownView;
    protected WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
    private View rootView;
    private LinearLayout headerView;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.debug(TAG, "Receive com.qq.tpai.broadcast.NEW_MESSAGE_BROADCAST broadcast");
            if (intent != null) {
                LogUtil.debug(TAG, "Get code from broadcast, code: " + intent.getIntExtra("CODE", 0));
                // Only code 20000 triggers a reload (mode 1, after 100 ms); a missing CODE reads
                // as 0 and is ignored.
                if (intent.getIntExtra("CODE", 0) == 20000) {

                    handler.postDelayed(new MessageLoadRunnable(MessageFragment.this, 1), 100);
                }
            }
        }
    };

    /**
     * Builds a comma-separated list of ids for users whose info is missing from the file cache.
     * Each other party is checked under a user-info key built from its id with no parameters, and
     * the current user is checked last. With other users 5 (uncached) and 7 (cached) and current
     * user 9 (uncached) the result is "5,9"; if 9 were cached it would be "5," with a trailing
     * comma, and when all are cached it is empty.
     */
    String collectUncachedUserIds(ArrayList<BusinessUserMessageSessions> otherUsers) {
        String needQueryUserId = "";
        for (int i = 0; i < otherUsers.size(); i++) {
            String ownCacheKey = CacheManager.buildCacheKey("user-info", otherUsers.get(i).getOther().getId(),
                    new HashMap<String, String>());
            String userInfo = CacheManager.getFileCache().getString(ownCacheKey);
            if (StringUtils.isBlank(userInfo)) {
                needQueryUserId += otherUsers.get(i).getOther().getId() + ",";
            }
        }
        String ownCacheKey = CacheManager.buildCacheKey("user-info", TpaiApplication.getCurrentUserId(),
                new HashMap<String, String>());
        String userInfo = CacheManager.getFileCache().getString(ownCacheKey);
        if (StringUtils.isBlank(userInfo)) {
            needQueryUserId += TpaiApplication.getCurrentUserId();
        }
        return needQueryUserId;

    }

    /**
     * Every load path goes through this 100 ms delayed post; the runnable gets this fragment and
     * the mode.
     */
    private void loadMessages(int mode) {
        this.handler.postDelayed(new MessageLoadRunnable(this, mode), 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        // Inflated without a parent so that setupListView can add it as a list header.
        headerView = (LinearLayout) inflater.inflate(R.layout.listview_message_header, null);
        activity = this.getActivity();
        fragment = this;

        this.bindViews(rootView);
        this.setupListView();

        showLoadingView();

        return rootView;
    }

    private void setupListView() {

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(v.getContext(), ContactActivity.class));
            }
        });

        this.adapter = new MessageSessionAdapter(this.activity);
        pullDownView = (PullDownView) rootView.findViewById(R.id.message_message_list);

        // The header and the spacing sit above the sessions, so a list position must be reduced by
        // getHeaderViewsCount before it is used as an adapter index.
        pullDownView.addHeaderView(headerView);
        pullDownView.addHeaderSpacing(R.dimen.common_edge_margin, R.color.common_background_grey);

        pullDownView.setAdapter(this.adapter);
        pullDownView.setDivider(null);

        // This fragment handles load, refresh and load-more, which map to modes 0, 1 and 2.
        pullDownView.setOnLoadListener(this);
        pullDownView.setOnRefreshListener(this);
        pullDownView.setOnLoadMoreListener(this);

        pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {

                // For example, if getHeaderViewsCount returns 2, a tap at list position 3 opens
                // the session at adapter index 1.
                final int pos = i - pullDownView.getHeaderViewsCount();
                Intent pintent = new Intent();

                pintent.putExtra("user_id", ((BusinessUserMessageSessions) adapter.getItem(pos)).getOther().getId());
                pintent.setClass(v.getContext(), ChatActivity.class);
                startActivity(pintent);
            }
        });

        pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == 2) { // on fling
                    // Avatar loading pauses during a fling only when BitmapUtils disallows loading
                    // while flinging. Any other scroll state lifts the block.
                    if (!BitmapUtils.canLoadWhileFling()) {
                        // hold back the avatar loader while flinging
                        adapter.avatarLoader.setPauseWork(true);
                    }
                } else {
                    adapter.avatarLoader.setPauseWork(false);
                }
            }
        });

        // A long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(pullDownView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        menu.add(0, deleteMenuId, Menu.NONE, getString(R.string.delete));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Returns true for any item, so the selection is treated as handled even when it is not
        // delete.
        if (item.getItemId() == deleteMenuId) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            final int headerViewsCount = pullDownView.getHeaderViewsCount();
            BusinessUserMessageSessions session = (BusinessUserMessageSessions) adapter.getItem(menuInfo.position
                    - headerViewsCount);

            UserMessageSessionDao dao = new UserMessageSessionDao(activity);

            // The row is removed from the adapter only after the database delete reports success,
            // keeping the list in step with stored sessions; on failure the list is unchanged and
            // a toast is shown.
            if (dao.deleteSession(session.getSession_id(), TpaiApplication.getCurrentUserId())) {
                adapter.getSessions().remove(menuInfo.position - headerViewsCount);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(activity, "删除回话失败", 0).show();
            }
        }

        return true;
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached as the view goes so the list stops calling back into this
        // fragment, and the avatar loader's cache is closed with the view.
        pullDownView.setOnLoadListener(null);
        pullDownView.setOnRefreshListener(null);
        pullDownView.setOnLoadMoreListener(null);
        pullDownView.setOnItemClickListener(null);
        adapter.avatarLoader.closeCache();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoad() {
        loadMessages(0);
    }

    @Override
    public void onMore() {
        loadMessages(2);
    }

    @Override
    public void onPause() {

        super.onPause();
        // adapter is null until onCreateView has run, hence this check and the ones in onResume
        // and setUserVisibleHint.
        if (adapter != null) {
            adapter.avatarLoader.pause();
        }
        // Pairs with the registration in onResume, so broadcasts reach this fragment only while it
        // is resumed.
        getActivity().unregisterReceiver(newMessageReceiver);

    }

    @Override
    public void onRefresh() {

        loadMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.avatarLoader.resume();
        }

        IntentFilter filter = new IntentFilter("com.qq.tpai.broadcast.NEW_MESSAGE_BROADCAST");
        getActivity().registerReceiver(newMessageReceiver, filter);

        // Each return to the foreground posts an immediate mode-1 load.
        handler.postDelayed(new MessageLoadRunnable(this, 1), 0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Becoming visible starts a mode-0 load only when the list is empty; a list that already
        // has rows is left as it is.
        if (isVisibleToUser && adapter != null) {
            if (this.adapter.getCount() == 0) {
                loadMessages(0);
            }

            LogUtil.debug(TAG, "message tab show ");
        } else {
            LogUtil.debug(TAG, "message tab hide ");
        }
    }
}
