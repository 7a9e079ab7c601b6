/*
 * Shows the signed-in user's account screen: name, phone number, avatar and a list built from
 * three separate requests. initViews binds the views and reads an optional display name from the
 * "DATA" argument. It also wires pull-to-refresh and the loading view and attaches the list
 * adapter, after which onCreateView calls loadAccountData. That method starts the account-detail,
 * used-services and current-services requests together. Each writes its part into a fresh
 * SCAccountDetail held in the accountDetail field and hands it to the adapter. Only the
 * account-detail request drives the loading view and calls stopRefreshing; the other two only
 * update the list when they return data.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.model.SCAccountDetail;
import com.jalrolix.mocha.module.selfcare.model.SCPackage;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCAccountData;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCPackage;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

import app.base3.BaseFragment2;
import app.image2.ImageBusiness;
import listener.SCPackageListener;
import selfcare.SelfCareApi;
import selfcare.adapter.SelfCareDetailAdapter;

public class SCAccountDetailInfoFragment extends BaseFragment2 implements SCPackageListener, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.btnBack)
    AppCompatImageView btnBack;
    @BindView(R.id.txt_title)
    AppCompatTextView txtTitle;
    @BindView(R.id.layout_back)
    RelativeLayout layoutBack;
    @BindView(R.id.imvAvatar)
    CircleImageView imvAvatar;
    @BindView(R.id.tv_contact_avatar)
    AppCompatTextView tvContactAvatar;
    @BindView(R.id.tv_avatar_default)
    AppCompatTextView tvAvatarDefault;
    @BindView(R.id.layout_profile_avatar)
    RelativeLayout layoutProfileAvatar;
    @BindView(R.id.txt_name)
    AppCompatTextView txtName;
    @BindView(R.id.txt_phone_number)
    AppCompatTextView txtPhoneNumber;
    @BindView(R.id.txt_to_change_info)
    AppCompatTextView txtToChangeInfo;
    @BindView(R.id.btn_find_a_showroom)
    AppCompatTextView btnFindAShowroom;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading_view)
    LoadingViewSC loadingView;
    private LinearLayoutManager layoutManager;
    private SelfCareDetailAdapter adapter;
    private SCAccountDetail accountDetail;
    Unbinder unbinder;
    /**
     * Display name taken from the arguments; when it is null or empty, the current user's own name
     * is shown instead.
     */
    String dataName = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_account_info;
    }

    public static SCAccountDetailInfoFragment newInstance(Bundle args) {
        SCAccountDetailInfoFragment fragment = new SCAccountDetailInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "SCAccountDetailInfoFragment";
    }

    private void initViews(View view) {
        // The unbinder is kept so that onDestroyView can clear the bindings. loadingView and
        // recyclerView, though bound here, are looked up again by id below.
        unbinder = ButterKnife.bind(this, view);
        refreshLayout = view.findViewById(R.id.refresh);

        if(getArguments() != null){
            dataName = getArguments().getString("DATA");
        }

        // refreshLayout is looked up by id rather than bound, so a layout without a refresh view
        // simply gets no pull-to-refresh.
        if(refreshLayout != null){
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.sc_primary));
            refreshLayout.setOnRefreshListener(this::onRefresh);
        }

        loadingView = view.findViewById(R.id.loading_view);

        // Tapping the error state retries the full load, while the retry button asks the activity
        // for a login prompt instead.
        loadingView.setLoadingErrorListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAccountData();
            }
        });

        loadingView.setBtnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showLoginPrompt();
            }
        });

        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new SelfCareDetailAdapter(activity, this);
        // A layout manager is only installed while the list has no item decorations; otherwise
        // only the adapter is set here.
        if (recyclerView.getItemDecorationCount() <= 0) {
            layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setAdapter(adapter);

        ApplicationController controller = ApplicationController.getInstance();
        AccountBusiness accountBusiness = controller.getAccountBusiness();
        if(accountBusiness != null && accountBusiness.getCurrentUser() != null) {
            // The phone number comes from the current user in either case; only the name can be
            // overridden by the argument.
            if(TextUtils.isEmpty(dataName)){
                txtName.setText(accountBusiness.getCurrentUser().getName());
            }else{
                txtName.setText(dataName);
            }
            txtPhoneNumber.setText(accountBusiness.getCurrentUser().getPhoneNumber());
        }

        // A signed-in user with an avatar path gets the avatar views filled by the group facade.
        // Anonymous users get the default drawable. A signed-in user without a path leaves the
        // avatar views as laid out.
        if(!controller.getAccountBusiness().isAnonymousLogin()) {
            UserInfo2 userInfo = controller.getAccountBusiness().getCurrentUser();
            if (userInfo != null) {
                userInfo.getName();
                if (!TextUtils.isEmpty(userInfo.getAvatarPath())) {
                    controller.getGroupFacade().setMenuAvatar(imvAvatar, tvContactAvatar, tvAvatarDefault, userInfo, null);
                }
            }
        }else{
            ImageBusiness.displayResource(imvAvatar, R.drawable.ic_tab_home_avatar_default);
        }
    }

    @OnClick({R.id.btnBack, R.id.btn_find_a_showroom})
    public void onClick(View view) {
        // The showroom case casts the host to TabSelfCareActivity and calls openTab6 with no
        // arguments; any other host activity would fail the cast.
        switch (view.getId()) {
            case R.id.btnBack:
                activity.onBackPressed();
                break;
            case R.id.btn_find_a_showroom:
                ((TabSelfCareActivity)activity).openTab6(null);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews must run before loadAccountData, because the load touches loadingView and
        // adapter.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        loadAccountData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls loadingView, which is why the response handlers check it before updating
        // the screen after the view is gone.
        unbinder.unbind();
    }

    private void loadAccountData(){
        // During pull-to-refresh the swipe indicator already shows progress, so the full loading
        // view is not shown again.
        if(!refreshing) {
            loadingView.showLoading();
        }

        // A new detail object is made on each load, and each of the three callbacks fills one part
        // of it. Whichever returns first hands a partly filled object to the adapter.
        accountDetail = new SCAccountDetail();
        SelfCareApi api = new SelfCareApi(activity);
        api.loadAccountDetail(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                RestSCAccountData responses = (RestSCAccountData)response;
                handleAccountData(responses);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopRefreshing();
                if(loadingView == null){
                    return;
                }

                // A 401 or 403 shows the token-expired message. Any other status, and any error
                // without a network response, shows the generic load error.
                if(error!= null &&  error.networkResponse != null) {
                    int code = error.networkResponse.statusCode;
                    if(code == 401 || code == 403){
                        loadingView.showErrorMessage(activity.getString(R.string.sc_token_expire));
                    }else {
                        loadingView.showLoadError();
                    }
                }else{
                    loadingView.showLoadError();
                }
            }
        });

        api.loadUsedServices(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                RestSCPackage responses = (RestSCPackage) response;
                // Only a non-empty result updates the adapter. An empty result, or an error (which
                // is ignored), leaves the adapter showing whatever detail it was last given.
                if(responses != null && responses.getData()!= null){
                    if(responses.getData()!= null && responses.getData().size()>0) {
                        accountDetail.getSevicesList().clear();
                        accountDetail.setSevicesList(responses.getData());
                        adapter.setAccountDetail(accountDetail);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Same handling as the used-services call, but filling the package list.
        api.loadCurrentUsedServices(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                RestSCPackage responses = (RestSCPackage) response;
                if(responses != null && responses.getData()!= null){
                    if(responses.getData()!= null && responses.getData().size()>0) {
                        accountDetail.getPackageList().clear();
                        accountDetail.setPackageList(responses.getData());
                        adapter.setAccountDetail(accountDetail);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
    private void handleAccountData(RestSCAccountData response){
        stopRefreshing();

        if(loadingView == null){
            return;
        }

        // Success needs error code "0" and non-null data. A 401 or 403 status inside a parsed
        // response is handled in the else branch, so an expired token shows the same message as in
        // the HTTP error listener.
        if(response != null && ("0".equals(response.getErrorCode())) && response.getData() != null){
            loadingView.showLoadSuccess();
            // A successful response with an empty list replaces the success state with the empty
            // state.
            if(response.getData()!= null && response.getData().size()>0){
                accountDetail.getAccountDataInfo().clear();
                accountDetail.setAccountDataInfo(response.getData());
                adapter.setAccountDetail(accountDetail);
                adapter.notifyDataSetChanged();
            }else{
                loadingView.showLoadEmpty();
            }
        }else{
            if(response != null &&(response.getStatus() == 401 || response.getStatus() == 403)){
                loadingView.showErrorMessage(activity.getString(R.string.sc_token_expire));
            }else {
                loadingView.showLoadError();
            }
        }
    }

    @Override
    public void onPackageSelected(SCPackage item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", item);
        bundle.putInt("KEY_FROM_SOURCE", 1);
        ((TabSelfCareActivity)activity).openTab5(bundle);
    }

    @Override
    public void onRefresh() {
        // Setting the flag before loading makes loadAccountData skip the full loading view; the
        // account callbacks later call stopRefreshing.
        refreshing = true;
        loadAccountData();
    }
}
