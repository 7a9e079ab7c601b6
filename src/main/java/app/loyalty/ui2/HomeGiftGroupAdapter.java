/*
 * Shows gift groups as rows, each with a label, a nested list of the group's gifts and a show-all
 * control. Each bind builds a new HomeGiftAdapter that shares this adapter's listener, so gift
 * taps inside a group and show-all taps reach the same GiftListener.
 */
package app.loyalty.ui2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base4.BaseRecyclerAdapter;
import app.base4.SimpleRecyclerAdapter;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.loyalty.models.HomeGiftGroup;
import gift.GiftListener;

public class HomeGiftGroupAdapter extends SimpleRecyclerAdapter {
    private GiftListener listener42;

    public HomeGiftGroupAdapter(GiftListener listener) {
        listener42 = listener;
    }

    private void onShowAllClick(int position, View v) {
        if (listener42 != null) {
            // This passes the group's adapter position as captured at bind time, not a gift.
            listener42.onGiftPositionChanged(position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_gift;
    }

    @Override
    public void bindItem(View itemView, Object item, int position) {
        bindGroup(itemView, (HomeGiftGroup) item, position);
    }

    public void bindGroup(View itemView, HomeGiftGroup giftGroup, int position) {
        TextView tvLabel = (TextView) itemView.findViewById(R.id.tv_group_name);
        RelativeLayout btnShowAll = (RelativeLayout) itemView.findViewById(R.id.rlShowAll);

        tvLabel.setText(giftGroup.getLabel());
        // A fresh inner adapter per bind keeps a recycled row from showing the previous group's
        // gifts.
        BaseRecyclerAdapter adapter = new HomeGiftAdapter(listener42);
        RecyclerView rcv = (RecyclerView) itemView.findViewById(R.id.rcv_gifts);
        rcv.setAdapter(adapter);
        adapter.setItems(giftGroup.getContent());

        btnShowAll.setOnClickListener(view -> onShowAllClick(position, view));
    }
}
