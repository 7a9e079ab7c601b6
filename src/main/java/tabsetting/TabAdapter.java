package tabsetting;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.fragment.setting.ConfigTabHomeFragment;
import com.jalrolix.mocha.helper.ShortcutHelper;
import com.jalrolix.mocha.model.setting.ConfigTabHomeItem;

import app.contacts.HomeTabManager;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import touch.DragStartListener;

/**
 * The rows of the home-tab settings: a drag handle, the tab name, a star that pins the tab as a
 * launcher shortcut (lit when the shortcut exists) and an on/off toggle. The adapter edits the
 * list it is given in place (moves swap items, toggles go through the listener, which changes
 * the item's state and may refuse).
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

    private final CopyOnWriteArrayList<ConfigTabHomeItem> items;
    private final ApplicationController app;
    private final DragStartListener dragListener;
    private final ConfigTabHomeFragment.TabListListener listener;

    public TabAdapter(CopyOnWriteArrayList<ConfigTabHomeItem> items, ApplicationController app,
                      DragStartListener dragListener, ConfigTabHomeFragment.TabListListener listener) {
        this.items = items;
        this.app = app;
        this.dragListener = dragListener;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_config_tab_home, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /** Moves the row at {@code from} to {@code to}; false when either position is invalid. */
    public boolean onItemMove(int from, int to) {
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return false;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        if (listener != null) {
            listener.onItemMoved(from, to);
        }
        return true;
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        private final ImageView drag;
        private final TextView name;
        private final ImageView shortcut;
        private final ImageView toggle;
        private ConfigTabHomeItem item;

        @SuppressLint("ClickableViewAccessibility")
        TabViewHolder(@NonNull View itemView) {
            super(itemView);
            drag = itemView.findViewById(R.id.ivDragTab);
            name = itemView.findViewById(R.id.tvTabName);
            shortcut = itemView.findViewById(R.id.ivShortcutTab);
            toggle = itemView.findViewById(R.id.ivToggleTab);
            drag.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && dragListener != null) {
                    dragListener.onStartDrag(TabViewHolder.this);
                }
                return false;
            });
            toggle.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null && listener.onItemToggled(position)) {
                    notifyItemChanged(position);
                }
            });
            shortcut.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onItemAdded(items.get(position), position);
                }
            });
        }

        void bind(ConfigTabHomeItem item) {
            this.item = item;
            String title = item.getName();
            // Built-in tabs carry no name of their own (only wap tabs do): theirs is the tab's
            // display name.
            name.setText(TextUtils.isEmpty(title) && item.getHomeTab() != null
                    ? HomeTabManager.getTabName(item.getHomeTab(), itemView.getContext()) : title);
            toggle.setImageResource(item.getState() == 1 ? R.drawable.ic_v5_toggle_on : R.drawable.ic_v5_toggle_off);
            refreshShortcut();
        }

        /** Lights the star when the tab's launcher shortcut exists (shortcuts need Android 8). */
        public void refreshShortcut() {
            if (item == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || item.getHomeTab() == null) {
                shortcut.setVisibility(View.GONE);
                return;
            }
            shortcut.setVisibility(View.VISIBLE);
            boolean enabled = ShortcutHelper.isShortcutEnabled(ShortcutHelper.getShortcutId(item.getHomeTab()), app);
            shortcut.setAlpha(enabled ? 1f : 0.35f);
        }
    }
}
