/*
 * Shows the money home screen, requests the balance when its view is created and opens another
 * screen when the mobile row is tapped. onCreateView inflates the layout, binds the row, starts
 * loadData and then sets the click listener. A successful reply is parsed and posted as a sticky
 * BalanceEvent2 on the default EventBus, so a subscriber that registers later still receives the
 * latest balance; a failure shows a generic toast.
 */
package app.umoney.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.module.sc_umoney.main_umoney.TabUmoneyActivity;

import model4.UmoneyDetailResponse;
import org.greenrobot.eventbus.EventBus;
import umoneyevent.BalanceEvent2;
import umoney.UMoneyApi;

public class UmoneyHomeFragment extends Fragment {
    UMoneyApi umoneyApi;
    LinearLayout llMobile;
    TabUmoneyActivity activity;

    /**
     * Thiết lập listeners cho views
     */
    private void setupClickListeners() {
        llMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the context type instead of assuming it, so a tap inside any other host
                // does nothing.
                if (getContext() instanceof TabUmoneyActivity) {
                    ((TabUmoneyActivity) getContext()).showFragment(4,null,false);
                }
            }
        });
    }

    /**
     * tìm view
     * @param view
     */
    private void bindViews(@NonNull View view) {
        llMobile = view.findViewById(R.id.ll_mobile);
    }

    private void loadData() {
        // A new client is created on every call, and onCreateView calls this each time the view is
        // recreated, so returning to the fragment fetches the balance again.
        umoneyApi = new UMoneyApi(ApplicationController.getInstance());
        umoneyApi.getBalance(new HttpCallback() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // The message from the server is not shown; a fixed string resource is used
                // instead. The string is resolved through the application context, so a failure
                // arriving after detach still works.
                Toast.makeText(ApplicationController.getInstance(), ApplicationController.getInstance().getString(R.string.e601_error_but_undefined), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String data) {
                // The balance goes to the screen's header (TabUmoneyActivity shows BalanceEvent2).
                Gson gson = new Gson();
                UmoneyDetailResponse model = gson.fromJson(data, UmoneyDetailResponse.class);
                // A reply that parses to null or has no phone number posts nothing, leaving any
                // earlier sticky balance in place.
                if (model != null && model.getPhoneNumber() != null) {
                    EventBus.getDefault().postSticky(new BalanceEvent2(model.getPhoneNumber(), model.getBalance()));
                }
            }
        });
    }

    public static UmoneyHomeFragment newInstance() {
        Bundle args = new Bundle();
        UmoneyHomeFragment fragment = new UmoneyHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sc_umoney_home, container, false);
        // Tìm activity cha
        activity = (TabUmoneyActivity) getActivity();
        bindViews(view);
        loadData();
        setupClickListeners();
        return view;
    }
}
