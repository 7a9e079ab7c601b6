/*
 * Loads the Tiin tab's categories. loadCategories sends a sibling-category request, and the answer
 * comes back to one shared callback. On success the callback reads each object of the "data" array
 * into a Category and passes the list to the TabTiinFragment view. An empty list or a failure
 * calls resetCategories(false) instead. Every answer is dropped unless the attached view is a
 * TabTiinFragment, so a detached screen gets nothing.
 */
package com.jalrolix.mocha.module.tiin.maintiin.presenter;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.module.tiin.base.BasePresenter;
import com.jalrolix.mocha.module.tiin.maintiin.fragment.TabTiinFragment;

import java.util.ArrayList;

import app.home.model.SerializableBase;
import app.talberen.TiinApi;
import request.SiblingCategoryRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the Tiin server for the categories next to the root one and hands them to the tab as its
 * pages; on a failed or empty answer the tab falls back to its local categories.
 */
public class TabTiinPresenterImpl extends BasePresenter implements TabTiinPresenter {
    private static final int PAGE_SIZE = 50;
    private TiinApi api;

    private final HttpCallback categoriesCallback = new HttpCallback() {
        @Override
        public void onFailure(String message) {
            super.onFailure(message);
            if (isViewAttached() && getView() instanceof TabTiinFragment) {
                ((TabTiinFragment) getView()).resetCategories(false);
            }
        }

        @Override
        public void onSuccess(String response) throws JSONException {
            if (!isViewAttached() || !(getView() instanceof TabTiinFragment)) {
                return;
            }
            // A missing "data" key yields null, which the loop condition treats as no items.
            JSONArray data = new JSONObject(response).optJSONArray("data");
            ArrayList<Category> categories = new ArrayList<>();
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item == null) continue;
                Category category = new Category();
                category.setId(item.optInt("id"));
                // Uses "name", or "title" when "name" is absent; a missing id becomes 0.
                category.setTitle(item.optString("name", item.optString("title")));
                categories.add(category);
            }
            if (categories.isEmpty()) {
                ((TabTiinFragment) getView()).resetCategories(false);
            } else {
                ((TabTiinFragment) getView()).applyCategories(categories);
            }
        }
    };

    @Override
    public void loadCategories(AppPreferences settings) {
        // The TiinApi is created on the first load and reused after that.
        if (api == null) {
            api = new TiinApi(ApplicationController.getInstance());
        }
        // Each call sends a new request to the same callback, so overlapping loads each update the
        // view.
        api.getSiblings(categoriesCallback, new SiblingCategoryRequest(1, PAGE_SIZE, 0));
    }

    /** One category tab as the server sends it (id and name). */
    public static class Category extends SerializableBase {
    }
}
