/*
 * Full-screen dialog that shows the outcome of a live game round. The caller passes a GameResult
 * and a winner list through the setters, and onCreate builds the heading, the list and the buttons
 * from them. The heading and the empty message use special strings when the question number is 4;
 * any other number is formatted into a general string. Winners are listed by GameResultAdapter,
 * whose WinnerHolder rows show each name and formatted prize. Share passes the result's share
 * content to ShareUtils and then closes the dialog, while Close only dismisses it.
 */
package com.jalrolix.mocha.module.gameLive.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.adapter.BaseAdapter;
import com.jalrolix.mocha.module.gameLive.model.GameResult;
import com.jalrolix.mocha.module.gameLive.model.GameWinner;
import com.jalrolix.mocha.module.valtelix.utils.ImageUtils;
import com.jalrolix.mocha.module.gameLive.util.PrizeFormatter;

import com.jalrolix.mocha.common.utils.ShareUtils;
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener;
import core.media.kit.util.StringUtils;

import java.util.ArrayList;

public class DialogGameResult extends Dialog implements View.OnClickListener {
    /**
     * Set only when the context is a BaseSlidingFragmentActivity, otherwise it stays null; the
     * adapter, the row prize text and sharing all use it.
     */
    private BaseSlidingFragmentActivity activity;
    private TextView contentView;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private GameResultAdapter adapter;
    private ArrayList<GameWinner> winners;
    private GameResult result;

    public DialogGameResult(@NonNull Context context) {
        super(context, R.style.DialogFullscreen);
        if (context instanceof BaseSlidingFragmentActivity) {
            activity = (BaseSlidingFragmentActivity) context;
        }
    }

    /**
     * Must be called before the dialog is first shown, because onCreate reads the result only at
     * that point.
     */
    public void setResult(GameResult result) {
        this.result = result;
    }

    /**
     * Same timing rule as setResult; the list reference is kept as given, not copied.
     */
    public void setWinners(ArrayList<GameWinner> winners) {
        this.winners = winners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_game_result);
        contentView = findViewById(R.id.tvContent);
        emptyView = findViewById(R.id.tvEmpty);
        View share = findViewById(R.id.btnShare);
        View close = findViewById(R.id.btnClose);
        recyclerView = findViewById(R.id.recyclerView);
        ImageView bg = (ImageView) findViewById(R.id.iv_background);

        ImageUtils.loadImage(bg, R.drawable.bg_game_live_result);

        // Both values are needed; if either is null, the heading and the list keep their layout
        // defaults, but the buttons are still wired below.
        if (result != null && winners != null) {
            if (result.getQuestionNumber() == 4) {
                contentView.setText(getContext().getResources().getString(R.string.number_special));
            } else {
                contentView.setText(getContext().getResources().getString(R.string.number_question, result.getQuestionNumber()));
            }
            // A non-empty list shows the recycler and hides the empty message. An empty list makes
            // the recycler INVISIBLE, which keeps its space in the layout, and shows the message
            // instead.
            if (StringUtils.isNotEmptyList(winners)) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter = new GameResultAdapter(activity);
                adapter.setItems(winners);
                BaseAdapter.setupRecyclerView(activity, recyclerView, null, adapter, false);
            } else {
                recyclerView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                if (result.getQuestionNumber() == 4) {
                    emptyView.setText(getContext().getResources().getString(R.string.live_game_win_special_empty));
                } else {
                    emptyView.setText(getContext().getResources().getString(R.string.live_game_win_empty));
                }
            }
        }
        close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
            }
        });
        share.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ShareUtils.shareObject(activity, result.getShareContent());
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Lists the winners, with a separate view type for the first row.
     */
    public class GameResultAdapter extends BaseAdapter<BaseAdapter.BaseViewHolder, GameWinner> {
        public GameResultAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 gets type 1 and every later winner gets type 2, so three winners give 1,
            // 2, 2. A null item gives -1, which onCreateViewHolder maps to an EmptyHolder.
            if (getItem(position) != null) {
                // the first winner uses its own view type
                if (position == 0) {
                    return 1;
                }
                return 2;
            }
            return -1;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            holder.bind(getItem(position), position);
        }

        @Override
        @NonNull
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Types 1 and 2 inflate the same row layout, but RecyclerView only reuses holders of
            // the same type, so the first row's holder is never recycled for later rows.
            switch (i) {
                case 1:
                case 2:
                    return new WinnerHolder(inflater.inflate(R.layout.holder_winner_game_live, viewGroup, false));
                default:
                    return new BaseAdapter.EmptyHolder(inflater, viewGroup);
            }
        }
    }

    public class WinnerHolder extends BaseAdapter.BaseViewHolder {
        @BindView(R.id.layout_root)
        View viewRoot;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_reward)
        TextView tvReward;

        public WinnerHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object object, int position) {
            // Any object other than a GameWinner leaves the row's views as they were.
            if (object instanceof GameWinner) {
                GameWinner winner = (GameWinner) object;

                tvName.setText(winner.getName());
                // The prize is passed through PrizeFormatter and placed into the live_prize
                // string, which is read from the outer dialog's activity.
                tvReward.setText(activity.getString(R.string.live_prize, PrizeFormatter.format(winner.getPrize())));
            }
        }
    }
}
