/*
 * Shows a list of BannerInfo entries as tappable rows, each with a name, an optional description
 * and an image loaded by Glide. onCreateViewHolder inflates holder_app_view and wraps it in
 * AppViewHolder, and onBindViewHolder hands the item at the position to bind, which fills the row
 * and sets its click. A tap passes the entry's badge value to AppLaunchHelper.openApp together
 * with the activity given to the constructor. The list is held by reference, so after setItems the
 * caller must notify the adapter itself.
 */
package app.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppLaunchHelper;
import holder.BannerInfo;
import holder.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class AppViewAdapter extends RecyclerView.Adapter {

    private List items = new ArrayList();
    private LayoutInflater inflater;
    private ApplicationController app;
    private BaseSlidingFragmentActivity activity;

    private class AppViewHolder extends RecyclerHolder {
        private Context context;
        private ImageView avatar;
        private TextView nameView;
        private TextView descView;
        private LinearLayout root;
        /**
         * Replaced on every bind; the click listener reads it at tap time, so a recycled row opens
         * the entry it now shows rather than the one it showed before.
         */
        private BannerInfo currentItem;

        public AppViewHolder(Context context, View convertView) {
            super(convertView);
            this.context = context;
            avatar = (ImageView) convertView.findViewById(R.id.img_app_avatar);
            nameView = (TextView) convertView.findViewById(R.id.tv_app_name);
            descView = (TextView) convertView.findViewById(R.id.tv_app_desc);
            root = (LinearLayout) convertView.findViewById(R.id.root);
        }

        @Override
        public void bind(Object obj) {
            currentItem = (BannerInfo) obj;
            nameView.setText(currentItem.getSubtitle());
            // The subtitle becomes the name and the title becomes the description; an empty or
            // null title hides the description view instead of leaving a blank line.
            if (TextUtils.isEmpty(currentItem.getTitle())) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(currentItem.getTitle());
            }
            ApplicationController app = (ApplicationController) context.getApplicationContext();
            // Clearing matters on recycled rows: without it an entry with no URL would keep the
            // image of the entry bound to the row before.
            if (TextUtils.isEmpty(currentItem.getUrl())) {
                Glide.with(app).clear(avatar);
            } else {
                Glide.with(app).load(currentItem.getUrl()).into(avatar);
            }
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = currentItem.getBadge();
                    AppLaunchHelper.openApp(activity, id);
                }
            });
        }
    }

    public AppViewAdapter(ArrayList items, BaseSlidingFragmentActivity activity) {
        this.activity = activity;
        app = (ApplicationController) activity.getApplication();
        this.items = items;
        inflater = LayoutInflater.from(app);
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AppViewHolder viewHolder = (AppViewHolder) holder;
        viewHolder.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.holder_app_view, parent, false);
        // The holder gets the application context, which bind casts back to ApplicationController
        // to scope Glide requests.
        AppViewHolder holder = new AppViewHolder(app, v);
        return holder;
    }
}
