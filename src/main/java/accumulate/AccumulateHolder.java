/*
 * Binds an AccumulatePointItem into a recycled list row and sends taps on the row's button to an
 * AccumulateAdapter.AccumulateListener. bind stores the item and picks one of three layouts from
 * getOrder. Order 0 shows the description, button and icon. Order 1 varies by getGiftType between
 * balance, date, button and icon views. Order 2 shows a history block with point and note. onClick
 * reads the same stored item, so it relies on bind having run first, and picks the callback from
 * the order together with the mission type or progress.
 */
package accumulate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;

import app.accumulate.AccumulatePointItem;
import app.adapter2.AccumulateAdapter;
import holder.RecyclerHolder;

import com.bumptech.glide.request.RequestOptions;

public class AccumulateHolder extends RecyclerHolder implements View.OnClickListener {
    private TextView label, desc, button, balance, date, point, unit;
    private ImageView icon, divider;
    private View historyLayout;
    private AccumulatePointItem item;
    private AccumulateAdapter.AccumulateListener listener;
    private int iconSize;
    private Context context;
    private ApplicationController app;

    /**
     * Looks up every child view once, so bind only sets content and visibility. The application
     * context must be an ApplicationController or the cast throws ClassCastException.
     */
    public AccumulateHolder(View itemView, Context context, AccumulateAdapter.AccumulateListener listener) {
        super(itemView);
        this.context = context;
        app = (ApplicationController) context.getApplicationContext();
        this.listener = listener;
        label = itemView.findViewById(R.id.holder_accumulate_label);
        desc = itemView.findViewById(R.id.holder_accumulate_desc);
        button = itemView.findViewById(R.id.holder_accumulate_button);
        icon = itemView.findViewById(R.id.img_icon_accumulate);
        divider = itemView.findViewById(R.id.tvDividerText);
        balance = itemView.findViewById(R.id.tvBalance);
        date = itemView.findViewById(R.id.tvDate);
        point = itemView.findViewById(R.id.tvPoint);
        unit = itemView.findViewById(R.id.tvUnit);
        historyLayout = itemView.findViewById(R.id.llHistory);
        // getDimension returns pixels as a float and the cast truncates, so 48.7 px becomes a 48
        // px square used as the Glide override size for order-0 icons.
        iconSize = (int) app.getResources().getDimension(R.dimen.size_image_intro_group);
    }

    /**
     * Runs at the end of every bind. Setting the same listener again replaces the previous one, so
     * repeated binds don't stack listeners.
     */
    private void setupClickListeners() {
        button.setOnClickListener(this);
    }

    @Override
    public void bind(Object object) {
        // The cast throws ClassCastException for any object that is not an AccumulatePointItem.
        // Orders outside 0 to 2 match no case, so only the label changes and every other view
        // keeps what the previous bind set.
        item = (AccumulatePointItem) object;
        label.setText(item.getTitle());
        switch (item.getOrder()) {
            case 0: {
                desc.setText(item.getDesc());
                button.setText(item.getLabelButton());
                button.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
                // With no icon URL, Glide's load on the view is cleared first and the default
                // drawable set after it, so a recycled request cannot overwrite the drawable.
                if (TextUtils.isEmpty(item.getIcon())) {
                    Glide.with(app).clear(icon);
                    icon.setImageResource(R.drawable.ic_accumulate_default);
                } else {
                    // override makes Glide decode the image at iconSize by iconSize instead of the
                    // source size.
                    Glide.with(app).load(item.getIcon()).apply(new RequestOptions().override(iconSize, iconSize)).into(icon);
                }
                divider.setVisibility(View.GONE);
                balance.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                break;
            }
            case 1: {
                desc.setText(item.getDesc());
                historyLayout.setVisibility(View.GONE);
                // Gift type 1 shows the button and balance. Type 2 hides the button and shows the
                // created date only when it is non-empty. Types 3 and 4 show the balance alone.
                // Any other value shows the icon and button instead of the balance.
                if (item.getGiftType() == 1) {
                    icon.setVisibility(View.GONE);
                    date.setVisibility(View.GONE);
                    button.setText(item.getLabelButton());
                    button.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    balance.setVisibility(View.VISIBLE);
                    balance.setText(item.getBalance());
                } else if (item.getGiftType() == 2) {
                    icon.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(item.getCreatedDate())) {
                        date.setVisibility(View.GONE);
                    } else {
                        date.setVisibility(View.VISIBLE);
                        date.setText(item.getCreatedDate());
                    }

                    button.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                    balance.setVisibility(View.VISIBLE);
                    balance.setText(item.getBalance());
                } else if (item.getGiftType() == 3) {
                    icon.setVisibility(View.GONE);
                    date.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                    balance.setVisibility(View.VISIBLE);
                    balance.setText(item.getBalance());
                } else if (item.getGiftType() == 4) {
                    icon.setVisibility(View.GONE);
                    date.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                    balance.setVisibility(View.VISIBLE);
                    balance.setText(item.getBalance());
                } else {
                    icon.setVisibility(View.VISIBLE);
                    date.setVisibility(View.GONE);
                    button.setText(item.getLabelButton());
                    button.setVisibility(View.VISIBLE);
                    // Glide takes either the drawable resource id or the URL string here, so the
                    // ternary picks the default drawable when the icon URL is null or empty.
                    Glide.with(context).load(TextUtils.isEmpty(
                        item.getIcon()) ? R.drawable.ic_accumulate_default : item.getIcon())
                        .into(icon);
                    divider.setVisibility(View.GONE);
                    balance.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                // In the history layout the description view carries the created date, while point
                // and note go into the history block's own text views.
                desc.setText(item.getCreatedDate());
                button.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                date.setVisibility(View.GONE);
                point.setText(item.getPoint());
                unit.setText(item.getNote());
                break;
            }
        }
        setupClickListeners();
    }

    @Override
    public void onClick(View v) {
        // Only the row button has this holder as its click listener, so one case is enough; any
        // other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.holder_accumulate_button: {
                if (listener != null) {
                    // Order 0 compares the mission type with the exact, case-sensitive literal. A
                    // null type goes to onDetail because equals is called on the literal.
                    if (item.getOrder() == 0) {
                        if ("INSTALLAPP".equals(item.getMissionType())) {
                            listener.onInstall(item);
                        } else {
                            listener.onDetail(item);
                        }
                    } else if (item.getOrder() == 1) {
                        // Order 1 maps progress 0 and 1 to onAction, 2 to onDetail and 3 to
                        // onInstall. Any other progress, and order 2, produce no callback.
                        if (item.getProgress() == 0) {
                            listener.onAction(item);
                        } else if (item.getProgress() == 1) {
                            listener.onAction(item);
                        } else if (item.getProgress() == 2) {
                            listener.onDetail(item);
                        } else if (item.getProgress() == 3) {
                            listener.onInstall(item);
                        }
                    }
                }
                break;
            }
        }
    }
}
