/*
 * Shows a bottom sheet built in code, not from a layout: a title taken from data.name, and below
 * it a five-column grid of data.data in which each cell is an ItemViewHolder. Only the expanded
 * flag is stored in the arguments bundle. The data and the listener are plain fields, so setData
 * and setItemListener must be called before onCreateView, which reads the data once. A tap closes
 * the sheet first and then hands the tapped entry to the listener.
 */
package app.home.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.ClickCallback;
import app.ui.home.ItemViewHolder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.halotel.superapp.R;
import com.jalrolix.mocha.model.DataHome;

import java.util.ArrayList;

/**
 * Bottom sheet listing every entry of one home section (what its "more" tile stands for) in a
 * five-column grid. A tap closes the sheet and hands the entry to the item listener.
 */
public class ItemsBottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * The arguments key under which newInstance stores the expanded flag, read back in
     * onCreateDialog.
     */
    private static final String ARG_EXPANDED = "expanded";

    private ClickCallback itemListener;
    private DataHome data;

    /**
     * @param expanded whether the sheet opens fully expanded rather than at its peek height
     */
    public static ItemsBottomSheetFragment newInstance(boolean expanded) {
        ItemsBottomSheetFragment fragment = new ItemsBottomSheetFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_EXPANDED, expanded);
        fragment.setArguments(args);
        return fragment;
    }

    public void setItemListener(ClickCallback itemListener) {
        this.itemListener = itemListener;
    }

    public void setData(DataHome data) {
        this.data = data;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // With no arguments, or with the flag false, the sheet keeps the default behaviour and
        // opens at its peek height.
        if (getArguments() != null && getArguments().getBoolean(ARG_EXPANDED)) {
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            // With skip-collapsed set, dragging down from the expanded state hides the sheet
            // instead of stopping at the peek height.
            dialog.getBehavior().setSkipCollapsed(true);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels, with the cast dropping the fraction: a density of 2.0 gives 32
        // px, and 2.625 gives 42.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(inflater.getContext());
        title.setTextSize(16);
        // Falls back to an empty title when either data or its name is null.
        title.setText(data != null && data.name != null ? data.name : "");
        root.addView(title);

        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // Five columns per row, so 12 entries fill three rows: 5, 5 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 5));
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(requireActivity()) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.item_feature_home_new_v3, parent, false);
                // Each cell reports a tap through onItemClick, which both dismisses the sheet and
                // forwards the entry.
                return new ItemViewHolder(view, ItemsBottomSheetFragment.this::onItemClick);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((BaseViewHolder) holder).bind(getItem(position), position);
            }
        };
        // Copies the entries into a new list, so later changes to the section's own list do not
        // reach this grid. Null data, or a null list, gives an empty grid.
        adapter.setItems(data != null && data.data != null ? new ArrayList<>(data.data) : new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // The grid fills the width and is only as tall as its rows.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void onItemClick(Object item) {
        // Dismissing with state loss allowed lets the tap close the sheet even after the host has
        // saved its state. The listener is then called only when both it and the item are
        // non-null.
        dismissAllowingStateLoss();
        if (itemListener != null && item != null) itemListener.onClick(item);
    }
}
