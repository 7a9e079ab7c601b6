/*
 * Sizes one card of a horizontal list and wires its two debounced taps to an
 * ElementActionListener: a tap on the card calls onElementShared and a tap on the submit button
 * calls onElementClicked, each with a null element. The constructor sets the root width from
 * getItemWidth before attaching the listeners. bind leaves the views as the layout defines them.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.ListUtils;

import app.adapter2.BaseRecyclerAdapter;

import app.callback2.DebouncedClickListener;

import app.callback4.ElementActionListener;

import model.BaseElement;

public class MoreDataDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @BindView(R.id.layout_root)
    View viewRoot;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.button_submit)
    TextView btnSubmit;

    public MoreDataDetailHolder(View itemView, final ElementActionListener callback) {
        super(itemView);
        // The bound fields are read right after super(itemView), so this block runs only if
        // binding has already set them; otherwise no width or listener is applied.
        if (viewRoot != null) {
            int defaultWidthItem = getItemWidth();

            // Only the width of the existing params is replaced, so height and margins keep their
            // values from the layout.
            ViewGroup.LayoutParams layoutParams = viewRoot.getLayoutParams();
            layoutParams.width = defaultWidthItem;
            viewRoot.setLayoutParams(layoutParams);
            viewRoot.requestLayout();

            viewRoot.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (callback != null) {
                        BaseElement item = null;
                        callback.onElementShared(item);
                    }
                }
            });
        }

        if (btnSubmit != null) {
            btnSubmit.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (callback != null) {
                        BaseElement item = null;
                        callback.onElementClicked(item);
                    }
                }
            });
        }

    }

    // Screen short side minus two 8dp margins, shared by about 2.3 items
    public static int getItemWidth() {
        // Example: with a 1080 px short side and 8 dp mapping to 24 px, (1080 - 48) / 2.3 =
        // 448.69, which the int cast truncates to 448 px.
        return (int) ((ApplicationController.getInstance().getScreenShortSide() - ListUtils.dpToPx(8.0F) * 2) / 2.3);
    }

    @Override
    public void bind(Object item, int position) {

    }
}
