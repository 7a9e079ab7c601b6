/*
 * Lists games as rows with an icon, name, description and a play control. Tapping play opens the
 * game's link as a deep link in the owning activity and records a "games_click" event that carries
 * the game name. The list is replaced as a whole through setItems. Each holder keeps the game it
 * last bound, so the click handler acts on that row's current data.
 */
package app.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.GameItem;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.ControllerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import holder.RecyclerHolder;

public class GameAdapter extends RecyclerView.Adapter {
    private BaseSlidingFragmentActivity activity;
    private LayoutInflater inflater;
    private ApplicationController app;
    private ArrayList items = new ArrayList();

    public GameAdapter(BaseSlidingFragmentActivity activity) {
        this.activity = activity;
        // The inflater is built from the application context, while the activity is kept for
        // routing deep links.
        app = (ApplicationController) activity.getApplication();
        inflater = LayoutInflater.from(app);
    }

    @Override
    public int getItemCount() {
        // A null list passed to setItems counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList items) {
        // The list is kept by reference and no change notification is sent here, so the caller has
        // to refresh the adapter after replacing it.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((GameViewHolder) holder).bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.holder_row_game_title, parent, false);
        return new GameViewHolder(app, view);
    }

    private class GameViewHolder extends RecyclerHolder {
        private Context context;
        private CircleImageView thumbView;
        private TextView titleView, descView, playView;
        /**
         * The last bound game. It is reassigned on every bind and read when play is tapped, so a
         * recycled row acts on its newest binding.
         */
        private GameItem game;

        public GameViewHolder(Context context, View item) {
            super(item);
            this.context = context;
            thumbView = item.findViewById(R.id.img_game_thumb);
            titleView = item.findViewById(R.id.tvw_title_game);
            descView = item.findViewById(R.id.tvw_des_game);
            playView = item.findViewById(R.id.tvw_play_game);
        }

        @Override
        public void bind(Object item) {
            game = (GameItem) item;
            ApplicationController application = (ApplicationController) context.getApplicationContext();
            float avatarSize = application.getResources().getDimension(R.dimen.size_image_intro_group);
            titleView.setText(game.getName());
            descView.setText(game.getDescription());

            // With no icon URL, the default drawable is set and any Glide request still bound to
            // this recycled view is cleared.
            if (TextUtils.isEmpty(game.getIconUrl())) {
                thumbView.setImageResource(R.drawable.ic_accumulate_default);
                Glide.with(ApplicationController.getInstance()).clear(thumbView);
            } else {
                Glide.with(application)
                        .load(game.getIconUrl())
                        .into(thumbView);
            }
            // The listener is set again on each bind. It reads the game field at tap time rather
            // than a captured value.
            playView.setOnClickListener(this::onPlayClicked);
            app.getGroupFacade().setSmallAvatar(thumbView, game.getIconUrl());
        }

        private void onPlayClicked(View view) {
            // game is null only before the first bind.
            if (game != null) {
                String url = game.getLink();
                DeepLinkRouter.getInstance().openDeepLink(activity, url);
                Map params = new HashMap<>();
                params.put("game_name", game.getName());
                ControllerUtil.trackScreen(ApplicationController.getInstance(), "games_click", params);
            }
        }
    }
}
