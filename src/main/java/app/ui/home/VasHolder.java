/*
 * Binds one pack card showing a title, a price in Tsh, a description and a promotion line. Taps
 * become HomeActionListener.onItemAction calls that carry the SCVasModel and the adapter position.
 * The holder is the click listener for the whole card and for both buttons, and onClick tells them
 * apart by view identity and by id. vasModel is set in bindData, so a click reports the pack bound
 * last.
 */
package app.ui.home;

import action.HomeActionListener;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.adapter2.BaseRecyclerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ListUtils;

public class VasHolder extends BaseRecyclerAdapter.BaseViewHolder implements View.OnClickListener {
    private AppCompatTextView nameView;
    private AppCompatTextView amountView;
    private AppCompatTextView detailView;
    private AppCompatTextView promotionView;
    private RoundTextView buyButton;
    private AppCompatTextView detailButton;
    HomeActionListener listener;
    private SCVasModel vasModel;
    private int itemCount;
    public VasHolder(View view, HomeActionListener listener){
        super(view);
        nameView = view.findViewById(R.id.tvName);
        amountView = view.findViewById(R.id.tvAmount);
        detailView = view.findViewById(R.id.tvDetail);
        promotionView = view.findViewById(R.id.tvValid);
        detailButton = view.findViewById(R.id.btnDetail);
        buyButton = view.findViewById(R.id.btnBuy);
        buyButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        view.setOnClickListener(this);
        this.listener = listener;
    }
    @Override
    public void bindData(Object item, int position) {
        super.bindData(item, position);
        int start = 0;
        int end = 0;
        amountView.getContext();
        // Horizontal padding: the first item gets 15dp at the start and 8dp at the end, and the
        // middle items get 8dp on both sides. Neighbouring cards are therefore 16dp apart and the
        // strip edges have 15dp.
        if (position == 0){
            start = ListUtils.dpToPx(15);
            end = ListUtils.dpToPx(8);
        }
        else if (position == itemCount - 1){
            end = ListUtils.dpToPx(15);
            start = ListUtils.dpToPx(8);
        }
        else {
            start = ListUtils.dpToPx(8);
            end = ListUtils.dpToPx(8);
        }
        itemView.setPadding(start, 0, end, 0);
        vasModel = (SCVasModel)item;
        nameView.setText(vasModel.getTitles());
        amountView.setText(vasModel.getPrice() + " Tsh");
        detailView.setText(vasModel.getContent());
        // Only the text after the first line break is shown. "A\nB" shows "B", and text with no
        // line break shows nothing.
        if (vasModel.getPromotion() != null){
            if (vasModel.getPromotion().contains("\n")){
                // A limit of -1 keeps trailing empty strings, so "A\n" still yields two parts and
                // temp[1] is "".
                String[] temp = vasModel.getPromotion().split("\n", -1);
                promotionView.setText(temp[1]);
            }
            else {
                promotionView.setText("");
            }
        }
        else {
            promotionView.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // action 1 shows the pack detail, action 2 buys it
        if (view == itemView)
        {
            // A tap on the card outside the buttons reports action 1, the same as the detail
            // button.
            listener.onItemAction(vasModel, getAdapterPosition(), 1);
        }
        else {
            int id = view.getId();
            if (id == R.id.btnBuy) {
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) if the item has left
                // the adapter when the tap arrives.
                listener.onItemAction(vasModel, getAdapterPosition(), 2);
            } else if (id == R.id.btnDetail) {
                listener.onItemAction(vasModel, getAdapterPosition(), 1);
            }
        }
    }


}
