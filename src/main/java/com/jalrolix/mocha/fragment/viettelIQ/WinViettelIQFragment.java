/*
 * Shows the winners screen for a quiz match. It reads the match id from its arguments and asks the
 * game API for the match report while a loading dialog is up. It then fills the prize texts and
 * the winner list from the JSON string passed to showWinners. The winner list, the adapter and
 * rulesUrl are shared between that response and the click handlers, so sharing and opening the
 * rules use whatever the last successful report set. The host must be a ViettelIQActivity, since
 * onCreate casts to it.
 */
package com.jalrolix.mocha.fragment.viettelIQ;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ViettelIQActivity;
import com.jalrolix.mocha.adapter.GameIQWinnerAdapter;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.IqGameApi;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.ui.dialog.MessageDialog;
import com.jalrolix.mocha.ui.dialog.ResultCallback;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.widget.ItemEventListener;

import app.backend.BackendReporter;

public class WinViettelIQFragment extends Fragment {
    private static final String TAG = WinViettelIQFragment.class.getSimpleName();
    @BindView(R.id.tv_number_win)
    TextView tvNumberWin;
    @BindView(R.id.tv_total_prize_value)
    TextView tvTotalPrizeValue;
    @BindView(R.id.win_recycler_view)
    RecyclerView winRecyclerView;
    @BindView(R.id.tv_share_facebook)
    RoundTextView tvShareFacebook;
    @BindView(R.id.tvNextTimeEvent)
    TextView tvNextTimeEvent;
    @BindView(R.id.root_info)
    Space rootInfo;
    @BindView(R.id.tvRule)
    RoundTextView tvRule;
    @BindView(R.id.rlAction)
    RelativeLayout rlAction;
    private ApplicationController application;
    Unbinder unbinder;
    /**
     * Holds the winner entries as UserInfo objects. showWinners replaces it with a freshly parsed
     * list and hands that same list to the adapter, so long-click positions index the list the
     * adapter shows.
     */
    private ArrayList winners = new ArrayList<>();
    private GameIQWinnerAdapter winnerAdapter;
    private long startTime;
    private String matchId;
    private FeedMediaClickHandler userInfoHelper;
    private ViettelIQActivity activity;
    /**
     * The page opened by the rules button. Each successful report overwrites it, falling back to
     * this same value when the report has no rulesUrl.
     */
    private String rulesUrl = "http://app.example";

    /**
     * Builds one UserInfo per object in the listWinner array. A missing or empty array gives an
     * empty list, and non-object entries are skipped, so a three-entry array with one null yields
     * two users. Missing keys become empty strings through optString.
     */
    private ArrayList parseWinners(JSONObject res) {
        ArrayList result = new ArrayList();
        JSONArray arrWinners = res.optJSONArray("listWinner");
        if (arrWinners != null && arrWinners.length() != 0) {
            for (int i = 0; i < arrWinners.length(); i++) {
                JSONObject object = arrWinners.optJSONObject(i);
                if (object != null) {
                    UserInfo user = new UserInfo();
                    user.setMsisdn(object.optString("msisdn"));
                    user.setAvatar(object.optString("avatar"));
                    user.setName(object.optString("name"));
                    user.setPrize(object.optString("prize"));
                    result.add(user);
                }
            }
        }
        return result;
    }

    private void initView() {
        winRecyclerView.setLayoutManager(new LinearLayoutManager(application, LinearLayoutManager.VERTICAL, false));
        winnerAdapter = new GameIQWinnerAdapter(winners, application);
        winRecyclerView.setAdapter(winnerAdapter);
        // Only long clicks act; a plain tap on a winner does nothing.
        winnerAdapter.setListener(new ItemEventListener() {
            @Override
            public void onItemClick(View v, int pos, Object item) {

            }

            @Override
            public void onItemLongClick(View v, int pos, Object item) {
                // Reads from the field rather than the adapter, relying on both holding the same
                // list after showWinners. The user-type and state values are set on the list entry
                // itself before the profile opens, so they stay on that object.
                UserInfo user = (UserInfo) winners.get(pos);
                user.setUser_type(0);
                user.setStateMocha(1);
                userInfoHelper.openUserProfile(user);
            }
        });
    }

    /**
     * Hides the action bar before drawing so the share and rules buttons do not appear in the
     * image; the caller must make it visible again. The bitmap is the screen's short side by its
     * long side in RGB_565, which keeps no alpha and uses two bytes per pixel.
     */
    private Bitmap captureScreen() {
        rlAction.setVisibility(View.GONE);
        Bitmap bitmap = Bitmap.createBitmap(application.getScreenShortSide(), application.getScreenLongSide(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        activity.getParentView().draw(canvas);
        return bitmap;
    }

    /**
     * Arguments are the only way startTime and matchId reach the fragment. onCreate reads them
     * back, so a fragment created without this factory gets a null from getArguments there.
     */
    public static Fragment newInstance(long startTime, String matchId) {
        Bundle arguments = new Bundle();
        arguments.putLong("startTime", startTime);
        arguments.putString("matchId", matchId);
        Fragment fragment = new WinViettelIQFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException under any other host activity. The activity, application and
        // profile helper are captured once here and reused by every later callback.
        activity = (ViettelIQActivity) getActivity();
        application = (ApplicationController) activity.getApplication();
        matchId = getArguments().getString("matchId");
        startTime = getArguments().getLong("startTime");
        userInfoHelper = new FeedMediaClickHandler(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viettel_iq_win, container, false);
        // Views must be bound before initView touches the recycler view.
        unbinder = ButterKnife.bind(this, view);
        initView();
        // showWinners dismisses this dialog once a response arrives while the views are still
        // bound.
        activity.showLoadingRes("", R.string.loading);
        IqGameApi.getInstance().getReport(activity.getGameId(), matchId, this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which is what lets showWinners detect a response
        // arriving after the view is gone.
        unbinder.unbind();
    }

    /**
     * Handles the report text. It ignores the text entirely if the activity is gone or finishing,
     * or if the views are unbound. Otherwise it dismisses the loading dialog first, so every path
     * below ends with the dialog closed.
     */
    public void showWinners(String res) {
        if (activity != null && !activity.isFinishing() && winRecyclerView != null) {
            activity.dismissLoadingDialog();
            // An empty response is reported to the backend. The user gets both a toast and a
            // dialog whose button reloads the game info through the activity.
            if (TextUtils.isEmpty(res)) {
                BackendReporter.reportError(ApplicationController.getInstance(), "GET_WIN", "empty " + res);
                activity.showToastResAsync(R.string.e601_error_but_undefined);
                MessageDialog messageDialog = new MessageDialog(activity, false);
                messageDialog.setLabelButton(getResources().getString(R.string.retry));
                messageDialog.setMessage(getResources().getString(R.string.e601_error_but_undefined));
                messageDialog.setPositiveListener(new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        activity.loadGameInfo();
                    }
                });
                messageDialog.show();
                return;
            }
            try {
                JSONObject json = new JSONObject(res);
                int code = json.optInt("code");
                // Only code 200 updates the screen. Any other code, or a parse exception, leaves
                // the previous texts and list in place and shows a generic error toast.
                if (code == 200) {
                    winners = parseWinners(json);
                    long totalSub = json.optLong("totalSub");
                    activity.setWatchingText(totalSub);
                    tvNextTimeEvent.setText(json.optString("nextTime"));
                    tvNumberWin.setText(json.optString("titlePrize"));
                    tvTotalPrizeValue.setText(json.optString("prizeValue"));
                    rulesUrl = json.optString("rulesUrl", "http://app.example");
                    // With no winners the list turns INVISIBLE, keeping its layout space, while
                    // the share button is removed entirely.
                    if (!winners.isEmpty()) {
                        winRecyclerView.setVisibility(View.VISIBLE);
                        winnerAdapter.setItems(winners);
                        winnerAdapter.notifyDataSetChanged();
                        tvShareFacebook.setVisibility(View.VISIBLE);
                    } else {
                        winRecyclerView.setVisibility(View.INVISIBLE);
                        tvShareFacebook.setVisibility(View.GONE);
                    }
                } else {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "JSONException", e);
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }
        }
    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.tvRule, R.id.tv_share_facebook})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_share_facebook:
                // captureScreen hid the action bar, so it is restored right after drawing and
                // before the share starts.
                Bitmap bitmapCap = captureScreen();
                rlAction.setVisibility(View.VISIBLE);
                activity.shareBitmapFacebook(bitmapCap, "");
                break;
            case R.id.tvRule:
                ListUtils.openUrl(application, activity, rulesUrl, "0", "", "", false);
                break;
        }
    }
}
