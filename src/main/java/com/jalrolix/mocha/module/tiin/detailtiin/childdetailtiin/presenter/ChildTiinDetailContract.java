/*
 * Operations of a tiin detail page presenter: attach a view, then request related, sibling,
 * thematic, feed-URL and article data by id or category.
 */
package com.jalrolix.mocha.module.tiin.detailtiin.childdetailtiin.presenter;

import callbacks.TaskListener;

public interface ChildTiinDetailContract extends TaskListener {

    void attachView(Object view);
    void loadRelateTiins(int catId);
    void loadSiblingTiins(int catId, int page, int count);
    void loadDetailUrl(String id);
    void loadRelatedArticle(int id, int page, int count);
    void loadTiinDetail(int id, String cmtTime);
}
