/*
 * Shows rooms grouped into tabs of a view pager, under a title bar whose search button is passed
 * on to the host. onAttach caches the host, the application and its group-business manager; the
 * host must be a SettingActivity that implements RoomListListener. onCreateView finds the views
 * and wires the toolbar. Then loadRooms either uses rooms the manager already holds or fetches
 * them while a loading indicator shows. Both paths end in setupTabs, which builds the pager
 * adapter from the tab list and the rooms.
 */
package app.room.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReengViewPager;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.TabPagerAdapter;

import app.backend.OfficialRoomManager;

import java.util.ArrayList;

public class RoomListFragment extends Fragment {
    private static final String TAG = "v";

    private ApplicationController app;
    private SettingActivity activity;
    private Resources resources;
    private RoomListListener listener;
    private ReengViewPager pager;
    private TabLayout tabs;
    private TabPagerAdapter pagerAdapter;
    private ItemListManager roomManager;
    private ProgressLoading loadingView;

    private View appBar;
    private AppCompatImageView backButton, optionButton;
    private AppCompatTextView titleText;

    private TextView emptyText;
    /**
     * These are the tab definitions and room entries handed to TabPagerAdapter; setupTabs replaces
     * both before it creates the adapter.
     */
    ArrayList tabRooms = new ArrayList();
    ArrayList rooms = new ArrayList();


    private void initViews(View rootView, LayoutInflater inflater) {
        appBar = rootView.findViewById(R.id.appBar);

        pager = (ReengViewPager) rootView.findViewById(R.id.fragment_pager);
        tabs = (TabLayout) rootView.findViewById(R.id.tabs);
        loadingView = (ProgressLoading)rootView.findViewById(R.id.fragment_group_loading_progressbar);
        emptyText = (TextView)rootView.findViewById(R.id.fragment_group_note_text);
        emptyText.setVisibility(View.GONE);
        // The tabs are INVISIBLE rather than GONE, so they keep their layout space until setupTabs
        // shows them.
        tabs.setVisibility(View.INVISIBLE);
    }

    private void loadRooms(){
        // When the manager already holds rooms, no fetch is made and the tabs are built at once.
        if(roomManager.getExtraItems().size() > 0){
            rooms = roomManager.getExtraItems();
            loadingView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            setupTabs();
        }else{
            // Both callbacks end the loading indicator. An error shows a generic server-error
            // text, leaves the tabs invisible and offers no retry.
            ItemListManager.PagedListCallback callback = new ItemListManager.PagedListCallback(){
                @Override
                public void onItemsLoaded(ArrayList items) {
                    rooms = items;
                    loadingView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    setupTabs();
                }

                @Override
                public void onError(int responseCode, String message) {
                    loadingView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(resources.getString(R.string.e500_internal_server_error));
                }
            };
            loadingView.setVisibility(View.VISIBLE);
            // The fetch goes through OfficialRoomManager, while the check above reads the
            // group-business manager.
            OfficialRoomManager.getInstance(app).getRoomTabs(callback);
        }
    }


    public interface RoomListListener {
        void openSearch();
    }

    private void onOptionClick(View v){
        if(listener != null){
            listener.openSearch();
        }
    }

    private void onBackClick(View v){
        activity.onBackPressed();
    }

    public static RoomListFragment newInstance() {
        RoomListFragment fragment = new RoomListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupTabs(){
        tabRooms = app.getGroupBusiness().getCachedItems();
        tabs.setVisibility(View.VISIBLE);

        // The adapter is built only once. A later call just makes the tabs visible and does not
        // pass new rooms to the pager.
        if(pager.getAdapter() == null){
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), activity, tabRooms, rooms);
            pager.setAdapter(pagerAdapter);
            // Keeps up to three pages on each side of the current page alive.
            pager.setOffscreenPageLimit(3);
            pager.setCurrentItem(0, true);
            // setupWithViewPager creates one tab per adapter page, so custom views can only be set
            // after it runs; each tab then gets the view that createTabView builds for its index.
            tabs.setupWithViewPager(pager);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab tab = tabs.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(pagerAdapter.createTabView(i));
                }
            }
        }
    }

    private void setupToolbar(){
        backButton = appBar.findViewById(R.id.icBackToolbar);
        optionButton = appBar.findViewById(R.id.icOption);
        optionButton.setVisibility(View.VISIBLE);
        titleText = appBar.findViewById(R.id.txtTitleToolbar);
        titleText.setText(resources.getString(R.string.music_room));
        optionButton.setImageResource(R.drawable.ic_drama_search);

        // Search goes to the host's openSearch, and back goes to the activity's back handling.
        optionButton.setOnClickListener((View v) -> onOptionClick(v));

        backButton.setOnClickListener((View v) -> onBackClick(v));
    }


    public RoomListFragment() {

    }
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = (SettingActivity) context;
        app = (ApplicationController)activity.getApplication();
        resources = activity.getResources();
        roomManager = app.getGroupBusiness();
        // The cast throws when the host does not implement RoomListListener; the exception is
        // logged and thrown again with the host's description added to the message.
        try {
            listener = (RoomListListener) context;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG,"ClassCastException", e);
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentListRoomListener");

        }


    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the system UI flags with only the light-status-bar flag, which gives dark
        // status icons, and paints the status bar white to match.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(),com.brarevio.R.color.white));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_room, container, false);
        // The views must exist before setupToolbar and loadRooms use them.
        initViews(rootView, inflater);
        setupToolbar();
        loadRooms();
        return rootView;
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        Logger.logDebug(TAG, "On Resume");
    }

}
