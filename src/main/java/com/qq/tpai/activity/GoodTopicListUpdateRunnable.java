package com.qq.tpai.activity;

/**
 * Loads the cached good topics and hides the loading view
 * 
 * @see GoodTopicListActivity
 */
class GoodTopicListUpdateRunnable implements Runnable {

    final GoodTopicListActivity activity;
    
    private String goodTopicsKey;

    public GoodTopicListUpdateRunnable(GoodTopicListActivity activity,String key) {
        this.activity = activity;
        goodTopicsKey = key;
    }

    @Override
    public void run() {
        // The cache is loaded before the loading view is hidden, so content is already in place.
        activity.loadFromCache(goodTopicsKey);
        activity.hideLoadingView();
    }
    
}
