/*
 * Fills a four-column grid with attachment options for a chat's bottom bar. The constructor stores
 * its settings and calls refreshOptions immediately. refreshOptions builds the option list from
 * the type and creates the adapter and grid, or on later calls swaps the adapter's items.
 * onItemClick has no body, and onItemLongClick forwards the pressed item to the DialogCallback.
 */
package app.chat;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.BottomChatOptionAdapter;
import app.ui.widget.ItemEventListener;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.ui.dialog.DialogCallback;

import java.util.ArrayList;

public class ShareOptionsPanel implements ItemEventListener {

    private int type = -1;
    private int initialType = -1;
    private boolean skipSync;
    private boolean flag;
    private BottomChatOptionAdapter adapter;
    private ApplicationController app;
    private RecyclerView recyclerView;
    private Resources resources;

    private DialogCallback callback = null;
    private ArrayList options;

    public ShareOptionsPanel(ApplicationController app, View view, int settingsType, int type, boolean forceSmile, boolean skipStickPreload, DialogCallback callback) {
        this.app = app;
        this.resources = app.getResources();
        this.initialType = settingsType;
        this.type = type;
        this.skipSync = skipStickPreload;
        this.flag = forceSmile;
        this.callback = callback;
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshOptions();
    }

    /**
     * Picks the option set by type, and list order is display order. Type 0 gives location, voice,
     * contact and file. Type 1 gives those four plus survey. Type 4 and any other value give
     * location, contact and file. Each item also carries a numeric id as its fourth constructor
     * argument.
     */
    private ArrayList buildShareOptions(int type, boolean flag) {
        ArrayList<ContextMenuItem> items = new ArrayList<>();

        ContextMenuItem share_location = new ContextMenuItem(resources.getString(R.string.send_location), R.drawable.ic_mess_location, null, 100);
        ContextMenuItem share_file = new ContextMenuItem(resources.getString(R.string.send_msg_file), R.drawable.ic_mess_file, null, 102);
        ContextMenuItem share_contact = new ContextMenuItem(resources.getString(R.string.person_chat_share_contact), R.drawable.ic_mess_contact, null, 107);
        ContextMenuItem share_survey = new ContextMenuItem(resources.getString(R.string.title_chat_group_survey), R.drawable.ic_mess_survey_2, null, 111);
        ContextMenuItem share_voice_sr = new ContextMenuItem(resources.getString(R.string.title_mess_voice), R.drawable.ic_mess_voice_v5, null, 101);
        ContextMenuItem share_music = new ContextMenuItem(resources.getString(R.string.title_chat_group_together_music), R.drawable.ic_mess_together_music, "@music ", 103);
        ContextMenuItem share_video = new ContextMenuItem(resources.getString(R.string.bottom_chat_video), R.drawable.ic_mess_video, "@video ", 104);
        ContextMenuItem share_zodiac = new ContextMenuItem(resources.getString(R.string.bottom_chat_zodiac), R.drawable.ic_mess_zodiac, null, 105);

        if (type == 0) {
            // initPlayer runs as a side effect of building the list, so every refresh with type 0
            // repeats it unless skipSync is set.
            if (!skipSync) {
                app.getSessionManager().initPlayer();
            }

            items.add(share_location);
            items.add(share_voice_sr);
            items.add(share_contact);
            items.add(share_file);

        } else if (type == 4) {
            items.add(share_location);
            items.add(share_contact);
            items.add(share_file);
        } else if (type == 1) {
            items.add(share_location);
            items.add(share_voice_sr);
            items.add(share_contact);
            items.add(share_file);
            items.add(share_survey);

        } else {
            items.add(share_location);
            items.add(share_contact);
            items.add(share_file);
        }


        return items;
    }


    /**
     * Get danh sách option để cập nhật lại UI
     */
    private void refreshOptions() {
        options = buildShareOptions(type, flag);
        // An empty list hides the grid rather than leaving a blank area.
        if (options == null || options.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter, scroll listener, animator and layout manager are set up once. Later
            // refreshes reuse the adapter and only replace its items.
            if (adapter == null) {
                adapter = new BottomChatOptionAdapter(app, this);
                adapter.setItems(options);
                recyclerView.setAdapter(adapter);
                recyclerView.addOnScrollListener(app.createRecyclerScrollListener(null));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(app, 4);
                recyclerView.setLayoutManager(gridLayoutManager);
            } else {
                adapter.setItems(options);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(View view, int pos, Object item) {

    }

    /**
     * Passes the pressed option straight to callback.onConfirm. There is no null check, so
     * callback must be set.
     */
    @Override
    public void onItemLongClick(View view, int postion, Object item) {
        callback.onConfirm(item);
    }
}
