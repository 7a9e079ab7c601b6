/*
 * Shows suggested friends, each with an avatar, a name and a button. The inner holder builds the
 * avatar through the application's AvatarBusiness, styles the button from the user's add-friend
 * flag, and passes button and avatar taps to the FeedActionListener. A button tap also sets the
 * flag on the UserInfo itself.
 */
package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

import java.util.ArrayList;

import app.callback2.FeedActionListener;
import holder.RecyclerHolder;

public class SuggestFriendAdapter extends RecyclerView.Adapter {
    private ApplicationController application;
    private LayoutInflater inflater;
    private ArrayList items = new ArrayList();
    private AvatarBusiness avatarManager;
    private int avatarSize;
    private Resources resources;
    private FeedActionListener listener;

    public SuggestFriendAdapter(ApplicationController application){
        this.application = application;
        this.resources = application.getResources();
        inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.avatarManager = application.getGroupFacade();
        // getDimension returns a float pixel size and the cast drops the fraction. The same size
        // builds the URL and draws the avatar.
        this.avatarSize = (int) application.getResources().getDimension(R.dimen.avatar_small_size);
    }

    @Override
    public int getItemCount() {
        // The list must stay non-null, since size() is called on it without a check.
        return items.size();
    }

    /**
     * Only swaps the reference; RecyclerView redraws after a notify call.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setListener(FeedActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserInfo userInfo = (UserInfo) items.get(position);
        ((SuggestViewHolder) holder).bind(userInfo);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_suggest_friend,parent,false);
        return new SuggestViewHolder(view);
    }



    class SuggestViewHolder extends RecyclerHolder {
        private View avatarLayout;
        private ImageView avatarImage;
        private TextView nameText;
        private RoundTextView addFriendButton;
        private AppCompatTextView friendNameText;

        public SuggestViewHolder(View itemView) {
            super(itemView);
            avatarLayout = itemView.findViewById(R.id.layout_avatar);
            avatarImage = (ImageView) itemView.findViewById(R.id.img_onmedia_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tvw_onmedia_avatar);
            addFriendButton = (RoundTextView) itemView.findViewById(R.id.btn_add_friend);
            friendNameText = (AppCompatTextView) itemView.findViewById(R.id.tvNameFriend);
        }

        @Override
        public void bind(Object item) {
            final UserInfo userInfo = (UserInfo) item;

            // "0" means the user has no avatar set
            String url = "";
            // url stays empty for an empty or "0" avatar field, and setAvatarByUrl still receives
            // it along with the msisdn and name.
            if (!TextUtils.isEmpty(userInfo.getAvatar())
                    && !"0".equals(userInfo.getAvatar())) {
                url = avatarManager
                        .getAvatarUrl(userInfo.getAvatar(),userInfo.getMsisdn(),avatarSize);
            }
            avatarManager.setAvatarByUrl(avatarImage,nameText,url,userInfo.getMsisdn(),userInfo.getName(),avatarSize);
            friendNameText.setText(userInfo.getName());
            // Holders are reused, so both branches set the background and the text. Otherwise a
            // row could keep the previous user's button style.
            if(userInfo.isAddFriend()){
                addFriendButton.setBackgroundResource(R.drawable.selector_rec_green);
                addFriendButton.setText(resources.getString(R.string.chat));
            }else{
                addFriendButton.setBackgroundResource(R.drawable.selector_rec_purple);
                addFriendButton.setText(resources.getString(R.string.contact_follow_none));
            }
            addFriendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before the flag changes, so on the first tap it still sees
                    // isAddFriend() as false. Later taps only call the listener, since the flag is
                    // already true.
                    if(listener != null){
                        listener.onAddFriendClick(userInfo);
                    }
                    // The flag is set on the UserInfo object, not only on the view. This keeps the
                    // green chat state when the row is rebound after scrolling, provided the list
                    // still holds the same object.
                    if(!userInfo.isAddFriend()){
                        userInfo.setAddFriend(true);
                        addFriendButton.setBackgroundResource(R.drawable.selector_rec_green);
                        addFriendButton.setText(resources.getString(R.string.chat));
                    }

                }
            });

            // Both handlers read the listener field at tap time, so a listener set after binding
            // still gets the taps.
            avatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onAvatarClick(userInfo);
                    }

                }
            });

        }
    }
}
