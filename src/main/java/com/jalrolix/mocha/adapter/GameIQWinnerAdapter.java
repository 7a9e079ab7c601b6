/*
 * Shows a RecyclerView list of Game IQ winners, each row carrying an avatar, a display name and a
 * prize text. The adapter holds a raw list whose elements are cast to UserInfo when bound. The
 * holder resolves each row's name and avatar from one of three sources, in order: the signed-in
 * account when the number is the user's own, a matching saved contact, or the entry's own name and
 * avatar. An empty number or a null entry resets the row instead. A listener set before holders
 * are created is passed to each new holder.
 */
package com.jalrolix.mocha.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.ListUtils;

import holder.RecyclerHolder;

import java.util.ArrayList;

import app.ui.widget.ItemEventListener;

public class GameIQWinnerAdapter extends RecyclerView.Adapter {

    /**
     * Raw list. Each element must be a UserInfo or null, because WinnerHolder.bind casts every
     * element to UserInfo.
     */
    private ArrayList items;
    private ApplicationController appController;

    private ItemEventListener listener;
    private Resources resources;

    public GameIQWinnerAdapter(ArrayList items, ApplicationController appController) {
        this.items = items;
        this.appController = appController;
        resources = appController.getResources();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView can query the count before any items
        // are set.
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    /**
     * Swaps the backing list but does not call any notify method itself.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    /**
     * Alias of setListener; both store the same field.
     */
    public void setClickListener(ItemEventListener listener) {
        setListener(listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WinnerHolder) holder).bind(this.items.get(position));
        ((WinnerHolder) holder).bindClickListeners(position, this.items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is passed only so the row's layout params apply.
        View view = LayoutInflater.from(appController).inflate(R.layout.holder_winner_gameiq, parent, false);
        WinnerHolder holder = new WinnerHolder(view);
        // The listener is handed over only when a holder is created. Holders created before
        // setListener keep whatever they had, and later listener changes do not reach them.
        if (listener != null) {
            holder.setListener(listener);
        }
        return holder;
    }

    // VIEW HOLDER ----------------------------------------------------------------------------------

    class WinnerHolder extends RecyclerHolder {

        @BindView(R.id.imgAvatar)
        CircleImageView imgAvatar;
        @BindView(R.id.tvAvatar)
        TextView tvAvatar;
        @BindView(R.id.flAvatar)
        FrameLayout flAvatar;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvPrize)
        TextView tvPrize;
        @BindView(R.id.rlViewHolder)
        RelativeLayout rlViewHolder;

        public WinnerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object object) {
            // A null element passes the cast and takes the reset branch in bindUser. An element of
            // any other type throws ClassCastException here.
            UserInfo userInfo = (UserInfo) object;
            bindUser(userInfo);
        }

        private void bindUser(UserInfo userInfo) {
            // getDimension returns pixels as a float, and the cast truncates the value; for
            // example, 40.7 becomes 40.
            int avatarSize = (int) resources.getDimension(R.dimen.avatar_small_size);
            if (userInfo != null) {
                // Always null here, and passed as the last argument to setMenuAvatar.
                String murInfoLastChangeAvatar = null;
                String msisdn = userInfo.getMsisdn();
                String name = userInfo.getName();
                String myNumber = appController.getAccountBusiness().getMyNumber();
                String myName = appController.getAccountBusiness().getMyName();
                String name_show = "";
                // An empty number clears the views the same way as a null entry, then returns.
                if (TextUtils.isEmpty(msisdn)) {
                    tvName.setText("");
                    tvPrize.setText("");
                    imgAvatar.setImageResource(2131233517);
                    return;
                } else if (msisdn.equals(myNumber)) {
                    appController.getGroupFacade().setMenuAvatar(imgAvatar, tvAvatar, tvAvatar, appController.getAccountBusiness().getCurrentAccount(), murInfoLastChangeAvatar);
                    name_show = myName;
                    tvName.setTextColor(ContextCompat.getColor(appController, R.color.color_iq_game_green));
                } else {
                    // Every other row resets the name colour to white. This is needed because
                    // recycled views may still carry the green colour from the user's own row.
                    tvName.setTextColor(ContextCompat.getColor(appController, com.brarevio.R.color.white));
                    // A saved contact wins over the server-side name and avatar. Its name and
                    // avatar are used whenever the number is found in the contacts.
                    Contact entry = appController.getContactBusiness().getContactByNumber(msisdn);
                    if (entry != null) {
                        name_show = entry.getName();
                        appController.getGroupFacade().setThreadMemberAvatar(imgAvatar, tvAvatar, entry, avatarSize);
                    } else {
                        // For an unknown number with no name, the formatted number is shown
                        // instead; for example, an entry with an empty name shows
                        // ListUtils.formatMsisdn of its msisdn.
                        name_show = TextUtils.isEmpty(name) ?
                                ListUtils.formatMsisdn(msisdn) : name;
                        // An avatar value of "0" selects the fixed drawable. Any other value,
                        // including null, builds a URL through the group facade and loads it with
                        // the display name as the fallback text.
                        if (!"0".equals(userInfo.getAvatar())) {
                            String avatarUrl = appController.getGroupFacade().getAvatarUrl(userInfo.getAvatar(), msisdn, avatarSize);
                            appController.getGroupFacade().setAvatarByUrl(
                                    imgAvatar, tvAvatar, avatarUrl, msisdn, name_show, avatarSize);
                        } else {
                            imgAvatar.setImageResource(2131233517);
                        }
                    }
                }
                // Name and prize are set only after the three branches; the empty-number branch
                // returns before reaching here.
                tvName.setText(name_show);
                tvPrize.setText(userInfo.getPrize());
            }else {
                tvName.setText("");
                tvPrize.setText("");
                imgAvatar.setImageResource(2131233517);
            }
        }
    }
}
