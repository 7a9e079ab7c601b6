/*
 * Shows two lists of airtime-credit offers, basic and promotion, and sends an airtime-credit
 * action for the item the user taps. onCreateView binds the views, builds one adapter per list,
 * shows the loading view and starts one load for type 1 and one for type 2; pull-to-refresh
 * repeats both loads. The two loads run independently but share one loading view, so the callback
 * that finishes last decides whether it shows success or error. Taps in either list reach
 * sendAirtimeRequest; a code of 200 in the reply opens a success dialog and posts a SelfCareEvent
 * built with 4 on the default EventBus.
 */
package app.selfcare2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.fragment.BaseSelfCareFragment;
import com.jalrolix.mocha.module.selfcare.model.SCAirTimeInfo;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestAirTimeInfo;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;
import com.jalrolix.mocha.ui.dialog.SuccessDialog;
import com.jalrolix.mocha.util.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import selfcare.adapter.SelfCareAirTimeAdapter;

import listener.AirtimeListener;
import events.SelfCareEvent;

import selfcare.SelfCareApi;

import org.json.JSONObject;

public class AirtimeCreditFragment extends BaseSelfCareFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shared by both list loads and shown once in onCreateView; refreshes leave it alone and rely
     * on the swipe spinner.
     */
    private LoadingViewSC loadingView;
    private RecyclerView rcvBasic, rcvPromotion;
    private AppCompatTextView btnHideNotice;
    private LinearLayout viewNotice;
    private ImageView btnBack;

    /**
     * Raw lists that are cleared and refilled on each load of their type, then handed to the
     * matching adapter through setItems.
     */
    ArrayList basicItems = new ArrayList();
    ArrayList promotionItems = new ArrayList();
    SelfCareAirTimeAdapter adapterBasic, adapterPromotion;

    /**
     * Reads the action type from the tapped item, so item must not be null, and sends it with the
     * fixed action name "AIRTIME"; the outcome is reported only through dialogs and toasts.
     */
    private void sendAirtimeRequest(SCAirTimeInfo item) {
        int actionType = item.getActionType();
        SelfCareApi selfCareApi = new SelfCareApi(activity);
        selfCareApi.doActionAirTimeCredit("AIRTIME", actionType,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON object throws here, and the catch below
                            // logs it and shows the generic error toast.
                            JSONObject root = new JSONObject(response);
                            int errorCode = root.optInt("errorCode", -1);
                            // optString gives an empty string when "message" is absent, which
                            // sends such replies to the generic error toast below.
                            String message = root.optString("message");
                            // Only an errorCode of 200 shows the sent dialog and posts the event; a
                            // missing code reads as -1, and the server's message is shown instead.
                            if(errorCode == HttpURLConnection.HTTP_OK){
                                showSentDialog();
                                EventBus.getDefault().post(new SelfCareEvent(4));
                            } else if (!message.isEmpty()) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            } else {
                                activity.showToastResAsync(R.string.e601_error_but_undefined);
                            }
                        } catch (Exception e) {
                            AppLogger.logErrorWithThrowable(logTag, "Exception", e);
                            activity.showToastResAsync(R.string.e601_error_but_undefined);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures show only the generic toast; no dialog opens
                        // and no event is posted.
                        activity.showToastResAsync(R.string.e601_error_but_undefined);
                    }
                });
    }


    /**
     * Both callbacks call resetRefresh first, so the swipe spinner stops whether the load succeeds
     * or fails.
     */
    private void loadAirtimeInfo(int type) {
        SelfCareApi selfCareApi = new SelfCareApi(activity);
        selfCareApi.loadAirTimeInfo(type, new Response.Listener<RestAirTimeInfo>() {
            @Override
            public void onResponse(RestAirTimeInfo response) {
                resetRefresh();
                // A reply with no data returns without touching the list or the loading view, so
                // the view keeps whatever state the other load or the initial showLoading left.
                if (response == null || response.getData() == null) {
                    return;
                }
                // Called before the type is checked, so data for either list is enough to mark the
                // whole screen as loaded.
                loadingView.showLoadSuccess();
                // type 1 fills the basic list, any other type the promotion list
                if (type == 1) {
                    basicItems.clear();
                    basicItems.addAll(response.getData());
                    adapterBasic.setItems(basicItems);
                    adapterBasic.notifyDataSetChanged();
                } else {
                    promotionItems.clear();
                    promotionItems.addAll(response.getData());
                    adapterPromotion.setItems(promotionItems);
                    adapterPromotion.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                resetRefresh();
                loadingView.showLoadError();
            }
        });
    }

    /**
     * Keeps the arguments as fragment arguments, where the framework can find them again when it
     * re-creates the fragment.
     */
    public static AirtimeCreditFragment newInstance(Bundle args) {
        AirtimeCreditFragment fragment = new AirtimeCreditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The dialog is shown before its title and message are set; its close listener only dismisses
     * it.
     */
    private void showSentDialog(){
        SuccessDialog dialog = new SuccessDialog(getContext());
        dialog.show();
        dialog.setTitle(getString(R.string.sc_request_was_sent));
        dialog.setMessage(getString(R.string.sc_the_result_will_be_sent_by_sms));
        dialog.setListener(new SuccessDialog.CloseListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view lookup below reads from the view returned by the base class.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Only a TabSelfCareActivity host has its support button hidden; any other host is left as
        // is.
        if(activity != null && activity instanceof TabSelfCareActivity){
            ((TabSelfCareActivity) activity).hideFabSupport();
        }

        // swipeRefresh and refreshing are inherited fields, since this class does not declare
        // them.
        swipeRefresh = view.findViewById(R.id.refresh);
        loadingView = view.findViewById(R.id.loading_view);
        rcvBasic = view.findViewById(R.id.rcv_basic);
        rcvPromotion = view.findViewById(R.id.rcv_promotion);
        btnHideNotice = view.findViewById(R.id.btn_hide_notice);
        viewNotice = view.findViewById(R.id.view_notice);
        btnBack = view.findViewById(R.id.btnBack);

        swipeRefresh.setColorSchemeResources(R.color.sc_primary);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.sc_primary));
            swipeRefresh.setOnRefreshListener(this);
        }

        // The last argument, 1 here and 2 for the promotion adapter, matches the type each list is
        // loaded with below; both adapters route taps to sendAirtimeRequest.
        adapterBasic = new SelfCareAirTimeAdapter(getContext(), new AirtimeListener() {
            @Override
            public void onAirtimeAction(SCAirTimeInfo item) {
                sendAirtimeRequest(item);
            }
        }, 1);
        rcvBasic.setAdapter(adapterBasic);

        adapterPromotion = new SelfCareAirTimeAdapter(getContext(), new AirtimeListener() {
            @Override
            public void onAirtimeAction(SCAirTimeInfo item) {
                sendAirtimeRequest(item);
            }
        }, 2);
        rcvPromotion.setAdapter(adapterPromotion);

        // Shown once before both requests start; whichever callback runs last replaces it with
        // success or error.
        loadingView.showLoading();
        loadAirtimeInfo(1);
        loadAirtimeInfo(2);

        btnHideNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the notice; the button then reads "hide" while the notice is visible and
                // "see more" while it is gone.
                if (viewNotice.getVisibility() == View.VISIBLE) {
                    viewNotice.setVisibility(View.GONE);
                    btnHideNotice.setText(getString(R.string.see_more));
                } else {
                    viewNotice.setVisibility(View.VISIBLE);
                    btnHideNotice.setText(getString(R.string.hide));
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        return view;
    }

    @Override
    public String getLogTag() {
        return "SCMyAirtimeCreditFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_airtime_credit;
    }

    @Override
    public void onRefresh() {
        // Sets refreshing before reloading both lists and, unlike onCreateView, does not call
        // showLoading first.
        refreshing = true;
        loadAirtimeInfo(1);
        loadAirtimeInfo(2);
    }
}
