/*
 * Lists feature-detail rows with a single view type, so every row is a GuideFeatureDetailHolder
 * built with the listener given to the constructor. Binding hands each untyped item and its
 * position to the holder's bind, which decides how to read it.
 */
package app.guideline.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.guideline.holder.GuideFeatureDetailHolder;

import app.adapter2.BaseRecyclerAdapter;
import app.guideline.listener.GuideFeatureListener;

public class GuideFeatureDetailAdapter extends BaseRecyclerAdapter {

    private GuideFeatureListener listener;

    public GuideFeatureDetailAdapter(Activity activity, GuideFeatureListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // One constant type puts every row in the same recycled pool, so any holder can be reused
        // for any position.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((BaseRecyclerAdapter.BaseViewHolder) viewHolder, i);
    }

    public void bindItem(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        Object object = getItem(position);
        holder.bind(object, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuideFeatureDetailHolder(inflater.inflate(R.layout.holder_guide_feature_detail, parent, false), listener);
    }
}
