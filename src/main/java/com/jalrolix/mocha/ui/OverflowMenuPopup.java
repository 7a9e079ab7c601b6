/*
 * Shows a list of TextSpan menu entries in a PopupWindow pinned to the right edge of the screen at
 * the anchor's height, and reports the chosen entry to a ClickItemListener. The create factory
 * inflates the layout and stores context, anchor, items and listener. show then builds a fresh
 * adapter over the current items, installs the click handler and posts the display on the anchor
 * after a short delay. Each TextSpan also serves as a menu row: its text is the label, its start
 * is an icon resource or -1, and its tag and end are what the listener receives.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.callback2.ClickItemListener;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.TextSpan;

import java.util.ArrayList;

public class OverflowMenuPopup extends PopupWindow {

    /**
     * Binds each TextSpan in the list to a row view; it keeps the list it is given by reference.
     */
    protected static class OverflowMenuAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList items = new ArrayList<>();

        public OverflowMenuAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setItems(ArrayList items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * The row id is the span's end value, or -1 for a null entry; a position outside the list
         * throws from ArrayList.get.
         */
        @Override
        public long getItemId(int position) {
            TextSpan textSpan = (TextSpan) getItem(position);
            if (textSpan != null) {
                return textSpan.getEnd();
            }
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            TextSpan textSpan = (TextSpan) getItem(position);
            // Reuses the recycled row when the ListView passes one, and inflates only for new
            // rows.
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_overflow_menu, parent, false);
            } else {
                view = convertView;
            }

            TextView title = (TextView) view.findViewById(R.id.item_overflow_menu_text);
            ImageView icon = (ImageView) view.findViewById(R.id.item_overflow_menu_icon);
            title.setText(textSpan.getText());
            // -1 means the item has no icon
            if (textSpan.getStart() != -1) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(textSpan.getStart());
            } else {
                icon.setVisibility(View.GONE);
            }

            view.setTag(textSpan);

            return view;
        }
    }

    private Context context;
    private Drawable background;
    private View contentView, anchorView;
    private OverflowMenuAdapter adapter = null;
    private ListView listView;
    private ArrayList items;
    private ClickItemListener itemClickListener = null;

    public OverflowMenuPopup(View contentView) {
        super(contentView);
    }

    /**
     * Needs the context and items that create stores, since the adapter is built from them; each
     * call replaces the adapter, so changes to items appear at the next show.
     */
    private View createContentView() {
        View contentView = getContentView();
        adapter = new OverflowMenuAdapter(context);
        adapter.setItems(items);
        listView = (ListView) contentView.findViewById(R.id.menu_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before notifying, so the listener runs with the menu already closed;
                // with a null parent, a freshly built TextSpan is what gets passed on.
                dismiss();
                TextSpan textSpan = new TextSpan();
                if (parent != null) {
                    textSpan = (TextSpan) parent.getItemAtPosition(position);
                }
                if (itemClickListener != null && textSpan != null) {
                    // Reports the row view plus the span's tag and end, the same end value that
                    // getItemId returns.
                    itemClickListener.onItemClick2(view, textSpan.getTag(), textSpan.getEnd());
                }
            }
        });
        return contentView;
    }

    /**
     * Popups used with show must come from this factory, because the constructor alone leaves
     * context, anchorView and items unset.
     */
    public static OverflowMenuPopup create(final Context context, View anchorView, ClickItemListener itemListener, ArrayList items) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popup_overflow_menu, null, false);
        OverflowMenuPopup popup = new OverflowMenuPopup(contentView);

        popup.context = context;
        popup.anchorView = anchorView;
        popup.items = items;
        popup.itemClickListener = itemListener;
        // Width is half the screen's short side plus 40: a short side of 1080 gives 540 + 40 =
        // 580.
        popup.setWidth(((ApplicationController) context.getApplicationContext()).getScreenShortSide() / 2 + 40);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(false);
        popup.setOutsideTouchable(true);
        popup.background = ContextCompat.getDrawable(context, R.drawable.transparent);
        popup.setBackgroundDrawable(popup.background);

        return popup;
    }

    @Override
    public void dismiss() {
        background = null;
        super.dismiss();
    }

    /**
     * The listener is read at click time, so replacing it also affects a menu that is already
     * showing.
     */
    public void setItemClickListener(ClickItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only stores the list; it reaches the adapter when show rebuilds the content.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void show() {
        contentView = createContentView();
        setContentView(contentView);
        setAnimationStyle(R.style.AnimationOverFlow);
        // The display waits 80 ms on the anchor's queue, and the anchor's screen position is read
        // inside the runnable, so it is taken at display time.
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                // Pins the popup to the right edge with its top at the anchor's top: an anchor at
                // screen y = 300 puts the menu at y = 300.
                showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, 0, location[1]);
            }
        }, 80);
    }
}
