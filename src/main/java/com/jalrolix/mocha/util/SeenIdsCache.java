package com.jalrolix.mocha.util;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.home.model.Article;

/**
 * The ids of the news items a user has already seen, kept in the preferences under the given key
 * so they survive restarts; lists can drop the seen items.
 */
public class SeenIdsCache {

    private final String key;

    public SeenIdsCache(String key) {
        this.key = key;
    }

    public void addSeenId(String id) {
        if (id == null || id.isEmpty()) return;
        Set<String> ids = new HashSet<>(SPUtils.getInstance().getStringSet(key));
        if (ids.add(id)) SPUtils.getInstance().put(key, ids);
    }

    /** The given articles without those already seen; null stays null. */
    public ArrayList<Article> filterSeenItems(ArrayList<Article> articles) {
        if (articles == null) return null;
        Set<String> ids = SPUtils.getInstance().getStringSet(key);
        ArrayList<Article> unseen = new ArrayList<>();
        for (Article article : articles) {
            if (article == null || !ids.contains(String.valueOf(article.getId()))) unseen.add(article);
        }
        return unseen;
    }
}
