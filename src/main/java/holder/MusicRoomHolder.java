/*
 * Section row that shows a fixed music-room title above a horizontal list of the section's items.
 * bind casts the item to ArrayListHolder, builds a new ContactAdapter2 over its items, then wires
 * the list's touch, long-press and scroll listeners and makes the description open a settings
 * screen. setupListeners needs the adapter that setupMusicList creates, so bind must keep that
 * order.
 */
package holder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ArrayListHolder;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.KeyboardUtils2;

import app.adapter2.ContactAdapter2;
import app.ui.widget.ItemEventListener;

import java.util.ArrayList;

public class MusicRoomHolder extends RecyclerHolder {

	private AppCompatTextView nameView;
	private AppCompatTextView descView;

    private RecyclerView recyclerView;

    private BaseSlidingFragmentActivity activity;

    private ContactAdapter2 adapter;

    private RecyclerView.OnScrollListener scrollListener;

    /**
     * The section from the latest bind; replaced each time bind runs.
     */
    private ArrayListHolder section;

    private ApplicationController app;
    private Resources resources;



    public MusicRoomHolder(View itemView, ApplicationController app, BaseSlidingFragmentActivity activity) {
        super(itemView);
        this.app = app;
		this.resources = app.getResources();
		this.activity = activity;

        nameView = itemView.findViewById(R.id.holder_section_name);

        descView = itemView.findViewById(R.id.holder_section_desc);

		recyclerView = itemView.findViewById(R.id.recycler_view);

    }


    private void setupMusicList(ArrayList<Object> items) {

		// A new adapter is made on each bind, so a recycled holder shows only the newest section's
		// items, never a mix with the old ones.
		adapter = new ContactAdapter2(app, 1,
				items, R.layout.holder_item_music_room);

		adapter.limitItems();

		// layout manager
        LinearLayoutManager llManager = new LinearLayoutManager(app,
                LinearLayoutManager.HORIZONTAL, false);
		// Horizontal and not reversed, so the items form one sideways-scrolling row inside this
		// section.
		recyclerView.setLayoutManager(llManager);

		recyclerView.setItemAnimator(new DefaultItemAnimator());

		recyclerView.setAdapter(adapter);
		adapter.setActivity(activity);

	}

	private void setupListeners() {

		// Touching the list hides the soft keyboard; returning false leaves the touch unconsumed,
		// so scrolling and item clicks still happen.
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				KeyboardUtils2.hideKeyboard(activity);
				return false;
			}
		});

		adapter.setListener(new ItemEventListener() {
			@Override
			public void onItemClick(View view, int position, Object item) {

			}

			@Override
			public void onItemLongClick(View view, int position, Object item) {
				// Items must be OfficialAccount objects or this cast throws; one with a null or
				// empty service id does nothing on long press.
				OfficialAccount officialAccount = (OfficialAccount) item;
				if(officialAccount != null && !TextUtils.isEmpty(officialAccount.getServiceId()))
					DeepLinkRouter.getInstance().openThreadForNumber(app, activity,
							officialAccount.getServiceId(), officialAccount.getName(),
							officialAccount.getAvatarUrl());
			}
		});

        // The scroll listener is added once per holder, so a recycled holder keeps a single one.
        if (scrollListener == null) {
            scrollListener = app.createRecyclerScrollListener(null);
            recyclerView.addOnScrollListener(scrollListener);
        }

	}


    @Override
    public void bind(Object item) {

		section = (ArrayListHolder) item;

		// The title is always the music-room string; nothing from the section is used for it.
		nameView.setText(resources.getString(R.string.music_room_chat));

		setupMusicList(section.getItems());
		setupListeners();

		descView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Passes 9 to AppNavigator.openSetting, together with the activity.
				AppNavigator.openSetting(activity, 9);
			}
		});
    }
}
