/*
 * Lists call-out packages from an untyped ArrayList of model2.Form objects, choosing one of two
 * row layouts from each form's id. getItemViewType marks id -1 as TYPE_MORE, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder hands the item to that holder's bind. Both
 * holders send taps through select, so the PackageListener gets one call per tap whatever the row
 * type.
 */
package avno;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

import java.util.ArrayList;

import holder.RecyclerHolder;
import model2.Form;

/**
 * The call-out packages of the AVNO screen (model2.Form rows as parsed by BankScreens.getInfoAvno).
 * A package with id -1 is the "more info" entry and gets the image-and-text layout; the others get
 * the package layout, whose button reads "in use" when the package is active. Tapping a row hands
 * it to {@link BankScreens.PackageListener#onPackageParsed}.
 */
public class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type codes are returned by getItemViewType and compared in onCreateViewHolder;
     * they only need to be distinct.
     */
    private static final int TYPE_MORE = 0;
    private static final int TYPE_PACKAGE = 1;

    private final BaseSlidingFragmentActivity activity;
    /**
     * Every element must be a Form, because getItemViewType and both bind methods cast to it.
     */
    private ArrayList items;
    private final BankScreens.PackageListener listener;

    public PackageAdapter(BaseSlidingFragmentActivity activity, ArrayList items, BankScreens.PackageListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    /** Replaces the list; the caller notifies the adapter. */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so getItemViewType and the binders are never called for
        // positions of a null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A list whose forms have ids -1, 3 and 7 gives view types 0, 1 and 1, so only the first
        // row uses holder_avno_more.
        return ((Form) items.get(position)).getId() == -1 ? TYPE_MORE : TYPE_PACKAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MORE) {
            return new MoreHolder(inflater.inflate(R.layout.holder_avno_more, parent, false));
        }
        return new PackageHolder(inflater.inflate(R.layout.holder_avno_package_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RecyclerHolder) holder).bind(items.get(position));
    }

    /**
     * Both holders share this method, so the tap path has a single null check; without a listener,
     * taps do nothing.
     */
    private void select(Form form) {
        if (listener != null) {
            listener.onPackageParsed(form);
        }
    }

    class PackageHolder extends RecyclerHolder {
        private final TextView title;
        private final TextView desc;
        private final RoundTextView button;
        private final ImageView thumb;

        PackageHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitlePackage);
            desc = itemView.findViewById(R.id.tvDescPackage);
            button = itemView.findViewById(R.id.btnPackage);
            thumb = itemView.findViewById(R.id.ivThumbPrice);
        }

        @Override
        public void bind(Object data) {
            final Form form = (Form) data;
            title.setText(form.getTitle());
            desc.setText(form.getDescription());
            // The price label ("price") is the button text; an active package (in_use 1) shows
            // the gray "Registered" state instead.
            boolean inUse = form.getCount() == 1;
            // With count 1 the button shows the registered string on gray. Any other count, 0 or 2
            // for example, shows the form's label on the mocha colours.
            button.setText(inUse ? activity.getString(R.string.sc_registered) : form.getLabel());
            // Both the normal and pressed colours are set on every bind, so a recycled holder that
            // last showed an active package does not stay gray.
            button.setBackgroundColorAndPress(
                    ContextCompat.getColor(activity, inUse ? R.color.gray : R.color.bg_mocha),
                    ContextCompat.getColor(activity, inUse ? R.color.gray_light : R.color.bg_mocha_focus));
            // The thumbnail is hidden for every package row; the null check covers a layout
            // without it.
            if (thumb != null) {
                thumb.setVisibility(View.GONE);
            }
            View.OnClickListener click = v -> select(form);
            itemView.setOnClickListener(click);
            button.setOnClickListener(click);
        }
    }

    class MoreHolder extends RecyclerHolder {
        private final TextView title;
        private final ImageView image;
        private final TextView content;

        MoreHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitlePackage);
            image = itemView.findViewById(R.id.ivPackage);
            content = itemView.findViewById(R.id.tvContentPackage);
        }

        @Override
        public void bind(Object data) {
            final Form form = (Form) data;
            title.setText(form.getTitle());
            content.setText(form.getDescription());
            // In this row the form's hint holds the image to load. The launcher icon is shown
            // while the image loads and again if loading fails.
            Glide.with(activity).load(form.getHint())
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                    .into(image);
            // Only the whole row takes taps here, and a tap still goes through select like the
            // package rows.
            itemView.setOnClickListener(v -> select(form));
        }
    }
}
