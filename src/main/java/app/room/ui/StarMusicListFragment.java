/*
 * Lists one page of accounts: those among the group-business manager's extra items whose type
 * equals the page number passed to newInstance. The lifecycle sets the order. onAttach stores the
 * host and the application; onCreate reads the page number and filters the accounts once;
 * onCreateView shows an empty message when nothing matched, then creates the adapter and its
 * listeners. A long press on an account opens a chat thread for its service id.
 */
package app.room.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.helper.ChatActionController;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.ContactAdapter2;
import app.ui.widget.ItemEventListener;

import java.util.ArrayList;

public class StarMusicListFragment extends Fragment {
    private final String TAG = StarMusicListFragment.class.getSimpleName();
    private int pageNum = 0;

    private StarMusicListener listener;
    private SettingActivity activity = null;

    private View rootView;
    private RecyclerView recyclerView;
    private ContactAdapter2 adapter;
    /**
     * Filled once in onCreate and never refreshed, so the page shows the accounts that were
     * present when it was created.
     */
    private ArrayList items;
    private TextView emptyText;
    private ApplicationController app;
    private LinearLayoutManager layoutManager;
    private void initViews() {
        emptyText = (TextView)rootView.findViewById(R.id.empty_list_textview);
        emptyText.setVisibility(View.GONE);
        // The empty text depends on items, so onCreate must have run first.
        if(items.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(app.getResources().getString(R.string.list_empty));
        }
        recyclerView = (RecyclerView)rootView.findViewById(R.id.list);
    }

    public static StarMusicListFragment newInstance(int pageNum) {
        StarMusicListFragment fragment = new StarMusicListFragment();
        Bundle args = new Bundle();
        args.putInt("PAGE_NUM", pageNum);
        fragment.setArguments(args);
        return fragment;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must be a SettingActivity that implements StarMusicListener, or attaching
        // throws ClassCastException.
        this.activity = (SettingActivity)context;
        app = (ApplicationController)context.getApplication();

        try {
            listener = (StarMusicListener) context;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG,"ClassCastException", e);
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the page number that newInstance stored in the arguments.
        pageNum = getArguments().getInt("PAGE_NUM");
        items = new ArrayList();

        if(app.getGroupBusiness().getExtraItems().size() > 0){
            for(Object o : app.getGroupBusiness().getExtraItems()){
                OfficialAccount account = (OfficialAccount)o;
                // For page 2 and accounts of types 1, 2 and 2, the two accounts of type 2 are kept
                // in their original order.
                if(account.getType() == pageNum){
                    items.add(account);
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_starmusic_list, container, false);
        // initViews must come first: setupAdapter needs the list view it finds, and setupListeners
        // needs the adapter.
        initViews();
        setupAdapter();
        setupListeners();
        return rootView;
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
       super.onStart();
    }

    private void setupListeners() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the list hides the keyboard; returning false lets scrolling go on.
                ChatActionController.hideKeyboard(activity);
                return false;
            }
        });

        adapter.setListener(new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position, Object object) {

            }

            @Override
            public void onItemLongClick(View v, int position, Object object) {
                OfficialAccount account = (OfficialAccount)object;
                if(account != null && !TextUtils.isEmpty(account.getServiceId()))
                    DeepLinkRouter.getInstance().openThreadForNumber(app, activity, account.getServiceId(), account.getName(), account.getAvatarUrl());
            }
        });

        recyclerView.addOnScrollListener(app.createRecyclerScrollListener(null));
    }

    private void setupAdapter(){
        adapter = new ContactAdapter2 (app, 1, items, R.layout.holder_officer_viewer);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public interface StarMusicListener{

    }
}
