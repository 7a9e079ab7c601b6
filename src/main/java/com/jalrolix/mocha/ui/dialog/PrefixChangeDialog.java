/*
 * Lists contacts whose numbers change prefix, each row showing an old and a new number, above
 * confirm and cancel buttons. The list is given at construction and may hold Contact or
 * ContactModel entries; the title and message are set by chained setters before show. onCreate
 * finds the views and sizes the list by item count, builds the adapter with an optional title
 * header, then wires the buttons. Button taps pass the payload to the matching listener and
 * dismiss.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import headerfooter.AdapterWrapper;
import holder.RecyclerHolder;

public class PrefixChangeDialog extends Dialog implements View.OnClickListener {

    private BaseSlidingFragmentActivity activity;
    private DialogCallback positiveListener;
    private ResultCallback negativeListener;
    private DismissListener dismissListener;

    private RecyclerView recyclerView;
    private PrefixAdapter adapter;
    private AdapterWrapper headerAdapter;

    // -----------------------------------------------------------
    // Dialog fields.
    @SuppressWarnings("FieldCanBeLocal")
    private TextView messageLabel;
    @SuppressWarnings("FieldCanBeLocal")
    private Button negativeButton;
    @SuppressWarnings("FieldCanBeLocal")
    private Button positiveButton;

    private String message;
    private String title;

    /**
     * Must not be null, because bindViews reads its size.
     */
    private ArrayList items;

    // -----------------------------------------------------------
    // Response payload.
    private Object payload;


    public PrefixChangeDialog(BaseSlidingFragmentActivity activity, boolean cancelable, ArrayList items) {
        super(activity, R.style.DialogFullscreen);
        this.activity = activity;
        this.items = items;
        setCancelable(cancelable);
    }

    /**
     * The title becomes a header row inside the list rather than a separate label, so it scrolls
     * with the items; the message goes into messageLabel, and an empty message leaves the layout's
     * own text.
     */
    private void setupAdapter() {
        adapter = new PrefixAdapter();
        headerAdapter = new AdapterWrapper(adapter);
        recyclerView.setAdapter(headerAdapter);

        if (!TextUtils.isEmpty(title)) {
            TextView header = new TextView(activity);
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header.setTextColor(ContextCompat.getColor(activity, R.color.text_ab_title));
            header.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.mocha_text_size_level_2));
            header.setText(title);
            headerAdapter.addHeaderView(header);
        }
        if (!TextUtils.isEmpty(message)) {
            messageLabel.setText(message);
        }
    }

    /**
     * Reads the dialog's items field directly, so rows reflect that list when they are bound.
     */
    private class PrefixAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter shows no rows.
            if (items == null || items.isEmpty()) {
                return 0;
            } else {
                return items.size();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PrefixViewHolder contactHolder = (PrefixViewHolder) holder;
            // Set before bind because bind reads the flag to hide the divider under the final row;
            // with 3 items, position 2 hides it.
            contactHolder.setLastItem(position == items.size() - 1);
            contactHolder.bind(items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.holder_change_prefix_number, viewGroup, false);
            return new PrefixViewHolder(view);
        }
    }

    private class PrefixViewHolder extends RecyclerHolder {
        private TextView nameView;
        private TextView oldNumberView;
        private TextView newNumberView;
        private View dividerView;
        private boolean lastItem;

        public PrefixViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvName);
            oldNumberView = view.findViewById(R.id.tvOldNumb);
            newNumberView = view.findViewById(R.id.tvNewNumb);
            dividerView = view.findViewById(R.id.viewDivider);
        }

        @Override
        public void bind(Object data) {
            // A Contact shows its name, old and new number; a ContactModel hides the name and puts
            // its server id and status text in the two number slots.
            if (data instanceof Contact) {
                Contact contact = (Contact) data;
                nameView.setVisibility(View.VISIBLE);
                oldNumberView.setVisibility(View.VISIBLE);
                newNumberView.setVisibility(View.VISIBLE);
                nameView.setText(contact.getName());
                oldNumberView.setText(contact.getOldNumber());
                newNumberView.setText(contact.getNewNumber());
            } else if (data instanceof ContactModel) {
                ContactModel data1 = (ContactModel) data;
                nameView.setVisibility(View.GONE);
                oldNumberView.setVisibility(View.VISIBLE);
                newNumberView.setVisibility(View.VISIBLE);
                oldNumberView.setText(data1.getServerId());
                newNumberView.setText(data1.getStatusText());
            }

            if (lastItem) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        public void setLastItem(boolean lastItem) {
            this.lastItem = lastItem;
        }
    }


    private void bindViews() {
        negativeButton = findViewById(R.id.dialog_confirm_button_negative);
        positiveButton = findViewById(R.id.dialog_confirm_button_positive);
        messageLabel = findViewById(R.id.dialog_confirm_label);
        recyclerView = findViewById(R.id.rvNumber);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // List height: more than two items, for example 5, get one fixed height; exactly one item
        // with no title gets a different fixed height; two items, or one item with a title, keep
        // the height from the layout.
        if (items.size() > 2) {
            lp.height = activity.getResources().getDimensionPixelOffset(R.dimen.width_button_send_gift);
            recyclerView.setLayoutParams(lp);
            recyclerView.requestLayout();
        } else if (items.size() == 1 && TextUtils.isEmpty(title)) {
            lp.height = activity.getResources().getDimensionPixelOffset(R.dimen.margin_more_content_80);
            recyclerView.setLayoutParams(lp);
            recyclerView.requestLayout();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    /**
     * Called from onClick after every tap, so the dismiss listener fires after the button
     * listener.
     */
    @Override
    public void dismiss() {
        Logger.logDebug("DialogConfirm", "dismiss");
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Read only in onCreate, so this and setBody must be called before the dialog is first shown.
     */
    public PrefixChangeDialog setHeading(String title) {
        this.title = title;
        return this;
    }

    public PrefixChangeDialog setPositiveListener(DialogCallback dialogCallback) {
        this.positiveListener = dialogCallback;
        return this;
    }

    public PrefixChangeDialog setBody(String message) {
        this.message = message;
        return this;
    }

    /**
     * A positive tap calls onConfirm(payload) and a negative tap calls onResult(payload), skipping
     * null listeners; the dialog is then dismissed in every case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm_button_negative:
                if (negativeListener != null)
                    negativeListener.onResult(payload);
                break;
            case R.id.dialog_confirm_button_positive:
                if (positiveListener != null)
                    positiveListener.onConfirm(payload);
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_prefix_number);
        // The views must be found before setupAdapter uses recyclerView and messageLabel, and
        // before bindListeners wires the buttons.
        bindViews();
        setupAdapter();
        bindListeners();
    }

}
