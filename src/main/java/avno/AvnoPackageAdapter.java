/*
 * Shows a list of Form items in a RecyclerView using two row layouts chosen by each form's size
 * value: sizes 0 and 1 get a package row with an action button, and every other size gets a
 * pay-as-go row. getItemViewType picks the type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder works out the type again to cast the holder back, so these three must stay
 * in agreement. Package rows report button and content taps to the PackageActionListener, while
 * pay-as-go rows take no clicks. setItems only swaps the list, so callers must notify the adapter
 * themselves.
 */
package avno;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

import holder.RecyclerHolder;
import model2.Form;

import java.util.ArrayList;

public class AvnoPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ApplicationController app;
    private ArrayList<Form> items;
    private BankScreens.PackageActionListener listener;
    private Resources resources;

    public AvnoPackageAdapter(ApplicationController app, ArrayList<Form> items,
                              BankScreens.PackageActionListener listener) {
        this.app = app;
        this.items = items;
        // The resources come from whichever activity is current at construction, so an activity
        // must be current then; PackageViewHolder uses them for its button labels.
        resources = app.getCurrentActivity().getResources();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so RecyclerView never asks the methods below for a
        // position in it.
        if (items != null && !items.isEmpty()) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView only passes positions below getItemCount, so a null list is never read
        // here.
        Form info = items.get(position);
        // Values 1 and 0 use the package layout, all others the pay-as-go layout
        if (info.getSize() == 1 || info.getSize() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setItems(ArrayList<Form> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on the item keeping the size it had when its holder was created. For
        // example, size 1 gives type 0, which created a PackageViewHolder.
        if (getItemViewType(position) == 0) {
            ((PackageViewHolder) holder).bind(items.get(position));
        } else {
            ((PayAsGoViewHolder) holder).bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerHolder holder;
        if (viewType == 0) {
            // Passing the parent with attachToRoot false keeps the parent's layout params, and
            // RecyclerView attaches the view itself.
            View view = LayoutInflater.from(app).inflate(R.layout.holder_avno_package_new, parent, false);
            holder = new PackageViewHolder(view);
        } else {
            View view = LayoutInflater.from(app).inflate(R.layout.holder_avno_pay_as_go, parent, false);
            holder = new PayAsGoViewHolder(view);
        }
        return holder;
    }

    /**
     * Row for sizes 1 and 0: size 1 shows a gray cancel button, and size 0 shows a register button
     * in the bg_mocha colors.
     */
    class PackageViewHolder extends RecyclerHolder {

        TextView title;
        TextView desc;
        RoundTextView button;
        ImageView thumb;
        View content;

        public PackageViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitlePackage);
            desc = itemView.findViewById(R.id.tvDescPackage);
            button = itemView.findViewById(R.id.btnPackage);
            thumb = itemView.findViewById(R.id.ivThumbPrice);
            content = itemView.findViewById(R.id.llContent);
        }

        @Override
        public void bind(Object object) {
            Form info = (Form) object;
            title.setText(info.getTitle());
            desc.setText(info.getDescription());
            if (info.getSize() == 1) {
                button.setText(resources.getString(R.string.cancel));
                button.setVisibility(View.VISIBLE);
                thumb.setVisibility(View.GONE);
                button.setBackgroundColorAndPress(
                        ContextCompat.getColor(app, R.color.gray),
                        ContextCompat.getColor(app, R.color.gray_light)
                );
            } else if (info.getSize() == 0) {
                button.setText(resources.getString(R.string.register));
                button.setVisibility(View.VISIBLE);
                thumb.setVisibility(View.GONE);
                button.setBackgroundColorAndPress(
                        ContextCompat.getColor(app, R.color.bg_mocha),
                        ContextCompat.getColor(app, R.color.bg_mocha_focus)
                );
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the row height stays the
                // same.
                button.setVisibility(View.INVISIBLE);
                thumb.setVisibility(View.GONE);
            }
            // The listeners are set again on each bind so that a recycled view reports the form it
            // now shows. The button calls onPackageRemoved whether its label reads cancel or
            // register.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPackageRemoved(info);
                    }
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPackageSelected(info);
                    }
                }
            });
        }
    }

    /**
     * Row for the other sizes: -1 shows a call price icon, -2 an SMS price icon, and any other
     * size hides all four views.
     */
    class PayAsGoViewHolder extends RecyclerHolder {

        TextView title;
        TextView price;
        TextView desc;
        ImageView thumb;

        public PayAsGoViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitlePayAsGo);
            price = itemView.findViewById(R.id.tvPrice);
            desc = itemView.findViewById(R.id.tvDesPayAsGo);
            thumb = itemView.findViewById(R.id.ivThumbPrice);
        }

        /**
         * Makes all four views visible again, because a recycled view may have been hidden by the
         * last branch of bind.
         */
        private void showDetails(Form info) {
            desc.setVisibility(View.VISIBLE);
            price.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            thumb.setVisibility(View.VISIBLE);
            price.setText(info.getLabel());
            title.setText(info.getTitle());
            desc.setText(info.getDescription());
        }

        @Override
        public void bind(Object object) {
            Form info = (Form) object;
            if (info.getSize() == -1) {
                showDetails(info);
                thumb.setImageResource(R.drawable.ic_avno_price_call);
            } else if (info.getSize() == -2) {
                showDetails(info);
                thumb.setImageResource(R.drawable.ic_avno_price_sms);
            } else {
                // Hiding with INVISIBLE keeps the row's height for sizes other than -1 and -2.
                thumb.setVisibility(View.INVISIBLE);
                desc.setVisibility(View.INVISIBLE);
                price.setVisibility(View.INVISIBLE);
                title.setVisibility(View.INVISIBLE);
            }
        }
    }

}
