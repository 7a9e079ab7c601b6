/*
 * Lists every youtube entry except the first, which HomeAdapter already shows above this list. It
 * does this by moving each position forward by one when reading the data. A position that moves
 * past the end yields null, and that row becomes a view-all cell when view-all is on. Row taps
 * mark the item's source as 12 and report onAllItemClick. View-all taps report onMoreClick with
 * the owner's code.
 */
package valtelix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.R;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import java.util.List;

import app.image2.ImageBusiness;
import app.valtelix.callback.ValtelixItemListener;

public class YoutubeHomeAdapter extends BaseListAdapter {

    public YoutubeHomeAdapter(Context context, List listData, ValtelixItemListener listener) {
        super(context, listData, listener);
    }

    @Override
    public int getItemCount() {
        // the first video is shown above the list, so it is left out here
        if (isShowViewAll() && getListData() != null && getListData().size() >= 9) {
            // With view-all on and at least 9 entries, the count is the full size instead of size
            // minus 1. The extra last position moves past the end and turns into the view-all
            // cell. For example, with 10 entries, rows 0 to 8 show entries 1 to 9 and row 9 is
            // view-all.
            return getListData().size();
        }
        // Otherwise the first entry is left out. For example, 5 entries give 4 rows. Math.max
        // keeps an empty list at 0 instead of -1.
        return getListData() != null ? Math.max(0, getListData().size() - 1) : 0;
    }

    @Override
    public void bindItem(DetailViewHolder holder, int pos) {
        final AllModel item = getYoutubeAt(pos);
        if (item != null) {
            holder.setVisible(R.id.image, true);
            holder.setVisible(com.halotel.superapp.R.id.tvTitle, true);
            holder.setVisible(com.halotel.superapp.R.id.tvContent, true);
            holder.setVisible(com.halotel.superapp.R.id.layout_view_all, false);
            holder.setText(com.halotel.superapp.R.id.tvTitle, item.getName());
            holder.setText(com.halotel.superapp.R.id.tvContent, item.getSinger());

            View logoView = holder.getView(R.id.image);
            if (logoView instanceof ImageView) {
                ImageBusiness.displayVideoWithTransform(item.getImage(), (ImageView) logoView, pos);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The source is set on the shared model object just before the callback,
                        // so the listener receives it already marked with 12.
                        item.setSource(12);
                        listener.onAllItemClick(item);
                    }
                }
            });
        } else {
            // When view-all is off, a null item leaves the recycled holder exactly as its last
            // bind left it.
            if (isShowViewAll()) {
                holder.setVisible(R.id.image, false);
                holder.setVisible(com.halotel.superapp.R.id.tvTitle, false);
                holder.setVisible(com.halotel.superapp.R.id.tvContent, false);
                holder.setVisible(com.halotel.superapp.R.id.layout_view_all, true);

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onMoreClick(view, getMoreCode());
                        }
                    }
                });
            }
        }
    }

    public AllModel getYoutubeAt(int pos) {
        AllModel result = null;
        // The check is against pos + 1 because of the shift. For example, with 4 entries, pos 2
        // reads index 3, while pos 3 would need index 4 and so returns null.
        if (getListData() != null && getListData().size() > pos + 1) {
            result = (AllModel) getListData().get(pos + 1);
        }
        return result;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resource;
        resource = com.halotel.superapp.R.layout.holder_media_youtube_home;
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(
                resource, null);
        return new DetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DetailViewHolder) holder, position);
    }
}
