/*
 * Shows a home card with a remaining-turn count and one highlight line that rotates every 10
 * seconds. Its two buttons are forwarded to HomeActionListener as actions 0 and 1. bindData fills
 * the views from the HomeModel's TurnElreRexResponse and schedules refreshRunnable on tvContent.
 * The runnable advances the model's currentIndex, so the rotation position lives in the model and
 * carries over when the same item is bound again.
 */
package app.ui.home;

import action.HomeActionListener;

import android.view.View;

import app.adapter2.BaseRecyclerAdapter;
import app.binding.ItemElreRexHomeBinding;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.TurnElreRexResponse;
import com.jalrolix.mocha.model.home.HomeModel;

import java.util.ArrayList;

public class ElreRexHolder extends BaseRecyclerAdapter.BaseViewHolder {
    private ItemElreRexHomeBinding binding;

    private HomeModel homeModel;

    public ElreRexHolder(ItemElreRexHomeBinding binding, HomeActionListener listener) {
        super(binding.getRoot());
        this.binding = binding;

        binding.btnOpen.setOnClickListener(view -> onFirstButtonClick(listener,view));
        binding.btnRule.setOnClickListener(view -> onSecondButtonClick(listener,view));

        // set focus cho tvContent
        binding.tvContent.setEnabled(true);
        binding.tvContent.requestFocus();
        binding.tvContent.setSelected(true);
    }

    private static void onFirstButtonClick(HomeActionListener listener, View view) {
        listener.onElreRexAction(0);
    }

    private static void onSecondButtonClick(HomeActionListener listener, View view) {
        listener.onElreRexAction(1);
    }

    @Override
    public void bindData(Object item, int position) {
        super.bindData(item, position);
        if(item instanceof HomeModel){
            homeModel = (HomeModel) item;
            if(homeModel.data != null){
                // Assumes any non-null data on this model is a TurnElreRexResponse.
                TurnElreRexResponse response = (TurnElreRexResponse) homeModel.data;
                binding.btnTurn.setText(itemView.getContext().getString(R.string.count_turn, response.getTurn()));
                ArrayList<String> highlight = response.getHighlight();
                if(highlight != null && highlight.size()>0) {
                    // The index is read from the model, so rebinding resumes at the line last
                    // shown rather than at the first.
                    binding.tvContent.setText(highlight.get(homeModel.currentIndex));
                    // Removing any pending run before posting keeps at most one scheduled rotation
                    // per view, even when bindData is called repeatedly.
                    binding.tvContent.removeCallbacks(refreshRunnable);
                    binding.tvContent.postDelayed(refreshRunnable, 10000);
                }
            }
        }
    }

    /**
     * Reads homeModel when it runs, not when it was posted, so after the holder is rebound it
     * rotates the new item's highlights.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (homeModel != null && homeModel.data != null && binding.tvContent != null) {
                ArrayList<String> highlight = ((TurnElreRexResponse) homeModel.data).getHighlight();
                if (highlight != null && highlight.size() != 0) {
                    // Wraps around the list; with 3 highlights the index goes 0, 1, 2, 0.
                    homeModel.currentIndex = (homeModel.currentIndex + 1) % highlight.size();
                    binding.tvContent.setText(highlight.get(homeModel.currentIndex));
                    // 10s again
                    binding.tvContent.postDelayed(this, 10000);
                }
            }
        }
    };

}
