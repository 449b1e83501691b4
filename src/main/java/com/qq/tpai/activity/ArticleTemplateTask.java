/*
 * Fetches an article template from the templates endpoint, using parameters the article activity
 * builds from the view's template. It then caches the template and renders the article with the
 * returned content.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.TemplateCache;

import jce.ArticlesView;
import jce.TemplatesIndex;

class ArticleTemplateTask extends BaseRequest<TemplatesIndex> {

    final ArticleInfoActivity articleActivity;
    private ArticlesView articlesView;
    public ArticleTemplateTask(ArticleInfoActivity articleActivity, FragmentActivity activity, ArticlesView articlesViews){
        super(activity);
        this.articleActivity = articleActivity;
        this.articlesView = articlesViews;
    }

    @Override
    public void buildRequest() {
        holder = new RequestHolder();
        holder.setPath("templates");
        // The params come from the article view passed in at construction, so that view must carry
        // its template before the request is built.
        holder.setParams(articleActivity.buildTemplateParams(articlesView.getTemplate()));
        this.setRequestHolder(holder);
    }

    @Override
    public void onFailure() {
        // Failure only logs, and the article is not rendered; String.valueOf prints "null" when no
        // templates index is set.
        LogUtil.warnLogged(getClass().getName(),
                "get articleTemplate[" + String.valueOf(articleActivity.templatesIndex) + "] information error.");
    }

    @Override
    public void onSuccess() {
        // render main view
        TemplateCache.saveTemplate(data.getTemplate(), data.getTemplate_signature(),
                data.getContent());
        // Caching happens before rendering, so the template is already stored even if rendering
        // throws.
        articleActivity.renderArticle(articlesView, data.getContent());
    }

}
