/*
 * Card row for a stranger in a music room. The constructor caches context, resources and
 * application, finds the card's views and wires both buttons once; bind casts the item to
 * StrangerMusicRoom, stores it in data, fills the views and sets the card click. Every click
 * handler reads data when clicked, so it passes the item from the latest bind. A click reaches the
 * StrangerListener only when one was given.
 */
package holder;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.database.model.StrangerMusicRoom;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

import app.adapter2.StrangerAdapter;

public class UserCardHolder extends RecyclerHolder {

    private ApplicationController app;
    private Context context;
	private Resources resources;

	private RoundTextView personalPageButton;

    /**
     * Item from the latest bind; null before the first bind, so a click then passes null to the
     * listener.
     */
    private StrangerMusicRoom data;
    private RoundedImageView avatar;
    private AppCompatTextView name;
    private AppCompatTextView status;
    private AppCompatTextView age;
    private AppCompatImageView genderIcon;
    private AppCompatTextView distance;
    private RoundTextView messageButton;

    private StrangerAdapter.StrangerListener listener13;
    private View rootView;

    public UserCardHolder(View itemView, Context context, StrangerAdapter.StrangerListener listener) {
		super(itemView);

		this.context = context;
		this.resources = context.getResources();
		this.app = (ApplicationController) context.getApplicationContext();
		this.listener13 = listener;

		this.rootView = itemView.findViewById(R.id.rootView);
		this.avatar  = itemView.findViewById(R.id.ivAvatar);
		this.name = itemView.findViewById(R.id.tvName);
		this.status = itemView.findViewById(R.id.tvStatus);
		this.age = itemView.findViewById(R.id.tvAge);
		this.distance = itemView.findViewById(R.id.tvDistance);
		this.messageButton  = itemView.findViewById(R.id.btnMessage);
		this.personalPageButton = itemView.findViewById(R.id.btnPersonalPage);
		this.genderIcon  = itemView.findViewById(R.id.ivGender);
		// Set once here instead of in bind, which works because each handler reads data when it
		// runs, not when it is set.
		this.messageButton.setOnClickListener(view -> {
			onMessageClick(view);

		});
		this.personalPageButton.setOnClickListener(view -> {
			onPersonalPageClick(view);
		});

	}

	private void populate() {


		// getGroupFacade returns the AvatarBusiness used below to load the poster's avatar.
		AvatarBusiness avatarBusiness = app.getGroupFacade();

		data.getSong();

		this.status.setText(data.getInfo());
		this.name.setText(data.getPosterName());
		// TextUtils.isEmpty is true for null as well as "", so a missing age is shown as an empty
		// string, not null.
		if (TextUtils.isEmpty(data.getAge())) this.age.setText("");
		else this.age.setText(data.getAge());
		distance.setText(data.getDistance());
		// Gender 1 shows the boy icon; any other value, including 0 or unset, shows the girl icon.
		if (data.getPosterGender() == 1) {
			genderIcon.setImageResource(R.drawable.ic_boy_v5);
		} else {
			genderIcon.setImageResource(R.drawable.ic_girl_v5);
		}

		// getDimension returns pixels as a float; the int cast drops the fraction, so 40.7 becomes
		// 40.
		int avatarSize = (int) this.resources.getDimension(R.dimen.avatar_small_size);
		// The avatar is loaded from the poster's jid, name and last avatar at that pixel size.
		avatarBusiness.setContactAvatar(avatar, null, null, data.getPosterJid(),
				data.getPosterName(), data.getPosterLastAvatar(), avatarSize);

	}

	private void onMessageClick(View view) {
		if (listener13 != null) {
			listener13.onRemoveClick(data);
		}
	}

	private void onPersonalPageClick(View view) {
		if (listener13 != null) {
			listener13.onAddClick(data);
		}

	}

	private void setupClicks() {

		// Set again on every bind, each call replacing the last; like the buttons it reads data at
		// click time.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener13 != null) {
					listener13.onAddClick(data);
				}
			}
		});

	}

	@Override
	public void bind(Object object) {

		data = (StrangerMusicRoom) object;

		// populate and setupClicks both use data, so it is assigned first; a wrong item type
		// throws before any view changes.
		populate();
		setupClicks();
	}
}
