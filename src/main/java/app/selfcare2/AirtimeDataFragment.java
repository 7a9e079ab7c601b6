/*
 * Lists airtime-data offers in one RecyclerView and sends an airtime-data action for the item the
 * user taps. The fragment is its own AirtimeListener, so adapter taps arrive at onAirtimeAction
 * and pass to sendDataRequest. loadDataPage fetches index 0 when the view is created, on
 * pull-to-refresh and when the loading view's error state is tapped, replacing the whole list each
 * time. The refreshing flag decides whether the full-screen loading view is shown during a load. A
 * reply code of 200 opens a success dialog and posts a SelfCareEvent built with 4 on the default
 * EventBus.
 */
package app.selfcare2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.fragment.BaseSelfCareFragment;
import com.jalrolix.mocha.module.selfcare.model.SCAirTimeInfo;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestAirTimeInfo;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;
import com.jalrolix.mocha.ui.dialog.SuccessDialog;
import com.jalrolix.mocha.util.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import selfcare.adapter.AirtimeAdapter;

import listener.AirtimeListener;
import events.SelfCareEvent;

import selfcare.SelfCareApi;

import org.json.JSONObject;

public class AirtimeDataFragment extends BaseSelfCareFragment implements AirtimeListener, SwipeRefreshLayout.OnRefreshListener{

    private LoadingViewSC loadingView;
    private RecyclerView recyclerView;
    private ImageView btnBack;

    /**
     * Holds only the latest page; each successful load clears it and refills it from the reply.
     */
    ArrayList items = new ArrayList();
    AirtimeAdapter adapter;

    /**
     * Does nothing at all, not even a toast, when the fragment has no activity or the item is
     * null.
     */
    private void sendDataRequest(SCAirTimeInfo item){
        if(activity != null){
            if(item != null) {
                int actionType = item.getActionType();
                SelfCareApi selfCareApi = new SelfCareApi(activity);
                selfCareApi.doActionAirTimeData("AIRTIME-DATA", actionType,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // A body that is not a JSON object throws here and ends in the
                                    // catch below, which logs it and shows the generic error
                                    // toast.
                                    JSONObject root = new JSONObject(response);
                                    int errorCode = root.optInt("errorCode", -1);
                                    // optString gives an empty string when "message" is missing,
                                    // so such replies fall through to the generic error toast.
                                    String message = root.optString("message");
                                    // Only an errorCode of 200 shows the dialog and posts the
                                    // event; otherwise the server's message is shown.
                                    if (errorCode == HttpURLConnection.HTTP_OK) {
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
                                // Any network or HTTP error shows only the generic toast.
                                activity.showToastResAsync(R.string.e601_error_but_undefined);
                            }
                        });
            }
        }
    }

    /**
     * indexPage is passed to loadAirTimeInfo as its type, and every caller here passes 0. While
     * refreshing is true the loading view is not shown, so the swipe spinner alone shows progress.
     */
    private void loadDataPage(int indexPage) {
        if(!refreshing) {
            loadingView.showLoading();
        }

        SelfCareApi selfCareApi = new SelfCareApi(activity);
        selfCareApi.loadAirTimeInfo(indexPage, new Response.Listener<RestAirTimeInfo>() {
            @Override
            public void onResponse(RestAirTimeInfo response) {
                resetRefresh();
                // Unlike the credit screen, a reply with no data counts as a failure and shows the
                // error state.
                if (response == null || response.getData() == null) {
                    loadingView.showLoadError();
                    return;
                }

                loadingView.showLoadSuccess();

                // The list is cleared and refilled in place, and the same list object goes to the
                // adapter each time.
                items.clear();
                items.addAll(response.getData());

                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                resetRefresh();
                loadingView.showLoadError();
            }
        });
    }

    public static AirtimeDataFragment newInstance(Bundle args) {
        AirtimeDataFragment fragment = new AirtimeDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showSentDialog(){
        // The dialog is shown before its title and message are set; closing it only dismisses it.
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
    public void onAirtimeAction(SCAirTimeInfo item) {
        sendDataRequest(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        swipeRefresh = view.findViewById(R.id.refresh);
        swipeRefresh.setColorSchemeResources(R.color.sc_primary);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.sc_primary));
            swipeRefresh.setOnRefreshListener(this);
        }
        loadingView = view.findViewById(R.id.loading_view);
        recyclerView = view.findViewById(R.id.recycler_view);

        // The adapter gets this fragment as its AirtimeListener, which ties taps to
        // onAirtimeAction.
        adapter = new AirtimeAdapter(activity, this);
        recyclerView.setAdapter(adapter);
        // Tapping the error state reloads page 0, going through the same refreshing check as the
        // first load.
        loadingView.setLoadingErrorListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDataPage(0);
            }
        });

        loadingView.setBtnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The first load shows the full-screen loading view unless refreshing is already set.
        loadDataPage(0);

        btnBack = view.findViewById(R.id.btnBack);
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
        return "SCMyAirtimeDataFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_my_credit_data;
    }

    @Override
    public void onRefresh() {
        // Set before the reload so loadDataPage skips the full-screen loading view.
        refreshing = true;
        loadDataPage(0);
    }
}
