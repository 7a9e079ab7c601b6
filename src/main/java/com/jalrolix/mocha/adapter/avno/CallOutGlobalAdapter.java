/*
 * Feeds a RecyclerView with Form entries shown in two row kinds: entries whose id is -1 get a
 * short layout through ViewMoreHolder, and all others get the package layout through ViewHolder.
 * Both holders show a title, an image that Glide loads from the hint, and an HTML description
 * whose links are sent to DeepLinkRouter. ViewHolder also fills up to two action slots from the
 * form's items and rows. It styles each slot by that entry's count or size and passes clicks to
 * the shared BankScreens.DeeplinkListener. The adapter's displayMode is read at bind time, so it
 * affects rows bound after it changes.
 */
package com.jalrolix.mocha.adapter.avno;

import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ListUtils;

import model2.Form;
import model2.Item;
import model2.Record;

import holder.RecyclerHolder;

import java.util.ArrayList;

public class CallOutGlobalAdapter extends RecyclerView.Adapter {

    /**
     * Context handed to DeepLinkRouter when a link inside a description is tapped; its Application
     * is kept as applicationController for inflating, colors and Glide.
     */
    private BaseSlidingFragmentActivity activity;
    private ArrayList items;
    private ApplicationController applicationController;
    private Resources resources;
    /**
     * Receives taps on the action buttons; if it is null, the buttons still show but their clicks
     * do nothing.
     */
    private BankScreens.DeeplinkListener listener;
    /**
     * Replaces one URLSpan with a ClickableSpan over the same start, end and flags. The text keeps
     * its link range, but a tap sends the span's URL to DeepLinkRouter with the activity.
     */
    private void makeSpanClickable(SpannableStringBuilder spannableString, final URLSpan span) {
        int start = spannableString.getSpanStart(span);
        int end = spannableString.getSpanEnd(span);
        int flags = spannableString.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = span.getURL();
                DeepLinkRouter.getInstance().openDeepLink(activity, url);

            }
        };
        spannableString.setSpan(clickable, start, end, flags);
        // Removing the original leaves only the new span over that range, so one tap triggers one
        // action.
        spannableString.removeSpan(span);
    }
    /**
     * Turns the HTML description into styled text and reroutes every link in it. The holders set
     * LinkMovementMethod on the target view; without it these spans would not receive taps.
     */
    private void setHtmlText(TextView textView, String text) {
        CharSequence sequence = Html.fromHtml(text);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // getSpans returns an array, so replacing spans inside the loop does not disturb the
        // iteration.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeSpanClickable(strBuilder, span);
        }
        textView.setText(strBuilder);
    }
    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return (items != null && !items.isEmpty()) ? items.size() : 0;
    }

    /**
     * Type 0 (ViewMoreHolder) is chosen only for an id of -1, and every other id gives type 1; for
     * example, ids 5, -1, 7 give types 1, 0, 1. Every element must be a Form, or the cast throws.
     */
    @Override
    public int getItemViewType(int position) {
        Form item = (Form) items.get(position);
        if (item.getId() == -1) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Only swaps the list reference and makes no notify call; getItemCount and binding read the
     * new list from then on.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * Read by bindPrimaryAction when a row binds; the value 1 keeps the item buttons hidden.
     */
    private int displayMode;

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public CallOutGlobalAdapter(BaseSlidingFragmentActivity activity, ArrayList items, BankScreens.DeeplinkListener listener) {
        this.activity = activity;
        // The activity's Application must be an ApplicationController, or this cast throws.
        this.applicationController = (ApplicationController) activity.getApplication();
        this.items = items;
        this.resources = activity.getResources();
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Must agree with onCreateViewHolder: type 1 was created as ViewHolder and any other type
        // as ViewMoreHolder, so the casts match.
        if (getItemViewType(position) == 1) {
            ((ViewHolder) viewHolder).bind(items.get(position));
        } else {
            ((ViewMoreHolder) viewHolder).bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerHolder shelfHolder = null;
        if (viewType == 1) {
            // Inflated with attachToRoot false, so the parent's layout params apply but
            // RecyclerView does the attaching itself.
            shelfHolder = new ViewHolder(LayoutInflater.from(applicationController).inflate(R.layout.holder_avno_package_international, parent, false));
        } else {
            shelfHolder = new ViewMoreHolder(LayoutInflater.from(applicationController).inflate(R.layout.holder_avno_more, parent, false));
        }
        return shelfHolder;
    }

    /**
     * Short row for forms with id -1: title, image and description only, with no action buttons.
     */
    public class ViewMoreHolder extends RecyclerHolder {

        @BindView(R.id.tvTitlePackage)
        TextView tvTitlePackage;
        @BindView(R.id.ivPackage)
        ImageView ivPackage;
        @BindView(R.id.tvContentPackage)
        TextView tvContentPackage;

        public ViewMoreHolder(View itemView) {
            super(itemView);
            // Binding fills the @BindView fields first; without it the next line would dereference
            // a null view.
            ButterKnife.bind(this, itemView);
            tvContentPackage.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bind(Object item) {
            Form data = (Form) item;
            tvTitlePackage.setText(data.getTitle());
            // The launcher icon shows while the image loads, and again if the hint cannot be
            // loaded.
            Glide.with(applicationController).load(data.getHint()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)).into(ivPackage);
            setHtmlText(tvContentPackage, data.getDescription());
        }
    }

    /**
     * Full package row: besides title, image and description it has two action slots, an active
     * marker and a text shown in tvExpireDate.
     */
    public class ViewHolder extends RecyclerHolder {

        @BindView(R.id.tvTitlePackage)
        TextView tvTitlePackage;
        @BindView(R.id.ivPackage)
        ImageView ivPackage;
        @BindView(R.id.tvContentPackage)
        TextView tvContentPackage;
        @BindView(R.id.tvAction)
        RoundTextView tvDeeplinkFirst;
        @BindView(R.id.tvDeeplink)
        RoundTextView tvDeeplinkSecond;
        @BindView(R.id.tvIsActive)
        TextView tvIsActive;
        @BindView(R.id.rlDeeplink)
        RelativeLayout rlDeeplinkSecond;
        @BindView(R.id.rlAction)
        RelativeLayout rlDeeplinkFirst;

        @BindView(R.id.tv_expire_date)
        TextView tvExpireDate;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Lets the ClickableSpans made by setHtmlText react to taps; it must follow
            // ButterKnife.bind.
            tvContentPackage.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * Configure button appearance and interactions.
         *
         * @param buttonText UI Text of Deeplink
         * @param displayMode 1 outlined, 2 disabled, any other value filled
         */
        private void applyButtonStyle(RoundTextView buttonText, int displayMode) {
            switch (displayMode) {
                case 1:
                    buttonText.setBackgroundColorAndPress(ContextCompat.getColor(applicationController, R.color.white), ContextCompat.getColor(applicationController, R.color.bg_mocha_focus));
                    buttonText.setStroke(ContextCompat.getColor(applicationController, R.color.bg_mocha), 1);
                    buttonText.setTextColor(ContextCompat.getColor(applicationController, R.color.bg_mocha));
                    buttonText.setEnabled(true);
                    break;
                case 2:
                    buttonText.setBackgroundColorAndPress(ContextCompat.getColor(applicationController, R.color.gray_light), ContextCompat.getColor(applicationController, R.color.bg_mocha_focus));
                    buttonText.setStroke(ContextCompat.getColor(applicationController, R.color.gray_light), 0);
                    buttonText.setTextColor(ContextCompat.getColor(applicationController, R.color.color_text_singer));
                    // A disabled view does not deliver clicks, so in mode 2 the button shows but
                    // the listener set earlier is never called.
                    buttonText.setEnabled(false);
                    break;
                default:
                    buttonText.setBackgroundColorAndPress(ContextCompat.getColor(applicationController, R.color.bg_mocha), ContextCompat.getColor(applicationController, R.color.bg_mocha_focus));
                    buttonText.setStroke(ContextCompat.getColor(applicationController, R.color.bg_mocha), 0);
                    buttonText.setTextColor(ContextCompat.getColor(applicationController, R.color.white));
                    buttonText.setEnabled(true);
                    break;
            }
        }


        /**
         * Shows a slot for an Item, labels it with the item's name and hands the item to
         * onDeeplinkParsed on tap; the item's count picks the style.
         */
        private void bindPrimaryAction(View buttonView, RoundTextView buttonText,Item item) {
            // In display mode 1 the slot stays hidden as bindDeeplinks left it, and no text or
            // listener is set.
            if (displayMode == 1) {
                return;
            }
            buttonView.setVisibility(View.VISIBLE);
            buttonText.setText(item.getName());
            buttonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeeplinkParsed(item);
                    }
                }
            });
            // Styling runs after the listener is set, so an item whose count is 2 ends up disabled
            // even though it has a listener.
            applyButtonStyle(buttonText, item.getCount());
        }


        /**
         * Works like bindPrimaryAction but for a Record: it is labelled by its key, a tap goes to
         * onFakeMoParsed, its size picks the style, and displayMode does not apply.
         */
        private void bindSecondaryAction(View buttonView, RoundTextView buttonText, Record record) {
            buttonView.setVisibility(View.VISIBLE);
            buttonText.setText(record.getKey());
            buttonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFakeMoParsed(record);
                    }
                }
            });
            applyButtonStyle(buttonText, record.getSize());
        }



        /**
         * Fills the two button slots in order: up to two items first, then rows take whatever
         * slots remain. With one item and two rows, the item takes the first slot, the first row
         * takes the second, and the second row is not shown. With no items and two rows, the rows
         * fill both slots.
         */
        private void bindDeeplinks(Form data) {

            // Recycled holders keep the visibility from their previous row, so both slots are
            // hidden before any binding shows them again.
            rlDeeplinkFirst.setVisibility(View.GONE);
            rlDeeplinkSecond.setVisibility(View.GONE);
            // number of button slots left free for the secondary actions
            int texts = 2;
            if (data.getItems() != null && !data.getItems().isEmpty()) {
                Item primary = (Item) data.getItems().get(0);
                bindPrimaryAction(rlDeeplinkFirst, tvDeeplinkFirst, primary);
                --texts;
                // Items beyond the second are never shown.
                if (data.getItems().size() > 1) {
                    Item primary2 = (Item) data.getItems().get(1);
                    bindPrimaryAction(rlDeeplinkSecond, tvDeeplinkSecond, primary2);
                    --texts;
                }
            }

            if (texts > 0 && data.getRows() != null && !data.getRows().isEmpty()) {
                Record secondary = (Record) data.getRows().get(0);
                // Free slots are always the last ones, so texts 2 means start at the first slot
                // and texts 1 means the second.
                if (texts == 2) {
                    bindSecondaryAction(rlDeeplinkFirst, tvDeeplinkFirst, secondary);
                    --texts;
                } else if (texts == 1) {
                    bindSecondaryAction(rlDeeplinkSecond, tvDeeplinkSecond, secondary);
                    --texts;
                }
                // A second row is placed only when the first row took the first slot, that is,
                // when no item was bound.
                if (texts > 0 && data.getRows().size() > 1) {
                    Record secondary2 = (Record) data.getRows().get(1);
                    bindSecondaryAction(rlDeeplinkSecond, tvDeeplinkSecond, secondary2);
                }
            }
            // The active marker depends only on the form's count being exactly 1.
            boolean hasActiveItem = data.getCount() == 1;
            if (hasActiveItem) {
                tvIsActive.setVisibility(View.VISIBLE);
            } else {
                tvIsActive.setVisibility(View.GONE);
            }
        }


        @Override
        public void bind(Object item) {
            Form data = (Form) item;
            tvTitlePackage.setText(data.getTitle());
            Glide.with(applicationController).load(data.getHint()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)).into(ivPackage);
            setHtmlText(tvContentPackage, data.getDescription());
            bindDeeplinks(data);

            // tvExpireDate shows getUrl() when ListUtils.isNotEmpty accepts it and is hidden
            // otherwise, so a recycled row never keeps the previous row's text visible.
            if (ListUtils.isNotEmpty(data.getUrl())) {
                tvExpireDate.setVisibility(View.VISIBLE);
                tvExpireDate.setText(data.getUrl());
            } else {
                tvExpireDate.setVisibility(View.GONE);
            }
        }
    }
}
