/*
 * Binds each HomeGift into a detail row showing its image, point cost, name and HTML-rendered
 * category content, and routes two kinds of taps back to the screen. A tap on the row's detail
 * container goes to GiftDetailListener.onGiftClick, and the redeem button goes to onRedeemClick.
 * Both carry the gift captured when the row was bound.
 */
package app.loyalty.ui2;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base4.SimpleRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.loyalty.models.HomeGift;

public class GiftDetailAdapter extends SimpleRecyclerAdapter {
    /**
     * Both click handlers call this without a null check, so it must be non-null by the time a
     * user taps a row or the redeem button.
     */
    private final GiftDetailListener listener43;

    public GiftDetailAdapter(GiftDetailListener listener) {
        listener43 = listener;
    }

    private void onGiftClick(HomeGift gift, View view) {
        listener43.onGiftClick(gift);
    }

    private void onRedeemClick(HomeGift gift, View view) {
        listener43.onRedeemClick(gift);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_detail_gift;
    }

    @Override
    public void bindItem(View itemView, Object item, int position) {
        // The cast assumes every item given to this adapter is a HomeGift; any other type fails
        // here with a ClassCastException.
        bindGift(itemView, (HomeGift) item, position);
    }

    public void bindGift(View itemView, HomeGift gift, int position) {
        Context c = itemView.getContext();

        ImageView img_image_gift_list = (ImageView) itemView.findViewById(R.id.img_image_gift_list);
        TextView num_point_in_list_gift = (TextView) itemView.findViewById(R.id.num_point_in_list_gift);
        TextView tv_content_gift = (TextView) itemView.findViewById(R.id.tv_content_gift);
        TextView tv_title_gift_list = (TextView) itemView.findViewById(R.id.tv_title_gift_list);
        Button btn_redeem = (Button) itemView.findViewById(R.id.btn_redeem);
        LinearLayout lnDetail = itemView.findViewById(R.id.lnGiftDetailItem);

        ((RequestBuilder) Glide.with(itemView.getContext())
                .load(gift.getAvatar())
                .placeholder(2131233770))
                .into(img_image_gift_list);

        num_point_in_list_gift.setText(String.format(c.getString(R.string.kore_points), String.valueOf(gift.getPoint())));
        tv_title_gift_list.setText(gift.getName());
        // The category content is parsed as HTML, so tags in it are rendered as styling rather
        // than shown as text.
        tv_content_gift.setText(Html.fromHtml(gift.getContentCategory()));

        lnDetail.setOnClickListener(view -> onGiftClick(gift, view));
        btn_redeem.setOnClickListener(v -> onRedeemClick(gift, v));

    }

    public interface GiftDetailListener {
        void onGiftClick(HomeGift gift);

        void onRedeemClick(HomeGift gift);
    }
}
