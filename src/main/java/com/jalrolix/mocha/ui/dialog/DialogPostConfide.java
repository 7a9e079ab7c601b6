/*
 * A full-screen dialog that offers ten mood choices in a two-column grid and hands the chosen
 * mood's long suggestion text to a confirm callback. onActivityCreated styles the window, builds
 * the items in a fixed order, attaches a TopicAdapter whose taps call selectItem, and wires the
 * cancel and done buttons. selectItem keeps at most one item checked and remembers its index, and
 * getSuggestionText maps that index back to a string through a switch whose case order matches
 * createItems. A separate onClick handles negative, positive and help button ids; there the
 * positive branch sends the checked item's short label rather than the long text.
 */
package com.jalrolix.mocha.ui.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.ui.GridSpacingDecoration;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.database.model.SelectableItem;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.TopicAdapter;

import dimension.DimensionUtils;

import java.util.ArrayList;

public class DialogPostConfide extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.tvCancel)
    AppCompatTextView tvCancel;
    @BindView(R.id.txtTitleToolbar)
    AppCompatTextView tvTitleToolbar;
    @BindView(R.id.btnDone)
    RoundTextView btnDone;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private ResultCallback negativeListener;
    private com.jalrolix.mocha.ui.dialog.DialogCallback confirmListener;
    private DismissListener dismissListener;
    private TopicAdapter adapter;
    private Unbinder unbinder;
    /**
     * Stays -1 until the user picks; the switch default turns -1 into the happy text, so Done
     * before any choice still confirms the happy suggestion.
     */
    private int selectedIndex = -1;
    private ArrayList<SelectableItem> items = new ArrayList<>();


    /**
     * Indices must line up with the order in createItems: selectedIndex 5 is the sixth item, the
     * sad label, and returns the sad full text. Reordering one list without the other pairs labels
     * with the wrong texts.
     */
    private String getSuggestionText() {
        switch (selectedIndex) {
            case 0:
                return getString(R.string.stranger_confide_suggest_happy_full);
            case 1:
                return getString(R.string.stranger_confide_suggest_excited_full);
            case 2:
                return getString(R.string.stranger_confide_suggest_wonderful_full);
            case 3:
                return getString(R.string.stranger_confide_suggest_cool_full);
            case 4:
                return getString(R.string.stranger_confide_suggest_crazy_full);
            case 5:
                return getString(R.string.stranger_confide_suggest_sad_full);
            case 6:
                return getString(R.string.stranger_confide_suggest_disappointed_full);
            case 7:
                return getString(R.string.stranger_confide_suggest_angry_full);
            case 8:
                return getString(R.string.stranger_confide_suggest_alone_full);
            case 9:
                return getString(R.string.stranger_confide_suggest_missing_full);
            default:
                return getString(R.string.stranger_confide_suggest_happy_full);
        }
    }

    /**
     * Returns the first checked item, or null when none is checked, which makes the positive
     * branch of onClick return without confirming or dismissing.
     */
    private SelectableItem getSelectedItem() {
        for (SelectableItem item :
                items) {
            if (item.isChecked()) return item;
        }
        return null;
    }

    private void createItems() {
        SelectableItem sticker1 = new SelectableItem(getString(R.string.stranger_confide_suggest_happy));
        SelectableItem sticker2 = new SelectableItem(getString(R.string.stranger_confide_suggest_excited));
        SelectableItem sticker3 = new SelectableItem(getString(R.string.stranger_confide_suggest_wonderful));
        SelectableItem sticker4 = new SelectableItem(getString(R.string.stranger_confide_suggest_cool));
        SelectableItem sticker5 = new SelectableItem(getString(R.string.stranger_confide_suggest_crazy));
        SelectableItem sticker6 = new SelectableItem(getString(R.string.stranger_confide_suggest_sad));
        SelectableItem sticker7 = new SelectableItem(getString(R.string.stranger_confide_suggest_disappointed));
        SelectableItem sticker8 = new SelectableItem(getString(R.string.stranger_confide_suggest_angry));
        SelectableItem sticker9 = new SelectableItem(getString(R.string.stranger_confide_suggest_alone));
        SelectableItem sticker10 = new SelectableItem(getString(R.string.stranger_confide_suggest_missing));

        // A new list replaces the old one each time setupViews runs; setupAdapter then gives the
        // new list to an existing adapter.
        items = new ArrayList<>();
        items.add(sticker1);
        items.add(sticker2);
        items.add(sticker3);
        items.add(sticker4);
        items.add(sticker5);
        items.add(sticker6);
        items.add(sticker7);
        items.add(sticker8);
        items.add(sticker9);
        items.add(sticker10);
    }

    private void onItemSelected(int position) {
        selectItem(position);
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Sends the text for selectedIndex, then closes whether or not a listener is set.
     * dismissAllowingStateLoss does not go through the overridden dismiss, so its log line and
     * dismissListener call do not run here.
     */
    private void onDoneClicked(View view) {
        if (confirmListener != null) {
            confirmListener.onConfirm(getSuggestionText());
            dismissAllowingStateLoss();
        } else {
            dismissAllowingStateLoss();
        }
    }

    public static DialogPostConfide newInstance() {
        Bundle bundle = new Bundle();

        DialogPostConfide fragment = new DialogPostConfide();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupAdapter() {
        // The first call creates the adapter and a two-column grid with 15dp gaps between cells
        // but none at the edges. Later calls only swap the list and refresh, so the spacing
        // decoration is never added twice.
        if (adapter == null) {
            adapter = new TopicAdapter((BaseSlidingFragmentActivity) getActivity(), items, this::onItemSelected);
            mRecyclerView.setAdapter(adapter);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            mRecyclerView.setLayoutManager(layoutManager);
            int spanCount = 2;
            int spacing = DimensionUtils.dpToPx(getContext(), 15);
            boolean includeEdge = false;
            mRecyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, includeEdge));
        } else {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    private void bindClickListeners() {
        tvCancel.setOnClickListener(this::onCancelClicked);
        btnDone.setOnClickListener(this::onDoneClicked);
    }

    private void updateDoneButton() {
        // Called after each selection; it enables the button and paints it in the main color, with
        // a darker color while pressed.
        btnDone.setEnabled(true);
        btnDone.setTextColor(ContextCompat.getColor(getContext(), R.color.v5_text_7));
        btnDone.setBackgroundColorRound(ContextCompat.getColor(getContext(), R.color.v5_main_color));
        btnDone.setBackgroundColorAndPress(ContextCompat.getColor(getContext(), R.color.v5_main_color),
                ContextCompat.getColor(getContext(), R.color.v5_main_color_press));
    }

    private void selectItem(int position) {
        // An out-of-range position leaves the selection as it was but still refreshes the list and
        // updates the button.
        if (items != null && position >= 0 && position < items.size()) {
            SelectableItem itemProfile = items.get(position);
            selectedIndex = position;
            // Tapping the already-checked item returns early and skips the refresh, since nothing
            // changed.
            if (itemProfile.isChecked()) {
                return;//it is the last checked item
            } else {
                //un-check last checked item
                for (SelectableItem item : items) {
                    // Every item is cleared before the tapped one is checked, so at most one stays
                    // checked.
                    item.setChecked(false);
                }
                //only check the selected item
                itemProfile.setChecked(true);
            }
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void setupViews() {
        createItems();
        setupAdapter();
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public DialogPostConfide setConfirmListener(com.jalrolix.mocha.ui.dialog.DialogCallback positiveListener) {
        this.confirmListener = positiveListener;
        return this;
    }

    @Override
    public void dismiss() {
        Logger.logDebug("DialogEditText", "dismiss");
        super.dismiss();
        // The listener is told only after the dialog has been dismissed.
        if (dismissListener != null) dismissListener.onDismiss();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogV5Animation;
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Same effect as android:windowLightStatusBar
        getDialog().getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getDialog().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), com.brarevio.R.color.white));
        // Runs after onCreateView has bound the views; setupViews fills the grid before the
        // buttons are wired.
        setupViews();
        bindClickListeners();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_negative:
                if (negativeListener != null) negativeListener.onResult(null);
                dismiss();
                break;
            case R.id.dialog_button_positive:
                if (confirmListener != null) {
                    SelectableItem item = getSelectedItem();
                    // With a confirm listener but nothing checked, the dialog stays open.
                    if (item == null) return;
                    confirmListener.onConfirm(item.getLabel());
                    dismiss();
                } else {
                    dismiss();
                }
                break;
            case R.id.dialog_button_help:
                // Opens the help URL from string resources in a web view, then closes the dialog.
                WebHelper.openWebView((ApplicationController) getActivity().getApplicationContext(),
                        (BaseSlidingFragmentActivity) getActivity(), getString(R.string.stranger_confide_help_url));
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullscreenV5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_post_confide_v5, container, false);
        unbinder = ButterKnife.bind(this, view);

        tvTitleToolbar.setText(R.string.create_invite_confide);

        // OR-ing keeps the existing paint flags and only adds underlining.
        tvCancel.setPaintFlags(tvCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvCancel.setText(R.string.btn_cancel);

        return view;
    }
}
