/*
 * Binds HomeGift cards showing name, point cost, image and the gift's NatCom text. A tap on a card
 * is reported to GiftListener.onGiftSelected when a listener is set. Each card is sized to a
 * fraction of the screen size, and only the last item gets a wider right margin; other cards get
 * back their first-seen margin.
 */
package app.loyalty.ui2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.base4.SimpleRecyclerAdapter;
import app.util.format.ScreenSizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.loyalty.models.HomeGift;
import gift.GiftListener;

public class HomeGiftAdapter extends SimpleRecyclerAdapter {
    private GiftListener listener41;

    public HomeGiftAdapter(GiftListener listener) {
        this.listener41 = listener;
    }

    private void onGiftClick(HomeGift item, View v) {
        // A null listener is allowed, and taps are then ignored.
        if (listener41 != null) {
            listener41.onGiftSelected(item);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_gift;
    }

    @Override
    public void bindItem(View itemView, Object item, int position) {
        bindGift(itemView, (HomeGift) item, position);
    }

    public void bindGift(View itemView, HomeGift gift, int position) {
        Context c = itemView.getContext();

        ConstraintLayout ctlGiftParent = (ConstraintLayout) itemView.findViewById(R.id.ctlGiftParent);
        ImageView img_gift = (ImageView) itemView.findViewById(R.id.img_image_gift);
        TextView tv_title_gift_list = (TextView) itemView.findViewById(R.id.tv_title_gift_list);
        TextView tv_num_points = (TextView) itemView.findViewById(R.id.tv_num_points);
        TextView tv_natcom = (TextView) itemView.findViewById(R.id.tv_natcom);

        tv_title_gift_list.setText(gift.getName());
        tv_num_points.setText(String.format(c.getString(R.string.kore_points), String.valueOf(gift.getPoint())));
        itemView.setOnClickListener(view -> onGiftClick(gift, view));

        ((RequestBuilder) Glide.with(itemView.getContext())
                .load(gift.getAvatar())
                .placeholder(2131233770))
                .into(img_gift);

        tv_natcom.setText(gift.getNatCom());

        // chỉnh kích thước gift
        int viewWidth = Math.round(ScreenSizeUtils.getScreenSize(itemView.getContext()).first / 2.5f);
        // This cast holds only when ctlGiftParent is the view RecyclerView lays out directly, that
        // is, the item's root.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) ctlGiftParent.getLayoutParams();
        params.width = viewWidth;
        // Rows are recycled, so the right margin is saved in a tag keyed by this view's own id on
        // the first bind. Later binds read it back instead of keeping a margin that was widened
        // when the view last served as the final item.
        if (ctlGiftParent.getTag(R.id.ctlGiftParent) == null) {
            ctlGiftParent.setTag(R.id.ctlGiftParent, params.rightMargin);
        }
        // Only the last card gets the extra right margin; other cards get back the margin
        // the view had when first bound.
        if (isLastItem(position)) {
            params.rightMargin = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen12dp);
        } else {
            params.rightMargin = (Integer) ctlGiftParent.getTag(R.id.ctlGiftParent);
        }
        // Setting the params back is what applies the new width and margin.
        ctlGiftParent.setLayoutParams(params);
    }
}
