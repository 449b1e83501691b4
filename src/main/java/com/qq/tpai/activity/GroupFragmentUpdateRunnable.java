package com.qq.tpai.activity;

/**
 * Loads the cached group list and hides the loading view
 * 
 */
class GroupFragmentUpdateRunnable implements Runnable {
	
    final GroupFragment fragment;
    
    private String groupsKey;

    /**
     * constructor
     * 
     */
    public GroupFragmentUpdateRunnable(GroupFragment fragment, String k, int id) {
        this.fragment = fragment;
        groupsKey = k;
    }

    @Override
    public void run() {
        // The cache is loaded before the loading view is hidden, so content is already in place.
        fragment.loadGroupTopicsCache(groupsKey);

        fragment.hideLoadingView();
    }
    
}
