/*
 * Builds one poll option row in code, with no XML. A weighted column holds the title above a
 * horizontal bar, and the vote count and a detail icon sit to its right. setPollItem fills the row
 * from a PollItem and the poll's total, scaling the bar to a 0 to 100 percentage. The getters hand
 * out the child views so a caller can set clicks, text styles or colors on them.
 */
package com.jalrolix.mocha.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.PollItem;

/**
 * One option of a poll: its title over a bar filled by its share of the votes, the number of
 * votes, and a button that opens the list of voters.
 */
public class PollLayout extends LinearLayout {
    private final TextView tvTitle;
    private final ProgressBar progressBar;
    private final TextView tvPollStatus;
    private final ImageView ivPollViewDetailVote;

    public PollLayout(Context context) {
        this(context, null);
    }

    public PollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        tvTitle = new TextView(context);
        // The horizontal style attribute is what gives a determinate bar; max 100 matches the
        // whole-number percentage set in setPollItem.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        column.addView(tvTitle);
        column.addView(progressBar);
        // Width 0 with weight 1 lets the title column take all the space that the count and the
        // icon leave.
        addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tvPollStatus = new TextView(context);
        // 8 dp converted with the screen density and rounded, for example 16 px at density 2.
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        tvPollStatus.setPadding(padding, 0, padding, 0);
        addView(tvPollStatus);
        ivPollViewDetailVote = new ImageView(context);
        ivPollViewDetailVote.setImageResource(R.drawable.ic_more_5dmax);
        addView(ivPollViewDetailVote);
    }

    public ImageView getIvPollViewDetailVote() {
        return ivPollViewDetailVote;
    }

    public TextView getTvPollStatus() {
        return tvPollStatus;
    }

    public TextView getTvPollTitle() {
        return tvTitle;
    }

    /** The option's whole row. */
    public PollLayout getViewRoot() {
        return this;
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    /** Shows the option against the poll's total; a view-only poll hides the voter button. */
    public void setPollItem(PollItem item, int totalVote, boolean viewOnly) {
        // A null item returns at once, so the row keeps whatever it showed before.
        if (item == null) return;
        tvTitle.setText(item.getTitle());
        int voted = item.getTotalVoted();
        // Integer division rounds down: 3 votes of 7 give 300 / 7 = 42. A total of 0 skips the
        // division and shows an empty bar.
        progressBar.setProgress(totalVote > 0 ? voted * 100 / totalVote : 0);
        tvPollStatus.setText(String.valueOf(voted));
        // GONE rather than INVISIBLE, so the weighted column also takes the icon's space.
        ivPollViewDetailVote.setVisibility(viewOnly ? GONE : VISIBLE);
    }
}
