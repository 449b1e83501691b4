package com.qq.tpai.activity;

/**
 * Loads the cached follow feeds and hides the loading view
 * 
 */
class FollowFeedsUpdateRunnable implements Runnable {
	
    final FollowFeedsFragment fragment;
    
    private String followFeedsKey;

    /**
     * constructor
     * 
     */
    public FollowFeedsUpdateRunnable(FollowFeedsFragment fragment, String key) {
        this.fragment = fragment;
        followFeedsKey = key;
    }

    @Override
    public void run() {
        // The cache is loaded before the loading view is hidden, so content is already in place.
        fragment.loadFeedsCache(followFeedsKey);
        fragment.hideLoadingView();
    }
    
}
