/*
 * Shows a mixed list of GuideItem rows, where each row's view type is the item's own getItemType
 * value. The listener from setListener is handed to a holder only when that holder is created, so
 * it must be set before the list first lays out. Holders made earlier keep whatever listener,
 * possibly null, was set at the time.
 */
package app.guideline.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.guideline.holder.GuideFeatureHolder;
import com.jalrolix.mocha.ui.guideline.holder.GuideQuestionHolder;

import app.adapter2.BaseRecyclerAdapter;
import app.guideline.listener.GuideListener;
import app.guideline.model.GuideItem;

public class GuideAdapter extends BaseRecyclerAdapter {

    private GuideListener listener;

    public GuideAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        GuideItem item = (GuideItem) getItem(position);
        if (item != null) {
            return item.getItemType();
        }
        // A null item reports -1, which onCreateViewHolder maps to the empty holder.
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder created below is a BaseViewHolder, so this cast holds for all view types.
        bindItem((BaseRecyclerAdapter.BaseViewHolder) viewHolder, i);
    }

    public void bindItem(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        GuideItem object = (GuideItem) getItem(position);
        holder.bind(object, position);
    }

    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1 = feature, 2 = question, any other type shows the empty view
        switch (viewType) {
            case 1:
                return new GuideFeatureHolder(inflater.inflate(R.layout.holder_guide_feature, parent, false), activity, listener);
            case 2:
                return new GuideQuestionHolder(inflater.inflate(R.layout.holder_guide_question, parent, false), activity, listener);
        }
        return new BaseRecyclerAdapter.EmptyHolder(inflater, parent);
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }
}
