/*
 * Shows the loyalty account's point transactions in a list that grows page by page. onCreate wires
 * the list, a load-more hook and the API, then asks for the first page. loadPage uses the loading
 * flag to keep requests from overlapping, and stops asking once a page comes back short. Each
 * answer is appended to the items list that the adapter shares, offset moves on, and showItems
 * refreshes the rows and the empty text.
 */
package com.jalrolix.mocha.module.loyaltyNew.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.model.loyalty.response.SCHistoryTransferModel;
import com.jalrolix.mocha.module.loyaltyNew.adapters.SCHistoryTransactionAdapter;

import java.util.ArrayList;

import app.adapter2.BaseRecyclerAdapter;
import selfcare.SelfCareApi;

/**
 * The point transactions of the loyalty account (SelfCareApi.loadPointTransferHistory), a page of
 * 20 at a time: the next page is asked for when the list is scrolled near its end.
 */
public class SCHistoryTransactionActivity extends BaseSlidingFragmentActivity {
    private static final String TAG = "SCHistoryTransactionActivity";
    private static final int PAGE_SIZE = 20;

    private SelfCareApi promotionApi;
    private SCHistoryTransactionAdapter adapter;
    private View tvNoData;
    /**
     * This is the same list given to the adapter, so rows added here appear after
     * notifyDataSetChanged without calling setItems again.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    /**
     * Moves on only after a page with a list; after two such pages it is 40.
     */
    private int offset = 0;
    private boolean loading;
    private boolean hasMore = true;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SCHistoryTransactionActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_history_transaction);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        tvNoData = findViewById(R.id.tvNoData);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SCHistoryTransactionAdapter(this);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // The load-more hook calls loadPage, which returns at once while a request is running or
        // after the last page.
        BaseRecyclerAdapter.setLoadMoreListener(recyclerView, this::loadPage);
        promotionApi = new SelfCareApi(this);
        // This must run after promotionApi is assigned, because loadPage uses it.
        loadPage();
    }

    /** Asks for the page at offset, over every date and transaction type. */
    private void loadPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        promotionApi.loadPointTransferHistory("", "", offset, "", new Response.Listener<SCHistoryTransferModel>() {
            @Override
            public void onResponse(SCHistoryTransferModel response) {
                loading = false;
                // A null response or a status other than 0 is handled as if no list came back.
                ArrayList list = response != null && response.getStatus() == 0 ? response.getListHistory() : null;
                if (list != null) {
                    items.addAll(list);
                    // Grows by PAGE_SIZE rather than by the count received: a page of 20 moves it
                    // from 0 to 20.
                    offset += PAGE_SIZE;
                }
                // A page of 20 leaves hasMore true, while 13 rows or a status other than 0 set it
                // false and stop all further requests.
                hasMore = list != null && list.size() >= PAGE_SIZE;
                showItems();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hasMore is left as it was, so the next scroll near the end asks again for the
                // same offset.
                loading = false;
                showItems();
            }
        });
    }

    private void showItems() {
        // The answer can arrive after the screen has closed, and this check keeps it from updating
        // the views of a finishing activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        adapter.notifyDataSetChanged();
        // The empty text shows only while nothing has loaded, for example after an error on the
        // first page.
        tvNoData.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
