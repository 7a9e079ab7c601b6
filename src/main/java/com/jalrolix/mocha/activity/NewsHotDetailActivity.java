/*
 * Shows one hot news item received from the list screen and fills in its body and related items
 * from the server. onCreate reads the NewsHotModel extra, hands it to NewsHotDetailAdapter and
 * calls loadNewsDetail. A response with a non-empty body replaces the model's body and updates the
 * adapter. Only then does it call loadRelatedNews with the same pid, cid and id. Tapping a related
 * item opens another instance of this screen for that item.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.NewsHotDetailModel;
import com.jalrolix.mocha.database.model.onmedia.NewsHotModel;
import com.jalrolix.mocha.database.model.onmedia.RestNewsHot;
import com.jalrolix.mocha.database.model.onmedia.RestNewsHotDetail;
import com.jalrolix.mocha.restful.WSOnMedia;

import app.adapter2.NewsHotDetailAdapter;

public class NewsHotDetailActivity extends BaseSlidingFragmentActivity implements NewsHotDetailAdapter.NewsHotDetailListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NewsHotDetailAdapter detailAdapter;

    private NewsHotModel newsModel;
    private View backView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_hot_detail);
        setStatusBarTransparent(true);

        // Null when the extra is absent; loadNewsDetail then makes no request.
        newsModel = (NewsHotModel) getIntent().getSerializableExtra("NEWS_HOT_ITEM");

        recyclerView = findViewById(R.id.recycler_view);
        backView = findViewById(R.id.layout_back);
        backView.setOnClickListener(this);

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        detailAdapter = new NewsHotDetailAdapter(getBaseContext(), newsModel, this);
        recyclerView.setAdapter(detailAdapter);
        loadNewsDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                onBackPressed();
                break;
        }
    }

    private void loadNewsDetail() {
        if (newsModel == null) {
            return;
        }

        WSOnMedia wsOnMedia = new WSOnMedia((ApplicationController) getApplication());
        // The ids are sent as strings here but are unboxed to ints for loadRelatedNews, so each
        // must be non-null.
        wsOnMedia.getNewsHotDetail(newsModel.getPid().toString(), newsModel.getCid().toString(), newsModel.getID().toString(), new Response.Listener<RestNewsHotDetail>() {
            @Override
            public void onResponse(RestNewsHotDetail detail) {
                // A missing or empty body is ignored without a message: the adapter keeps its
                // initial content and related news is not requested.
                if (detail != null && detail.getData() != null && detail.getData().getBody() != null && detail.getData().getBody().size() > 0) {
                    // The model's own body list is updated in place, along with the adapter's
                    // body, so the model matches what is shown.
                    newsModel.getBody().clear();
                    newsModel.getBody().addAll(detail.getData().getBody());
                    detailAdapter.setBody(detail.getData().getBody());
                    loadRelatedNews(newsModel.getPid(), newsModel.getCid(), newsModel.getID());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToastResAsync(R.string.e601_error_but_undefined);
            }
        });
    }

    private void loadRelatedNews(int pid, int cid, int id) {
        WSOnMedia wsOnMedia = new WSOnMedia((ApplicationController) getApplication());
        wsOnMedia.getNewsHotRelate(pid, cid, id, new Response.Listener<RestNewsHot>() {
            @Override
            public void onResponse(RestNewsHot newsHot) {
                // Related items are set only when the response has at least one. A failed request
                // shows nothing and raises no error.
                if (newsHot != null && newsHot.getData() != null && newsHot.getData().size() > 0) {
                    detailAdapter.setRelatedNews(newsHot.getData());
                    detailAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void openNewsDetail(NewsHotModel item) {
        // Each related tap opens a new detail screen above this one, using the same extra key as
        // the list screen.
        Intent intent = new Intent(getApplication(), NewsHotDetailActivity.class);
        intent.putExtra("NEWS_HOT_ITEM", item);
        startActivity(intent);
    }

    @Override
    public void onDetailLoaded(NewsHotDetailModel data) {

    }

    @Override
    public void onDetailUpdated(NewsHotDetailModel data) {

    }
}
