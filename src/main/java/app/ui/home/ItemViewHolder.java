/*
 * Binds one shortcut tile for an ItemMoreHome, showing its name, its logo and an optional overlay
 * icon, and reports taps with the bound object.
 */
package app.ui.home;

import app.adapter2.BaseRecyclerAdapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.callback2.ClickCallback;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.halotel.superapp.R;
import com.jalrolix.mocha.model.home.ItemMoreHome;

import app.content.ImageLoader;

public class ItemViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
    private final ShapeableImageView icon;

    private final AppCompatImageView stateIcon;
    private final AppCompatTextView title;
    private final AppCompatTextView newBadge;

    private Object data;

    public ItemViewHolder(View itemView, ClickCallback clickCallback) {
        super(itemView);
        icon = itemView.findViewById(R.id.ic);
        stateIcon = itemView.findViewById(R.id.icState);
        title = itemView.findViewById(R.id.tvTitle);
        newBadge = itemView.findViewById(R.id.tvNew);
        itemView.setOnClickListener(v -> onItemClick(clickCallback, v));
    }

    private void onItemClick(ClickCallback clickCallback, View view) {
        clickCallback.onClick(data);
    }

    @Override
    public void bindData(Object item, int position) {
        super.bindData(item, position);
        // Stored before the type check, so a tap reports the latest item even when it is not an
        // ItemMoreHome and the views still show the previous binding.
        this.data = item;
        if (item instanceof ItemMoreHome) {
            stateIcon.setVisibility(View.GONE);
            ItemMoreHome itemMoreHome = (ItemMoreHome) this.data;
            title.setText(itemMoreHome.name);
            // TextUtils.isEmpty also treats a null overlayUrl as empty, which hides the overlay.
            if(TextUtils.isEmpty(itemMoreHome.overlayUrl)) {
                stateIcon.setVisibility(View.GONE);
            } else {
                stateIcon.setVisibility(View.VISIBLE);
                // URLs containing .gif anywhere are loaded as animated GIFs; all others load as
                // plain images.
                if(itemMoreHome.overlayUrl.contains(".gif")) {
                    Glide.with(stateIcon).asGif().load(itemMoreHome.overlayUrl).into(stateIcon);
                } else {
                    Glide.with(stateIcon).load(itemMoreHome.overlayUrl).into(stateIcon);
                }
            }
            // The logo is loaded last through ImageLoader, which is given the gray color resource.
            ImageLoader.loadImage(icon, itemMoreHome.logo, R.color.gray);
        }
    }

}
