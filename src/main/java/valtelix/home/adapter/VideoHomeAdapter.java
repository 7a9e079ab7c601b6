/*
 * Fills the video section on the home screen from the base adapter's list, showing at most four
 * entries. Each AllModel fills an AllModelHolder with its title, its singer and a video cover. A
 * tap forwards the model to the shared ValtelixItemListener after tagging its source.
 */
package valtelix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.image2.ImageBusiness;
import app.valtelix.callback.ValtelixItemListener;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import java.util.List;

import app.holder.AllModelHolder;

public class VideoHomeAdapter extends BaseListAdapter {

    public VideoHomeAdapter(Context mContext, List itemList, ValtelixItemListener valtelixItemListener) {
        super(mContext, itemList, valtelixItemListener);
    }

    @Override
    public int getItemCount() {
        // Caps the count at four. For example, a list of 7 shows 4 rows and a list of 3 shows 3.
        return getListData().size() <= 4 ? getListData().size() : 4;
    }

    @Override
    public void bindItemHolder(DetailViewHolder holder, int position) {
        final AllModel item = (AllModel) getItem(position);
        // The cast holds because onCreateViewHolder creates only AllModelHolder instances.
        AllModelHolder songHolder = (AllModelHolder) holder;
        // A null item leaves the recycled holder's text, image and listener unchanged.
        if (item != null) {
            songHolder.title.setText(item.getName());
            songHolder.singerText.setText(item.getSinger());
            ImageBusiness.displayVideoWithTransform(item.getImage(), songHolder.coverImage, position);
            songHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The source is set to 12 on the model just before it is forwarded, and
                        // only when a listener exists.
                        item.setSource(12);
                        listener.onAllItemClick(item);
                    }
                }
            });
        }
    }

    @Override
    public AllModelHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated without a parent, so the XML root's layout params aren't resolved against the
        // RecyclerView.
        View holder = inflater.inflate(R.layout.holder_media_video_home, null);
        return new AllModelHolder(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderNew, int position) {
        bindItemHolder((DetailViewHolder) holderNew, position);
    }
}
