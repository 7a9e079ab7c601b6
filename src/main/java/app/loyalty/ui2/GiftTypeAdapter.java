/*
 * Lists gift categories as selectable rows with a name, an icon and a check mark. Tapping a row
 * clears the check on every other category and then reports the tapped category through the base
 * adapter's item-click dispatch. The checked state lives on the CategoryGift objects themselves,
 * so bindCategory only reflects it and selectOnly changes it.
 */
package app.loyalty.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base4.SimpleRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.loyalty.models.CategoryGift;

import java.util.List;

public class GiftTypeAdapter extends SimpleRecyclerAdapter {
    private void onItemClick(int position, CategoryGift category, View v) {
        // This runs before the dispatch, so anything reacting to the click already sees the other
        // categories unchecked.
        selectOnly(position);
        dispatchItemClick(category);
    }

    /**
     * Clears the checked flag on every item except the one at position and does not touch that
     * item's own flag. With three items and position 1, items 0 and 2 end up unchecked.
     */
    private void selectOnly(int position) {
        List items = getItems();

        for (int i = 0; i < items.size(); i++) {
            if (i != position) {
                CategoryGift c = (CategoryGift) items.get(i);
                c.setChecked(false);
            }
        }

        // Rebinds every row so each check mark matches the updated flags.
        this.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_popup_list_type_gift;
    }

    @Override
    public void bindItem(View itemView, Object item, int position) {
        bindCategory(itemView, (CategoryGift) item, position);
    }

    public void bindCategory(View itemView, CategoryGift category, int position) {
        LinearLayout ln_name_of_gift = (LinearLayout) itemView.findViewById(R.id.ln_name_of_gift);
        TextView tv_name_title = (TextView) itemView.findViewById(R.id.tv_name_title);
        ImageView img_type_gifts = (ImageView) itemView.findViewById(R.id.img_type_gifts);
        ImageView img_check_v = (ImageView) itemView.findViewById(R.id.img_check_v);
        View view_gift = itemView.findViewById(R.id.view_gift);

        tv_name_title.setText(category.getName());

        ((RequestBuilder) Glide.with(itemView.getContext())
               .load(category.getAvatar())
                .placeholder(R.drawable.icon_default))
               .into(img_type_gifts);

        img_check_v.setVisibility(category.isChecked() ? View.VISIBLE : View.GONE);

        // Hides the separator on the last row and shows it on every other row.
        if (isLastItem(position)) {
            view_gift.setVisibility(View.GONE);
        } else {
            view_gift.setVisibility(View.VISIBLE);
        }

        ln_name_of_gift.setOnClickListener(view -> onItemClick(position, category, view));
    }
}
