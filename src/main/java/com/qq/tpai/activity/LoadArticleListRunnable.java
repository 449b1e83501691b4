/*
 * When run, applies an index query to the article list activity, then updates its date header and
 * hides its loading view, in that order.
 */
package com.qq.tpai.activity;

class LoadArticleListRunnable implements Runnable {

    final ArticleListActivity articleListActivity;
    private String query;

    public LoadArticleListRunnable(ArticleListActivity articleListActivity, String query2) {
        this.articleListActivity = articleListActivity;
        this.query = query2;
    }

    @Override
    public void run() {
        articleListActivity.applyIndex(query);
        articleListActivity.updateDateHeader();
        articleListActivity.hideLoadingView();
    }
}
