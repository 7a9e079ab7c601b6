/*
 * Shows a row of small user avatars with names. The inner holder binds each UserInfo in the list:
 * it builds an avatar URL through the AvatarBusiness object taken from the application, lets that
 * object fill the image and name views, and reports taps on the avatar to the FeedActionListener.
 */
package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import app.callback2.FeedActionListener;
import holder.RecyclerHolder;

public class MiniAvatarAdapter extends RecyclerView.Adapter {
    private ApplicationController application;
    private LayoutInflater inflater;
    private ArrayList users = new ArrayList();
    private AvatarBusiness avatarManager;
    private int avatarSize;
    private Resources resources;
    private FeedActionListener listener;

    public MiniAvatarAdapter(ApplicationController application){
        this.application = application;
        this.resources = application.getResources();
        inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.avatarManager = application.getGroupFacade();
        // getDimension returns a float pixel size and the cast drops the fraction. The same size
        // is used both to build the URL and to draw the avatar.
        this.avatarSize = (int) application.getResources().getDimension(R.dimen.avatar_thumbnail_mini_size);
    }

    @Override
    public int getItemCount() {
        // The list must stay non-null, since size() is called on it without a check.
        return users.size();
    }


    /**
     * Only swaps the reference; call a notify method afterwards so RecyclerView redraws.
     */
    public void setUsers(ArrayList users) {
        this.users = users;
    }

    public void setListener(FeedActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserInfo userInfo = (UserInfo) users.get(position);
        ((AvatarMiniViewHolder) holder).bind(userInfo);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_avatar_mini,parent,false);
        return new AvatarMiniViewHolder(view);
    }



    class AvatarMiniViewHolder extends RecyclerHolder {
        private View avatarLayout;
        private RoundedImageView avatarImage;
        private TextView nameText;

        public AvatarMiniViewHolder(View itemView) {
            super(itemView);
            avatarLayout = itemView.findViewById(R.id.layout_avatar_mini);
            avatarImage = (RoundedImageView) itemView.findViewById(R.id.img_onmedia_avatar_mini);
            nameText = (TextView) itemView.findViewById(R.id.tvw_onmedia_avatar_mini);
        }

        @Override
        public void bind(Object item) {
            final UserInfo userInfo = (UserInfo) item;

            // "0" means the user has no avatar set
            String url = "";
            // url stays empty when the avatar field is empty or "0", and setAvatarByUrl is still
            // called with it together with the msisdn and name.
            if (!TextUtils.isEmpty(userInfo.getAvatar())
                    && !"0".equals(userInfo.getAvatar())) {
                url = avatarManager
                        .getAvatarUrl(userInfo.getAvatar(),userInfo.getMsisdn(),avatarSize);
            }
            avatarManager.setAvatarByUrl(avatarImage,nameText,url,userInfo.getMsisdn(),userInfo.getName(),avatarSize);

            // The handler reads the listener field at tap time, not at bind time, so a listener
            // set with setListener after binding still receives the tap. With no listener the tap
            // does nothing.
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
