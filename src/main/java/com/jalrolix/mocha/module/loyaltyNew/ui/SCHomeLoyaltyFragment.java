/*
 * Shows the loyalty home screen. It requests customer info through SelfCareApi, and on a zero
 * status builds up to three section models (accounts, a fixed service grid, banners) that
 * LoyaltyHomeAdapter renders in a vertical RecyclerView. Any other status, or a network error,
 * shows the empty view instead. Loading starts from onActivityCreated when the fragment is already
 * visible, from setUserVisibleHint on the first visible pass, and from onResume when the
 * controller's voice call flag is set. Service and account taps come back through the two listener
 * interfaces and launch other activities, passing the points from the last loaded account.
 */
package com.jalrolix.mocha.module.loyaltyNew.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.loyalty.SCHomeAccount;
import com.jalrolix.mocha.model.loyalty.SCHomeService;
import com.jalrolix.mocha.model.loyalty.response.SCHomeLoyaltyModel;
import com.jalrolix.mocha.util.ListUtils;

import app.adapter2.BaseRecyclerAdapter;
import app.loyalty.LoyaltyHomeAdapter;
import app.base3.BaseFragment2;
import selfcare.SelfCareApi;

import listener.SCHomeServiceListener;
import listener.SCHomeAccountListener;

import java.util.ArrayList;

public class SCHomeLoyaltyFragment
        extends BaseFragment2
        implements SCHomeServiceListener,
        SCHomeAccountListener {

    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.bannerAds)
    FrameLayout bannerAds;

    private Unbinder unbinder;
    private LoyaltyHomeAdapter adapter;
    private BaseSlidingFragmentActivity activity;
    /**
     * Section list handed to the adapter; later loads clear and refill this same instance rather
     * than allocating a new one.
     */
    private ArrayList items;
    private SelfCareApi loyaltyRequest;
    /**
     * Replaced only when a response carries an account list, so it can hold a previous load's
     * accounts; onServiceClick reads its first account's points.
     */
    private SCHomeLoyaltyModel accountModel;
    private SCHomeLoyaltyModel bannerModel;
    private SCHomeLoyaltyModel serviceModel;
    private ApplicationController appController;
    /**
     * Zero means no About tap is pending; otherwise it holds the time in milliseconds of the tap
     * that opened the About screen.
     */
    private long lastAboutClickTime = 0L;

    /**
     * The type codes 1 to 6 are what onServiceClick branches on. When ListUtils.isOldMember
     * returns true only types 1, 4 and 5 are added (three entries); otherwise all six are, in
     * ascending type order.
     */
    private ArrayList buildServiceList() {
        ArrayList<SCHomeService> list = new ArrayList<>();
        boolean isOldMember = ListUtils.isOldMember(appController);

        list.add(new SCHomeService(R.drawable.ic_sc_loyalty_data, activity.getString(R.string.label_sc_data), 1));
        if (!isOldMember) {
            list.add(new SCHomeService(R.drawable.ic_sc_loyalty_voice, activity.getString(R.string.label_sc_voice), 2));
        }

        if (!isOldMember) {
            list.add(new SCHomeService(R.drawable.ic_sc_loyalty_sms, activity.getString(R.string.label_sc_sms), 3));
        }

        list.add(new SCHomeService(R.drawable.ic_sc_loyalty_history, activity.getString(R.string.label_sc_history), 4));
        list.add(new SCHomeService(R.drawable.ic_sc_loyalty_airtime, activity.getString(R.string.label_sc_airtime), 5));

        if (!isOldMember) {
            list.add(new SCHomeService(R.drawable.ic_sc_loyalty_lucky_code, activity.getString(R.string.label_sc_luckycode), 6));
        }
        return list;
    }

    @Override
    public String getScreenName() {
        return "SCHomeLoyaltyFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_home_loyalty;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment is not visible yet, setUserVisibleHint starts the load later instead.
        if (isVisibleToUser()) {
            loadHomeData();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Hosted by TabSelfCareActivity (the self-care loyalty link).
        activity = (BaseSlidingFragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields and wires the imgAbout click; onDestroyView releases them
        // through this unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        getActivity().getWindow().setStatusBarColor(Color.parseColor("#FF5100"));
        appController = ApplicationController.getInstance();

        View constraintLayout = rootView.findViewById(R.id.constraintLayout5);
        // The value is in pixels converted from 35dp.
        int topPaddingPx = ListUtils.dpToPx(35f);
        constraintLayout.setPadding(0, topPaddingPx, 0, 0);

        initView();
        return rootView;
    }

    private void initView() {
        // A new adapter is made on each view creation; both listeners route clicks back to this
        // fragment.
        adapter = new LoyaltyHomeAdapter(activity);
        adapter.setCardInfoListener(this);
        adapter.setServiceListener(this);
    }

    @Override
    public void onServiceClick(SCHomeService serViceModel) {
        if (serViceModel.getType() == 4) {
            SCHistoryTransactionActivity.start(activity);
        } else {
            double amount = 0;
            // With no account model, an empty or null list, or blank points text, the amount stays
            // 0.
            if (accountModel != null && accountModel.getListAccount() != null && accountModel.getListAccount().size() > 0 && !TextUtils.isEmpty(accountModel.getListAccount().get(0).getTotalUsePoint())) {
                // Non-numeric text makes parseDouble throw NumberFormatException; the later long
                // cast truncates, so "1250.75" becomes 1250.
                amount = Double.parseDouble(accountModel.getListAccount().get(0).getTotalUsePoint());
            }

            if (serViceModel.getType() == 6) {
                SCLuckyCodeActivity.start(activity, (long) amount);
            } else {
                SCTelecomExchangeActivity.start(activity, serViceModel.getType(), (long) amount);
            }
        }
    }

    @Override
    public void onAccountClick(SCHomeAccount accModel) {
        SCHomeLoyaltyActivity.startWithAccount(activity, "TYPE_PROFILE", accModel);
    }

    @OnClick(R.id.imgAbout)
    public void onAboutClick() {
        // Trace: a tap at t=0 stores 0's time and opens About; a tap at t=1000 resets the field
        // and returns; a tap at t=1500 finds zero, so it opens About again. A second tap after
        // 3000 ms also resets the field and opens About.
        if (lastAboutClickTime == 0) {
            lastAboutClickTime = System.currentTimeMillis();
        } else {
            long difference = System.currentTimeMillis() - lastAboutClickTime;
            lastAboutClickTime = 0;
            if (difference < 3000) {
                return;
            }
        }

        SCHomeLoyaltyActivity.start(activity, "TYPE_ABOUT");
    }

    private void loadHomeData() {
        // Keeps an existing client; setUserVisibleHint replaces it before calling here.
        if (loyaltyRequest == null) {
            loyaltyRequest = new SelfCareApi(activity);
        }

        loyaltyRequest.loadCustomerInfo(new Response.Listener() {
            private void handleModel(SCHomeLoyaltyModel scHomeLoyaltyModel) {
                // The reply can arrive after the view is destroyed, when the bound fields are
                // null; it is then dropped.
                if (getView() == null || getContext() == null) {
                    return;
                }

                loadingView.setVisibility(View.GONE);
                if (scHomeLoyaltyModel.getStatus() == 0) {
                    if (viewEmpty != null) viewEmpty.setVisibility(View.GONE);
                    if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);

                    // Reusing the list keeps the adapter and this field pointing at the same
                    // object across loads.
                    if (items == null) {
                        items = new ArrayList();
                    } else {
                        items.clear();
                    }

                    // A null account list leaves out the account section but keeps the older
                    // accountModel.
                    if (scHomeLoyaltyModel.getListAccount() != null) {
                        accountModel = new SCHomeLoyaltyModel();
                        accountModel.setListAccount(scHomeLoyaltyModel.getListAccount());
                        items.add(accountModel);
                    }

                    // The service section is always present on success, between the account and
                    // banner sections.
                    ArrayList<SCHomeService> services = buildServiceList();
                    serviceModel = new SCHomeLoyaltyModel();
                    serviceModel.setListService(services);
                    items.add(serviceModel);

                    if (scHomeLoyaltyModel.getListBanner() != null) {
                        bannerModel = new SCHomeLoyaltyModel();
                        bannerModel.setListBanner(scHomeLoyaltyModel.getListBanner());
                        items.add(bannerModel);
                    }

                    adapter.setItems(items);
                    // Runs on every successful load, so the RecyclerView is set up again each
                    // time.
                    BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, null, adapter, false);
                    adapter.notifyDataSetChanged();
                } else {
                    if (viewEmpty != null) viewEmpty.setVisibility(View.VISIBLE);
                    if (recyclerView != null) recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(Object o1) {
                // Assumes SelfCareApi delivers an SCHomeLoyaltyModel; any other type throws
                // ClassCastException here.
                SCHomeLoyaltyModel scHomeLoyaltyModel = (SCHomeLoyaltyModel) o1;
                handleModel(scHomeLoyaltyModel);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // These views may already be nulled by unbind if the error arrives after the view
                // is destroyed.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // Message is built but not logged
                String tag = screenName;
                new StringBuilder().append("onErrorResponse: ").append(volleyError.getMessage());
                if (viewEmpty != null) {
                    viewEmpty.setVisibility(View.VISIBLE);
                }

                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Unbinding nulls the bound view fields, which is why the callbacks check them before
            // use.
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag after starting the load stops the next resume from reloading again.
        if (appController.isVoiceCallEnabled()) {
            loadHomeData();
            appController.setVoiceCallFlag(false);
        }
    }

    /**
     * Loads the data the first time the fragment becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hidden field acts as a loaded-once marker. The first visible pass that has a view
        // sets it, creates a fresh SelfCareApi and loads; every later pass returns early.
        if (isVisibleToUser && getView() != null && getContext() != null) {
            if (hidden) {
                return;
            }
            hidden = true;
            loyaltyRequest = new SelfCareApi(activity);
            loadHomeData();
        }
    }
}
