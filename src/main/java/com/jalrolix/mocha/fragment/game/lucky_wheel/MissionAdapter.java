/*
 * Shows lucky-wheel missions as a list with a single row type. onCreateViewHolder inflates
 * item_lucky_mission into a LuckyMissionHolder. onBindViewHolder passes through bindHolder to the
 * holder's bindData with the item from getItem. A tap on a row's action button hands the mission's
 * code and deep link to the ResultCallback given at construction. The list itself is supplied
 * through the base adapter by the owner.
 */
package com.jalrolix.mocha.fragment.game.lucky_wheel;

import app.luckywheel.ResultCallback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.luckywheel.LuckyMission;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

import app.adapter2.BaseRecyclerAdapter;

public class MissionAdapter extends BaseRecyclerAdapter {
    /**
     * Receives the action-button taps of all rows; the inner holders reach it through the outer
     * adapter instance.
     */
    ResultCallback listener;

    public MissionAdapter(Activity activity, ResultCallback listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    public void bindHolder(BaseViewHolder viewHolder, int position) {
        viewHolder.bindData(getItem(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LuckyMissionHolder(inflater.inflate(R.layout.item_lucky_mission, parent, false), activity);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so a constant type lets the recycler reuse any holder at any
        // position.
        return 0;
    }

    public class LuckyMissionHolder extends BaseViewHolder {
        @BindView(R.id.txtMission)
        AppCompatTextView txtMission;

        @BindView(R.id.txtMissionDesc)
        AppCompatTextView txtMissionDesc;

        @BindView(R.id.btnAction)
        RoundTextView btnAction;

        @BindView(R.id.imgMissionDone)
        AppCompatImageView imgMissionDone;

        public LuckyMissionHolder(View itemView, Activity activity) {
            super(itemView);

        }

        private void onActionClick(LuckyMission mission, View view) {
            listener.onResult(mission.getCode(), mission.getDeepLink());
        }

        @Override
        public void bindData(Object item, int pos) {
            super.bindData(item, pos);

            // Items that are not LuckyMission are skipped, so the row keeps whatever it showed
            // when last bound.
            if(item instanceof LuckyMission) {
                LuckyMission mission = (LuckyMission) item;
                txtMission.setText(mission.getTitle());
                txtMissionDesc.setText(mission.getDesc());
                btnAction.setText(mission.getLabelAction());
                // Status 1 shows the done icon in place of the button; any other status value
                // hides the icon and shows the button.
                if(mission.getStatus() == 1) {
                    imgMissionDone.setVisibility(View.VISIBLE);
                    btnAction.setVisibility(View.GONE);
                } else {
                    imgMissionDone.setVisibility(View.GONE);
                    btnAction.setVisibility(View.VISIBLE);
                }
                // The listener is replaced on every bind, so a tap reports the mission most
                // recently bound to this row, not one from before recycling.
                btnAction.setOnClickListener(v -> onActionClick(mission, v));
            }

        }
    }


}
