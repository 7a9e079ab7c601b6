/*
 * Renders one of several kinds of self-care entries, with the kind fixed for the whole adapter by
 * displayMode: subscribable services, packages, deep links, or packages in a card layout. Elements
 * that are SerializableModel instances get view type -1, an ad-style row built as an ItemHolder
 * that binds itself. Every other element uses defaultViewType. onBindViewHolder routes to
 * bindItem. For ad rows, bindItem delegates to the holder. For all other rows, it casts the
 * element to the class the current mode expects and wires row and button taps to the
 * PackageListener.
 */
package selfcare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base3.BaseRecyclerAdapter;
import app.common.util.ImageLoader;
import app.selfcare3.ItemHolder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.module.selfcare.model.SCDeeplink;
import com.jalrolix.mocha.module.selfcare.model.SCPackage;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;

import ads3.SerializableModel;

import java.util.ArrayList;

import listeners.PackageListener;

public class PackageAdapter extends BaseRecyclerAdapter {

    /**
     * Untyped list mixing ad entries with entries of the one class the display mode expects.
     */
    private ArrayList items;
    /**
     * Selects the bind branch: 0 and 5 take SCVasModel, 1 and 3 take SCPackage, and 2 takes
     * SCDeeplink. It starts at 0 and no method here changes it.
     */
    private int displayMode = 0;
    /**
     * View type for every non-ad element; 3 would select the card layout in onCreateViewHolder. It
     * starts at 0 and no method here changes it.
     */
    private int defaultViewType = 0;
    private PackageListener listener;

    public PackageAdapter(Context context, PackageListener listener) {
        super(context);
        this.listener = listener;
    }

    private void onPackageClicked(SCPackage item, View view) {
        if (listener != null) {
            listener.onPackageClick(item);

        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // This instanceof check separates ad rows from content rows, so the -1 returned here must
        // match the -1 tested in onCreateViewHolder.
        if (items.get(position) instanceof SerializableModel) {
            return -1;
        }
        return defaultViewType;
    }

    public void bindItem(DetailViewHolder holder, int position) {
        // Ad rows were created as ItemHolder for type -1, so they bind themselves and skip the
        // mode switch.
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind((SerializableModel) items.get(position), position);
            return;
        }
        switch (displayMode) {
            case 0:
            case 5: {
                final SCVasModel item = (SCVasModel) items.get(position);
                if (item != null) {
                    holder.setText(R.id.tvName, !TextUtils.isEmpty(item.getTitles())?item.getTitles():"");
                    // Concatenating with an empty string turns the content into text, so a null
                    // content would appear as the word null.
                    holder.setText(R.id.tvDescription, item.getContent() + "");
                    ImageLoader.loadDefaultImage(context, (ImageView) holder.getView(R.id.imvImage), item.getIcon());

                    // Status 0 offers registration on the primary button background; any other
                    // status offers cancellation on its own background.
                    if(item.getStatus()==0) {
                        holder.setText(R.id.btnBuy, context.getString(R.string.register));
                        holder.setBackground(R.id.btnBuy, R.drawable.bg_sc_primary);
                    }else {
                        holder.setText(R.id.btnBuy, context.getString(R.string.cancel));
                        holder.setBackground(R.id.btnBuy, R.drawable.item_sc_vas_cancel);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onVasClick(item);
                            }
                        }
                    });
                    // The listener receives the pressed button view together with the item when
                    // asked to confirm.
                    holder.getView(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.showConfirmDialog(item, holder.getView(R.id.btnBuy));
                            }
                        }
                    });
                }
                break;
            }
            case 1: {
                final SCPackage item = (SCPackage) items.get(position);
                if (item != null) {
                    holder.setText(R.id.tvName, !TextUtils.isEmpty(item.getName()) ? item.getName() : "");
                    holder.setText(R.id.tvDescription, item.getShortDes() + "");
                    ImageLoader.loadDefaultImage(context, (ImageView) holder.getView(R.id.imvImage), item.getIconUrl());

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPackageClick(item);

                            }
                        }
                    });

                    // A row tap calls onPackageClick, while the buy button calls onPackageAction
                    // and also passes the button view.
                    holder.getView(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPackageAction(item, holder.getView(R.id.btnBuy));

                            }
                        }
                    });
                }
                break;
            }
            case 2: {
                final SCDeeplink item = (SCDeeplink) items.get(position);
                if (item != null) {
                    holder.setText(R.id.tvName, !TextUtils.isEmpty(item.getName()) ? item.getName() : "");
                    ImageLoader.loadDefaultImage(context, (ImageView) holder.getView(R.id.imvImage), item.getImagineUrl());
                    // Deep links have no description or buy button, so both are hidden.
                    holder.getView(R.id.tvDescription).setVisibility(View.GONE);
                    holder.getView(R.id.btnBuy).setVisibility(View.GONE);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onDeeplinkClick(item);

                            }
                        }
                    });
                }
                break;
            }
            case 3: {
                final SCPackage item = (SCPackage) items.get(position);
                if (item != null) {
                    // The card layout uses its own view ids. Taps are taken on its container
                    // rather than on itemView and routed through onPackageClicked.
                    TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                    tv_title.setText(TextUtils.isEmpty(item.getName())?"":item.getName());
                    TextView tv_price = (TextView) holder.getView(R.id.tv_price);
                    tv_price.setText(item.getShortDes()+"");
                    ImageView iv_banner = (ImageView) holder.getView(R.id.iv_banner);
                    ImageLoader.loadDefaultImage(context, iv_banner, item.getIconUrl());
                    View rl_container = holder.getView(R.id.rl_container);
                    rl_container.setOnClickListener(view -> onPackageClicked(item, view));
                }
            }
            break;
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type -1 gets the ad layout as an ItemHolder, which bindItem recognises. Type 3 gets the
        // horizontal card layout, inflated against the parent so its layout params apply. Any
        // other type gets the standard row, inflated with a null parent.
        if (viewType == -1) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_native_small, parent, false));
        }

        if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_package_horizontal, parent, false);
            DetailViewHolder holder = new DetailViewHolder(v);
            return holder;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_package, null);
        DetailViewHolder holder = new DetailViewHolder(v);
        return holder;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((DetailViewHolder) viewHolder, position);
    }
}
